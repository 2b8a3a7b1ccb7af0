/*
 * Lists the top goal scorers of a second league table, scraped from a fixed web page and shown in
 * a ListView. When the view exists, the fragment requests a banner ad, shows a loading dialog and
 * starts getData. In the background, the task pulls crest URLs, names and goal counts out of the
 * page into parallel arrays. Back on the main thread, it pairs them by index into DataItem rows,
 * passes them through CustomAdapter to listArtilharia and closes the dialog. lstData and carregar
 * are fragment state that the inner task writes and reads.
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

public class ArtilhariaSerieB extends Fragment {

    private String url = "https://globoesporte.globo.com/futebol/brasileirao-serie-b/";
    public AlertDialog carregar;
    private static final String TAG = "teste";
    private AdView mAdView;

    ArrayList<DataItem> lstData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false); the fragment manager places the view in the
        // container.
        return inflater.inflate(R.layout.activity_artilharia, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Artilharia Série B");
        // Portrait is forced on the whole activity and stays until another screen changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The ad view belongs to the activity layout, not to this fragment's view.
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Shown right before the task starts so it is up for the whole download; onPostExecute
        // dismisses it.
        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        // Each call needs a new instance because an AsyncTask can be executed only once.
        new ArtilhariaSerieB.getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {

        /**
         * Holds crest URLs in page order until they are copied into dataC.
         */
        ArrayList<String> imgClube = new ArrayList<>();
        String[] dataC = {}, gols = {}, pos, nomeJ = {};

        @Override
        protected Void doInBackground(Void... params) {

            Document doc = null;
            try {
                Elements nomeJogador;
                // Blocks this background thread until the page is downloaded and parsed; network
                // or HTTP errors arrive as IOException.
                doc = Jsoup.connect(url).get();
                Elements clube = doc.select("div.jogador-escudo > img");
                nomeJogador = doc.select("div.jogador-nome");
                Elements gol = doc.select("div.jogador-gols");

                // One entry per matched element with text, in document order; elements without
                // text are left out.
                nomeJ = nomeJogador.eachText().toArray(new String[0]);
                gols = gol.eachText().toArray(new String[0]);

                for (Element stats : clube) {
                    imgClube.add(stats.attr("src"));
                }

                // The loop in onPostExecute runs over dataC, so the number of crests fixes the row
                // count.
                dataC = imgClube.toArray(new String[imgClube.size()]);

            } catch (IOException e) {
                // Only the stack trace is printed here. dataC, nomeJ and gols stay empty, so the
                // list shows no rows.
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

            lstData = new ArrayList<>();
            for (int i = 0; i < dataC.length; i++) {
                // Labels count from 1: i = 0 yields "1°", i = 4 yields "5°".
                lstData.add(new DataItem(String.valueOf((i + 1) + "°"), dataC[i], nomeJ[i], gols[i]));
            }

            ListView list;
            // Found through the activity; getContext() below is that activity, which CustomAdapter
            // casts to Activity for its inflater.
            list = (ListView) getActivity().findViewById(R.id.listArtilharia);

            CustomAdapter jogAdapter = new CustomAdapter(getContext(), R.layout.itemrow, lstData);

            list.setAdapter(jogAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            // Runs after the list has its adapter, so the dialog stays up until rows are ready.
            carregar.dismiss();
        }
    }
}
