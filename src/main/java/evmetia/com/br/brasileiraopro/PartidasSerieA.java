/*
 * Downloads the Série A competition page with Jsoup on a background AsyncTask and turns it into
 * parallel arrays of home and away crest URLs, team names, scores and match descriptions.
 * onViewCreated requests an ad, shows the loading dialog and starts the task. onPostExecute then
 * runs on the main thread: it shows round 1 in the ListView and wires the left and right buttons
 * to step between rounds 1 and 38. Index i in every array describes the same match, and round r
 * occupies indices (r-1)*10 through (r-1)*10+9.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PartidasSerieA extends Fragment {
    private static final String TAG = "teste";
    /**
     * Only this page is fetched, and every match the screen shows comes from it.
     */
    private String url = "https://www.cbf.com.br/futebol-brasileiro/competicoes/" +
            "campeonato-brasileiro-serie-a";
    //Lista das partidas da rodada
    ArrayList<DataPartidas> lstData;

    private AdView mAdView;

    //Buttons
    Button direita;
    Button esquerda;

    //Textviews
    TextView rodada;

    /**
     * Shown before the task starts and dismissed by onPostExecute when a result is handled.
     */
    public AlertDialog carregar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_partidas,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Partidas Série A");

        // Releases the portrait lock that the news screen applies.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        //ADS
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        // doInBackground runs off the main thread, and onPostExecute comes back on it to touch the
        // views.
        new getData().execute();
    }

    /**
     * Its fields carry the scraped arrays from doInBackground to onPostExecute and to the button
     * listeners created there, so they live as long as those listeners.
     */
    private class getData extends AsyncTask<Void, Void, Void> {

        String[] imgMandante;
        String[] imgVisitante;
        String[] placar;
        String[] data;
        String[] nomeMandante;
        String[] nomeVisitante;
        String[] placarFinal;

        ArrayList<String> dataClube1 = new ArrayList<>();
        ArrayList<String> dataClube2 = new ArrayList<>();

        ArrayList<String> dataNome1 = new ArrayList<>();
        ArrayList<String> dataNome2 = new ArrayList<>();

        ArrayList<String> placarPartidas = new ArrayList<>();
        /**
         * Current round, kept between 1 and 38 by the two listeners. numero holds the 1-based
         * position of that round's first match.
         */
        int rodadaNumero;
        int numero;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // maxBodySize(0) lifts Jsoup's size limit on the response body, so the whole page
                // is parsed and no matches are cut off at the end.
                Document doc = Jsoup.connect(url)
                        .maxBodySize(0)
                        .get();
                // Left-side crests belong to the home team and right-side crests to the visitor.
                // The loops below take each image's src as the crest and its title as the team
                // name.
                Elements elements1 = doc.select("div.time.pull-left > img");
                Elements elements2 = doc.select("div.time.pull-right > img");
                placar = doc.select("div.clearfix > a > strong > span").eachText().toArray(new String[0]);
                // One description per match, so its length sets how many score entries are built.
                data = doc.select("div > span.partida-desc.text-1.color-lightgray.p-b-15.block.uppercase.text-center").eachText().toArray(new String[0]);

                for (Element mandante : elements1) {
                    dataClube1.add(mandante.attr("src"));
                    dataNome1.add(mandante.attr("title"));
                }

                for (Element visitante : elements2) {
                    dataClube2.add(visitante.attr("src"));
                    dataNome2.add(visitante.attr("title"));
                }

                //Partidas sem placar recebem um placar vazio
                for (int i = 0; i < data.length; i++) {
                    // Scores are paired with matches by position. If the page has 5 scores and 12
                    // descriptions, entries 0 to 4 get real scores and 5 to 11 get the blank "   x
                    // ".
                    if (placar.length < i + 1)
                        placarPartidas.add("   x  ");
                    else
                        placarPartidas.add(placar[i]);
                }

                //Array data
                placarFinal = placarPartidas.toArray(new String[placarPartidas.size()]);
                imgMandante = dataClube1.toArray(new String[dataClube1.size()]);
                imgVisitante = dataClube2.toArray(new String[dataClube2.size()]);
                nomeMandante = dataNome1.toArray(new String[dataNome1.size()]);
                nomeVisitante = dataNome2.toArray(new String[dataNome2.size()]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen left before the page arrived has no view to fill.
            if (getView() == null) {
                return;
            }
            // A failed fetch leaves no matches to show.
            if (data == null) {
                carregar.dismiss();
                return;
            }

            //MandanteVisitante
            lstData = new ArrayList<DataPartidas>();

            //inserir os valores até encontrar a rodada
            rodada = (TextView) getActivity().findViewById(R.id.rodadaId);
            direita = (Button) getActivity().findViewById(R.id.rightId);
            esquerda = (Button) getActivity().findViewById(R.id.leftId);

            rodada.setText("Rodada 1");
            // The screen always opens on round 1, whatever round is current on the page.
            rodadaNumero = 1;
            numero = 0;

            // With rodadaNumero 1, the loop covers indices 0 through 9, which are the first ten
            // matches.
            for (int i = rodadaNumero - 1; i < rodadaNumero + 9; i++) {
                lstData.add(new DataPartidas(nomeMandante[i], nomeVisitante[i], imgMandante[i], imgVisitante[i]
                        , placarFinal[i], data[i]));
            }

            ListView listView = (ListView) getActivity().findViewById(R.id.partidasId);
            // The adapter is bound to lstData, which the arrow listeners clear and refill in
            // place.
            CustomAdapterPartidas arrayAdapter = new CustomAdapterPartidas(getContext(), R.layout.itemrowpartidas, lstData);
            listView.setAdapter(arrayAdapter);

            esquerda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Round 1 is the lower bound, so tapping left there does nothing.
                    if (rodadaNumero > 1) {
                        lstData.clear();
                        rodadaNumero--;
                        rodada.setText("Rodada " + rodadaNumero);

                        // For round 3, numero is 21 and the loop below reads indices 20 through
                        // 29.
                        numero = (rodadaNumero * 10) - 9;

                        for (int i = numero - 1; i < numero + 9; i++) {
                            lstData.add(new DataPartidas(nomeMandante[i], nomeVisitante[i], imgMandante[i], imgVisitante[i]
                                    , placarFinal[i], data[i]));

                            ListView listView = (ListView) getActivity().findViewById(R.id.partidasId);
                            CustomAdapterPartidas arrayAdapter = new CustomAdapterPartidas(getContext(), R.layout.itemrowpartidas, lstData);
                            listView.setAdapter(arrayAdapter);
                        }
                    }
                }
            });

            direita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Round 38 is the upper bound. Reaching it reads indices 370 to 379, so each
                    // array must hold at least 380 entries.
                    if (rodadaNumero != 38) {
                        rodadaNumero++;
                        lstData.clear();
                        rodada.setText("Rodada " + rodadaNumero);

                        numero = (rodadaNumero * 10) - 9;

                        for (int i = numero - 1; i < numero + 9; i++) {
                            lstData.add(new DataPartidas(nomeMandante[i], nomeVisitante[i], imgMandante[i], imgVisitante[i]
                                    , placarFinal[i], data[i]));

                            ListView listView = (ListView) getActivity().findViewById(R.id.partidasId);
                            CustomAdapterPartidas arrayAdapter = new CustomAdapterPartidas(getContext(), R.layout.itemrowpartidas, lstData);
                            listView.setAdapter(arrayAdapter);
                        }
                    }
                }
            });
            // With matches, closed only after the first round is on screen and the arrows are wired.
            carregar.dismiss();
        }
    }
}
