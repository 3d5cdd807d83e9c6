/*
 * Hands intents straight to MyFirebaseMessagingService and checks the one notification it posts
 * and the token it stores. A second test checks the force-update gate on the splash screen against
 * values published to FirebaseRemoteConfig and activated with fetchAndActivate. tearDown turns the
 * required-update flag off so that the gate does not block the next test's start.
 */
package gigo.rider.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import gigo.rider.R;
import gigo.rider.activities.ActivityEmail;
import gigo.rider.activities.SplashScreen;
import gigo.rider.helper.SharedHelper;
import gigo.rider.stubs.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_REQUIRED, false);
        host.stop();
    }

    private void deliver(Intent intent) {
        // Builds, creates and starts the service with the intent, as delivery would, using flags 0
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aDataMessagePostsOneNotificationThatOpensSplashAndANewTokenIsStored() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("message", "Your driver has arrived").putExtra("request_id", "3"));
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under notification id 2.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("Gigo Rider", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your driver has arrived", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.gigo_notify_36, notification.getSmallIcon().getResId());
        assertEquals("gigo_fcm", notification.getChannelId());
        // The tap target must be immutable and open SplashScreen, carrying the message's data as
        // JSON in "push_payload".
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
        JSONObject payload = new JSONObject(opens.getStringExtra("push_payload"));
        assertEquals("3", payload.getString("request_id"));

        // A message with no "message" text still posts, just without body text.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("request_id", "4"));
        // The second post reuses id 2, so it replaces the first and the manager still holds one
        // notification.
        assertEquals(1, shadowOf(manager).size());
        Notification second = shadowOf(manager).getNotification(2);
        assertNull(second.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The payload holds exactly the extras the message carried.
        assertEquals("{\"request_id\":\"4\"}", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("push_payload"));

        // A new-token intent stores the token under "device_token".
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-42"));
        assertEquals("token-42", SharedHelper.getKey(host.app, "device_token"));
    }

    @Test
    public void aRequiredUpdateOfAnotherVersionStopsTheStart() {
        // With the update flagged as required and "1.0" as the current version, the splash still
        // goes on to ActivityEmail; with "2.0" below, it stops on a dialog.
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_REQUIRED, true);
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "1.0");
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_URL, "https://example.org/gigo-rider");
        // Activating makes the published values the ones the checker reads.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        assertTrue(host.follow(host.launch(SplashScreen.class)) instanceof ActivityEmail);

        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "2.0");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        SplashScreen splash = host.launch(SplashScreen.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the update link with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.org/gigo-rider", update.getDataString());
        // Nothing else is started, so the splash does not go on to sign-in.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
