/*
 * Robolectric tests that drive the thread detail screen against the backend that Steps.api and
 * Steps.thread read from. They cover opening a thread from a miss8 link, then paging, re-sorting,
 * praising, reporting, sharing and the login gate on replying. They also cover a vote that is
 * handed back to the caller, deleting one's own comment and thread, and a missing thread that
 * closes itself. open and item are shared by the tests: open waits for the first rows, and item
 * reads the Post behind a list position, where position 0 is the thread itself.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.InformActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.adapter.PostDetailAdapter;
import com.teldanex.miss8.ui.view.ImageViewCheckbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void freshInstall() throws Exception {
        // Robolectric keeps static fields between tests, so without this a user logged in by one
        // test would still be logged in here, and the reply button would not lead to the login
        // screen.
        Process.restart();
    }

    /**
     * Launches the detail screen for tid and returns only once the adapter holds at least one row,
     * so callers can index row 0 straight away.
     */
    private static Activity open(Activity from, int tid) throws Exception {
        Activity detail = AppStart.launch(PostDetailActivity.obtainIntentWithExtras(from, tid));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The condition returns null rather than false while unmet, which keeps Steps.await
        // waiting.
        Steps.await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
        return detail;
    }

    /**
     * The cast assumes the list is backed by PostDetailAdapter; a position past the loaded rows is
     * not guarded here.
     */
    private static Post item(RecyclerView list, int position) {
        return (Post) ((PostDetailAdapter) list.getAdapter()).getItemAtPosition(position);
    }

    @Test
    public void aLinkOpensAThreadWithItsCommentsToPageSortPraiseShareAndReport() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miss8://post?tid=6"));
        ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity detail = AppStart.launch(link);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // the thread, its first ten comments and the loading row
        Steps.await(() -> list.getAdapter().getItemCount() == 12 ? true : null);
        assertTrue(AppStart.texts(detail).contains("大家都在追什么剧"));
        // Reaching the end loads the next page: 1 thread + 12 comments + loading row = 14.
        Steps.scrollToEnd(list);
        Steps.await(() -> list.getAdapter().getItemCount() == 14 ? true : null);
        // A second scroll finds no further page, so only the loading row goes: 1 + 12 = 13.
        Steps.scrollToEnd(list);
        Steps.await(() -> list.getAdapter().getItemCount() == 13 ? true : null);
        // Floors count from 1 and follow the thread row, so position 12 holds floor 12, the last
        // comment.
        assertEquals(12, item(list, 12).floorNumber);

        detail.findViewById(R.id.postOrderButton).performClick();
        // After the order toggle, floor 12 directly under the thread shows newest-first order; the
        // null check stops the condition from throwing before that row is there.
        Steps.await(() -> item(list, 1) != null && item(list, 1).floorNumber == 12 ? true : null);

        ImageViewCheckbox favor = (ImageViewCheckbox) detail.findViewById(R.id.postFavorButton);
        favor.performClick();
        Steps.await(() -> favor.isChecked() ? true : null);
        // The checkbox state alone is not enough: the praise must also be stored on the server.
        assertTrue(Steps.thread(6).getAsJsonObject("thread").get("hasPraised").getAsBoolean());

        // floorNumber > 0 skips the thread row; user "5" is excluded so the chosen comment's
        // action button is the report action rather than delete.
        int byOther = Steps.indexOf(list, p -> p.floorNumber > 0 && !"5".equals(p.userId));
        Post comment = item(list, byOther);
        View row = Steps.row(list, byOther);
        row.findViewById(R.id.commentFavorText).performClick();
        Steps.await(() -> comment.hasPraised ? true : null);
        // The row is looked up again so the text read comes from whatever view is bound to that
        // position after the update; a count of 1 means the comment had no praises before.
        assertEquals("1", ((TextView) Steps.row(list, byOther).findViewById(R.id.commentFavorText)).getText().toString());

        Steps.row(list, byOther).findViewById(R.id.replyText).performClick();
        Intent inform = Steps.nextIntent(detail);
        assertEquals(InformActivity.class.getName(), inform.getComponent().getClassName());
        // The report screen is told whose comment is reported through the EXTRA_INFORM_USER extra.
        assertEquals(comment.userId, inform.getStringExtra(InformActivity.EXTRA_INFORM_USER));

        detail.findViewById(R.id.postShareButton).performClick();
        Steps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ").performClick();
        Steps.await(() -> "分享成功".equals(Steps.toast()) ? true : null);

        detail.findViewById(R.id.postReplyButton).performClick();
        // No login happened in this test, so replying sends the user to the login screen instead
        // of the editor.
        assertEquals(LoginActivity.class.getName(), Steps.nextIntent(detail).getComponent().getClassName());
    }

    @Test
    public void aVoteInAThreadIsSentAndHandedBackToTheList() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity detail = open(main, 2);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Taps the fourth option of the poll in thread 2, which sits in row 0.
        Steps.row(list, 0).findViewById(R.id.voteItemFrame4).performClick();
        // Checked before any wait: the vote is marked locally at once, and the server copy is only
        // awaited afterwards.
        assertEquals(1, item(list, 0).pollInfo.isVoter);
        Steps.await(() -> Steps.thread(2).getAsJsonObject("thread").getAsJsonObject("pollInfo").get("isVoter").getAsInt() == 1 ? true : null);
        detail.onBackPressed();
        // On back, the screen returns RESULT_OK with the updated Post under "post", so the list
        // that opened it can show the vote without reloading.
        Post back = (Post) Shadows.shadowOf(detail).getResultIntent().getSerializableExtra("post");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        assertEquals(item(list, 0).pollInfo.voterOpId, back.pollInfo.voterOpId);
    }

    @Test
    public void aUserDeletesTheirOwnCommentAndThenTheirOwnThread() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        JsonObject reply = new JsonObject();
        reply.add("customizedParams", new JsonObject());
        reply.getAsJsonObject("customizedParams").addProperty("content", "我的评论，稍后删除");
        // The comment is created through the API, not the UI, and its pid from the response
        // identifies its row later.
        int pid = com.google.gson.JsonParser.parseString(Steps.api("POST", "community/reply/1/7/3/7", reply.toString()))
                .getAsJsonObject().getAsJsonObject("data").get("pid").getAsInt();

        Activity other = open(main, 7);
        RecyclerView comments = (RecyclerView) other.findViewById(R.id.recyclerView);
        int mine = Steps.indexOf(comments, p -> p.pid == pid);
        TextView delete = (TextView) Steps.row(comments, mine).findViewById(R.id.replyText);
        assertEquals("删除", delete.getText().toString());
        // Row 0 is thread 7, written by someone else, so its action text is empty, while the
        // user's own comment offers delete.
        assertEquals("", ((TextView) Steps.row(comments, 0).findViewById(R.id.replyText)).getText().toString());
        delete.performClick();
        // A comment is deleted on the first tap, with no confirm dialog, unlike a thread.
        Steps.await(() -> Steps.indexOf(comments, p -> p.pid == pid) < 0 ? true : null);
        assertEquals(-1, Steps.thread(7).get("posts").toString().indexOf("我的评论"));

        int tid = Steps.publish("马上删除", "这条帖子会被作者自己删除").get("tid").getAsInt();
        Activity own = open(main, tid);
        RecyclerView thread = (RecyclerView) own.findViewById(R.id.recyclerView);
        Steps.row(thread, 0).findViewById(R.id.replyText).performClick();
        Steps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Steps.await(() -> own.isFinishing() ? true : null);
        // Result code 1 (Activity.RESULT_FIRST_USER) tells the caller the thread was deleted; the
        // vote case uses RESULT_OK (-1) instead.
        assertEquals(1, Shadows.shadowOf(own).getResultCode());
        assertEquals(tid, ((Post) Shadows.shadowOf(own).getResultIntent().getSerializableExtra("post")).tid);
        // Steps.thread returns null once the server no longer has the thread.
        assertNull(Steps.thread(tid));
    }

    @Test
    public void aThreadThatIsGoneShowsTheServersWordAndCloses() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        // 99999 is a tid the server has no thread for, so the screen closes on the error it
        // receives.
        Activity detail = AppStart.launch(PostDetailActivity.obtainIntentWithExtras(main, 99999));
        Steps.await(() -> detail.isFinishing() ? true : null);
        assertEquals("帖子不存在或已被删除", Steps.toast());
    }
}
