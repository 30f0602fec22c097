package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.teldanex.miss8.util.LoginStateDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
        assertEquals(2, comments(list).size());

        input.setText("写得真好");
        send.performClick();
        DetailScreens.logInFrom(article);
        assertFalse(LoginStateDao.isGuest());
        DetailScreens.pumpFor(1000);
        send.performClick();
        assertEquals("评论成功", DetailScreens.pumpUntil(ShadowToast::getTextOfLatestToast, 10_000));
        List<View> rows = comments(list);
        assertEquals(3, rows.size());
        View mine = rows.get(2);
        assertEquals("写得真好", text(mine, R.id.tv_detail_comment_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_detail_comment_delete).getVisibility());

        rows.get(0).findViewById(R.id.commentContentFrame).performClick();
        assertEquals("回复爱吃瓜的小王：", input.getHint().toString());
        reply(input, send, "我也觉得");
        TextView firstReply = (TextView) comments(list).get(0).findViewById(R.id.tv_reply_content);
        ((Spanned) firstReply.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(firstReply);
        assertEquals("回复追剧少女：", input.getHint().toString());
        reply(input, send, "结局确实意外");
        assertTrue(DetailScreens.texts(comments(list).get(0)).stream().anyMatch(t -> t.startsWith("我回复追剧少女：结局确实意外")));

        View second = comments(list).get(1);
        second.findViewById(R.id.btn_detail_comment_thumbsup).performClick();
        assertEquals("1", text(second, R.id.btn_detail_comment_thumbsup));
        second.findViewById(R.id.tv_detail_report).performClick();
        Intent report = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("4", report.getExtras().get(report.getExtras().keySet().iterator().next()));

        comments(list).get(2).findViewById(R.id.btn_detail_comment_delete).performClick();
        assertEquals("删除成功", DetailScreens.pumpUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) ? "删除成功" : null, 10_000));
        assertEquals(2, comments(list).size());

        JSONArray posts = DetailScreens.server("article/commentlist/101").getJSONObject("data").getJSONArray("listOfPosts");
        assertEquals(2, posts.length());
        JSONArray replies = posts.getJSONObject(0).getJSONArray("replies");
        assertEquals("结局确实意外", replies.getJSONObject(replies.length() - 1).getString("content"));
        assertEquals("追剧少女", replies.getJSONObject(replies.length() - 1).getString("repliedUserName"));
        JSONObject liked = posts.getJSONObject(1);
        assertTrue(liked.getBoolean("hasPraised"));
    }

    private static void reply(EditText input, View send, String text) throws Exception {
        input.setText(text);
        DetailScreens.pumpFor(600);
        send.performClick();
        DetailScreens.pumpUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10_000);
        ShadowToast.reset();
    }

    /** The comment rows, in order. */
    private static List<View> comments(RecyclerView list) throws Exception {
        DetailScreens.pumpFor(300);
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
