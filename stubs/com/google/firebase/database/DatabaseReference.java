// Replacement for the Firebase realtime database's reference (not served here): reads the node once
// through the database's REST form, <address>/<path>.json, off the main thread, and answers on it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each listener call starts its own thread and request, and any HTTP or parse failure reaches
 * onCancelled.
 */
public class DatabaseReference {
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler principal = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object valor = new JSONTokener(ler()).nextValue();
                    principal.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(valor));
                        }
                    });
                } catch (final Exception e) {
                    principal.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }

    private String ler() throws Exception {
        // Every call sends a fresh request, unlike Firebase, which can answer from its local
        // cache.
        HttpURLConnection conexao = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
        try {
            if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conexao.getResponseCode());
            }
            InputStream entrada = conexao.getInputStream();
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = entrada.read(buffer)) != -1; ) {
                saida.write(buffer, 0, n);
            }
            return saida.toString("UTF-8");
        } finally {
            conexao.disconnect();
        }
    }
}
