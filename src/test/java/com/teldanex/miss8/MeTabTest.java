/*
 * Robolectric tests of the Me tab, each started from `Process.restart()`. They sign in through one
 * of the tab's social buttons, drive the app with the `MeTab` helpers and the `AppStart` pumping
 * helpers, and read the screens back. The server's side is checked with direct HTTP calls that
 * carry the app's saved cookie. The tests cover the new-user reward dialog, the daily sign-in with
 * its balance and progress, the entries that open other screens, the notification dots lit by
 * another user's reply, and a same-day sign-in the server refuses.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.BuyListActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.MessageNotifyActivity;
import com.teldanex.miss8.ui.activity.MoneyDetailActivity;
import com.teldanex.miss8.ui.activity.MyPostActivity;
import com.teldanex.miss8.ui.activity.SettingActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test, so each one starts after `Process.restart()` rather than in the
        // state a previous test left.
        Process.restart();
    }

    @Test
    public void meTabShowsTheProfileSignsInAndOpensItsEntries() throws Exception {
        MainActivity main = MeTab.login(R.id.wechatLoginBtn);

        // `pumpUntil` keeps pumping until its lambda returns non-null, so this waits up to 5 s for
        // a dialog to be shown.
        Dialog reward = AppStart.pumpUntil(() -> ShadowDialog.getLatestDialog(), 5_000);
        assertEquals("恭喜你获得新用户绑定奖励1元，已存入账户", ((TextView) reward.findViewById(R.id.info)).getText().toString());
        MeTab.tap(reward.findViewById(R.id.btn_ok));
        AppStart.pumpFor(200);
        assertFalse(reward.isShowing());
        // Once the dialog is dismissed, the stored login state's `activityAddMoney` must read
        // zero.
        assertEquals(0f, LoginStateDao.obtainLoginState().activityAddMoney, 0f);
        assertEquals("weixin_user", MeTab.text(main, R.id.userNameText));
        // The balance is the 1 yuan reward that the dialog announced.
        assertEquals("¥1.00", MeTab.text(main, R.id.myMoneyText));
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.headImage)).getController().toString()
                .contains("uri=http://img.example/avatar/weixin.png"));

        Button signIn = (Button) main.findViewById(R.id.singInBtn);
        MeTab.tap(signIn);
        // The lambda returns null while the button is still enabled, so this waits for the tap to
        // disable it.
        AppStart.pumpUntil(() -> signIn.isEnabled() ? null : true, 10_000);
        TextView got = (TextView) main.findViewById(R.id.getMoneyText);
        assertEquals("+0.10", got.getText().toString());
        assertEquals("已连续签到1天", signIn.getText().toString());
        // The new balance is the reward plus the sign-in bonus: 1.00 + 0.10 = 1.10.
        assertEquals("¥1.10", MeTab.text(main, R.id.myMoneyText));
        AppStart.pumpFor(1_500);
        // After 1.5 s of animation, the progress view's private ratio is read by reflection and
        // must be 1/6 after one day in a row.
        assertEquals(1 / 6f, MeTab.<Float>field(main.findViewById(R.id.signProgressView), "mCurrentAnimRatio"), 0.001f);
        // Asks the server about the user with the app's own cookie, so both sides must agree on
        // the balance of 1.1.
        JSONObject info = MeTab.post("/api/users/info", SharedPreferencesUtils.getCookie(main), new JSONObject()).getJSONObject("data");
        assertEquals(0, info.getInt("isSignIn"));
        assertEquals(1.1, info.getDouble("user_money"), 0.001);

        // `entries` and `screens` are parallel arrays: the tap on `entries[i]` must start
        // `screens[i]`.
        int[] entries = {R.id.myChangePocketBtn, R.id.myNotificationsBtn, R.id.myPurchaseBtn, R.id.myGossipBtn, R.id.mySettingsBtn};
        Class<?>[] screens = {MoneyDetailActivity.class, MessageNotifyActivity.class, BuyListActivity.class, MyPostActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            MeTab.tap(main.findViewById(entries[i]));
            // Robolectric's `getNextStartedActivity` takes the intent off its queue, so each pass
            // sees only the intent its own tap started.
            assertEquals(screens[i].getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aReplyLightsTheDotOnTheTabUntilTheNotificationsAreRead() throws Exception {
        MainActivity first = MeTab.login(R.id.qqLoginBtn);
        String cookie = SharedPreferencesUtils.getCookie(first);
        // A second account with a unique uid (from `nanoTime`) replies to a new post by the
        // signed-in user.
        MeTab.replyToNewPost(cookie, MeTab.otherUser("dot-" + System.nanoTime()));

        // The app starts again after the reply exists, and the dot on tab 3 must light up without
        // the tab being opened.
        Process.restart();
        MainActivity main = AppStart.launchApp(false);
        View tabDot = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3)
                .findViewById(R.id.new_hint_image);
        assertTrue(AppStart.pumpUntil(() -> tabDot.getVisibility() == View.VISIBLE ? true : null, 20_000));

        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // The Me tab's own dot sits beside its notifications entry.
        View listDot = AppStart.pumpUntil(() -> main.findViewById(R.id.newNotificationsHint), 5_000);
        assertTrue(AppStart.pumpUntil(() -> listDot.getVisibility() == View.VISIBLE ? true : null, 10_000));
        MeTab.tap(main.findViewById(R.id.myNotificationsBtn));
        Activity notices = MeTab.follow(main);
        AppStart.pumpUntil(() -> AppStart.texts(notices).contains("回复了我的帖子") ? true : null, 10_000);
        // Finishing the notices screen and then pausing and resuming `main` acts out the return to
        // the Me tab; both dots must then go out.
        notices.finish();
        MeTab.backTo(main);

        assertTrue(AppStart.pumpUntil(() -> listDot.getVisibility() != View.VISIBLE ? true : null, 10_000));
        assertTrue(tabDot.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aSecondSignInOnTheSameDayIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = MeTab.login(R.id.sinaLoginBtn);
        // The day's sign-in is made behind the app's back, so the app's own tap becomes the second
        // one that day.
        MeTab.post("/api/users/signIn", SharedPreferencesUtils.getCookie(main), new JSONObject());

        Button signIn = (Button) main.findViewById(R.id.singInBtn);
        MeTab.tap(signIn);
        // The server's refusal shows as a toast, and the button keeps its plain label.
        assertEquals("今天已经签到过了", AppStart.pumpUntil(() -> ShadowToast.getTextOfLatestToast(), 10_000));
        assertEquals("签到", signIn.getText().toString());

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Leaving the tab and coming back makes it fetch the user's info again, which shows the
        // sign-in already made.
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        AppStart.pumpUntil(() -> signIn.isEnabled() ? null : true, 10_000);
        assertEquals("已连续签到1天", signIn.getText().toString());
    }
}
