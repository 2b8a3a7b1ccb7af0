/*
 * Shows a ranked list of goal scorers scraped from a fixed web page. onViewCreated opens a loading
 * dialog, requests a banner ad and starts getData. getData downloads and parses the page off the
 * main thread into three parallel arrays of crest URLs, player names and goal counts.
 * onPostExecute then joins those arrays by index into DataItem rows, hands them to CustomAdapter
 * for the listArtilharia list and dismisses the dialog, which is kept in a fragment field for that
 * purpose.
 */
package evmetia.com.br.brasileiraopro;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArtilhariaSerieA extends Fragment {

    private String url = "https://globoesporte.globo.com/futebol/brasileirao-serie-a/";
    public AlertDialog carregar;
    private AdView mAdView;
    private static final String TAG = "teste";

    /**
     * Rebuilt by every finished getData run; CustomAdapter is built on this same list.
     */
    ArrayList<DataItem> lstData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returned unattached (false) because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.activity_artilharia, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Artilharia Série A");
        // The lock is set on the host activity, so it outlasts this fragment until another screen,
        // such as Divisao_1, sets its own orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        // Looked up on the activity, not in this fragment's layout, so R.id.adView must be in the
        // host's view tree.
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        new ArtilhariaSerieA.getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {

        ArrayList<String> imgClube = new ArrayList<>();
        /**
         * Index i in the three arrays is read as one row: crest, name and goals.
         */
        String[] dataC = {}, gols = {}, pos, nomeJ = {};

        @Override
        protected Void doInBackground(Void... params) {

            Document doc = null;

            try {
                Elements nomeJogador;
                doc = Jsoup.connect(url).get();
                Elements clube = doc.select("div.jogador-escudo > img");
                nomeJogador = doc.select("div.jogador-nome");
                Elements gol = doc.select("div.jogador-gols");

                // eachText skips elements that have no text, so each array holds only the
                // non-empty matches, in page order.
                nomeJ = nomeJogador.eachText().toArray(new String[0]);
                gols = gol.eachText().toArray(new String[0]);

                for (Element stats : clube) {
                    imgClube.add(stats.attr("src"));
                }

                // The crest count sets how many rows onPostExecute builds.
                dataC = imgClube.toArray(new String[imgClube.size()]);

            } catch (IOException e) {
                // On IOException only the trace is printed, and dataC, nomeJ and gols stay empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen left before the page arrived has no view to fill.
            if (getView() == null) {
                return;
            }

            // A new list on each run, so rows are replaced rather than appended; labels are
            // 1-based, e.g. i = 0 gives "1°" and i = 2 gives "3°".
            lstData = new ArrayList<>();
            for (int i = 0; i < dataC.length; i++) {
                lstData.add(new DataItem("" + (i + 1) + "°", dataC[i], nomeJ[i], gols[i]));
            }

            ListView list;
            // An attached fragment's getContext() is its host activity, and CustomAdapter casts
            // that Context to Activity to inflate rows.
            list = (ListView) getActivity().findViewById(R.id.listArtilharia);

            CustomAdapter jogAdapter = new CustomAdapter(getContext(), R.layout.itemrow, lstData);

            list.setAdapter(jogAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            // Dismissed only after the adapter is set, so the dialog covers both the fetch and the
            // filling of the list.
            carregar.dismiss();
        }
    }
}
