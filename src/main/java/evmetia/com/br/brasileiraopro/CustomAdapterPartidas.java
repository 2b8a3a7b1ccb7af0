/*
 * Renders each DataPartidas match as one list row: both team names, both crests, the score and an
 * info line. ArrayAdapter stores the list and answers getItem. getView reuses a recycled row when
 * given one, otherwise inflates layoutResourceId through the Activity's inflater, then writes all
 * six fields. Crests are fetched by Picasso in the background, while the texts are set at once.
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

public class CustomAdapterPartidas extends ArrayAdapter<DataPartidas> {

    ArrayList<DataPartidas> data;
    int layoutResourceId;
    /**
     * Must be an Activity, because getView casts it to get the inflater.
     */
    Context context;

    public CustomAdapterPartidas(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<DataPartidas> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        View row = convertview;

        // Inflation happens only without a recycled row; on reuse, each of the six fields is
        // overwritten, so nothing from the previous match remains.
        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        DataPartidas dataPartidas = getItem(position);

        TextView textNome1View = (TextView) row.findViewById(R.id.time1nome);
        textNome1View.setText(dataPartidas.getNome1());

        TextView textNome2View = (TextView) row.findViewById(R.id.time2nome);
        textNome2View.setText(dataPartidas.getNome2());

        ImageView img = (ImageView) row.findViewById(R.id.time1brasao);
        // Each crest is its own asynchronous Picasso load; a load started on a reused ImageView
        // replaces the one still pending for it.
        Picasso.with(context).load(dataPartidas.getBrasao1()).into(img);

        ImageView img1 = (ImageView) row.findViewById(R.id.time2brasao);
        Picasso.with(context).load(dataPartidas.getBrasao2()).into(img1);

        TextView textPlacarView = (TextView) row.findViewById(R.id.placar);
        // Score and info are plain strings set as given, with no formatting here.
        textPlacarView.setText(dataPartidas.getPlacar());

        TextView textInfosView = (TextView) row.findViewById(R.id.infosId);
        textInfosView.setText(dataPartidas.getInfos());

        return row;
    }
}
