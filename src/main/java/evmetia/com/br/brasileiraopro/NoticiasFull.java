/*
 * Shows one news post whose data was saved earlier in the "Post" SharedPreferences file.
 * onViewCreated reads the stored title, image, link and source, loads the link in the layout's
 * WebView with JavaScript enabled, and writes the title and source into two text views. The
 * loading dialog is opened and closed within that same call. The nested task class does no work.
 */
package evmetia.com.br.brasileiraopro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import dmax.dialog.SpotsDialog;

public class NoticiasFull extends Fragment {
    private WebView myWebView;
    private WebSettings webSettings;
    private String imgPost;
    private String fonte;
    private String url;
    private String tituloPost;
    public AlertDialog carregar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_noticias_full,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Tudo Sobre Futebol");

        // Locks this screen to portrait, while the match screens below set the orientation back to
        // unspecified.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The dialog is built on the fragment's context, so it must be created after the fragment
        // is attached.
        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        //Pegar dados salvos no SharedPreferences
        tituloPost = getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE).getString("tituloPost", "error");
        // Each of the four reads falls back to "error" when its key is absent, so a missing link
        // makes the WebView load the string "error" as its URL.
        imgPost = getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE).getString("imgPost", "error");
        url = getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE).getString("linkPost", "error");
        fonte = getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE).getString("fontePost", "error");

        //WebView para abrir os links
        myWebView = (WebView) getActivity().findViewById(R.id.webViewId);
        myWebView.loadUrl(url);
        webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //Setar os textView com título e fonte da notícia
        TextView tituloText = (TextView) getActivity().findViewById(R.id.tituloId);
        TextView fonteText = (TextView) getActivity().findViewById(R.id.fonteId);
        tituloText.setText(tituloPost);
        // The source is shown with a "Fonte: " prefix, so an absent source reads "Fonte: error".
        fonteText.setText("Fonte: " + fonte);

        carregar.dismiss();

    }

    /**
     * doInBackground returns null and onPostExecute only defers to the superclass, so running this
     * task changes nothing.
     */
    private class getData extends AsyncTask<Void, Void, Void>{
        String[] data;
        String conteudo = "";

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
