/*
 * Robolectric tests of the outstation trip type and of picking a drop on the map, for a rider
 * signed in at the test point, with MainActivity given three seconds to load. laidOut measures a
 * RecyclerView and lays it out at 400 by 800, without which findViewHolderForAdapterPosition finds
 * no holders. cabPrices reads the first two cab prices on an outstation screen once its list has
 * loaded.
 */
package gigo.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import gigo.rider.R;
import gigo.rider.Rider;
import gigo.rider.fragments.BookCarFragment;
import gigo.rider.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutstationAndPickLocationTest {
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Rider.signIn(host, "9876543210", 13.0840, 80.2752);
        main = host.launch(MainActivity.class);
        host.run(3000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        return list;
    }

    private String cabPrices(Activity outstation) {
        host.run(1000);
        RecyclerView cabs = laidOut(outstation, R.id.recyclerView);
        return ((TextView) cabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtPrice)).getText() + " "
                + ((TextView) cabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtPrice)).getText();
    }

    @Test
    public void outstationBooksFromBothButtons() {
        Rider.chooseDrop(host, main, "puducherry");
        host.run(3000);
        // The trip type at position 1 is the one that opens the outstation screen; both buttons
        // then need a drop chosen first.
        laidOut(main, R.id.recyclerTripTypes).findViewHolderForAdapterPosition(1).itemView.performClick();

        main.findViewById(R.id.btnRideLater).performClick();
        String later = cabPrices(host.follow(main));
        main.findViewById(R.id.btnRideNow).performClick();
        Activity outstation = host.follow(main);
        // Ride later and ride now must open outstation screens with the same two prices, each the
        // rupee sign, a space and whole digits.
        assertEquals(later, cabPrices(outstation));
        assertTrue(later.matches("₹ \\d+ ₹ \\d+"));

        laidOut(outstation, R.id.recyclerView).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lrContainer).performClick();
        host.run(1000);
        // The server's second recorded request must carry the chosen cab's service_type and cab_id
        // and the drop address; the outstation screen then finishes and hands over to
        // RideDetailActivity.
        JsonObject stored = host.server.requests.get(1);
        assertEquals("4", stored.get("service_type").getAsString());
        assertEquals("22", stored.get("cab_id").getAsString());
        assertEquals("Promenade Beach, Puducherry", stored.get("d_address").getAsString());
        assertTrue(outstation.isFinishing());
        assertTrue(host.follow(outstation) instanceof RideDetailActivity);
    }

    @Test
    public void outstationAsksForADropFirst() {
        laidOut(main, R.id.recyclerTripTypes).findViewHolderForAdapterPosition(1).itemView.performClick();
        main.findViewById(R.id.btnRideNow).performClick();
        main.findViewById(R.id.btnRideLater).performClick();
        host.run(200);
        assertTrue(Host.text(main).contains(main.getString(R.string.drop_location_required)));
        // Without a drop, both buttons only show the drop_location_required message; follow
        // returning null means no screen was started.
        assertNull(host.follow(main));
    }

    @Test
    public void aPlacePickedOnTheMapBecomesTheDrop() {
        main.findViewById(R.id.lyDrop).performClick();
        Activity search = host.follow(main);
        search.findViewById(R.id.txtPickOnMap).performClick();
        Activity pick = host.follow(search);
        host.run(1000);
        // Before any drag, the pick screen shows the address of the device point set at sign-in.
        assertEquals("Chennai Central, Park Town, Chennai", ((TextView) pick.findViewById(R.id.txtAddressSelection)).getText().toString());

        View map = ((PickLocationActivity) pick).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        // A down, move and up spread over 100 ms drag the map 633 px right and 286 px up; the test
        // then expects the address of the map's new centre.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 733, 114, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 733, 114, 0));
        host.run(1000);
        assertEquals("Egmore Railway Station, Egmore, Chennai", ((TextView) pick.findViewById(R.id.txtAddressSelection)).getText().toString());

        // Done returns the place to the search screen, which returns it to MainActivity;
        // BookCarFragment must end up with that address and a latitude within 0.002 of 13.078.
        pick.findViewById(R.id.btnDone).performClick();
        host.returnResult(pick, search);
        host.returnResult(search, main);
        host.run(1000);
        BookCarFragment booking = (BookCarFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Egmore Railway Station, Egmore, Chennai", booking.dropAddress);
        assertEquals(13.078, booking.dropLatLng.latitude, 0.002);
    }
}
