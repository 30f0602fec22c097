/*
 * Robolectric tests of the comments under a detail screen. A guest is sent to log in, then
 * comments, replies to a comment and to a reply, likes, reports and deletes, with the server's
 * copy checked afterwards. A second test has another user post eleven comments over raw HTTP, then
 * checks paging by tens and that a guest's reply opens LoginActivity. Comment rows are those of
 * view type 5.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.InformActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.util.LoginStateDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class DetailCommentsTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void guestLogsInThenCommentsRepliesLikesDeletesAndReports() throws Exception {
        Activity article = DetailScreens.openFromFeed(AppStart.launchApp(false), "101");
        RecyclerView list = (RecyclerView) article.findViewById(R.id.rv_list);
        EditText input = (EditText) article.findViewById(R.id.et_comment);
        View send = article.findViewById(R.id.btn_comment);
        // Article 101 already has comments, so the counts below are relative to this number.
        int before = comments(list).size();

        input.setText("写得真好");
        send.performClick();
        // The first send is made as a guest; logInFrom goes through login, and the next line
        // checks the user is no longer a guest.
        DetailScreens.logInFrom(article);
        assertFalse(LoginStateDao.isGuest());
        AppStart.pumpFor(1000);
        // The article's webview row must be back in the list before the comment is sent a second
        // time.
        assertNotNull(DetailScreens.rowView(list, R.id.webview));
        send.performClick();
        assertEquals("评论成功", AppStart.pumpUntil(ShadowToast::getTextOfLatestToast, 10_000));
        List<View> rows = comments(list);
        assertEquals(before + 1, rows.size());
        // The new comment is appended at index before and shows a delete button, being the user's
        // own.
        View mine = rows.get(before);
        assertEquals("写得真好", text(mine, R.id.tv_detail_comment_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_detail_comment_delete).getVisibility());

        // Tapping a comment's body aims the next send at its author, as the input's hint shows.
        rows.get(0).findViewById(R.id.commentContentFrame).performClick();
        assertEquals("回复爱吃瓜的小王：", input.getHint().toString());
        reply(input, send, "我也觉得");
        TextView firstReply = (TextView) comments(list).get(0).findViewById(R.id.tv_reply_content);
        ((Spanned) firstReply.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(firstReply);
        assertEquals("回复追剧少女：", input.getHint().toString());
        reply(input, send, "结局确实意外");
        assertTrue(AppStart.texts(comments(list).get(0)).stream().anyMatch(t -> t.startsWith("我回复追剧少女：结局确实意外")));

        View second = comments(list).get(1);
        // The like count is the button's text, and one click must raise it by exactly one.
        int likes = Integer.parseInt(text(second, R.id.btn_detail_comment_thumbsup));
        second.findViewById(R.id.btn_detail_comment_thumbsup).performClick();
        assertEquals(String.valueOf(likes + 1), text(second, R.id.btn_detail_comment_thumbsup));
        second.findViewById(R.id.tv_detail_report).performClick();
        Intent report = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        // Reporting passes the comment author's id, 4, to InformActivity as a string extra.
        assertEquals("4", report.getStringExtra(InformActivity.EXTRA_INFORM_USER));

        comments(list).get(before).findViewById(R.id.btn_detail_comment_delete).performClick();
        assertTrue(AppStart.pumpUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10_000));
        assertEquals(before, comments(list).size());

        // On the server the deleted comment is gone, the first comment's last reply is the one
        // sent to 追剧少女, and the second comment keeps the like.
        JSONArray posts = DetailScreens.server("article/commentlist/101").getJSONObject("data").getJSONArray("listOfPosts");
        assertEquals(before, posts.length());
        JSONArray replies = posts.getJSONObject(0).getJSONArray("replies");
        assertEquals("结局确实意外", replies.getJSONObject(replies.length() - 1).getString("content"));
        assertEquals("追剧少女", replies.getJSONObject(replies.length() - 1).getString("repliedUserName"));
        assertTrue(posts.getJSONObject(1).getBoolean("hasPraised"));

        // The heading over "more news" reused, as a recycled holder is, for the heading over the comments.
        IntSummaryStatistics headings = IntStream.range(0, list.getAdapter().getItemCount())
                .filter(i -> list.getAdapter().getItemViewType(i) == 4).summaryStatistics();
        RecyclerView.ViewHolder reused = DetailScreens.holderAt(list, headings.getMin());
        assertEquals("更多好看", text(reused.itemView, R.id.tv_next_part_prompt));
        // Binding the first heading's holder at the last heading's position must replace "更多好看"
        // with "评论".
        list.getAdapter().bindViewHolder(reused, headings.getMax());
        assertEquals("评论", text(reused.itemView, R.id.tv_next_part_prompt));
    }

    @Test
    public void moreCommentsLoadAtTheEndOfTheListAndAGuestWhoRepliesIsSentToLogIn() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        JSONObject topic = DetailScreens.server("content/info/701").getJSONObject("data").getJSONObject("threadTopic");
        // A second user is bound over HTTP; the cookie in that response body is the session used
        // for the comments below.
        String other = post("http://api.example:7808/api/users/bind/1", "{\"bindMessage\":\"{\\\"uid\\\":\\\"reader\\\"}\"}", null)
                .getString("cookie");
        // Eleven comments are one more than the ten the first page holds, so a second page must
        // load.
        for (int i = 1; i <= 11; i++)
            post("http://backend.example:7808/api/community/reply/" + topic.getInt("fid") + "/" + topic.getInt("tid") + "/7/701",
                    "{\"customizedParams\":{\"content\":\"第" + i + "条\"}}", other);
        Activity survey = DetailScreens.openFromFeed(main, "701");
        RecyclerView list = (RecyclerView) survey.findViewById(R.id.rv_list);
        DetailBaseAdapter adapter = (DetailBaseAdapter) list.getAdapter();
        assertEquals(10, (int) AppStart.pumpUntil(() -> adapter.getCommentCount() > 0 ? adapter.getCommentCount() : null, 10_000));
        // Each poll scrolls to the last item, which keeps asking for the next page until the count
        // passes 10.
        assertTrue(AppStart.pumpUntil(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getCommentCount() > 10 ? true : null;
        }, 10_000));

        // Tapping to reply as a guest starts LoginActivity instead of aiming a reply.
        comments(list).get(0).findViewById(R.id.commentContentFrame).performClick();
        Intent login = Shadows.shadowOf(survey).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** A request of another user of the API (a reader commenting from elsewhere). */
    private static JSONObject post(String url, String body, String cookie) throws Exception {
        // A plain HttpURLConnection outside the app's queue, so these requests carry only the
        // cookie given here.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // An error status makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void reply(EditText input, View send, String text) throws Exception {
        input.setText(text);
        AppStart.pumpFor(600);
        send.performClick();
        // After the reply toast shows, toasts are reset so the next reply's wait cannot match this
        // one.
        AppStart.pumpUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10_000);
        ShadowToast.reset();
    }

    /** The comment rows, in order. */
    private static List<View> comments(RecyclerView list) throws Exception {
        // Pending work runs first, then rows are taken in adapter order from holders of view type
        // 5.
        AppStart.pumpFor(300);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) == 5)
                rows.add(DetailScreens.holderAt(list, i).itemView);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
