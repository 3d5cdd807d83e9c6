/*
 * Robolectric tests of the drawer screens. Each test signs a rider in and launches MainActivity;
 * open then clicks a drawer item, takes the screen MainActivity started, and gives the host a
 * second to load it from the test server. Tabbed screens are read through page and tab, which find
 * each ViewPager page by its fragment tag and flatten its text with Host.text. tearDown stops the
 * host after every test.
 */
package gigo.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.Rider;
import gigo.rider.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Rider.signIn(host, "9876543210", 13.0840, 80.2752);
        main = host.launch(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity open(int item) {
        main.findViewById(item).performClick();
        Activity screen = host.follow(main);
        host.run(1000);
        return screen;
    }

    private static View page(Activity screen, int position) {
        // FragmentPagerAdapter tags its page fragments as android:switcher:<pager id>:<position>;
        // a page not created yet makes findFragmentByTag return null, and getView then throws.
        return ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static String tab(Activity screen, int position) {
        return Host.text(page(screen, position));
    }

    @Test
    public void promotionsListBothKinds() {
        Activity promotions = open(R.id.nav_promotions);
        assertEquals("Weekend rides\n01 Dec 2026, 10:00 AM\n20% off every weekend ride\n"
                + "Airport rides\n25 Nov 2026, 07:00 AM\nFlat fares to the airport\n", tab(promotions, 0));
        assertEquals("Bank offer\n20 Nov 2026, 09:30 AM\nCashback with partner cards\n", tab(promotions, 1));

        RecyclerView list = (RecyclerView) page(promotions, 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ivHeader).getVisibility());
        // Rebinding the same holder to position 1 checks that the header is actively hidden again,
        // not left visible from its earlier binding as a recycled row would keep it.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ivHeader).getVisibility());
    }

    @Test
    public void referAndEarnListsOptionsAndActivities() {
        Activity refer = open(R.id.nav_refer);
        // Only contains is checked on the options tab, while the activity tab must match exactly:
        // title, description, then the date in dd MMM yyyy form.
        assertTrue(tab(refer, 0).contains("Invite a friend\nEarn : ₹ 50\n"));
        assertEquals("Priya joined\nYou earned 50\n28 Nov 2026\n", tab(refer, 1));
    }

    @Test
    public void aSwipedNotificationComesBackWithUndo() {
        NotificationsActivity notifications = (NotificationsActivity) open(R.id.nav_notifications);
        assertEquals(2, notifications.adapter.getItemCount());
        // Removes the first notification, the one with the thanks text, which leaves a Snackbar
        // whose action undoes it.
        notifications.remove(0);
        host.run(500);
        assertEquals(1, notifications.adapter.getItemCount());
        assertFalse(Host.text(notifications).contains("Thanks for riding with us"));

        notifications.findViewById(R.id.snackbar_action).performClick();
        host.run(500);
        assertEquals(2, notifications.adapter.getItemCount());
        assertTrue(Host.text(notifications).contains("Thanks for riding with us"));
    }

    @Test
    public void aSecondSwipeKeepsItsUndo() {
        NotificationsActivity notifications = (NotificationsActivity) open(R.id.nav_notifications);
        notifications.remove(0);
        host.run(500);
        notifications.remove(0);
        // Both notifications are gone, 2 down to 0, and System.gc runs before the click, so the
        // second Snackbar's undo must survive a collection; undoing that one alone leaves a count
        // of 1.
        System.gc();
        host.run(500);
        notifications.findViewById(R.id.snackbar_action).performClick();
        host.run(500);
        assertEquals(1, notifications.adapter.getItemCount());
    }

    @Test
    public void helpShowsATappedTopic() {
        Activity help = open(R.id.nav_help);
        RecyclerView topics = help.findViewById(R.id.recyclerView);
        // Tapping the second topic must open an AlertDialog whose message is that topic's
        // description.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog topic = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open the ride details and tap Cancel.", ((TextView) topic.findViewById(android.R.id.message)).getText().toString());
    }
}
