/*
 * Each test launches the activity and drives it through the drawer, dialogs and Back, reading
 * results from the fragment in content_frame, the shadow's queue of started activities and the
 * list of shown dialogs. The rating tests rely on a launch count that survives across activity
 * instances within one test, so the fifth launch is the first to ask.
 */
package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The host activity: drawer switches and the interstitial, intents, offline dialog, rating prompt, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start, resume and visible, so the returned activity is live.
     */
    private static MainActivity iniciar() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void primeiraTrocaPassaPeloInterstitialEASegundaNao() throws Exception {
        // Port 0 lets the system pick a free port; the server only gives the standings screen a
        // page url.
        try (Apoio.Servidor servidor = new Apoio.Servidor(0)) {
            MainActivity activity = iniciar();
            // The interstitial is private, so reflection reads it to watch its loaded flag; setup
            // has already loaded it before the first switch.
            Field campo = MainActivity.class.getDeclaredField("mInterstitialAd");
            campo.setAccessible(true);
            InterstitialAd anuncio = (InterstitialAd) campo.get(activity);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Noticias);
            assertTrue(anuncio.isLoaded());
            Apoio.abrir(activity, R.id.divisao_2, servidor.url("/tabela"));
            // The first switch showed the ad and left it unloaded; the second switch finds it
            // still unloaded yet still changes the screen, so a switch without a loaded ad goes
            // straight through.
            assertFalse(anuncio.isLoaded());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Divisao_2);
            Apoio.abrir(activity, R.id.noticias, null);
            assertFalse(anuncio.isLoaded());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Noticias);
            assertEquals("Tudo Sobre Futebol", activity.getTitle());
        }
    }

    @Test
    public void recriarMantemATelaAberta() throws Exception {
        // The paused executor keeps the standings fetch from running, so recreation happens while
        // that work is still queued.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        Apoio.abrir(controle.get(), R.id.divisao_2, null);
        // recreate destroys and rebuilds the activity; controle.get() then returns the new
        // instance, whose restored fragment and title must still be the Série B standings.
        controle.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controle.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Divisao_2);
        assertEquals("Classificação Série B", controle.get().getTitle());
    }

    @Test
    public void avaliarECompartilharAbremSuasIntents() throws Exception {
        MainActivity activity = iniciar();
        // These two items start other activities but leave the Noticias screen in place, as the
        // check at the end shows.
        Apoio.abrir(activity, R.id.avaliar, null);
        Intent loja = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=evmetia.com.br.brasileiraopro", loja.getDataString());

        Apoio.abrir(activity, R.id.compartilhar, null);
        Intent escolha = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals("Compartilhar", escolha.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", envio.getType());
        assertEquals(activity.getString(R.string.share_body), envio.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Noticias);
    }

    @Test
    public void semConexaoCadaItemAvisa() throws Exception {
        MainActivity activity = iniciar();
        ConnectivityManager conexao = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the info for both mobile and Wi-Fi makes the device look offline.
        shadowOf(conexao).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(conexao).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // One item that switches screens and one that starts an activity; each must show the
        // offline dialog instead of acting.
        for (int item : new int[] {R.id.partidas_1, R.id.compartilhar}) {
            Apoio.abrir(activity, item, null);
            android.app.AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sem conexão com a internet!", shadowOf(aviso).getTitle());
            aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the dismissal that the button click posts to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(aviso.isShowing());
            // With nothing started and the screen unchanged, offline blocks both kinds of item.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Noticias);
        }
    }

    /**
     * Returns the last shown dialog that is a support AlertDialog and still showing, or null;
     * dialogs of other classes are skipped.
     */
    private static AlertDialog pedidoDeAvaliacao() {
        AlertDialog pedido = null;
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo instanceof AlertDialog && dialogo.isShowing()) {
                pedido = (AlertDialog) dialogo;
            }
        }
        return pedido;
    }

    private MainActivity lancada;

    /**
     * Resetting the record first means only dialogs from this launch count; the new activity is
     * kept in lancada for intent checks.
     */
    private AlertDialog lancar() {
        ShadowDialog.reset();
        lancada = iniciar();
        return pedidoDeAvaliacao();
    }

    /**
     * Idling after the click lets the work posted by the button's handler finish before the next
     * launch.
     */
    private static void tocar(AlertDialog pedido, int botao) {
        pedido.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pedidoDeAvaliacaoAPartirDoQuintoLancamento() {
        // Launches one to four must not ask.
        for (int i = 1; i <= 4; i++) {
            assertNull("lançamento " + i, lancar());
        }
        AlertDialog pedido = lancar();
        TextView mensagem = pedido.findViewById(android.R.id.message);
        assertTrue(mensagem.getText().toString().startsWith("Gostou do App?"));
        // The negative button leaves prompting active, so the sixth launch asks again.
        tocar(pedido, DialogInterface.BUTTON_NEGATIVE);

        // The neutral button opens the store listing and ends prompting, as the null on the next
        // launch shows.
        tocar(lancar(), DialogInterface.BUTTON_NEUTRAL);
        Intent loja = shadowOf(lancada).getNextStartedActivity();
        assertEquals("market://details?id=evmetia.com.br.brasileiraopro", loja.getDataString());
        assertNull(lancar());
    }

    @Test
    public void jaAvalieiEncerraOPedido() {
        for (int i = 1; i <= 4; i++) {
            lancar();
        }
        // The positive button on the fifth launch ends prompting for good.
        tocar(lancar(), DialogInterface.BUTTON_POSITIVE);
        assertNull(lancar());
    }

    @Test
    public void voltarFechaOMenuAntesDeSair() {
        MainActivity activity = iniciar();
        DrawerLayout menu = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once.
        menu.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing is animated, so the clock advances in 20 ms steps while the scroller is driven,
        // capped at 100 steps, about two seconds.
        for (int i = 0; i < 100 && menu.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            menu.computeScroll();
        }
        assertFalse(menu.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
