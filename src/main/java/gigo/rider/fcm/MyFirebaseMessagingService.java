/*
 * Turns each incoming FCM data message into a high-priority notification whose tap opens
 * SplashScreen, carrying the whole payload as a JSON string in the "push_payload" extra.
 * onMessageReceived logs the message and passes its data map to sendNotification, which reads the
 * "message" text, ensures the "gigo_fcm" channel exists on Android O and later, posts the
 * notification and then plays the default notification tone. A refreshed FCM token is stored
 * through SharedHelper under "device_token".
 */
package gigo.rider.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gigo.rider.R;
import gigo.rider.activities.SplashScreen;
import gigo.rider.helper.SharedHelper;
import gigo.rider.utils.Utilities;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    Utilities utils = new Utilities();

    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notify_icon_24 : R.drawable.notify_icon_24;
    }

    private void playNotificationTone() {

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            // getRingtone can return null; the resulting exception is caught and printed like any
            // other playback failure.
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendNotification(Map<String, String> data) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        JSONObject dataMessage;
        String message = "";
        // The payload map becomes a JSON object so that the notification text and the extra handed
        // to SplashScreen come from the same values.
        dataMessage = new JSONObject(data);

        try {
            message = dataMessage.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            // Without a "message" key the notification is still posted, with a null text.
            message = null;
        }

        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_payload", dataMessage.toString());
        // Request code 0 with FLAG_ONE_SHOT means the intent can fire only once. Each new push
        // replaces the pending intent's payload (FLAG_UPDATE_CURRENT); it is immutable, as Android 12
        // requires a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this);
        } else {
            // The empty channel id given here is replaced by setChannelId("gigo_fcm") just below.
            notificationBuilder = new NotificationCompat.Builder(this, "");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every push; recreating a channel with an existing id leaves Android's
            // stored channel settings in place.
            NotificationChannel notificationChannel = new NotificationChannel("gigo_fcm", "Gigo FCM", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId("gigo_fcm");

        }

        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(4)
                .setContentIntent(pendingIntent);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        notificationBuilder.setSmallIcon(R.drawable.gigo_notify_36);
        notificationBuilder.setLargeIcon(icon);

        // With a fixed id, each new push replaces the notification currently shown instead of
        // adding another.
        int id = 2;
        notificationManager.notify(id, notificationBuilder.build());

        playNotificationTone();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null) {
            Utilities.print(TAG, "From: " + remoteMessage.getFrom());
            Utilities.print(TAG, "Notification Message Body: " + remoteMessage.getData());
            sendNotification(remoteMessage.getData());
        } else {
            Utilities.print(TAG, "FCM Notification failed");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Prefixing with "" stores a null token as the text "null" rather than passing null to
        // SharedHelper.
        SharedHelper.putKey(getApplicationContext(), "device_token", "" + token);
    }

}
