/*
 * Builds one list row per Feed item for a ListView. ArrayAdapter keeps the list and serves
 * getItem. getView reuses or inflates the row from layoutResourceId, sets the date and title texts
 * and loads the image URL with Picasso.
 */
package evmetia.com.br.brasileiraopro;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterFeed extends ArrayAdapter<Feed> {

    ArrayList<Feed> data;
    int layoutResourceId;
    /**
     * Cast to Activity in getView, so it must be one.
     */
    Context context;

    public CustomAdapterFeed(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Feed> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        View row = convertview;

        // Only a missing recycled row is inflated; reused rows get every field reset below.
        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        Feed feed = getItem(position);

        TextView textDatahora = (TextView) row.findViewById(R.id.dataID);
        textDatahora.setText(feed.getDataFeed());

        TextView textTitulo = (TextView) row.findViewById(R.id.tituloId);
        textTitulo.setText(feed.getTitulo());

        ImageView img = (ImageView) row.findViewById(R.id.imgId);
        // fit() scales the image to the ImageView's measured size, so the load waits until the
        // view has been laid out.
        Picasso.with(context).load(feed.getImg()).fit().into(img);

        return row;
    }
}
