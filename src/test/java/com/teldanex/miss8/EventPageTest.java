package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.ui.activity.HuodongDetail;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.adapter.NewsAdapter;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 5: the event page (HuodongDetail). Robolectric's WebView records what the app asks of it and loads nothing:
 * the test fetches the page the app asked for from the stand-in and plays the engine's part with the app's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerOpensTheEventPageWithTheUsersTokenWhichRefreshesGoesBackAndKeepsItsShareLink() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.list);
        // Adapter position 0 holds the banner's advert list; its third entry is the event advert,
        // which has type 3.
        Advert eventAdvert = ((List<Advert>) ((NewsAdapter) feed.getAdapter()).getItemAtPostion(0)).get(2);
        assertEquals(3, eventAdvert.type);
        ViewPager banner = (ViewPager) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.advert_viewpager);
        // Showing page 2 without smooth scrolling makes its view a child of the pager. The child
        // is then found by its advert tag rather than by index.
        banner.setCurrentItem(2, false);
        for (int i = 0; i < banner.getChildCount(); i++)
            if (banner.getChildAt(i).getTag() == eventAdvert)
                banner.getChildAt(i).performClick();
        // The banner click must have started HuodongDetail; the intent is reused to build that
        // activity.
        Intent toEvent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HuodongDetail.class.getName(), toEvent.getComponent().getClassName());

        HuodongDetail event = Robolectric.buildActivity(HuodongDetail.class, toEvent).setup().get();
        TextView title = (TextView) event.findViewById(R.id.title_content);
        assertEquals("签到赢红包", title.getText().toString());
        WebView web = (WebView) event.findViewById(R.id.webView);
        ShadowWebView engine = Shadows.shadowOf(web);
        String url = engine.getLastLoadedUrl();
        // The token URL joins the user id, the device code, activity id 1, mobileType 2 and the
        // session cookie as its sessionid.
        assertEquals("http://api.example:7808/activity/getToken?userId=" + LoginStateDao.getUserId()
                + "&udid=" + CommonRequestParam.getCRP().mobileCode + "&activityId=1&mobileType=2&sessionid="
                + SharedPreferencesUtils.getCookie(event), url);

        // The engine's part: load the page (the stand-in checks the session and redirects with a token), report it.
        int from = Served.mark();
        // Taking the mark before fetching means since(from) lists only the requests this fetch
        // made, including the redirect target.
        String page = fetch(url);
        assertTrue(Served.since(from).contains("GET api.example/activity/page/1"));
        assertTrue(page.contains("游客" + LoginStateDao.getUserId() + "，欢迎参加！"));
        // Pushing the URL gives the shadow's history its first entry; the two back presses at the
        // end depend on it.
        engine.pushEntryToHistory(url);
        engine.getWebViewClient().onPageStarted(web, url, null);
        // onPageStarted shows the loading dialog and onPageFinished hides it again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        engine.getWebViewClient().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The page's <title> text is passed in as a browser would report it, and the title bar
        // must take it.
        engine.getWebChromeClient().onReceivedTitle(web, match(page, "<title>(.*?)</title>"));
        assertEquals("签到赢红包", title.getText().toString());

        // The right-hand title button triggers exactly one reload.
        event.findViewById(R.id.im_title_right).performClick();
        assertEquals(1, engine.getReloadInvocations());

        // The share link is taken by the app (kept, nothing else happens); another link is left to the page.
        String share = match(page, "href=\"(teldanex://share_content\\?sharedata=[^\"]+)\"");
        // Returning true means the app takes the share link: the WebView loads nothing new and no
        // activity starts.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, share));
        assertEquals(url, engine.getLastLoadedUrl());
        assertNull(Shadows.shadowOf(event).getNextStartedActivity());
        String other = "http://static.example/activity/1";
        // Returning false leaves the link to the WebView. Since nothing loads here, the test
        // pushes it into history itself, giving two entries.
        assertFalse(engine.getWebViewClient().shouldOverrideUrlLoading(web, other));
        engine.pushEntryToHistory(other);

        // With two history entries, the first back goes back inside the WebView and leaves the
        // activity open. The second finds no earlier page and finishes it.
        back(event);
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(event.isFinishing());
        back(event);
        assertTrue(event.isFinishing());
    }

    @Test
    public void aLinkToTheEventPageOpensItsEvent() throws Exception {
        AppStart.launchApp(false);
        // A view link with activityId 1 and a URL-encoded activityName; the package manager must
        // resolve it to HuodongDetail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miss8://huodong?activityId=1&activityName=%E7%AD%BE%E5%88%B0"));
        String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(HuodongDetail.class.getName(), handler);
        HuodongDetail event = Robolectric.buildActivity(HuodongDetail.class, link).setup().get();
        // The title comes from the decoded activityName parameter of the link.
        assertEquals("签到", ((TextView) event.findViewById(R.id.title_content)).getText().toString());
        String url = Shadows.shadowOf((WebView) event.findViewById(R.id.webView)).getLastLoadedUrl();
        // The link's activityId must reach the token URL, and fetching that URL must give the
        // event page.
        assertTrue(url, url.contains("&activityId=1&"));
        assertTrue(fetch(url).contains("签到赢红包"));
    }

    /**
     * Sends a full key press, down then up, and then idles the main looper so work posted by the
     * handler, such as finishing, has run before the caller asserts.
     */
    private static void back(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8 so the Chinese text compares correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // On no match the test fails with the regex as its message, so group(1) is only read after
        // a successful find.
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
