/*
 * Turns each incoming push message into a high-priority system notification whose text is the
 * "message" entry of the data payload. Tapping the notification opens MainActivity, and each
 * notification first sets the fromNotification flag on the shared AppDelegate. A helper can
 * register a high-importance notification channel on API 26 and up.
 */
package org.valtebex.vegetable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.valtebex.vegetable.util.AppDelegate;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";
    /**
     * Channel id used by createChannel.
     */
    private static final String CHANNEL_ID = "media_playback_channel_vegetable";

    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Registers a high-importance channel under CHANNEL_ID with no badge and private lock-screen
     * visibility; the API needs Android 8.0 or later, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String id = CHANNEL_ID;
        // The user-visible name of the channel.
        CharSequence name = "Media playback";
        // The user-visible description of the channel.
        String description = "Media playback controls";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setDescription(description);
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String from = message.getFrom();

        // Without a "message" entry in the data payload, msg is null and the notification has no
        // text.
        String msg = message.getData().get("message");

        // The topic branch is empty, so topic and direct messages alike are passed on to
        // sendNotification.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        // Handle the received message
        sendNotification(msg);
    }
    /**
     * Builds and posts one notification for the given text, which serves as the content, expanded
     * text and ticker.
     */
    private void sendNotification(String message) {

        // Records in the shared AppDelegate that a notification was produced.
        appDelegate.setFromNotification(true);

        Intent intent = new Intent(this, MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops activities
        // above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, with the newest intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap iconLarge = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        // The vibration pattern alternates wait and vibrate times in milliseconds, so it waits 1
        // s, vibrates 1 s, waits 1 s, vibrates 1 s and waits 1 s; the light blinks red 3 s on and
        // 3 s off.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(iconLarge)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setLights(Color.RED, 3000, 3000)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setTicker(message)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the previous one rather than adding
        // another.
        notificationManager.notify(/*ID of notification*/0, notificationBuilder.build());
    }
}
