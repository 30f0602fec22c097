/*
 * Checks the news article screen (feed item 101), where the body is a WebView row and the title,
 * author and bonus lines are native list rows above it. The first test captures the HTML the
 * screen loads. It then calls the WebView client by hand with a custom-scheme link and a plain
 * link to see which activity each one starts, and follows the more-news row (view type 14) to a
 * second article. The second test opens the article inside Offline.during for the static host and
 * expects a network toast while the more-news row still fills. The third checks the JavaScript
 * calls for thumbnails and large images.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.ImageShowActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.WebActivity;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DetailNewsTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void articleShowsHeaderAndBodyOpensImagesLinksAndMoreNews() throws Exception {
        Activity article = DetailScreens.openFromFeed(AppStart.launchApp(false), "101");
        assertTrue(article instanceof DetailNewsAty);
        RecyclerView list = (RecyclerView) article.findViewById(R.id.rv_list);
        WebView body = DetailScreens.rowView(list, R.id.webview);
        ShadowWebView web = Shadows.shadowOf(body);
        // Waits until loadDataWithBaseURL has been called, then keeps its data, which is the HTML
        // the screen built for the body.
        String html = AppStart.pumpUntil(() -> web.getLastLoadDataWithBaseURL() == null ? null
                : web.getLastLoadDataWithBaseURL().data, 10_000);
        assertTrue(html.contains("今年的剧集市场格外热闹"));
        // The header is shown by list rows, so the body HTML must not also carry a header element.
        assertFalse(html.contains("<header>"));
        // rowView scrolled down to the WebView row, and the header rows sit above it, so the list
        // goes back to the top before its texts are read.
        list.scrollToPosition(0);
        AppStart.pumpFor(500);
        List<String> texts = AppStart.texts(article);
        assertTrue(texts.contains("年度剧集盘点：这几部你都看了吗"));
        assertTrue(texts.contains("作者：小美编辑"));
        assertTrue(texts.contains("分享得红包，好友点开还有奖励"));
        assertTrue(texts.contains("奖金剩7.50元，总奖金10.00元"));

        // The index is zero-based, so index=1 asks for the second of the article's two images, and
        // the viewer labels it 2/2.
        web.getWebViewClient().shouldOverrideUrlLoading(body, "teldanex://showPhotoBrowner?index=1");
        Activity images = MeTab.follow(article);
        assertTrue(images instanceof ImageShowActivity);
        assertEquals("2/2", ((TextView) images.findViewById(R.id.page_number)).getText().toString());

        // The first anchor in the body HTML is used, so the link under test is one the article
        // really contains.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        web.getWebViewClient().shouldOverrideUrlLoading(body, link.group(1));
        Activity page = MeTab.follow(article);
        assertTrue(page instanceof WebActivity);
        // The WebActivity must load exactly the URL the body linked to.
        assertEquals(link.group(1),
                Shadows.shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        View more = DetailScreens.rowOfType(list, 14);
        String otherTitle = ((TextView) more.findViewById(R.id.title)).getText().toString();
        more.performClick();
        Activity other = MeTab.follow(article);
        assertTrue(other instanceof DetailNewsAty);
        AppStart.pumpFor(1000);
        List<String> otherTexts = AppStart.texts(other);
        assertTrue(otherTexts.contains(otherTitle));
        // The second article shows its own title but no bonus line, which ties the bonus text to
        // the first article.
        assertFalse(otherTexts.stream().anyMatch(t -> t.startsWith("奖金剩")));
    }

    @Test
    public void aBodyThatCannotLoadSaysSoAndMoreNewsStillComes() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        View more = Offline.during("static.example", () -> {
            Activity article = DetailScreens.openFromFeed(main, "101");
            return DetailScreens.rowOfType((RecyclerView) article.findViewById(R.id.rv_list), 14);
        });
        // While the body cannot load, the network-unavailable toast must show, yet the more-news
        // row still gets a non-empty title.
        assertEquals(main.getString(R.string.toast_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) more.findViewById(R.id.title)).getText().length() > 0);
    }

    @Test
    public void onMobileDataThePageGetsThumbnailsAndATappedImageLoadsLargeInPlace() throws Exception {
        Activity article = DetailScreens.openFromFeed(AppStart.launchApp(false), "101");
        WebView body = DetailScreens.rowView((RecyclerView) article.findViewById(R.id.rv_list), R.id.webview);
        ShadowWebView web = Shadows.shadowOf(body);
        AppStart.pumpUntil(web::getLastLoadDataWithBaseURL, 10_000);
        // The shadow WebView never finishes a page by itself, so this callback is fired by hand.
        // It is expected to load a disImg call with the image count 2.
        web.getWebViewClient().onPageFinished(body, null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:disImg('2','"));
        // Tapping the image at index=1 must load the second image, a101_2.jpg, through
        // getLargeImage inside the page.
        web.getWebViewClient().shouldOverrideUrlLoading(body, "teldanex://large_image?index=1");
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:getLargeImage('"));
        assertTrue(web.getLastLoadedUrl().contains("a101_2.jpg"));
        // No activity starts, because the large image replaces the thumbnail in place and does not
        // open the image viewer.
        assertNull(Shadows.shadowOf(article).getNextStartedActivity());
    }
}
