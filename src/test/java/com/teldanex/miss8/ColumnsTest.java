/*
 * Robolectric tests of the columns tab and the lists it opens. They cover the grid of columns and
 * editors, a column's feed and an editor's feed paged to their ends, how a column's rows open by
 * type, and an expired session cookie being replaced before a pull-to-refresh loads. Lists fill
 * from network replies, so item counts are waited for with Steps.await rather than read at once.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.activity.EditorDetailActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.SingleColumnActivity;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void columnsTabShowsColumnsAndEditorsAndOpensTheirFeeds() throws Exception {
        MainActivity main = Steps.tab(AppStart.launchApp(false), 1);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The grid reaches 7 items; the refresh below must leave it at 7, not append a second copy
        // of each.
        Steps.await(() -> grid.getAdapter().getItemCount() == 7 ? true : null);
        List<String> seen = AppStart.texts(main);
        assertTrue(seen.contains("娱乐八卦") && seen.contains("影视热评") && seen.contains("趣味测试"));
        assertFalse(seen.contains("往期专题"));
        PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_main);
        Steps.refresh(ptr);
        assertEquals(7, grid.getAdapter().getItemCount());

        // Grid row 1 is a column and row 5 an editor; Steps.next gives the activity each click
        // started.
        Steps.row(grid, 1).performClick();
        Activity column = Steps.next(main);
        assertTrue(column instanceof SingleColumnActivity);
        RecyclerView feed = (RecyclerView) column.findViewById(R.id.recyclerView);
        Steps.await(() -> feed.getAdapter().getItemCount() == 6 ? true : null);
        assertTrue(AppStart.texts(column).contains("娱乐八卦"));
        // the title row, the column's four items and the loading row, which goes once the next page comes back empty
        Steps.scrollToEnd(feed);
        Steps.await(() -> feed.getAdapter().getItemCount() == 5 ? true : null);
        // Row 3 is a news item, so its click names DetailNewsAty and passes the News with id 102
        // under "info".
        Steps.row(feed, 3).performClick();
        Intent detail = Steps.nextIntent(column);
        assertEquals(DetailNewsAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((News) detail.getParcelableExtra("info")).id);

        Steps.row(grid, 5).performClick();
        Activity editor = Steps.next(main);
        assertTrue(editor instanceof EditorDetailActivity);
        RecyclerView editorFeed = (RecyclerView) editor.findViewById(R.id.recyclerView);
        // The editor's feed shows 9 rows while a loading row ends it and 8 once the next page
        // comes back empty.
        Steps.await(() -> editorFeed.getAdapter().getItemCount() == 9 ? true : null);
        assertTrue(AppStart.texts(editor).contains("年度剧集盘点：这几部你都看了吗"));
        Steps.scrollToEnd(editorFeed);
        Steps.await(() -> editorFeed.getAdapter().getItemCount() == 8 ? true : null);
        Steps.row(editorFeed, 1).performClick();
        assertEquals("101", ((News) Steps.nextIntent(editor).getParcelableExtra("info")).id);
    }

    @Test
    public void aColumnsTitleRowOpensNothingAndItsItemsOpenByTheirType() throws Exception {
        AppStart.launchApp(false);
        // The column is opened straight from its intent after launchApp has run, not through the
        // grid.
        Activity column = AppStart.launch(SingleColumnActivity.obtainIntentWithExtras(
                org.robolectric.RuntimeEnvironment.getApplication(), "1", "娱乐八卦", "http://img.example/column/1.jpg"));
        RecyclerView feed = (RecyclerView) column.findViewById(R.id.recyclerView);
        Steps.await(() -> feed.getAdapter().getItemCount() == 6 ? true : null);
        Steps.row(feed, 0).performClick();
        Steps.row(feed, 2).performClick();
        // A null here shows that neither the title row 0 nor row 2 started an activity.
        assertNull(Shadows.shadowOf(column).getNextStartedActivity());
        // Row 1 is a post: it opens PostDetailActivity with thread id 1 as an int extra.
        Steps.row(feed, 1).performClick();
        Intent post = Steps.nextIntent(column);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra(PostDetailActivity.EXTRA_TID, 0));
    }

    @Test
    public void anExpiredSessionOnAColumnLogsInAgainAndARefreshThenLoads() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        String cookie = SharedPreferencesUtils.getCookie(main);
        // The saved cookie is swapped for an expired one, so the column's first request ends in
        // the network-error toast.
        SharedPreferencesUtils.saveCookie(main, "S-expired");
        Activity column = AppStart.launch(SingleColumnActivity.obtainIntentWithExtras(main, "2", "影视热评", ""));
        Steps.await(() -> "网络连接出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // Waits until the app has saved some cookie other than the expired one, meaning it logged
        // in again by itself; the next line checks it is not the original either.
        Steps.await(() -> SharedPreferencesUtils.getCookie(main).equals("S-expired") ? null : true);
        assertNotEquals(cookie, SharedPreferencesUtils.getCookie(main));
        RecyclerView feed = (RecyclerView) column.findViewById(R.id.recyclerView);
        PtrFrameLayout ptr = (PtrFrameLayout) column.findViewById(R.id.ptr_main);
        // The refresh runs after the new cookie is saved, so it goes out with that cookie; four
        // rows are then awaited.
        Steps.refresh(ptr);
        Steps.await(() -> feed.getAdapter().getItemCount() == 4 ? true : null);
        assertTrue(AppStart.texts(column).contains("年度剧集盘点：这几部你都看了吗"));
    }
}
