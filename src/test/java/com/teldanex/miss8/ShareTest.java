/*
 * Robolectric tests of sharing from article, quiz and post screens, and of the share content built
 * for each platform. The first test taps five platform buttons on article 103, shares a quiz
 * result from item 801 and a post from 301. Its checks rely on the shown-toast count building up
 * through the test (5, then 6, then 7) and on BackendServer.lastShortLink() holding the link the
 * backend last shortened. The second test shows that tapping share on article 101 starts
 * LoginActivity and shares nothing. It then builds share content with UMShareContentFactory
 * directly, comparing four platforms with Sina, which puts the link into its text.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.ui.view.ThirdPartyShareDialog;
import com.teldanex.miss8.umeng.share.UMShareContentFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each test begins from a restarted process, so the toast count and started activities start
     * empty.
     */
    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void contentResultAndPostAreSharedToEveryPlatformWeiboWithAShortLink() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Activity article = DetailScreens.openFromFeed(main, "103");
        // The share buttons sit in the row at adapter position 1 of the detail list.
        View header = DetailScreens.holderAt((RecyclerView) article.findViewById(R.id.rv_list), 1).itemView;
        for (int button : new int[]{R.id.btn_share_qq, R.id.btn_share_qq_space, R.id.btn_share_wx, R.id.btn_share_wx_friends, R.id.btn_share_sina})
            header.findViewById(button).performClick();
        // One toast per platform is expected, so the wait ends when the count reaches five; the
        // cast unboxes the Integer that pumpUntil returns.
        assertEquals(5, (int) AppStart.pumpUntil(() -> ShadowToast.shownToastCount() == 5 ? 5 : null, 10_000));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The backend's last shortened link is the article's share page, keyed by its id.
        assertEquals("http://static.example/share/news.html?id=103", BackendServer.lastShortLink());
        // The article is closed so that the next openFromFeed starts again from main.
        article.finish();

        Activity input = DetailScreens.openFromFeed(main, "801");
        // Rows of view type 10 hold the quiz's name input and send button.
        View row = DetailScreens.rowOfType((RecyclerView) input.findViewById(R.id.rv_list), 10);
        ((EditText) row.findViewById(R.id.et_detail_test_input)).setText("小红");
        row.findViewById(R.id.btn_btn_detail_test_send).performClick();
        // Sending opens a TestResultDialog; its Sina button shares the result, which makes the
        // sixth toast overall.
        DetailScreens.dialog(TestResultDialog.class).findViewById(R.id.btn_share_sina).performClick();
        AppStart.pumpUntil(() -> ShadowToast.shownToastCount() == 6 ? true : null, 10_000);
        assertEquals("http://static.example/share/news.html?id=801", BackendServer.lastShortLink());
        input.finish();

        Activity post = DetailScreens.openFromFeed(main, "301");
        assertTrue(post instanceof PostDetailActivity);
        // The share button is looked up repeatedly, for up to 10 s, until the post screen has it.
        View share = AppStart.pumpUntil(() -> post.findViewById(R.id.postShareButton), 10_000);
        AppStart.pumpFor(1000);
        share.performClick();
        DetailScreens.dialog(ThirdPartyShareDialog.class).findViewById(R.id.tv_xinlang).performClick();
        AppStart.pumpUntil(() -> ShadowToast.shownToastCount() == 7 ? true : null, 10_000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Posts share a different page from articles, keyed by tid rather than id.
        assertEquals("http://static.shareapp.example/bapi/share/share.html?tid=1", BackendServer.lastShortLink());
    }

    @Test
    public void aGuestSharingRewardedContentLogsInFirstAndEachPlatformGetsItsOwnContent() throws Exception {
        Activity article = DetailScreens.openFromFeed(AppStart.launchApp(false), "101");
        DetailScreens.holderAt((RecyclerView) article.findViewById(R.id.rv_list), 1).itemView
                .findViewById(R.id.btn_share_wx).performClick();
        // This tap does not share; it starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        AppStart.pumpFor(500);
        // No toast within 500 ms shows that nothing was shared while login was pending.
        assertEquals(0, ShadowToast.shownToastCount());

        // The card text is the app's default share text resource, the same for every non-Sina
        // platform.
        String url = "http://static.example/share/news.html?id=101", card = article.getString(R.string.share_content_default);
        for (SHARE_MEDIA platform : new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}) {
            // Content is built without the UI, with a null image, so each platform's fields can be
            // read straight from ShareContent.
            ShareContent news = new UMShareContentFactory(platform).createNewsContent(new ShareAction(article), "标题", null, url).getShareContent();
            assertEquals("标题", news.mTitle);
            assertEquals(card, news.mText);
            assertEquals(url, news.mTargetUrl);
            // A quiz result is sent as text that puts the result after a fixed prefix, replacing
            // the default card text.
            assertEquals("我的结果是：上上签", new UMShareContentFactory(platform)
                    .createDrawTestContent(new ShareAction(article), "标题", "上上签", null, url).getShareContent().mText);
        }
        ShareContent weibo = new UMShareContentFactory(SHARE_MEDIA.SINA).createNewsContent(new ShareAction(article), "标题", null, url).getShareContent();
        // For Sina the link goes into the text after the title and a space, and no target URL is
        // set.
        assertEquals("标题 " + url, weibo.mText);
        assertNull(weibo.mTargetUrl);
        // Sina's quiz text puts title, result text and link in that order, with single spaces
        // between them.
        assertEquals("标题 我的结果是：上上签 " + url, new UMShareContentFactory(SHARE_MEDIA.SINA)
                .createDrawTestContent(new ShareAction(article), "标题", "上上签", null, url).getShareContent().mText);
    }
}
