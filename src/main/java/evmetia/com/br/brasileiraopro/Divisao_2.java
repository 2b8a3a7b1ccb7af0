/*
 * Shows the Série B league table by scraping a web page. onViewCreated shows a loading dialog,
 * loads the banner ad and starts getData. On a worker thread, getData fetches the page with Jsoup
 * and fills the fragment's fields with club names, points, logo URLs and the joined text of every
 * table cell. Back on the main thread, onPostExecute splits that text on "º" into one segment per
 * club. With enough segments, init builds one TableRow per club; otherwise a maintenance alert
 * appears. The fields are written by the task and read by init, so init must run only after the
 * task completes.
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
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Divisao_2 extends Fragment {

    private AdView mAdView;
    private static final String TAG = "teste";
    /**
     * Pieces of the cell text after splitting on "º". Index 0 holds whatever comes before the
     * first "º", so club i reads its numbers from linhas[i + 1].
     */
    private String[] linhas;
    /**
     * Logo URLs in page order. init pairs dataC[i] with clubeArray[i] purely by position.
     */
    String[] dataC;
    /**
     * getData appends to this list and then copies it into dataC.
     */
    ArrayList<String> imgClube = new ArrayList<>();
    String[] clubeArray;
    /**
     * Text of each row's th cells, read by the same index i as clubeArray in init.
     */
    String[] pontos;
    public AlertDialog carregar;
    /**
     * Scratch values for the row being built in init. Each loop iteration overwrites them before
     * its TextViews read them.
     */
    String [] pts;
    String J,V,E,D,GP,GC, SG;
    String PORCENTAGEM = "";
    private String url = "https://www.cbf.com.br/futebol-brasileiro/competicoes/campeonato-brasileiro-serie-b";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_classificacao, container, false);
    }
    /**
     * The dialog is shown before the task starts so that onPostExecute has a dialog to dismiss.
     * The banner AdView is looked up in the activity's views, not in this fragment's layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Classificação Série B");
        // Unlike Noticias, which locks portrait, this screen leaves rotation to the system.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();
        mAdView = (AdView)getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Starts the background fetch. All table building happens later, in onPostExecute.
        new getData().execute();
    }


    /**
     * Returns true when Double.parseDouble accepts the text and false on NumberFormatException or
     * null. For example, "38" and "-5" pass, while a club name fails.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Builds one TableRow per entry in clubeArray. The precondition is that getData has filled
     * clubeArray, linhas, pontos and dataC, and that linhas and pontos have an entry for every
     * club index used. Each row is inserted at index i + 1, so the TableLayout must already hold a
     * child at index 0, which stays above every club row.
     */
    public void init(){
        //acessa os componentes da tela principal
        TableLayout tabela = (TableLayout) getView().findViewById(R.id.tabela);
        for (int i = 0; i < clubeArray.length; i++) {

            //separa os valores numéricos da linha do clube
            String[] palavra = linhas[i + 1].split(" ");
            int line = i + 1;
            String numeros = "";

            for (int x = 2; x < palavra.length; x++) {
                if (isNumeric(palavra[x])) {
                    numeros = numeros + palavra[x] + " ";
                }
            }


            // String.split drops the trailing empty string, so "38 22 6 " becomes ["38", "22",
            // "6"]. Indices 0–6 feed J through SG and index 9 feeds PORCENTAGEM, so every segment
            // must yield at least ten numeric tokens. Indices 7 and 8 are not displayed.
            pts = numeros.split(" ");
            J = pts[0];
            V = pts[1];
            E = pts[2];
            D = pts[3];
            GP = pts[4];
            GC = pts[5];
            SG = pts[6];
            PORCENTAGEM = pts[9];
            //Cria uma linha
            final TableRow linhaTabela = new TableRow(getContext());


            //Cria as colunas da linha
            TextView posicao = new TextView(getContext());
            ImageView clube = new ImageView(getContext());
            TextView clubeName = new TextView(getContext());
            TextView pontosText = new TextView(getContext());
            TextView jText = new TextView(getContext());
            TextView vText = new TextView(getContext());
            TextView eText = new TextView(getContext());
            TextView dText = new TextView(getContext());
            TextView gpText = new TextView(getContext());
            TextView gcText = new TextView(getContext());
            TextView sgText = new TextView(getContext());
            TextView porcentagemText = new TextView(getContext());

            //adiciona a posição do clube
            posicao.setText(Integer.toString(line));
            posicao.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            posicao.setPadding(0,20,0,20);
            posicao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            posicao.setBackgroundColor(getResources().getColor(R.color.branco));

            // Colour depends on the zero-based index: i 0–3 (positions 1–4) get verde, i 4–5
            // (positions 5–6) get verde_claro, and i 16 or more (position 17 onward) get vermelho.
            // Positions 7–16 keep the default text colour.
            if(i < 4){
                posicao.setTextColor(getResources().getColor(R.color.verde));
            }
            else if(i > 3 && i < 6){
                posicao.setTextColor(getResources().getColor(R.color.verde_claro));
            }
            else if(i > 15){
                posicao.setTextColor(getResources().getColor(R.color.vermelho));
            }

            //adiciona o logo do clube
            Picasso.with(getContext()).load(dataC[i]).into(clube);

            //cria o nome do clube
            clubeName.setText(clubeArray[i]);
            clubeName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            clubeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            clubeName.setPadding(10, 20, 10, 20);
            clubeName.setBackgroundColor(getResources().getColor(R.color.branco));


            // The logo cell gets the same white background as the text cells so the row looks
            // continuous.
            clube.setBackgroundColor(getResources().getColor(R.color.branco));



            //adiciona o número de pontos do Clube
            pontosText.setText(pontos[i]);
            pontosText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            pontosText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            pontosText.setPadding(0,20,0,20);
            pontosText.setBackgroundColor(getResources().getColor(R.color.branco));
            // Points are the only bold column.
            pontosText.setTypeface(null, Typeface.BOLD);


            //adiciona o J
            jText.setText(J);
            jText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            jText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            jText.setPadding(0,20,0,20);
            jText.setBackgroundColor(getResources().getColor(R.color.branco));


            //adiciona o V
            vText.setText(V);
            vText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            vText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            vText.setPadding(0,20,0,20);
            vText.setBackgroundColor(getResources().getColor(R.color.branco));

            //adiciona o E
            eText.setText(E);
            eText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            eText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            eText.setPadding(0,20,0,20);
            eText.setBackgroundColor(getResources().getColor(R.color.branco));

            //adiciona o D
            dText.setText(D);
            dText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            dText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dText.setPadding(0,20,0,20);
            dText.setBackgroundColor(getResources().getColor(R.color.branco));

            //adiciona o GP
            gpText.setText(GP);
            gpText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            gpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            gpText.setPadding(0,20,0,20);
            gpText.setBackgroundColor(getResources().getColor(R.color.branco));

            //adiciona o GC
            gcText.setText(GC);
            gcText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            gcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            gcText.setPadding(0,20,0,20);
            gcText.setBackgroundColor(getResources().getColor(R.color.branco));


            //adiciona o SG
            sgText.setText(SG);
            sgText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            sgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            sgText.setPadding(0,20,0,20);
            sgText.setBackgroundColor(getResources().getColor(R.color.branco));

            //adiciona o PORCENTAGEM
            porcentagemText.setText(PORCENTAGEM);
            porcentagemText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            porcentagemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            porcentagemText.setPadding(0,20,0,20);
            porcentagemText.setBackgroundColor(getResources().getColor(R.color.branco));


            // adiciona as colunas na linha
            linhaTabela.addView(posicao);
            // The order of these addView calls is the on-screen column order: position, logo,
            // name, points, then J, V, E, D, GP, GC, SG and PORCENTAGEM.
            linhaTabela.addView(clube);
            linhaTabela.addView(clubeName);
            linhaTabela.addView(pontosText);
            linhaTabela.addView(jText);
            linhaTabela.addView(vText);
            linhaTabela.addView(eText);
            linhaTabela.addView(dText);
            linhaTabela.addView(gpText);
            linhaTabela.addView(gcText);
            linhaTabela.addView(sgText);
            linhaTabela.addView(porcentagemText);

            // adiciona a linha na tabela
            tabela.addView(linhaTabela, line);
        }
    }
    /**
     * doInBackground runs on a worker thread and writes the outer fragment's fields. onPostExecute
     * runs on the main thread and reads them.
     */
    private class getData extends AsyncTask<Void,Void,Void> {
        String data;

        /**
         * Collects the text of every td in the table rows. onPostExecute splits it into per-club
         * segments.
         */
        String numeros = "";


        @Override
        protected Void doInBackground(Void... params) {
            Document doc;
            try {
                // A blocking HTTP GET followed by HTML parsing. A network or HTTP failure throws
                // IOException, which is caught below and leaves the fields unset.
                doc = Jsoup.connect(url).get();

                data = doc.select("tr.expand-trigger").text();
                Elements fotos = doc.select("tr.expand-trigger img");


                // Names are taken from every span.hidden-xs in the document, not only those inside
                // table rows. Their count sets how many rows init builds.
                List<String> names = doc.select("span.hidden-xs").eachText();
                clubeArray = names.toArray(new String[0]);

                // This local pontos shadows the field, so the field is assigned through
                // Divisao_2.this.
                List<String> pontos = doc.select("tr.expand-trigger th").eachText();
                Divisao_2.this.pontos = pontos.toArray(new String[0]);

                // Elements.text() joins all cells' text with single spaces, so row boundaries
                // survive only through the "º" characters split on later.
                numeros = doc.select("tr.expand-trigger td").text();

                // attr returns the raw src value as written in the page, and Picasso later loads
                // it as given.
                for (Element img : fotos) {
                    imgClube.add(img.attr("src"));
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
            // Dismissed before either branch, so the dialog never stays up over the table or the
            // alert.
            carregar.dismiss();
            // Example: text "a 1º B 40 2º C 38" splits into "a 1", " B 40 2" and " C 38". Each
            // club's numbers start in the piece after its "º".
            linhas = numeros.split("º");

            // More than 20 pieces means linhas[0] plus at least 20 club segments. A failed fetch
            // leaves numeros as "", which splits to length 1 and so shows the maintenance dialog.
            if(linhas.length > 20){
                init();
            }
            else{
                // The empty click handler only lets the button close the alert. The table stays
                // empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Página em Manutenção");

                builder.setMessage("Volte novamente mais tarde");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create();
                builder.show();
            }

        }
    }
    /**
     * Only delegates to the superclass. Rotation handling is left to the default fragment
     * behaviour.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }}
