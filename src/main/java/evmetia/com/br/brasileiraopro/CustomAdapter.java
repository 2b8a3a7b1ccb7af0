/*
 * Turns each DataItem into one list row of a given layout for a ListView. The ArrayAdapter
 * superclass keeps the list and serves getItem. getView reuses a recycled row or inflates a new
 * one through the Activity's inflater, then fills the crest image with Picasso and the position,
 * name and goals texts.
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

public class CustomAdapter extends ArrayAdapter<DataItem> {

    ArrayList<DataItem> data;
    int layoutResourceId;
    /**
     * Must be an Activity, since getView casts it to reach the layout inflater.
     */
    Context context;

    public CustomAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<DataItem> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        View row = convertview;

        // A null convertview means no recycled row; a reused row keeps its old values only until
        // every child is overwritten below.
        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        DataItem dataItem = getItem(position);

        ImageView clube = (ImageView) row.findViewById(R.id.clubeId);
        // Picasso loads the URL asynchronously, and a new load on the same ImageView replaces the
        // earlier request for it.
        Picasso.with(context).load(dataItem.getImage()).into(clube);

        TextView pos = (TextView) row.findViewById(R.id.posId);
        pos.setText(dataItem.getPos());

        TextView nomeJog = (TextView) row.findViewById(R.id.nomeId);
        nomeJog.setText(dataItem.getNomeJogador());

        TextView gols = (TextView) row.findViewById(R.id.golsId);
        gols.setText(dataItem.getGols());

        return row;
    }
}
