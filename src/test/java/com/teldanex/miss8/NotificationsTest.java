/*
 * Robolectric tests of the notification screen opened from the my-notifications button. Each test
 * logs in through MeTab and creates a second user with MeTab.otherUser. That user replies, through
 * direct API calls, to a post or a comment of the logged-in user. The tests then check the listed
 * texts, what tapping a row opens, and that an answer sent from the app arrives first in the other
 * user's notify list. Row 0 leads to the system messages and row 1 is the reply.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.ReplyActivity;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void aReplyToMyPostIsListedOpensThePostAndIsAnswered() throws Exception {
        // The QQ login user is the post's author. nanoTime makes the other user's name unique.
        MainActivity main = MeTab.login(R.id.qqLoginBtn);
        String fan = "fan" + System.nanoTime();
        String fanCookie = MeTab.otherUser(fan);
        // replyToNewPost is given both cookies and returns the tid of the post that received the
        // reply.
        int tid = MeTab.replyToNewPost(SharedPreferencesUtils.getCookie(main), fanCookie);

        MeTab.tap(main.findViewById(R.id.myNotificationsBtn));
        Activity notices = MeTab.follow(main);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerView);
        // Waits for the post's title to show. It then checks the first seven texts: the title, the
        // system-message row with its count 2 and arrow, and the reply row with the fan's name.
        // Texts 8 and 9 are the post title "去爬山吧" and "周末去哪儿".
        AppStart.pumpUntil(() -> AppStart.texts(notices).contains("去爬山吧") ? true : null, 10_000);
        assertEquals(Arrays.asList("消息通知", "系统消息", "2", ">", fan, "回复", "回复了我的帖子"), AppStart.texts(notices).subList(0, 7));
        assertEquals(Arrays.asList("去爬山吧", "周末去哪儿"), AppStart.texts(notices).subList(8, 10));
        // A further second of pumping must not list the reply twice.
        AppStart.pumpFor(1_000);
        assertEquals(1, Collections.frequency(AppStart.texts(notices), "去爬山吧"));

        // Tapping the reply row must open PostDetailActivity for the replied post's tid.
        MeTab.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent post = Shadows.shadowOf(notices).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(tid, post.getIntExtra(PostDetailActivity.EXTRA_TID, 0));

        // The reply button opens the answer editor, and sending finishes it. The fan's newest
        // notification must carry the text, the QQ user's nick name and replayType 0.
        MeTab.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_messagenotify_reply));
        Activity answer = MeTab.follow(notices);
        ((EditText) answer.findViewById(R.id.postContentEditText)).setText("谢谢推荐");
        MeTab.tap(answer.findViewById(R.id.tv_title_right));
        AppStart.pumpUntil(() -> answer.isFinishing() ? true : null, 10_000);
        JSONObject toFan = MeTab.get("/api/users/listOfNotify/0", fanCookie).getJSONObject("data").getJSONArray("messageInform").getJSONObject(0);
        assertEquals("谢谢推荐", toFan.getString("replayContent"));
        assertEquals("qq_user", toFan.getString("nick_name"));
        assertEquals(0, toFan.getInt("replayType"));

        // Row 0 opens the system messages. The list must hold two entries, matching the 2 on the
        // row, including the welcome text.
        MeTab.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Activity system = MeTab.follow(notices);
        ListView messages = (ListView) system.findViewById(R.id.lv_systemmessagenotify);
        AppStart.pumpUntil(() -> messages.getAdapter(), 10_000);
        assertEquals(2, messages.getAdapter().getCount());
        assertTrue(AppStart.texts(system).contains("欢迎加入！每天签到可以领取现金奖励哦。"));
    }

    @Test
    public void aReplyToMyCommentOnAnArticleOpensTheArticleAndIsAnsweredQuickly() throws Exception {
        // A new WeChat user first sees "暂时没有消息" (no messages yet). That screen is closed before
        // any reply exists.
        MainActivity main = MeTab.login(R.id.wechatLoginBtn);
        MeTab.tap(main.findViewById(R.id.myNotificationsBtn));
        Activity empty = MeTab.follow(main);
        assertEquals("暂时没有消息", AppStart.pumpUntil(() -> AppStart.texts(empty).contains("暂时没有消息") ? "暂时没有消息" : null, 10_000));
        empty.finish();

        String cookie = SharedPreferencesUtils.getCookie(main), fanCookie = MeTab.otherUser("reader" + System.nanoTime());
        // The comment list of article 103 gives the fid and tid of its thread, which build the
        // reply path. The user comments through the path ending in /1/103 and reads back the new
        // pid. The fan then posts with that pid placed before /1/103, answering the comment.
        JSONObject article = MeTab.get("/api/article/commentlist/103", cookie).getJSONObject("data");
        String floor = "/api/community/reply/" + article.getInt("fid") + "/" + article.getInt("tid");
        int pid = MeTab.post(floor + "/1/103", cookie, new JSONObject()
                .put("customizedParams", new JSONObject().put("content", "想去海边"))).getJSONObject("data").getInt("pid");
        MeTab.post(floor + "/" + pid + "/1/103", fanCookie, new JSONObject()
                .put("customizedParams", new JSONObject().put("content", "海边人太多了")));

        MeTab.tap(main.findViewById(R.id.myNotificationsBtn));
        Activity notices = MeTab.follow(main);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerView);
        AppStart.pumpUntil(() -> AppStart.texts(notices).contains("海边人太多了") ? true : null, 10_000);
        assertTrue(AppStart.texts(notices).containsAll(Arrays.asList("回复了我的评论", "想去海边")));
        // Row 1, the reply to the comment, must open article 103 in DetailNewsAty through its
        // share url.
        MeTab.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = Shadows.shadowOf(notices).getNextStartedActivity();
        assertEquals(DetailNewsAty.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://static.example/share/news.html?id=103", opened.getDataString());

        // The reply button opens ReplyActivity. An empty send is refused with "内容不能为空". A send
        // with text finishes it with RESULT_OK, and the fan's newest notification holds that text
        // with contentType 1.
        MeTab.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_messagenotify_reply));
        Activity reply = MeTab.follow(notices);
        assertEquals(ReplyActivity.class, reply.getClass());
        MeTab.tap(reply.findViewById(R.id.tv_title_right));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.replyEditText)).setText("那就去山里");
        MeTab.tap(reply.findViewById(R.id.tv_title_right));
        AppStart.pumpUntil(() -> reply.isFinishing() ? true : null, 10_000);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(reply).getResultCode());
        JSONObject toFan = MeTab.get("/api/users/listOfNotify/0", fanCookie).getJSONObject("data").getJSONArray("messageInform").getJSONObject(0);
        assertEquals("那就去山里", toFan.getString("replayContent"));
        assertEquals(1, toFan.getInt("contentType"));
    }
}
