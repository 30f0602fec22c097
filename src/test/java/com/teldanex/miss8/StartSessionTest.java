/*
 * Robolectric tests of how the app starts and keeps its session for a user who already has an
 * account. They cover the refresh of a returning user's session, renewal after 30 minutes away or
 * on an HTTP 401, tab switching, exit by a double back press, and a failed guest creation. The
 * checks read the backend's request log between Served marks, the cookie in the preferences and
 * LoginStateDao's user id. startMain keeps MainActivity in an ActivityController so that tests can
 * pause and resume it.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.teldanex.miss8.service.AdvertDownloadIntentService;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Job 1, the start (StartTest has the new install): a returning user's session, the tabs, the exit, a failed guest account. */
@RunWith(RobolectricTestRunner.class)
public class StartSessionTest {
    /**
     * Tags of the four tabs, indexed as on the tab widget; each tab's fragment is found by its
     * tag.
     */
    private static final String[] TABS = {"NewsFragment", "ColumnHomeFragment", "PostListFragment", "MeFragment"};
    private Application app;

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
        // The loading dialog's showing state is asserted later, so one left over from an earlier
        // test must not count.
        LoadingProgressDialog.cancelDialog(); // a static of the app, like those Process.restart() drops
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void returningUserRefreshesItsSessionWithoutANewAccount() throws Exception {
        // The first launch creates the account; its user id and cookie are kept for comparison.
        AppStart.launchApp(false);
        String userId = LoginStateDao.getUserId(), cookie = SharedPreferencesUtils.getCookie(app);

        Process.restart();
        int from = Served.mark();
        MainActivity main = AppStart.launchApp(false);

        List<String> got = Served.since(from);
        // The session is refreshed with loginForCookie, and no bind request is sent, so the user
        // id stays the same while the cookie changes.
        assertTrue(got.contains("POST api.example/api/users/loginForCookie"));
        assertFalse(got.contains("POST api.example/api/users/bind/100"));
        assertEquals(userId, LoginStateDao.getUserId());
        assertNotEquals(cookie, SharedPreferencesUtils.getCookie(app));
        // A returning launch starts the service with the advert download action.
        assertTrue(Shadows.shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> AdvertDownloadIntentService.ACTION_DOWNLOAD_ADERT.equals(i.getAction())));
        // MainActivity shows four tabs on this launch too.
        assertEquals(4, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
    }

    @Test
    public void sessionIsRefreshedAfterThirtyMinutesAndOnHttp401() throws Exception {
        ActivityController<MainActivity> main = startMain();
        String userId = LoginStateDao.getUserId(), cookie = SharedPreferencesUtils.getCookie(app);

        // 29 minutes away is not enough: resuming shows no progress dialog. Two more minutes (31
        // in all) and the next resume shows it while the session is renewed.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        main.pause().resume();
        assertFalse(LoadingProgressDialog.isProgressDialogShowing());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        int from = Served.mark();
        main.pause().resume();
        assertTrue(LoadingProgressDialog.isProgressDialogShowing());
        // Polls until the stored cookie differs from the old one, then returns the new cookie.
        String renewed = AppStart.pumpUntil(() -> cookie.equals(SharedPreferencesUtils.getCookie(app)) ? null : SharedPreferencesUtils.getCookie(app), 10_000);
        assertFalse(LoadingProgressDialog.isProgressDialogShowing());
        assertTrue(Served.since(from).contains("POST api.example/api/users/loginForCookie"));

        // The server no longer knows the session: pulling the feed gets HTTP 401, which logs in again.
        SharedPreferencesUtils.saveCookie(app, "S-forgotten");
        from = Served.mark();
        ((PtrFrameLayout) main.get().findViewById(R.id.ptr_main)).autoRefresh();
        String third = AppStart.pumpUntil(() -> SharedPreferencesUtils.getCookie(app).startsWith("S-") ? null : SharedPreferencesUtils.getCookie(app), 10_000);
        assertNotEquals(renewed, third);
        // The re-login request must come after the feed request in the log, the one that got the
        // 401.
        assertTrue(Served.since(from).indexOf("POST api.example/api/users/loginForCookie") > Served.since(from).indexOf("POST api.newsapp.example/api/look/listWithQuickBuy/0"));
        assertFalse(Served.since(from).contains("POST api.example/api/users/bind/100"));
        assertEquals(userId, LoginStateDao.getUserId());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void tabsSwitchAndBackTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tabs are visited in the order 1, 2, 3, 0. After each click the current tag must match,
        // and exactly one fragment, the current tab's, may be visible; the others are absent or
        // hidden.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getTabWidget().getChildTabViewAt(tab).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TABS[tab], tabs.getCurrentTabTag());
            for (int other = 0; other < TABS.length; other++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(TABS[other]);
                assertEquals(TABS[other], other == tab, fragment != null && fragment.isVisible());
            }
        }

        // The first back press does not exit; it shows the exit reminder toast.
        back(main);
        assertEquals(app.getString(R.string.exit_remind), ShadowToast.getTextOfLatestToast());
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A back press right after switching to tab 1 does not finish the activity either.
        back(main);
        assertFalse(main.isFinishing());
        // A real 2.1 s sleep, not looper time, lets the two-second window pass, so the next press
        // only starts a new window and the one after it exits.
        Thread.sleep(2_100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedGuestCreationShowsItsToastAndCloses() throws Exception {
        // The backend is started, yet the launch runs inside Offline.during. The splash must
        // finish with the account-error toast, start no activity, leave no user id and send no
        // bind request.
        BackendServer.start();
        int from = Served.mark();
        Activity splash = Offline.during(() -> {
            Activity launched = AppStart.launch(launcher());
            // Up to 30 s for the splash to give up and finish.
            AppStart.pumpUntil(() -> launched.isFinishing() ? true : null, 30_000);
            return launched;
        });
        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.toast_account_set_error), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        assertNull(LoginStateDao.getUserId());
        assertFalse(Served.since(from).contains("POST api.example/api/users/bind/100"));
    }

    /** The app's start up to MainActivity, which the test keeps as a controller (to pause and resume it). */
    private ActivityController<MainActivity> startMain() throws Exception {
        // After a fresh install the onboarding is swiped through before the splash starts
        // MainActivity.
        BackendServer.start();
        Activity splash = AppStart.launch(launcher());
        AppStart.swipeOnboarding(splash);
        Intent toMain = AppStart.pumpUntil(() -> Shadows.shadowOf(splash).getNextStartedActivity(), 30_000);
        // Built through a controller rather than AppStart.launch, so the test can pause and resume
        // it later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // Two seconds of looper time let the first load of main run.
        AppStart.pumpFor(2_000);
        return main;
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent; idling then runs the work the press posted to the main
        // looper.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

}
