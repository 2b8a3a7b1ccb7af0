/*
 * Builds a league standings table from a fixed web page. onViewCreated shows a loading dialog,
 * requests a banner ad and starts getData. getData downloads the page off the main thread and
 * fills fragment fields with club names, th texts, crest URLs and one flat string of every td
 * cell. On the main thread onPostExecute dismisses the dialog and splits that string on "º" into
 * row pieces. It then either calls init, which parses each piece into numbers and appends one
 * TableRow per club to tabela, or shows a maintenance alert. The fields are written by the task
 * and read by init, so init must run after the task.
 */
package evmetia.com.br.brasileiraopro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Divisao_1 extends Fragment {

    private String url = "https://www.cbf.com.br/futebol-brasileiro/competicoes/campeonato-brasileiro-serie-a";
    public AlertDialog carregar;
    /**
     * Crest URLs in page order, read by init at the row index.
     */
    String[] dataC;
    /**
     * clubeArray sets the number of rows init builds; pontos gives each row's bold column; pts
     * holds the numeric tokens of the row being built and is overwritten on each pass.
     */
    String[] clubeArray, pontos, pts;
    /**
     * Scratch values for the current row; every loop pass in init reassigns all eight before use.
     */
    String J, V, E, D, GP, GC, SG, PORCENTAGEM = "";
    /**
     * Pieces of the td text split on "º"; the text before the first separator is piece 0, so table
     * row i reads linhas[i + 1].
     */
    private String[] linhas;
    private AdView mAdView;
    /**
     * Belongs to the fragment, not the task, so crest URLs from each run on the same instance are
     * appended here; nothing in this class clears it.
     */
    ArrayList<String> imgClube = new ArrayList<>();

    private static final String TAG = "teste";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_classificacao, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Classificação Série A");
        // UNSPECIFIED lifts the portrait lock the scorer screens put on the activity, letting the
        // wide table rotate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        // The ad view is found in the activity's layout, not in this fragment's view.
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {

        /**
         * numeros starts without any "º", so if the fetch fails it splits into a single piece and
         * onPostExecute takes the alert branch; init then never reads the unset arrays.
         */
        String data, numeros = "";

        @Override
        protected Void doInBackground(Void... params) {

            Document doc = null;

            try {
                doc = Jsoup.connect(url).get();
                data = doc.select("tr.expand-trigger").text();
                // Crest images are every img inside a tr.expand-trigger row, in page order.
                Elements clube = doc.select("tr.expand-trigger img");
                // Matches every span.hidden-xs in the document, not only those in the table rows;
                // this count drives the loop in init.
                clubeArray = doc.select("span.hidden-xs").eachText().toArray(new String[0]);
                // One string per th with text across all trigger rows, shown as pontos[i].
                pontos = doc.select("tr.expand-trigger th").eachText().toArray(new String[0]);
                // text() joins all td cells of all rows into one space-separated string; each "º"
                // in it later marks a row boundary for the split.
                numeros = doc.select("tr.expand-trigger td").text();

                for (Element stats : clube) {
                    imgClube.add(stats.attr("src"));
                }

                dataC = imgClube.toArray(new String[imgClube.size()]);

            } catch (IOException e) {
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

            // Dismissed before the branch, so the loading dialog closes on both the table path and
            // the alert path.
            carregar.dismiss();

                linhas = numeros.split("º");

                // More than 20 pieces means at least 20 separators, one piece per club of the
                // 20. Anything fewer shows the alert instead of building the table.
                if (linhas.length > 20) {
                    init();
                } else {
                    // Pressing ok just closes the alert; no table rows are added.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Página em Manutenção");
                    builder.setMessage("Volte novamente mais tarde");

                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

        }
    }

    /**
     * True for anything Double.parseDouble accepts, e.g. "12", "-3" or "4.5"; false for words such
     * as "V" and for null. init uses it to keep only numeric tokens.
     */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
    }

    public void init(){

        // getView() must be non-null here; onPostExecute checks this just before calling init.
        final TableLayout tabela = (TableLayout) getView().findViewById(R.id.tabela);

        // Pass i reads index i of clubeArray, dataC and pontos and index i + 1 of linhas, so those
        // arrays must be at least that long.
        for (int i = 0; i < clubeArray.length; i++) {

            // Splitting on single spaces gives one token per word; tokens 0 and 1 are skipped by
            // the loop below.
            String[] pontosLinha = linhas[i + 1].split(" ");

            String placar = "";
            // Keeps only numeric tokens from index 2 on; e.g. tokens ["", "X", "7", "Y", "2"] give
            // placar "7 2 ".
            for (int j = 2; j < pontosLinha.length; j++) {
                if (isNumeric(pontosLinha[j])) {
                    placar += pontosLinha[j] + " ";
                }
            }
            // split drops the trailing empty string left by the final space, so "7 2 " gives ["7",
            // "2"].
            pts = placar.split(" ");

            // Read by fixed position: pts[0] to pts[6] fill the seven stat columns, pts[7] and
            // pts[8] are not shown and pts[9] fills the last column, so each row needs at least
            // ten numbers.
            J = pts[0];
            V = pts[1];
            E = pts[2];
            D = pts[3];
            GP = pts[4];
            GC = pts[5];
            SG = pts[6];
            PORCENTAGEM = pts[9];

            TableRow tabelas = new TableRow(getContext());

            TextView posicao = new TextView(getContext());

            ImageView imagem = new ImageView(getContext());

            TextView clubeNome = new TextView(getContext());

            TextView pontosText = new TextView(getContext());
            TextView jText = new TextView(getContext());
            TextView vText = new TextView(getContext());
            TextView eText = new TextView(getContext());
            TextView dText = new TextView(getContext());
            TextView gpText = new TextView(getContext());
            TextView gcText = new TextView(getContext());
            TextView sgText = new TextView(getContext());
            TextView porcentagemText = new TextView(getContext());

            // The position shown comes from the loop index, 1-based, not from the page.
            posicao.setText(Integer.toString(i + 1));
            posicao.setGravity(Gravity.CENTER);
            posicao.setPadding(0, 20, 0, 20);
            posicao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            posicao.setBackgroundColor(getResources().getColor(R.color.branco));

            // Colour bands by index: positions 1 to 4 are green, 5 and 6 light green, 17 and after
            // red, and 7 to 16 keep the default text colour.
            if (i < 4) {
                posicao.setTextColor(getResources().getColor(R.color.verde));
            } else if (i > 3 && i < 6) {
                posicao.setTextColor(getResources().getColor(R.color.verde_claro));
            } else if (i > 15) {
                posicao.setTextColor(getResources().getColor(R.color.vermelho));
            }

            // Loaded asynchronously by Picasso, so the row appears before its crest does.
            Picasso.with(getContext()).load(dataC[i]).into(imagem);

            clubeNome.setText(clubeArray[i]);
            clubeNome.setGravity(Gravity.CENTER);
            clubeNome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            clubeNome.setPadding(10, 20, 10, 20);
            clubeNome.setBackgroundColor(getResources().getColor(R.color.branco));
            imagem.setBackgroundColor(getResources().getColor(R.color.branco));

            // Shown in bold, in the column right after the club name.
            pontosText.setText(pontos[i]);
            pontosText.setGravity(Gravity.CENTER);
            pontosText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            pontosText.setPadding(0, 20, 0, 20);
            pontosText.setBackgroundColor(getResources().getColor(R.color.branco));
            pontosText.setTypeface(null, Typeface.BOLD);

            jText.setText(J);
            jText.setGravity(Gravity.CENTER);
            jText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            jText.setPadding(0, 20, 0, 20);
            jText.setBackgroundColor(getResources().getColor(R.color.branco));

            vText.setText(V);
            vText.setGravity(Gravity.CENTER);
            vText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            vText.setPadding(0, 20, 0, 20);
            vText.setBackgroundColor(getResources().getColor(R.color.branco));

            eText.setText(E);
            eText.setGravity(Gravity.CENTER);
            eText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            eText.setPadding(0, 20, 0, 20);
            eText.setBackgroundColor(getResources().getColor(R.color.branco));

            dText.setText(D);
            dText.setGravity(Gravity.CENTER);
            dText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dText.setPadding(0, 20, 0, 20);
            dText.setBackgroundColor(getResources().getColor(R.color.branco));

            gpText.setText(GP);
            gpText.setGravity(Gravity.CENTER);
            gpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            gpText.setPadding(0, 20, 0, 20);
            gpText.setBackgroundColor(getResources().getColor(R.color.branco));

            gcText.setText(GC);
            gcText.setGravity(Gravity.CENTER);
            gcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            gcText.setPadding(0, 20, 0, 20);
            gcText.setBackgroundColor(getResources().getColor(R.color.branco));

            sgText.setText(SG);
            sgText.setGravity(Gravity.CENTER);
            sgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            sgText.setPadding(0, 20, 0, 20);
            sgText.setBackgroundColor(getResources().getColor(R.color.branco));

            porcentagemText.setText(PORCENTAGEM);
            porcentagemText.setGravity(Gravity.CENTER);
            porcentagemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            porcentagemText.setPadding(0, 20, 0, 20);
            porcentagemText.setBackgroundColor(getResources().getColor(R.color.branco));

            //Add Views in TableRow
            tabelas.addView(posicao);
            // Children are added in a fixed order that sets the column order: position, crest,
            // name, bold value, then the eight stats.
            tabelas.addView(imagem);
            tabelas.addView(clubeNome);
            tabelas.addView(pontosText);
            tabelas.addView(jText);
            tabelas.addView(vText);
            tabelas.addView(eText);
            tabelas.addView(dText);
            tabelas.addView(gpText);
            tabelas.addView(gcText);
            tabelas.addView(sgText);
            tabelas.addView(porcentagemText);

            // Inserted at index i + 1, so tabela's first child stays on top and rows follow in
            // order; the insert needs tabela to already hold at least one child before the first
            // pass.
            tabela.addView(tabelas, i + 1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to Fragment; the table built by init is not redrawn here.
        super.onConfigurationChanged(newConfig);
    }
}
