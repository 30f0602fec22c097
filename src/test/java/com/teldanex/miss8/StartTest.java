/*
 * Checks a fresh install's first launch: a guest account with a non-empty user id and cookie, four
 * tabs with the news tab current, and a feed of more than ten items with the expected text among
 * them. It also checks that the navigation version stored equals the app's version code and that
 * the database version is recorded.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void launcherCreatesAGuestThenMainShowsFourTabsAndTheNewsFeed() throws Exception {
        MainActivity main = AppStart.launchApp(false);

        assertTrue(LoginStateDao.isGuest());
        assertFalse(LoginStateDao.getUserId().isEmpty());
        assertFalse(SharedPreferencesUtils.getCookie(main).isEmpty());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("NewsFragment", tabs.getCurrentTabTag());
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.list);
        assertTrue(feed.getAdapter().getItemCount() > 10);
        assertTrue(AppStart.texts(main).contains("秒杀"));
        assertEquals(MainApplication.getApplication().getVersionCode(), SharedPreferencesUtils.getNavigationVersionCode(main));
        // The database version is written after the launch returns, so it is polled for up to 5 s
        // until it is no longer null.
        assertEquals("v3.0", AppStart.pumpUntil(() -> SharedPreferencesUtils.getString(main, "save_datebase_version", null), 5_000));
    }
}
