/*
 * Robolectric tests of the news feed on the first tab of the main screen. In the adapter, position
 * 0 holds the banner adverts as one list and position 1 a quick-buy item; News items start at
 * position 3. The tests check banner auto-paging, the quick-buy countdown, pull-to-refresh and
 * paging, using the requests recorded by Served, and which screen each content type and advert
 * type opens. The last test restarts and starts the app offline from its launcher intent. It
 * expects the feed kept from the earlier online start to appear.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.BuyQuickItem;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.activity.AnswerQuestionAty;
import com.teldanex.miss8.ui.activity.HuodongDetail;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.detail.DetailDrawLotsAty;
import com.teldanex.miss8.ui.activity.detail.DetailGuessAty;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;
import com.teldanex.miss8.ui.activity.detail.DetailSurveyAty;
import com.teldanex.miss8.ui.activity.detail.DetailTestAty;
import com.teldanex.miss8.ui.activity.detail.DetailVideoAty;
import com.teldanex.miss8.ui.adapter.NewsAdapter;
import com.teldanex.miss8.util.FileUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 3: the news feed (NewsFragment, the first tab). */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Indexed by News.contentType, from 0 to 10. Each entry is the activity a click on that type
     * must start, and null means the click starts nothing. Types 6 and 8 both open DetailTestAty.
     */
    private static final Class<?>[] DETAIL_BY_TYPE = {null, DetailNewsAty.class, DetailVideoAty.class, PostDetailActivity.class, null,
            DetailGuessAty.class, DetailTestAty.class, DetailSurveyAty.class, DetailTestAty.class, DetailDrawLotsAty.class, AnswerQuestionAty.class};

    /**
     * Reset in start before each test: a restart, a fresh app launch, and the feed list with its
     * adapter.
     */
    private MainActivity main;
    private RecyclerView feed;
    private NewsAdapter adapter;

    @Before
    public void start() throws Exception {
        Process.restart();
        main = AppStart.launchApp(false);
        // The feed is the RecyclerView with id list. Tests read its items through the adapter's
        // getItemAtPostion.
        feed = (RecyclerView) main.findViewById(R.id.list);
        adapter = (NewsAdapter) feed.getAdapter();
    }

    @Test
    public void feedShowsQuickBuyAndBannerThenRefreshesLoadsMoreAndOpensAnItem() throws Exception {
        // Position 0 is the ArrayList of three banner adverts, position 1 is the quick-buy item
        // q1, and position 3 is the first News, id 101.
        assertTrue(adapter.getItemAtPostion(0) instanceof ArrayList);
        assertEquals(3, ((ArrayList<?>) adapter.getItemAtPostion(0)).size());
        assertEquals("q1", ((BuyQuickItem) adapter.getItemAtPostion(1)).id);
        assertEquals("101", ((News) adapter.getItemAtPostion(3)).id);

        // The banner indicator must be wider than its own padding. After four seconds of idle
        // main-looper time, the pager must have advanced exactly one page.
        View banner = holder(0);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.advert_viewpager);
        View indicator = banner.findViewById(R.id.advert_indicator);
        assertTrue(indicator.getWidth() > indicator.getPaddingLeft() + indicator.getPaddingRight());
        int page = pager.getCurrentItem();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(page + 1, pager.getCurrentItem());

        // The quick-buy row reads "后结束" (until the end) beside hours, minutes and seconds. The
        // test sleeps 1.1 s of real time and also idles the looper one second. The joined digits
        // must then compare smaller, meaning the countdown went down.
        View quick = holder(1);
        assertEquals("后结束", text(quick, R.id.tv_quick_info));
        String left = text(quick, R.id.tv_hh) + text(quick, R.id.tv_mm) + text(quick, R.id.tv_ss);
        Thread.sleep(1_100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(left.compareTo(text(quick, R.id.tv_hh) + text(quick, R.id.tv_mm) + text(quick, R.id.tv_ss)) > 0);

        // Served.mark takes a position in the request log, and since(from) returns the requests
        // made after it. The checks below therefore see only what the refresh and the paging sent.
        int from = Served.mark();
        ((PtrFrameLayout) main.findViewById(R.id.ptr_main)).autoRefresh();
        // After autoRefresh, the test waits up to ten seconds for the content request ending in
        // /1. The list request ending in /0 must have been sent too, and the adverts must be back
        // at position 0.
        AppStart.pumpUntil(() -> Served.since(from).contains("POST api.newsapp.example/api/op/contentNew/1") ? true : null, 10_000);
        assertTrue(Served.since(from).contains("POST api.newsapp.example/api/look/listWithQuickBuy/0"));
        assertTrue(adapter.getItemAtPostion(0) instanceof ArrayList);

        // Each of the two rounds scrolls to the last position and waits for the item count to
        // change, once for the second page and once for the empty third page.
        int firstPage = adapter.getItemCount();
        for (int i = 0; i < 2; i++) {
            int count = adapter.getItemCount();
            feed.scrollToPosition(count - 1);
            AppStart.pumpUntil(() -> adapter.getItemCount() != count ? true : null, 10_000);
        }
        // 12 contents, 10 a page: the second page adds two, the third is empty and ends paging (the loading row goes).
        assertEquals(firstPage + 2 - 1, adapter.getItemCount());
        // The second list request ends with the id of the first page's last News instead of a page
        // number. Ten News items fill positions 3 to 12, so that News is at position 12.
        assertTrue(Served.since(from).contains("POST api.newsapp.example/api/look/listWithQuickBuy/" + ((News) adapter.getItemAtPostion(12)).id));
        // Once paging has ended, scrolling to the end again must send no request during a second
        // of pumping.
        int requests = Served.mark();
        feed.scrollToPosition(adapter.getItemCount() - 1);
        AppStart.pumpFor(1_000);
        assertEquals(requests, Served.mark());

        // Clicking News 101 must start DetailNewsAty with the News as parcel extra "info" and its
        // share page as the data. The feed and the adverts must also have been written to the
        // files news and advert.
        feed.scrollToPosition(3);
        holder(3).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailNewsAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((News) detail.getParcelableExtra("info")).id);
        assertEquals("http://static.example/share/news.html?id=101", detail.getDataString());
        assertTrue(FileUtils.readFile(main, "news").contains("listOfRecommendContent"));
        assertTrue(FileUtils.readFile(main, "advert").contains("\"a1\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void itemsAndBannerAdvertsOpenTheirScreenByType() throws Exception {
        // Positions 3 to 14 hold twelve News items, ten from the first page and two from the
        // second. Each one is scrolled to and awaited, because the later items only arrive once
        // paging reaches them.
        for (int position = 3; position < 15; position++) {
            int at = position;
            News news = AppStart.pumpUntil(() -> {
                feed.scrollToPosition(at);
                return adapter.getItemAtPostion(at) instanceof News ? (News) adapter.getItemAtPostion(at) : null;
            }, 10_000);
            View item = holder(position);
            // A video row opens its page from its description (its cover plays the video in place).
            (news.contentType == 2 ? item.findViewById(R.id.layout_video_item_description) : item).performClick();
            // Robolectric returns null when the click started nothing, and that is exactly what a
            // null table entry expects.
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            Class<?> expected = DETAIL_BY_TYPE[news.contentType];
            if (expected == null) {
                assertNull("type " + news.contentType, opened);
                continue;
            }
            assertEquals("type " + news.contentType, expected.getName(), opened.getComponent().getClassName());
            // A thread item, type 3, passes tid 1 instead of the News parcel.
            if (news.contentType == 3)
                assertEquals(1, opened.getIntExtra(PostDetailActivity.EXTRA_TID, 0));
            else
                assertEquals(news.id, ((News) opened.getParcelableExtra("info")).id);
        }

        // Each of the three banner pages is set without animation. The page's view is found by its
        // tag being that same Advert object, because the pager's children are not indexed by page.
        feed.scrollToPosition(0);
        ViewPager pager = (ViewPager) holder(0).findViewById(R.id.advert_viewpager);
        List<Advert> adverts = (List<Advert>) adapter.getItemAtPostion(0);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            Advert advert = adverts.get(page);
            View shown = null;
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getTag() == advert)
                    shown = pager.getChildAt(i);
            shown.performClick();
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            // Advert type 1 opens News 101 and type 2 opens thread 1. Any other type opens
            // HuodongDetail with activityId 1.
            if (advert.type == 1) {
                assertEquals(DetailNewsAty.class.getName(), opened.getComponent().getClassName());
                assertEquals("101", ((News) opened.getParcelableExtra("info")).id);
            } else if (advert.type == 2) {
                assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(1, opened.getIntExtra(PostDetailActivity.EXTRA_TID, 0));
            } else {
                assertEquals(HuodongDetail.class.getName(), opened.getComponent().getClassName());
                assertEquals(1, opened.getIntExtra("activityId", 0));
            }
        }
    }

    @Test
    public void theKeptFeedShowsOnTheNextStartEvenOffline() throws Exception {
        // Restarts again so the app starts anew. Offline.during blocks HTTP while the launcher
        // activity runs and the test waits for it to start the next activity. It then launches
        // that activity and waits until the feed has items.
        Process.restart();
        NewsAdapter kept = Offline.during(() -> {
            Activity splash = AppStart.launch(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            Intent toMain = AppStart.pumpUntil(() -> Shadows.shadowOf(splash).getNextStartedActivity(), 30_000);
            NewsAdapter next = (NewsAdapter) ((RecyclerView) AppStart.launch(toMain).findViewById(R.id.list)).getAdapter();
            return AppStart.pumpUntil(() -> next.getItemCount() > 0 ? next : null, 10_000);
        });
        // The kept feed holds the adverts at position 0 and News 101 right after them at position
        // 1. It has no quick-buy row.
        assertTrue(kept.getItemAtPostion(0) instanceof ArrayList);
        assertEquals("101", ((News) kept.getItemAtPostion(1)).id);
        assertFalse(kept.hasQuickBuy());
    }

    /** The view of an adapter position, laid out (scrolled to first when off screen). */
    private View holder(int position) throws Exception {
        // Polls for up to ten seconds. While no holder is bound at the position, it scrolls there
        // and returns null to keep waiting; otherwise it returns the holder's item view.
        return AppStart.pumpUntil(() -> {
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
            if (holder == null)
                feed.scrollToPosition(position);
            return holder == null ? null : holder.itemView;
        }, 10_000);
    }

    /**
     * The cast is unchecked, so the id must name a TextView inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
