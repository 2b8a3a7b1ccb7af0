/*
 * Serves the database's post node as JSON on port 9000, lets the news screen read it, and checks
 * the list order and the detail view opened by tapping a row. A second test holds the server's
 * answer with its latch, leaves the screen and only then releases the read.
 */
package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

/** The news list read from the database's post node, and a post opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

    /**
     * Builds one post with date, title, image, link and source; the link path is the source name,
     * so the loaded url shows which post opened.
     */
    private static String post(String titulo, String fonte) {
        return "{\"data\":\"01/12\",\"titulo\":\"" + titulo + "\",\"img\":\"http://127.0.0.1:9000/i.png\","
                + "\"link\":\"http://127.0.0.1:9000/" + fonte + "\",\"fonte\":\"" + fonte + "\"}";
    }

    @Test
    public void listaMaisNovasPrimeiroEAbreOPostTocado() throws Exception {
        try (Apoio.Servidor servidor = new Apoio.Servidor(9000)) {
            // The keys are written as -Kb, -Kc, -Ka, but the expected order Terceira, Segunda,
            // Primeira is descending by key (-Kc, -Kb, -Ka), not the written order.
            servidor.paginas.put("/post.json", "{\"-Kb\":" + post("Segunda", "lance") + ",\"-Kc\":"
                    + post("Terceira", "placar") + ",\"-Ka\":" + post("Primeira", "gol") + "}");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView lista = activity.findViewById(R.id.listaFeed);
            Apoio.esperar(() -> lista.getAdapter() != null);
            // The most recent dialog must no longer be showing once the list has an adapter.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            String[] esperado = {"Terceira", "Segunda", "Primeira"};
            assertEquals(3, lista.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                TextView titulo = lista.getAdapter().getView(i, null, lista).findViewById(R.id.tituloId);
                assertEquals(esperado[i], titulo.getText().toString());
            }

            // Position 1 is the second row, "Segunda", whose source is "lance".
            lista.performItemClick(lista.getChildAt(1), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Segunda", ((TextView) activity.findViewById(R.id.tituloId)).getText().toString());
            assertEquals("Fonte: lance", ((TextView) activity.findViewById(R.id.fonteId)).getText().toString());
            WebView web = activity.findViewById(R.id.webViewId);
            assertEquals("http://127.0.0.1:9000/lance", shadowOf(web).getLastLoadedUrl());

            // Back from the detail must return to the list: the wait ends when the web view is
            // gone and the list view has an adapter again.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            Apoio.esperar(() -> activity.findViewById(R.id.webViewId) == null
                    && ((ListView) activity.findViewById(R.id.listaFeed)).getAdapter() != null);
        }
    }

    @Test
    public void leituraQueChegaDepoisDeSairDaTelaNaoQuebra() throws Exception {
        // The paused executor keeps queued background work from running on its own.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        try (Apoio.Servidor servidor = new Apoio.Servidor(9000)) {
            servidor.paginas.put("/post.json", "{\"-Ka\":" + post("Primeira", "gol") + "}");
            // A latch of one holds every answer until it counts down.
            servidor.espera = new CountDownLatch(1);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Noticias noticias = (Noticias) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The screen is left before the answer can arrive; the release below then lets the
            // read land on the detached Noticias, whose list must still fill without an exception.
            Apoio.abrir(activity, R.id.divisao_1, null);
            servidor.espera.countDown();
            Apoio.esperar(() -> !noticias.lstData.isEmpty());
        }
    }
}
