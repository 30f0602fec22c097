/*
 * Checks the event log end to end. The test launches the app, taps the fourth feed item and checks
 * the record written to fansbook.log, then keeps tapping until the backend server reports events
 * for this user. The private tap helper pumps the main loop after each click until the tap has
 * either grown the log or reached the server. posted picks this user's events out of
 * BackendServer.events(), and the counts compare tap totals with what was uploaded.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.FileUtils;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 6: the event log (FBclickAgent) kept in fansbook.log and posted to the log server once full. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void tapsAreLoggedAndTheFullLogIsPostedToTheLogServer() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        String user = LoginStateDao.getUserId(), cookie = SharedPreferencesUtils.getCookie(main);
        File log = main.getFileStreamPath("fansbook.log");
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.list);
        // The lambda returns null until position 3 has a bound view holder; scrolling first gets
        // that row laid out, so the wait can end with its item view.
        View item = AppStart.pumpUntil(() -> {
            feed.scrollToPosition(3);
            RecyclerView.ViewHolder shown = feed.findViewHolderForAdapterPosition(3);
            return shown == null ? null : shown.itemView;
        }, 10_000);

        tap(item, log);
        String kept = FileUtils.readFile(main, "fansbook.log");
        // After one tap the log must hold exactly one JSON record followed by a comma. ST and ET
        // may be any digits, and the two keys of UD may come in either order, so the pattern
        // accepts both orders.
        assertTrue(kept, kept.matches("\\{\"AID\":10002,\"ST\":\\d+,\"ET\":\\d+,\"UID\":\"" + user + "\",\"SID\":\"" + cookie
                + "\",\"UD\":\\{\"(id\":\"101\",\"type\":\"1|type\":\"1\",\"id\":\"101)\"\\}\\},"));
        // A single record stays under the posting size, so nothing for this user has reached the
        // server yet.
        assertTrue(posted(user).isEmpty());

        // taps counts every click including the first; the cap of 40 ends the loop if an upload
        // never arrives.
        int taps = 1;
        while (posted(user).isEmpty() && taps < 40) {
            tap(item, log);
            taps++;
        }
        List<JsonObject> events = posted(user);
        // The upload must carry every tap so far, with none lost or repeated.
        assertEquals(taps, events.size());
        for (JsonObject event : events) {
            assertEquals(10002, event.get("AID").getAsInt());
            assertEquals(cookie, event.get("SID").getAsString());
            assertEquals("101", event.getAsJsonObject("UD").get("id").getAsString());
        }
        assertFalse(log.exists());
        // The next tap starts a new log once the agent is done with the upload.
        tap(item, log);
        // The count is unchanged, so this tap went into a fresh log rather than a second post.
        assertEquals(taps, posted(user).size());
    }

    /** Taps the view and waits until the agent has logged it: the log grew and stays below the 2000 bytes that make it post, or it was posted. */
    private void tap(View view, File log) throws Exception {
        long before = log.length();
        int sent = BackendServer.events().size();
        view.performClick();
        // The lambda yields true either when the log grew but is still under 2000 bytes, or when
        // the server's event count rose. Otherwise it yields null, so the wait continues.
        AppStart.pumpUntil(() -> log.length() > before && log.length() < 2000 || BackendServer.events().size() > sent ? true : null, 10_000);
    }

    /**
     * Keeps only events whose UID matches the given user, so events from other users in the
     * server's list don't change the counts.
     */
    private static List<JsonObject> posted(String user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject event : BackendServer.events())
            if (user.equals(event.get("UID").getAsString()))
                mine.add(event);
        return mine;
    }
}
