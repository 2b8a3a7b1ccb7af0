/*
 * Starts the main activity through its full lifecycle while the sample post file is served on port
 * 9000, waits for the news list to fill, then checks the toolbar title and that the list runs
 * newest first.
 */
package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start as the launcher does it, with the sample post node of stubs/ served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void abreComAsNoticiasMaisNovasPrimeiro() throws Exception {
        try (Apoio.Servidor servidor = new Apoio.Servidor(9000)) {
            // The relative path resolves against the working directory, so the test must run from
            // the project root.
            servidor.paginas.put("/post.json",
                    new String(Files.readAllBytes(Paths.get("stubs/post.json")), StandardCharsets.UTF_8));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView lista = activity.findViewById(R.id.listaFeed);
            // Waits for exactly three rows, the number of posts the sample file is expected to
            // hold.
            Apoio.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 3);

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The printed title and rows are for reading the output only; the assertions come
            // after the loop.
            System.out.println(toolbar.getTitle());
            String[] titulos = new String[3];
            for (int i = 0; i < 3; i++) {
                View linha = lista.getAdapter().getView(i, null, lista);
                TextView data = linha.findViewById(R.id.dataID);
                TextView titulo = linha.findViewById(R.id.tituloId);
                titulos[i] = titulo.getText().toString();
                System.out.println(data.getText() + "  " + titulos[i]);
            }
            assertEquals("Tudo Sobre Futebol", toolbar.getTitle());
            // Pinning the first and the last title fixes the newest-first order for the file's
            // three posts.
            assertEquals("Artilheiro do campeonato renova contrato", titulos[0]);
            assertEquals("Rodada final define o campeão da Série A", titulos[2]);
        }
    }
}
