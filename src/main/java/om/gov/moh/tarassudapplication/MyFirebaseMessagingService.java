/*
 * Turns each incoming push message into a posted notification, counts it and announces it. Title
 * and text come from the data keys "title" and "subtitle", and tapping the notification opens
 * MainActivity with every data entry copied in as a string extra. Afterwards the stored count
 * "MedicalScoutCount" in preferences "Counting" goes up by one and a global "TEST" broadcast is
 * sent. onNewToken relays new tokens as a local "MyNewToken" broadcast through the manager that
 * onCreate sets up.
 */
package om.gov.moh.tarassudapplication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Per-instance value; the stored preference, not this field, carries the count between
     * messages.
     */
    public int messageCount = 0;
    /**
     * Set in onCreate, which the system runs before any token callback reaches onNewToken.
     */
    public LocalBroadcastManager broadcastManager;

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Log.d("MyFirebaseMsgService", "From: " + message.getFrom());

        if (message.getData().size() > 0)
            Log.d("MyFirebaseMsgService", "Message data payload: " + message.getData());

        // Casts the data map to SimpleArrayMap; a missing key leaves the title or text null.
        final String title = (String) ((SimpleArrayMap) message.getData()).getOrDefault("title", null);
        final String body = (String) ((SimpleArrayMap) message.getData()).getOrDefault("subtitle", null);
        final Map<String, String> data = message.getData();
        final String channelId = getString(R.string.default_notification_channel_id);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setSmallIcon(R.drawable.ic_notifications);
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Intent intent = new Intent(this, MainActivity.class);
        final Bundle extras = new Bundle();
        final ArrayMap<String, String> dataMap = (ArrayMap) data;
        for(String key : dataMap.keySet()) {
            // Each data entry is copied under its own key, so MainActivity receives the whole
            // payload as string extras.
            extras.putString(key, dataMap.getOrDefault(key, null));
        }
        intent.putExtras(extras);
        final PendingIntent pendingIntent;
        // Each message gets its own request code (the time in milliseconds), so FLAG_UPDATE_CURRENT
        // does not replace the extras of earlier notifications' pending intents with this message's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, (int) new Date().getTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(this, (int) new Date().getTime(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setLights(Color.BLUE, 500, 500);
        // The first value is the delay before vibrating and the rest alternate on and off, so this
        // gives four 500 ms pulses.
        notificationBuilder.setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500}); //pattern

        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Seconds since the epoch, wrapped into int range; for example, 3,000,000,000 s becomes
        // 3,000,000,000 − 2,147,483,647 = 852,516,353. Two messages within the same second share
        // an id, so the later one replaces the earlier notification.
        final int notificationId = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);

        // The combined check reduces to API 26 and up, where a notification needs an existing
        // channel before notify; creating a channel whose id already exists does not make a second
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = getResources().getString(R.string.default_notification_channel_id);
            final String CHANNEL_NAME = getResources().getString(R.string.default_notification_channel_name);
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        notificationManager.notify(notificationId, notificationBuilder.build());

        final SharedPreferences pref = getSharedPreferences("Counting", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        final int medicalScoutCount = pref.getInt("MedicalScoutCount", 0);

        // A stored 0 falls back to incrementing the field, which gives 1 on a fresh instance; a
        // stored 4 gives 5.
        if(medicalScoutCount != 0)
            messageCount = medicalScoutCount + 1;
        else
            messageCount++;

        editor.putInt("MedicalScoutCount", messageCount);
        // apply updates the in-memory preferences at once and writes to disk later, so receivers
        // of the broadcast below already read the new count.
        editor.apply();

        sendBroadcast(new Intent("TEST"));

        // Logs the "body" key, which is separate from the "subtitle" key used as the notification
        // text.
        Log.d("MyFirebaseMsgService", "Message Notification Body: " + (String) ((SimpleArrayMap) message.getData()).getOrDefault("body", null));

        for (final String key : message.getData().keySet()) {
            Log.d("MyFirebaseMsgService", "Key: " + key + " Value: " + ((SimpleArrayMap) message.getData()).getOrDefault(key, null));
        }
    }

    @Override
    public final void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        final Intent intent = new Intent("MyNewToken");
        intent.putExtra("token", token);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The local manager delivers only to receivers registered in this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }
}
