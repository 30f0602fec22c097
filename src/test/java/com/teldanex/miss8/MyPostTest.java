/*
 * End-to-end Robolectric tests of the screen that lists a logged-in user's own threads. Each test
 * starts from a restarted process and reaches that screen through the my-posts button on tab 3.
 * The first test publishes ten text threads and a poll through Steps.publish. It then pages the
 * list to its end, votes in the poll and opens a thread. The second test skips the login and
 * checks the empty page.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.MyPostActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.adapter.PostListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPostTest {

    /**
     * Process.restart runs before each test, so no login and no threads carry over from an earlier
     * test; the empty-page test depends on that.
     */
    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /**
     * Switches to tab 3, clicks the my-posts button and returns the activity that click started.
     * It fails at once if that activity is not MyPostActivity, so a wrong screen is reported here
     * and not as a missing view later.
     */
    private static Activity myPosts(MainActivity main) throws Exception {
        Steps.tab(main, 3);
        main.findViewById(R.id.myGossipBtn).performClick();
        Activity mine = Steps.next(main);
        assertTrue(mine instanceof MyPostActivity);
        return mine;
    }

    @Test
    public void aUserPagesThroughTheirOwnThreadsVotesInTheirPollAndOpensOne() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // Holds each published tid in publishing order. The list check below needs all eleven, and
        // index 9 is the tenth text thread, the newest one after the poll.
        List<Integer> seeded = new ArrayList<>();
        for (int i = 1; i <= 10; i++)
            seeded.add(Steps.publish("我的第" + i + "帖", "这是我发的第" + i + "条八卦内容").get("tid").getAsInt());
        int poll = Steps.publish("我的投票", "今晚吃什么", "火锅", "烧烤").get("tid").getAsInt();
        seeded.add(poll);

        Activity mine = myPosts(main);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // ten threads and the loading row; the newest, the poll, first
        Steps.await(() -> list.getAdapter().getItemCount() == 11 ? true : null);
        PostListAdapter adapter = (PostListAdapter) list.getAdapter();
        assertEquals(poll, ((Post) adapter.getItemAtPosition(0)).tid);
        // The author is checked as well as the tid. The row must carry the logged-in user's name,
        // qq_user.
        assertEquals("qq_user", ((Post) adapter.getItemAtPosition(0)).userName);
        // While the last item is null, the loading row is still there, so another page may follow.
        // Each round scrolls to the end and waits until the count changes or the last item stops
        // being null. The second condition lets the loop end when the row is dropped without any
        // new threads.
        while (adapter.getItemAtPosition(adapter.getItemCount() - 1) == null) {
            // The count is copied into a local because the lambda can only capture effectively
            // final values.
            int before = adapter.getItemCount();
            Steps.scrollToEnd(list);
            Steps.await(() -> adapter.getItemCount() != before
                    || adapter.getItemAtPosition(adapter.getItemCount() - 1) != null ? true : null);
        }
        // Every seeded tid, eleven in all, must be somewhere in the fully paged list; a negative
        // index means it is missing.
        for (int tid : seeded)
            assertTrue(Steps.indexOf(list, p -> p.tid == tid) >= 0);

        // Row 0 is the poll. Clicking its second option frame casts a vote. The test waits until
        // the thread data says isVoter is 1, then expects the frame to show as selected.
        View pollRow = Steps.row(list, 0);
        pollRow.findViewById(R.id.voteItemFrame2).performClick();
        Steps.await(() -> Steps.thread(poll).getAsJsonObject("thread").getAsJsonObject("pollInfo").get("isVoter").getAsInt() == 1 ? true : null);
        assertTrue(pollRow.findViewById(R.id.voteItemFrame2).isSelected());

        // Row 1 is seeded.get(9), the tenth text thread. Clicking it must start PostDetailActivity
        // with that tid; 0 is only the fallback for a missing extra.
        Steps.row(list, 1).performClick();
        Intent open = Steps.nextIntent(mine);
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(seeded.get(9).intValue(), open.getIntExtra(PostDetailActivity.EXTRA_TID, 0));
    }

    @Test
    public void someoneWhoHasNotPostedSeesTheEmptyPage() throws Exception {
        // There is no login here, so the user has no threads. The error container must appear with
        // the text "你还没有发过八卦" (you have not posted any gossip yet), and the content container must
        // not be visible.
        Activity mine = myPosts(AppStart.launchApp(false));
        Steps.await(() -> mine.findViewById(R.id.load_error_container).getVisibility() == View.VISIBLE ? true : null);
        assertTrue(AppStart.texts(mine).contains("你还没有发过八卦"));
        assertFalse(mine.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
    }
}
