/*
 * Follows a trip after it is requested: ride-later scheduling, the status poll on MainActivity,
 * cancelling and chat, against the stub server and Firebase database behind Host. book posts
 * straight to the server's send-request endpoint with the signed-in token and keeps the returned
 * id in SharedHelper under "request_id", where the screens look for it. driverMovesOn calls the
 * server's next endpoint for the trip, and each call moves the trip one status on. After each step
 * a test runs the looper long enough for the screens to poll. Chat is read and written through
 * MyApplication.getFirebaseRef under the ride's Messages path.
 */
package gigo.rider.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.Rider;
import gigo.rider.activities.MainActivity;
import gigo.rider.activities.RideDetailActivity;
import gigo.rider.helper.SharedHelper;
import gigo.rider.stubs.Host;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Rider.signIn(host, "9876543210", 13.0840, 80.2752);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Books Chennai Central to Marina Beach on the server, as the booking screen does. */
    private String book() throws Exception {
        // Pickup at Chennai Central, drop at Marina Beach, service type "1", paid in cash.
        String body = "{\"s_latitude\":\"13.0840\",\"s_longitude\":\"80.2752\",\"d_latitude\":\"13.05\",\"d_longitude\":\"80.2824\","
                + "\"s_address\":\"Chennai Central\",\"d_address\":\"Marina Beach\",\"service_type\":\"1\",\"payment_mode\":\"CASH\"}";
        // The reply's "request_id" is the key the server stores the request under.
        String id = new JSONObject(Rider.call("POST", host.server.url() + "/api/user/send/request", body,
                SharedHelper.getKey(host.app, "access_token"))).getString("request_id");
        // With this key set, RideDetailActivity can be launched without extras.
        SharedHelper.putKey(host.app, "request_id", id);
        return id;
    }

    private void driverMovesOn(String id, int steps) throws Exception {
        // No token goes with these calls; each one moves the trip one status on.
        for (int i = 0; i < steps; i++) Rider.call("POST", host.server.url() + "/api/provider/trip/" + id + "/next", "", null);
    }

    /**
     * Presses the picker's OK button, which sends the chosen date or time to the screen that
     * opened it.
     */
    private static void click(DialogFragment picker) {
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    @Test
    public void rideLaterSendsItsSchedule() {
        MainActivity main = host.launch(MainActivity.class);
        host.run(3000);
        Rider.chooseDrop(host, main, "marina");
        host.run(3000);

        main.findViewById(R.id.btnRideLater).performClick();
        Activity confirm = host.follow(main);
        host.run(1000);
        confirm.findViewById(R.id.btnSchedule).performClick();
        // A schedule with no date or time is refused, and this first press also opens the date
        // picker tagged "Pick Date".
        assertEquals(confirm.getString(R.string.please_enter_schdeule_date_time), ShadowToast.getTextOfLatestToast());

        Calendar later = Calendar.getInstance();
        // Two days ahead, so no time of that day lies in the past.
        later.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) confirm.getFragmentManager().findFragmentByTag("Pick Date");
        date.onDayOfMonthSelected(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        click(date);
        host.run(200);
        TimePickerDialog time = (TimePickerDialog) confirm.getFragmentManager().findFragmentByTag("time");
        // Midnight is allowed for a date two days ahead.
        assertFalse(time.isOutOfRange(new Timepoint(0, 0)));
        click(time);
        host.run(200);
        confirm.findViewById(R.id.btnSchedule).performClick();
        host.run(1500);

        JsonObject stored = host.server.requests.get(1);
        assertEquals("SCHEDULED", stored.get("status").getAsString());
        // Sent as day-month-year with no zero padding; Calendar.MONTH counts from 0, so month
        // index 2 is sent as 3.
        assertEquals(later.get(Calendar.DAY_OF_MONTH) + "-" + (later.get(Calendar.MONTH) + 1) + "-" + later.get(Calendar.YEAR),
                stored.get("schedule_date").getAsString());
        // Hours and minutes have one or two digits each.
        assertTrue(stored.get("schedule_time").getAsString().matches("\\d{1,2}:\\d{1,2}"));
        assertTrue(confirm.isFinishing());
        // The result tells the caller the booking was not a ride-now.
        assertFalse(shadowOf(confirm).getResultIntent().getBooleanExtra("isRideNow", true));
    }

    @Test
    public void statusPollShowsWaitingThenTheTripThenBookingAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // MainActivity starts offline, so its first poll finds no network; the network comes back
        // before booking.
        network.setActiveNetworkInfo(null);
        MainActivity main = host.launch(MainActivity.class);
        host.run(2000);
        network.setActiveNetworkInfo(online);
        String id = book();
        // 3.5 s is long enough for a poll to find the searching trip and show the waiting dialog.
        host.run(3500);
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(waiting.isShowing());

        // One step moves the trip to ACCEPTED, which replaces the waiting dialog with the trip
        // panel.
        driverMovesOn(id, 1);
        host.run(3500);
        assertFalse(waiting.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_ongoing_trip).getVisibility());
        assertEquals("ACCEPTED", ((TextView) main.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("Marina Beach", ((TextView) main.findViewById(R.id.txtDropLocationOnGoingTrip)).getText().toString());

        // Five more steps reach COMPLETED, and the panel still shows.
        driverMovesOn(id, 5);
        host.run(3500);
        assertEquals("COMPLETED", ((TextView) main.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_ongoing_trip).getVisibility());

        // Two more steps end the trip, and the panel hides so a new ride can be booked.
        driverMovesOn(id, 2);
        host.run(3500);
        assertEquals(View.GONE, main.findViewById(R.id.ly_ongoing_trip).getVisibility());
    }

    @Test
    public void cancelWithAReason() throws Exception {
        String id = book();
        RideDetailActivity detail = host.launch(RideDetailActivity.class);
        host.run(1000);
        assertEquals("SEARCHING", ((TextView) detail.findViewById(R.id.txtStatus)).getText().toString());

        detail.findViewById(R.id.btnCancel).performClick();
        host.run(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming with no reason picked is refused with a toast.
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = dialog.findViewById(R.id.recyclerView);
        // Measure and layout create the reason rows so the second one can be clicked.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 400, 600);
        // Row 1 holds "Changed my plans", the reason stored below.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(1000);

        // The server keeps requests under their numeric id.
        JsonObject stored = host.server.requests.get(Integer.parseInt(id));
        assertEquals("CANCELLED", stored.get("status").getAsString());
        assertEquals("Changed my plans", stored.get("cancel_reason").getAsString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void chatMessagesGoBothWays() throws Exception {
        String id = book();
        // The trip is accepted before the detail screen opens.
        driverMovesOn(id, 1);
        RideDetailActivity detail = host.launch(RideDetailActivity.class);
        host.run(1000);
        ((EditText) detail.findViewById(R.id.edtMessage)).setText("I am at gate 2");
        detail.findViewById(R.id.btnSend).performClick();
        host.run(500);

        final Map<String, Object> sent = new HashMap<>();
        // Reads the ride's messages once; the looper run below lets the listener fire before the
        // map is checked.
        MyApplication.getFirebaseRef().child("Android_Dev/Chats/" + id + "/Messages").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each message is stored under its key, and its value is a map of its fields.
                for (DataSnapshot child : snapshot.getChildren()) sent.put(child.getKey(), child.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        host.run(200);
        assertEquals(1, sent.size());
        // The rider's message carries sender id "P_1".
        assertTrue(sent.values().iterator().next().toString().contains("sender_id=P_1"));

        Map<String, Object> reply = new HashMap<>();
        reply.put("message_id", "d1");
        reply.put("sender_id", "D_11");
        reply.put("receiver_id", "P_1");
        reply.put("message", "Coming in 2 minutes");
        reply.put("type", "text");
        // Send time in milliseconds as a string, one second from now.
        reply.put("sent_on", String.valueOf(System.currentTimeMillis() + 1000));
        reply.put("receive_on", "");
        reply.put("read_on", "");
        reply.put("ride_id", id);
        // Written under its own id into the path the open chat is listening to, so the reply
        // reaches the detail screen.
        MyApplication.getFirebaseRef().child("Android_Dev/Chats/" + id + "/Messages/d1").setValue(reply);
        host.run(500);

        String screen = Host.text(detail);
        assertTrue(screen.contains("I am at gate 2"));
        assertTrue(screen.contains("Coming in 2 minutes"));
        MyApplication.getFirebaseRef().child("Android_Dev/Chats/" + id + "/Messages/d1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Reuses the map to hold the reply's read time as it is now stored.
                sent.put("read_on", snapshot.child("read_on").getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        host.run(200);
        // A non-empty read_on shows the detail screen marked the driver's reply as read.
        assertFalse(sent.get("read_on").toString().isEmpty());
    }
}
