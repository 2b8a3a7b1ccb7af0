/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. When the message has
 * no data payload, title and body come from its notification payload; otherwise they come from the
 * "title" and "body" data keys. Both paths end in the two-string showNotification. On Android O
 * and later it first registers the "teste" channel, then posts a notification under a random id. A
 * new registration token is only logged.
 */
package evmetia.com.br.brasileiraopro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class FirebaseMessaging extends FirebaseMessagingService {

    private static final String TAG = "MyActivity";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // An empty data map means the notification part carries the text to show.
        if (remoteMessage.getData().isEmpty()) {

            showNotification(
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());

        } else {
            //Recupera os valores vindos no Data
            showNotification(remoteMessage.getData());
        }
    }

    /**
     * Expects both "title" and "body" keys in the data map and passes them on unchanged.
     */
    private void showNotification(Map<String, String> data) {
        //Recupera title e body de acordo com seus valores
        String title = data.get("title").toString();
        String body = data.get("body").toString();

        showNotification(title, body);

    }

    private void showNotification(String title, String body) {
        NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelID = "teste";
        // From Android O, a notification must name an existing channel. Creating a channel with an
        // id that already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelID, "Notification", importance);
            notificationChannel.setDescription("Notícia Sobre Futebol");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notif.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);
        notificationBuilder
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_news)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("info")
                .setColor(getResources().getColor(R.color.verde));
        // A random id gives each message its own notification instead of replacing the previous
        // one. Two messages drawing the same id would replace each other.
        notif.notify(new Random().nextInt(), notificationBuilder.build());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is only written to the log and is not stored or sent anywhere here.
        Log.d("TOKENFIREBASE", s);
    }
}
