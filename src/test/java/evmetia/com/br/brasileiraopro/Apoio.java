package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/** Test helpers: a loopback HTTP server of written pages, a drawer pick, a wait on the main looper. */
class Apoio {

    /** Serves each path's text on 127.0.0.1; any other path answers 404. */
    static class Servidor implements AutoCloseable {
        final Map<String, String> paginas = new ConcurrentHashMap<>();
        /** Each answer waits until this counts down. */
        volatile CountDownLatch espera = new CountDownLatch(0);
        private final HttpServer servidor;

        Servidor(int porta) throws Exception {
            servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
            servidor.createContext("/", troca -> {
                try {
                    espera.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                String pagina = paginas.get(troca.getRequestURI().getPath());
                byte[] corpo = (pagina == null ? "" : pagina).getBytes(StandardCharsets.UTF_8);
                troca.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                troca.sendResponseHeaders(pagina == null ? 404 : 200, corpo.length == 0 ? -1 : corpo.length);
                try (OutputStream saida = troca.getResponseBody()) {
                    saida.write(corpo);
                }
            });
            servidor.start();
        }

        String url(String caminho) {
            return "http://127.0.0.1:" + servidor.getAddress().getPort() + caminho;
        }

        @Override
        public void close() {
            servidor.stop(0);
        }
    }

    /**
     * Picks a drawer item as a user does. The chosen screen's private url (when it has one) is set
     * before the pending switch runs, so it scrapes the given page. Returns the chosen screen.
     */
    static Fragment abrir(MainActivity activity, int item, String url) throws Exception {
        NavigationView menu = activity.findViewById(R.id.nav_view);
        menu.getMenu().performIdentifierAction(item, 0);
        if (url != null) {
            Field campo = activity.fragment.getClass().getDeclaredField("url");
            campo.setAccessible(true);
            campo.set(activity.fragment, url);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity.fragment;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condição não atingida");
    }
}
