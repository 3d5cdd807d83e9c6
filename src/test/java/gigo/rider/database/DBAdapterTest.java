/*
 * Stores chat messages for a ride in DBAdapter's database, placed in the app's own database
 * folder, then checks listing per ride, replacement by id, unread counts and removal.
 */
package gigo.rider.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import gigo.rider.models.PojoChatMessage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    /**
     * The receiver is whichever of "P_1" and "D_2" did not send; the receive time is always empty.
     */
    private static PojoChatMessage message(String id, String sender, String text, String sentOn, String readOn) {
        PojoChatMessage m = new PojoChatMessage();
        m.setMessage_id(id);
        m.setRide_id("7");
        m.setSender_id(sender);
        m.setReceiver_id(sender.equals("P_1") ? "D_2" : "P_1");
        m.setType("text");
        m.setMessage(text);
        m.setSent_on(sentOn);
        m.setReceive_on("");
        m.setRead_on(readOn);
        return m;
    }

    @Test
    public void storesListsCountsAndRemovesMessagesOfARide() {
        Context context = RuntimeEnvironment.getApplication();
        // The folder may not exist yet in a fresh test app, and DBAdapter is handed its path.
        context.getDatabasePath("x").getParentFile().mkdirs();
        DBAdapter db = new DBAdapter(context, context.getDatabasePath("x").getParent());
        db.prepareDatabase();

        db.InsertChat("m2", message("m2", "D_2", "on my way", "2000", ""));
        db.InsertChat("m1", message("m1", "P_1", "hello", "1000", ""));
        db.InsertChat("m3", message("m3", "D_2", "here", "3000", ""));
        // Inserting under "m2" again replaces the first copy, so the ride still lists three
        // messages, now with the edited text and a read time.
        db.InsertChat("m2", message("m2", "D_2", "on my way!", "2000", "2500"));

        ArrayList<PojoChatMessage> list = db.AccessMessage("7");
        assertEquals(3, list.size());
        // Listed as m1, m2, m3 although inserted as m2, m1, m3.
        assertEquals("m1", list.get(0).getMessage_id());
        assertEquals("on my way!", list.get(1).getMessage());
        assertEquals("m3", list.get(2).getMessage_id());
        // The counts fit m3 being the only message to "P_1" with an empty read time: m1 was sent
        // by P_1 and m2 has been read.
        assertEquals("1", db.AccessUnreadCount("P_1"));
        assertEquals(0, db.AccessMessage("8").size());

        db.RemoveMessage("m3");
        assertEquals("0", db.AccessUnreadCount("P_1"));
        assertEquals(2, db.AccessMessage("7").size());
    }
}
