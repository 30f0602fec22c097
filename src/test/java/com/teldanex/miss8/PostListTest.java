/*
 * Robolectric tests for the community tab, the third tab (index 2) of the main screen, whose list
 * shows threads and polls against the backend read by Steps.thread. They cover paging and
 * pull-to-refresh, voting and praising straight from list rows, and opening a thread. They also
 * check that the title's right button leads to login for a guest. Other tests delete one's own
 * thread through a confirm dialog, with cancel leaving it in place, and check that a second vote,
 * a vote on an ended poll and a second praise are refused with a toast and change nothing. Each
 * test starts from Process.restart so login state from an earlier test does not carry over.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class PostListTest {

    @Before
    public void freshInstall() throws Exception {
        // Without this, the login done by the delete test would leak into the guest-only tests
        // through static fields Robolectric keeps.
        Process.restart();
    }

    @Test
    public void communityTabListsThreadsAndPollsPagesVotesAndPraises() throws Exception {
        MainActivity main = Steps.tab(AppStart.launchApp(false), 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // a first page of ten threads and the loading row
        Steps.await(() -> list.getAdapter().getItemCount() == 11 ? true : null);
        Steps.refresh((PtrFrameLayout) main.findViewById(R.id.ptrFrameLayout));
        // Refreshing replaces the first page instead of appending to it, so the count stays 11
        // rather than growing to 21.
        assertEquals(11, list.getAdapter().getItemCount());
        // the oldest thread is on the last page: no loading row follows it
        Steps.scrollTo(list, p -> p.tid == 12);
        Steps.scrollToEnd(list);
        // Thread 12 being the final position proves the loading row was removed once the last page
        // arrived.
        Steps.await(() -> Steps.indexOf(list, p -> p.tid == 12) == list.getAdapter().getItemCount() - 1 ? true : null);

        View poll = Steps.row(list, Steps.indexOf(list, p -> p.tid == 2));
        poll.findViewById(R.id.voteItemFrame3).performClick();
        // The selection and the percentages appear as soon as the option is tapped, before the
        // server has confirmed the vote.
        assertTrue(poll.findViewById(R.id.voteItemFrame3).isSelected());
        assertEquals(View.VISIBLE, poll.findViewById(R.id.voteItemPercent1).getVisibility());
        Steps.await(() -> Steps.thread(2).getAsJsonObject("thread").getAsJsonObject("pollInfo").get("isVoter").getAsInt() == 1 ? true : null);

        View thread = Steps.row(list, Steps.indexOf(list, p -> p.tid == 3));
        thread.findViewById(R.id.favorFrame).performClick();
        // Thread 3 starts with no praises, so its counter goes from empty or 0 to "1".
        Steps.await(() -> "1".equals(((TextView) thread.findViewById(R.id.favorCountText)).getText().toString()) ? true : null);
        assertTrue(Steps.thread(3).getAsJsonObject("thread").get("hasPraised").getAsBoolean());

        thread.performClick();
        Intent detail = Steps.nextIntent(main);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 in getIntExtra makes a missing extra fail the check, because 3 is
        // expected.
        assertEquals(3, detail.getIntExtra(PostDetailActivity.EXTRA_TID, 0));

        main.findViewById(R.id.im_title_right).performClick();
        // The launch was a guest one, so the right title button asks for login.
        assertEquals(LoginActivity.class.getName(), Steps.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aUserDeletesTheirOwnThreadFromTheListAfterConfirming() throws Exception {
        Steps.login(AppStart.launchApp(false));
        JsonObject mine = Steps.publish("我的帖子", "这是一条马上要删掉的帖子内容");
        int tid = mine.get("tid").getAsInt();
        // The list is loaded in a relaunched app so it fetches the thread just published.
        MainActivity main = Steps.tab(Steps.relaunch(), 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        Steps.await(() -> Steps.indexOf(list, p -> p.tid == tid) >= 0 ? true : null);
        View row = Steps.row(list, Steps.indexOf(list, p -> p.tid == tid));
        TextView delete = (TextView) row.findViewById(R.id.replyText);
        assertEquals("删除", delete.getText().toString());
        View others = Steps.row(list, Steps.indexOf(list, p -> p.tid == 3));
        // Other users' rows hide the action with INVISIBLE, not GONE, so it keeps its layout
        // space.
        assertEquals(View.INVISIBLE, others.findViewById(R.id.replyText).getVisibility());

        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Steps.text(confirm.getWindow().getDecorView(), "取消").performClick();
        // Cancelling must leave the thread both in the list and on the server.
        assertTrue(Steps.indexOf(list, p -> p.tid == tid) >= 0);
        delete.performClick();
        Steps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Steps.await(() -> Steps.indexOf(list, p -> p.tid == tid) < 0 ? true : null);
        assertNull(Steps.thread(tid));
    }

    @Test
    public void aSecondVoteAVoteOnAnEndedPollAndASecondPraiseAreRefused() throws Exception {
        MainActivity main = Steps.tab(AppStart.launchApp(false), 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        Steps.await(() -> list.getAdapter().getItemCount() == 11 ? true : null);
        View open = Steps.row(list, Steps.indexOf(list, p -> p.tid == 2));
        open.findViewById(R.id.voteItemFrame1).performClick();
        // Voting waits for the server so the second tap below meets a poll the server already
        // counts as voted.
        Steps.await(() -> Steps.thread(2).getAsJsonObject("thread").getAsJsonObject("pollInfo").get("isVoter").getAsInt() == 1 ? true : null);
        Steps.pause();
        open.findViewById(R.id.voteItemFrame2).performClick();
        assertEquals("你已经投过票了", Steps.toast());
        Steps.pause();
        // Thread 5 is a poll that has ended; scrollTo returns its position once the row is on
        // screen.
        Steps.row(list, Steps.scrollTo(list, p -> p.tid == 5)).findViewById(R.id.voteItemFrame1).performClick();
        assertEquals("投票已结束", Steps.toast());
        JsonObject ended = Steps.thread(5).getAsJsonObject("thread").getAsJsonObject("pollInfo");
        // The refused vote must not be recorded on the server.
        assertEquals(0, ended.get("isVoter").getAsInt());

        View thread = Steps.row(list, Steps.indexOf(list, p -> p.tid == 1));
        thread.findViewById(R.id.favorFrame).performClick();
        // Thread 1 starts with two praises, so one praise brings the count to "3".
        Steps.await(() -> "3".equals(((TextView) thread.findViewById(R.id.favorCountText)).getText().toString()) ? true : null);
        thread.findViewById(R.id.favorFrame).performClick();
        assertEquals("你已经赞过了", Steps.toast());
        // The refused second praise leaves the count unchanged.
        assertEquals("3", ((TextView) thread.findViewById(R.id.favorCountText)).getText().toString());
    }
}
