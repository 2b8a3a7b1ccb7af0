/*
 * Drives the messaging service with raw broadcast intents, shaped as the push service hands them
 * over, and checks what comes out of it. Each delivered message must become one posted
 * notification, and a new-token event must be written to the log. Every delivery builds, creates
 * and starts a fresh service instance, so the only state carried between deliveries is the shared
 * notification manager and the log.
 */
package evmetia.com.br.brasileiraopro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Push notices, delivered to the service as the push service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

    /**
     * Builds a new service around the intent, then runs create and one start command with start id
     * 1, which is where the intent gets dispatched.
     */
    private static void entregar(Intent intent) {
        Robolectric.buildService(FirebaseMessaging.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void mensagensViramNotificacoesETokenERegistrado() {
        // The two messages use different extra keys, notification-payload keys here and plain data
        // keys below, and both must still come out with title and text.
        entregar(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Gol!").putExtra("gcm.notification.body", "Placar aberto"));
        entregar(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Fim de jogo").putExtra("body", "2 x 1"));

        NotificationManager gerente = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notificacoes = shadowOf(gerente).getAllNotifications();
        assertEquals(2, notificacoes.size());
        String[][] esperado = {{"Gol!", "Placar aberto"}, {"Fim de jogo", "2 x 1"}};
        for (String[] texto : esperado) {
            boolean achou = false;
            for (Notification n : notificacoes) {
                // The flag is OR-ed over every notification, so the posting order does not matter;
                // a match also needs channel "teste" and the news icon.
                achou |= texto[0].equals(n.extras.getString(Notification.EXTRA_TITLE))
                        && texto[1].equals(n.extras.getString(Notification.EXTRA_TEXT))
                        && "teste".equals(n.getChannelId()) && n.getSmallIcon().getResId() == R.drawable.ic_news;
            }
            assertEquals(texto[0], true, achou);
        }

        entregar(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc123"));
        // get(0) takes the first line logged under the tag, so it relies on nothing else logging
        // there earlier in the test.
        assertEquals("abc123", ShadowLog.getLogsForTag("TOKENFIREBASE").get(0).msg);
    }
}
