/*
 * Each test writes an HTML page in the markup a screen scrapes, serves it from a fresh loopback
 * server on a free port, opens the screen from the drawer with that url set, then waits for its
 * views to fill. The tests cover match paging by round, standings rows and band colors, top
 * scorers, and failures: a missing page answering 404, and screens left before their fetch
 * completes. Setup builds a new server and activity for every test, and teardown stops the server.
 */
package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;

/** Matches, standings and top scorers, scraped from pages served on loopback, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TelasRaspadasTest {
    /**
     * A new server per test, stopped in parar after each one.
     */
    private Apoio.Servidor servidor;
    private MainActivity activity;

    @Before
    public void iniciar() throws Exception {
        servidor = new Apoio.Servidor(0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void parar() {
        servidor.close();
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /**
     * Writes twenty matches, each with a home crest titled with the team name, an optional score,
     * an away crest and a description span; at ten per round they make two rounds.
     */
    private static String paginaDePartidas() {
        StringBuilder pagina = new StringBuilder("<html><body>");
        for (int i = 0; i < 20; i++) {
            pagina.append("<div class='clearfix'><div class='time pull-left'><img src='/m").append(i)
                    .append(".png' title='Casa").append(i).append("'></div>");
            // The last five matches have no score yet.
            if (i < 15) {
                // The score is i % 4 against 1, so match 0 reads "0 x 1" and match 6 reads "2 x
                // 1".
                pagina.append("<a><strong><span>").append(i % 4).append(" x 1</span></strong></a>");
            }
            pagina.append("<div class='time pull-right'><img src='/v").append(i).append(".png' title='Fora")
                    .append(i).append("'></div></div><div><span class='partida-desc text-1 color-lightgray")
                    .append(" p-b-15 block uppercase text-center'>Jogo ").append(i).append("</span></div>");
        }
        return pagina + "</body></html>";
    }

    @Test
    public void partidasMostramDezPorRodadaEAsSetasTrocamARodada() throws Exception {
        servidor.paginas.put("/partidas", paginaDePartidas());
        Apoio.abrir(activity, R.id.partidas_1, servidor.url("/partidas"));
        final ListView lista = activity.findViewById(R.id.partidasId);
        Apoio.esperar(() -> lista.getAdapter() != null);

        TextView rodada = activity.findViewById(R.id.rodadaId);
        assertEquals("Partidas Série A", activity.getTitle());
        assertEquals("Rodada 1", rodada.getText().toString());
        // Round 1 holds matches 0 to 9.
        assertEquals(10, lista.getAdapter().getCount());
        View primeira = lista.getAdapter().getView(0, null, lista);
        assertEquals("Casa0", texto(primeira, R.id.time1nome));
        assertEquals("Fora0", texto(primeira, R.id.time2nome));
        assertEquals("0 x 1", texto(primeira, R.id.placar));
        assertEquals("Jogo 0", texto(primeira, R.id.infosId));

        // The right arrow moves to round 2, which holds matches 10 to 19.
        activity.findViewById(R.id.rightId).performClick();
        assertEquals("Rodada 2", rodada.getText().toString());
        assertEquals(10, lista.getAdapter().getCount());
        assertEquals("Casa10", texto(lista.getAdapter().getView(0, null, lista), R.id.time1nome));
        // Row 5 of round 2 is match 15, the first one without a score, so its score view shows
        // blank goals around the x.
        View semPlacar = lista.getAdapter().getView(5, null, lista);
        assertEquals("Fora15", texto(semPlacar, R.id.time2nome));
        assertEquals("   x  ", texto(semPlacar, R.id.placar));

        // Two left clicks from round 2 still end on round 1, so the left arrow stops at the first
        // round.
        activity.findViewById(R.id.leftId).performClick();
        activity.findViewById(R.id.leftId).performClick();
        assertEquals("Rodada 1", rodada.getText().toString());
        assertEquals("Casa0", texto(lista.getAdapter().getView(0, null, lista), R.id.time1nome));
    }

    @Test
    public void classificacaoTemUmaLinhaPorClubeComAsCoresDasFaixas() throws Exception {
        // Twenty rows, each with a position cell "iº", a crest image with a name span, points in a
        // th cell worth 80 - i, then ten stat cells.
        StringBuilder pagina = new StringBuilder("<html><body><table>");
        for (int i = 1; i <= 20; i++) {
            pagina.append("<tr class='expand-trigger'><td>").append(i).append("º</td><td><img src='/e").append(i)
                    .append(".png'><span class='hidden-xs'>Clube").append(i).append("</span></td><th>")
                    .append(80 - i).append("</th>");
            // For club 3 this gives 38, 19 (3 / 2 is 1 in integer division), 10, 8, 57, 30, 27, 5,
            // 2 and 67.
            for (int c : new int[] {38, 20 - i / 2, 10, 8, 60 - i, 30, 30 - i, 5, 2, 70 - i}) {
                pagina.append("<td>").append(c).append("</td>");
            }
            pagina.append("</tr>");
        }
        servidor.paginas.put("/tabela", pagina + "</table></body></html>");
        Apoio.abrir(activity, R.id.divisao_1, servidor.url("/tabela"));
        final TableLayout tabela = activity.findViewById(R.id.tabela);
        // Twenty-one children means one header row plus twenty clubs; the failure test shows the
        // header row is there even without a page.
        Apoio.esperar(() -> tabela.getChildCount() == 21);

        assertEquals("Classificação Série A", activity.getTitle());
        TableRow terceiro = (TableRow) tabela.getChildAt(3);
        // Row 3 shows the position without the º, skips column 1 (the crest), then name, points
        // and stats; the eighth and ninth stat cells (5 and 2) get no column, so column 11 is the
        // last cell, 67.
        String[] esperado = {"3", null, "Clube3", "77", "38", "19", "10", "8", "57", "30", "27", "67"};
        for (int c = 0; c < esperado.length; c++) {
            if (esperado[c] != null) {
                assertEquals(esperado[c], ((TextView) terceiro.getChildAt(c)).getText().toString());
            }
        }
        // Position 7 falls outside every band, so its color serves as the default.
        int padrao = ((TextView) ((TableRow) tabela.getChildAt(7)).getChildAt(0)).getCurrentTextColor();
        // Only the edges of each band are checked: positions 1 and 4 green, 5 and 6 light green,
        // 17 and 20 red.
        int[][] faixas = {{1, R.color.verde}, {4, R.color.verde}, {5, R.color.verde_claro}, {6, R.color.verde_claro},
                {17, R.color.vermelho}, {20, R.color.vermelho}};
        for (int[] faixa : faixas) {
            TextView posicao = (TextView) ((TableRow) tabela.getChildAt(faixa[0])).getChildAt(0);
            assertEquals("posição " + faixa[0], ContextCompat.getColor(activity, faixa[1]), posicao.getCurrentTextColor());
        }
        // The default must differ from each band color, or the band checks above could pass on
        // every row alike.
        for (int cor : new int[] {R.color.verde, R.color.verde_claro, R.color.vermelho}) {
            assertTrue(padrao != ContextCompat.getColor(activity, cor));
        }
    }

    @Test
    public void classificacaoSemPaginaMostraManutencao() throws Exception {
        // No page is registered at this path, so the server answers 404 with an empty body.
        Apoio.abrir(activity, R.id.divisao_1, servidor.url("/fora-do-ar"));
        Apoio.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Página em Manutenção".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta.isShowing());
        TableLayout tabela = activity.findViewById(R.id.tabela);
        // Only the header row remains after the failed fetch.
        assertEquals(1, tabela.getChildCount());
    }

    @Test
    public void artilhariaTemUmaLinhaPorEscudo() throws Exception {
        StringBuilder pagina = new StringBuilder("<html><body>");
        // Players are listed in scoring order, and the shown position comes from each row's index.
        String[][] jogadores = {{"Pedro", "21"}, {"Hulk", "18"}, {"Cano", "15"}};
        for (String[] jogador : jogadores) {
            pagina.append("<div class='jogador'><div class='jogador-escudo'><img src='/e.png'></div>")
                    .append("<div class='jogador-nome'>").append(jogador[0]).append("</div>")
                    .append("<div class='jogador-gols'>").append(jogador[1]).append("</div></div>");
        }
        servidor.paginas.put("/artilharia", pagina + "</body></html>");
        Apoio.abrir(activity, R.id.artilharia_1, servidor.url("/artilharia"));
        final ListView lista = activity.findViewById(R.id.listArtilharia);
        Apoio.esperar(() -> lista.getAdapter() != null);

        assertEquals("Artilharia Série A", activity.getTitle());
        assertEquals(3, lista.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            // The position uses the degree sign "°", not the ordinal "º" of the standings page.
            assertEquals((i + 1) + "°", texto(linha, R.id.posId));
            assertEquals(jogadores[i][0], texto(linha, R.id.nomeId));
            assertEquals(jogadores[i][1], texto(linha, R.id.golsId));
        }

        // The same page is reused for Série B; the check is on the screen class, the title and a
        // filled list.
        assertTrue(Apoio.abrir(activity, R.id.artilharia_2, servidor.url("/artilharia")) instanceof ArtilhariaSerieB);
        Apoio.esperar(() -> "Artilharia Série B".contentEquals(activity.getTitle())
                && ((ListView) activity.findViewById(R.id.listArtilharia)).getAdapter() != null);
    }

    @Test
    public void telasDeixadasOuSemPaginaNaoQuebramEFechamOCarregando() throws Exception {
        // With the paused executor, fetches queue up until runAll, so screens can be replaced
        // before any page arrives.
        PausedExecutorService fila = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fila);
        servidor.paginas.put("/partidas", paginaDePartidas());
        // Each screen but the last is left before its page arrives; the last one's fetch fails.
        Apoio.abrir(activity, R.id.partidas_1, servidor.url("/partidas"));
        Apoio.abrir(activity, R.id.divisao_1, servidor.url("/fora-do-ar"));
        Apoio.abrir(activity, R.id.artilharia_1, servidor.url("/fora-do-ar"));
        PartidasSerieB partidas = (PartidasSerieB) Apoio.abrir(activity, R.id.partidas_2, servidor.url("/fora-do-ar"));
        // runAll runs every queued fetch, including those of screens already left, and the idle
        // then delivers their results on the main thread.
        fila.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog must be closed even though this screen's fetch failed.
        assertFalse(partidas.carregar.isShowing());

        ArtilhariaSerieB artilharia = (ArtilhariaSerieB) Apoio.abrir(activity, R.id.artilharia_2, servidor.url("/fora-do-ar"));
        fila.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(artilharia.carregar.isShowing());
        // A failed fetch still sets an adapter on the list, with zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listArtilharia)).getAdapter().getCount());
    }
}
