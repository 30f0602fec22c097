/*
 * Robolectric tests for replying from the thread detail screen through PostEditActivity. reply()
 * fills in the editor that the detail screen started, sends it, waits for the editor to finish,
 * returns its result to the detail screen and hands back the Post it produced. The first test
 * replies to the thread, then to a comment, then to a reply under that comment, and checks the
 * replied-to user, the comment's reply list, the rendered text and the server. The second test
 * checks the editor for comment replies: input capped at 140 characters, no picture grid and no
 * title. It also checks that a send that fails leaves the editor open with no result.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.adapter.PostDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /** Writes the reply in the editor the detail screen opened, sends it and hands the result back. */
    private static Post reply(Activity detail, String text) throws Exception {
        // Steps.next returns the activity the detail screen just started, which must be the
        // editor.
        Activity edit = Steps.next(detail);
        assertTrue(edit instanceof PostEditActivity);
        ((EditText) edit.findViewById(R.id.postContentEditText)).setText(text);
        edit.findViewById(R.id.tv_title_right).performClick();
        Steps.await(() -> edit.isFinishing() ? true : null);
        // Robolectric does not deliver the editor's result by itself, so it is passed to the
        // detail screen here; the pump then lets the list take it in.
        Steps.returnResult(detail, edit);
        AppStart.pumpFor(500);
        // The sent reply comes back under the "reply" extra, with the pid the server assigned.
        return (Post) Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("reply");
    }

    private static Post item(RecyclerView list, int position) {
        return (Post) ((PostDetailAdapter) list.getAdapter()).getItemAtPosition(position);
    }

    @Test
    public void aUserRepliesToAThreadAToCommentAndToAReplyAndEachShowsInTheThread() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        Activity detail = AppStart.launch(PostDetailActivity.obtainIntentWithExtras(main, 1));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Steps.await(() -> list.getAdapter().getItemCount() > 2 ? true : null);

        detail.findViewById(R.id.postReplyButton).performClick();
        Post toThread = reply(detail, "我也来说两句，翻拍还是要看剧本");
        // The index must be above 0 because position 0 is the thread, not a comment.
        Steps.await(() -> Steps.indexOf(list, p -> p.pid == toThread.pid) > 0 ? true : null);

        // The first row by user "4" is the comment replied to.
        int floor = Steps.indexOf(list, p -> "4".equals(p.userId));
        Post comment = item(list, floor);
        Steps.row(list, floor).findViewById(R.id.commentContentFrame).performClick();
        Post toComment = reply(detail, "同意，档期确实是问题");
        // Tapping a comment's content frame makes the reply target that comment's author.
        assertEquals(comment.userId, toComment.repliedUserId);
        Steps.await(() -> comment.replies.contains(toComment) ? true : null);

        Post sub = comment.replies.get(0);
        ViewGroup subs = (ViewGroup) Steps.row(list, floor).findViewById(R.id.commentReplyFrame);
        // The first child of the reply frame is the first reply under the comment, so the new
        // reply targets its author.
        subs.getChildAt(0).performClick();
        Post toSub = reply(detail, "新演员也不错");
        assertEquals(sub.userId, toSub.repliedUserId);
        assertEquals(3, comment.replies.size());
        // A reply to a reply is rendered with the replied-to user's name in front of the text.
        assertTrue(AppStart.texts(detail).contains("我回复爱吃瓜的小王：新演员也不错"));

        JsonObject onServer = Steps.thread(1);
        String floors = onServer.get("posts").toString();
        assertTrue(floors.contains("同意，档期确实是问题") && floors.contains("新演员也不错"));
        // The reply to the thread itself is checked through the thread posts list rather than
        // Steps.thread.
        assertTrue(Steps.api("GET", "community/threadPostsList/1/0/2", null).contains("我也来说两句，翻拍还是要看剧本"));
    }

    @Test
    public void repliesAreCutAt140WithoutPicturesForCommentsAndAFailedReplyStaysUnsent() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // A Post built locally for thread 99999, which the server does not have, so sending a
        // reply to it must fail; the same object serves as both the thread and the comment.
        Post gone = new Post();
        gone.fid = 1;
        gone.tid = 99999;
        gone.userId = "4";
        gone.userName = "夏天的风";
        Activity toComment = AppStart.launch(PostEditActivity.obtaianIntentForReplyComment(main, gone, gone));
        EditText text = (EditText) toComment.findViewById(R.id.postContentEditText);
        // 141 characters are typed but only 140 are kept, so the field caps the input.
        text.setText(new String(new char[141]).replace('\0', '好'));
        assertEquals(140, text.length());
        // Comment replies hide the picture grid with INVISIBLE, while the title field is GONE.
        assertEquals(View.INVISIBLE, toComment.findViewById(R.id.upload_image_grid).getVisibility());
        assertEquals(View.GONE, toComment.findViewById(R.id.postTitleEditText).getVisibility());

        Activity toThread = AppStart.launch(PostEditActivity.obtaianIntentForReplyPost(main, gone));
        ((EditText) toThread.findViewById(R.id.postContentEditText)).setText("这个帖子已经被删掉了");
        toThread.findViewById(R.id.tv_title_right).performClick();
        Steps.await(() -> "发送失败，请稍后重试".equals(Steps.toast()) ? true : null);
        assertFalse(toThread.isFinishing());
        // The failed send sets no result, so the detail screen gets nothing to add.
        assertNull(Shadows.shadowOf(toThread).getResultIntent());
    }
}
