/*
 * Books rides through MainActivity's BookCarFragment and the confirmation screen against the stub
 * server behind Host. setUp signs in with a pickup at Chennai Central, launches MainActivity and
 * runs the looper until the fragment has its pickup address and nearby drivers. A booking chooses
 * a drop, waits for the route and fare, presses Ride Now and follows to the confirmation screen.
 * Stored requests are read from host.server.requests by id, and refusals are checked as on-screen
 * text or the latest toast.
 */
package gigo.rider.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.Rider;
import gigo.rider.activities.ActivityEmail;
import gigo.rider.activities.BookingConfirmationActivity;
import gigo.rider.activities.MainActivity;
import gigo.rider.activities.RideDetailActivity;
import gigo.rider.helper.SharedHelper;
import gigo.rider.stubs.Host;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookRideNowTest {
    private Host host;
    private MainActivity main;
    private BookCarFragment booking;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Rider.signIn(host, "9876543210", 13.0840, 80.2752);
        main = host.launch(MainActivity.class);
        // Three seconds let the fragment load the pickup address and the two nearby drivers that
        // tests expect.
        host.run(3000);
        booking = (BookCarFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void chooseDrop(String text) {
        Rider.chooseDrop(host, main, text);
    }

    /**
     * Waits 3 s for distance and fare before Ride Now, then 1 s for the confirmation screen to
     * load.
     */
    private Activity openConfirmation(String drop) {
        chooseDrop(drop);
        host.run(3000);
        main.findViewById(R.id.btnRideNow).performClick();
        Activity confirm = host.follow(main);
        host.run(1000);
        return confirm;
    }

    /**
     * Accepts the message as either the latest toast or any text on screen, so a test need not
     * know which one the screen uses.
     */
    private static boolean shows(Activity activity, int message) {
        String text = activity.getString(message);
        return text.equals(ShadowToast.getTextOfLatestToast()) || Host.text(activity).contains(text);
    }

    @Test
    public void bookNowStoresTheRequest() {
        assertEquals("Chennai Central, Park Town, Chennai", booking.pickupAddress);
        assertEquals(2, booking.listMakerDrivers.size());
        chooseDrop("marina");
        host.run(3000);
        assertEquals("Marina Beach, Kamaraj Salai, Chennai", booking.dropAddress);
        assertTrue(Host.text(main).contains("₹"));

        main.findViewById(R.id.btnRideNow).performClick();
        Activity confirm = host.follow(main);
        assertTrue(confirm instanceof BookingConfirmationActivity);
        host.run(1000);
        confirm.findViewById(R.id.btnConfirm).performClick();
        host.run(1500);

        assertTrue(host.follow(confirm) instanceof RideDetailActivity);
        // The first request the server stores gets id 1.
        JsonObject stored = host.server.requests.get(1);
        assertEquals("SEARCHING", stored.get("status").getAsString());
        assertEquals("Chennai Central, Park Town, Chennai", stored.get("s_address").getAsString());
        assertEquals("Marina Beach, Kamaraj Salai, Chennai", stored.get("d_address").getAsString());
        // Service type "1" and CASH are what gets sent when the user changes neither.
        assertEquals("1", stored.get("service_type").getAsString());
        assertEquals("CASH", stored.get("payment_mode").getAsString());
    }

    @Test
    public void confirmationRefusesAWalletRideAboveTheBalanceAndAnIncompletePassenger() {
        Activity confirm = openConfirmation("airport");
        ((Spinner) confirm.findViewById(R.id.sprPaymentOptions)).setSelection(1);
        host.run(200);
        // Position 1 of the payment spinner is the wallet, as the WALLET payment mode in the token
        // test shows; the airport fare is above the balance.
        confirm.findViewById(R.id.btnConfirm).performClick();
        host.run(1000);
        assertTrue(shows(confirm, R.string.insufficient_wallet_bal));
        // A refused booking sends no request at all.
        assertTrue(host.server.requests.isEmpty());

        confirm.findViewById(R.id.btnBookForSomeOne).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtBookForSomeOneName)).setText("Asha");
        ((EditText) dialog.findViewById(R.id.edtBookForSomeOneMobile)).setText("9000000099");
        // Name and mobile alone are not enough: the dialog stays open with the all-fields-required
        // message.
        dialog.findViewById(R.id.btnNext).performClick();
        assertTrue(shows(confirm, R.string.all_fields_are_required));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void couponChangesTheFareAndIsSent() {
        Activity confirm = openConfirmation("marina");
        String fare = ((TextView) confirm.findViewById(R.id.txt_base_fare)).getText().toString();
        confirm.findViewById(R.id.lyCouponCode).performClick();
        Activity coupons = host.follow(confirm);
        host.run(1000);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The list must be measured and laid out before view holders exist to click.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtApply).performClick();
        host.run(1000);
        // Passes the coupon screen's result back, which makes the confirmation recompute the fare.
        host.returnResult(coupons, confirm);

        // The fare loses 10%, rounded, capped at 50: a shown "₹ 240" gives 240 - 24 = 216, while
        // 800 would lose 50, not 80.
        long amount = Long.parseLong(fare.replaceAll("\\D", ""));
        long discounted = amount - Math.min(50, Math.round(amount * 0.1));
        assertEquals("₹ " + discounted, ((TextView) confirm.findViewById(R.id.txt_base_fare)).getText().toString());
        confirm.findViewById(R.id.btnConfirm).performClick();
        host.run(1500);
        // The applied coupon goes with the request as promocode_id "1".
        assertEquals("1", host.server.requests.get(1).get("promocode_id").getAsString());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshSignsOut() {
        chooseDrop("marina");
        host.run(3000);
        // The app replaces the "expired" token with a fresh 40-character one while opening the
        // confirmation, and the booking then goes through with it.
        SharedHelper.putKey(host.app, "access_token", "expired");
        main.findViewById(R.id.btnRideNow).performClick();
        Activity paid = host.follow(main);
        host.run(1500);
        assertEquals(40, SharedHelper.getKey(host.app, "access_token").length());
        ((Spinner) paid.findViewById(R.id.sprPaymentOptions)).setSelection(1);
        host.run(200);
        paid.findViewById(R.id.btnConfirm).performClick();
        host.run(1500);
        assertEquals("WALLET", host.server.requests.get(1).get("payment_mode").getAsString());

        SharedHelper.putKey(host.app, "access_token", "expired");
        // For this number the refresh is refused, which signs the rider out: "loggedIn" becomes
        // "false" and ActivityEmail opens.
        SharedHelper.putKey(host.app, "mobile", "9000000001");
        main.findViewById(R.id.btnRideNow).performClick();
        Activity confirm = host.follow(main);
        host.run(1500);
        assertEquals("false", SharedHelper.getKey(host.app, "loggedIn"));
        assertTrue(host.follow(confirm) instanceof ActivityEmail);
    }

    @Test
    public void rideNowRefusesWithoutADropAndTooShortARoute() {
        // Reports fine location as granted before Ride Now is pressed with no drop chosen.
        booking.onRequestPermissionsResult(booking.LOCATION_PERMISSION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        main.findViewById(R.id.btnRideNow).performClick();
        host.run(200);
        assertTrue(Host.text(main).contains(main.getString(R.string.drop_location_required)));

        chooseDrop("central");
        main.findViewById(R.id.btnRideNow).performClick();
        // Pressed before the route is measured, Ride Now only asks the user to wait for the
        // distance.
        assertEquals(main.getString(R.string.please_wait_uptaining_distance), ShadowToast.getTextOfLatestToast());
        host.run(3000);
        main.findViewById(R.id.btnRideNow).performClick();
        host.run(200);
        // A drop at the pickup itself is refused once the distance is known.
        assertTrue(Host.text(main).contains(main.getString(R.string.picked_and_drop_cant_be_same)));
    }
}
