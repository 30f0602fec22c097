/*
 * Tests login from the Me tab and from a withdrawal. A guest logging in with QQ keeps its user id
 * but gets a new session cookie and a profile. A guest who tries to withdraw is sent to
 * LoginActivity for a result, which is passed back to the withdraw screen. Logging in again after
 * logout brings back the same account and balance. MeTab helpers open the tab, tap views and
 * follow started activities, while AppStart.pumpUntil waits for each server reply to show.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void qqOnTheMeTabTurnsTheGuestIntoAnAccountWithItsProfile() throws Exception {
        MainActivity main = MeTab.open();
        String guestId = MeTab.userId();
        String guestCookie = SharedPreferencesUtils.getCookie(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginFrame).getVisibility());

        MeTab.tap(main.findViewById(R.id.qqLoginBtn));
        AppStart.pumpUntil(() -> main.findViewById(R.id.userInfoFrame).getVisibility() == View.VISIBLE ? true : null, 15_000);

        // The guest becomes an account with the same user id but a new session cookie.
        assertFalse(LoginStateDao.isGuest());
        assertEquals(guestId, MeTab.userId());
        String cookie = SharedPreferencesUtils.getCookie(main);
        assertFalse(cookie.equals(guestCookie));
        assertEquals("qq_user", ((TextView) main.findViewById(R.id.userNameText)).getText().toString());
        // Asks the server, using the new cookie, for the profile, to confirm the nickname is
        // stored there and not only on screen.
        JSONObject info = MeTab.post("/api/users/info", cookie, new JSONObject()).getJSONObject("data");
        assertEquals("qq_user", info.getString("nick_name"));
        assertEquals("http://img.example/avatar/qq.png", LoginStateDao.obtainLoginState().image_url);
    }

    @Test
    public void theLoginScreenOpenedForAGuestsWithdrawalReturnsOkWithTheProfileStored() throws Exception {
        MainActivity main = MeTab.open();
        // The path is the pocket button, then the money screen, then its withdraw screen, whose
        // withdraw button asks for login with a result.
        MeTab.tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = MeTab.follow(main);
        MeTab.tap(AppStart.pumpUntil(() -> money.findViewById(R.id.btn_withdraw), 10_000));
        Activity withdraw = MeTab.follow(money);
        MeTab.tap(withdraw.findViewById(R.id.btn_withdraw));
        // Peeking leaves the request in place for MeTab.follow. Its intent is replayed later as
        // the login result.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(withdraw).peekNextStartedActivityForResult();
        Activity login = MeTab.follow(withdraw);
        assertEquals(LoginActivity.class, login.getClass());

        MeTab.tap(login.findViewById(R.id.sinaLoginBtn));
        AppStart.pumpUntil(() -> login.isFinishing() ? true : null, 15_000);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertFalse(LoginStateDao.isGuest());
        assertEquals("sina_user", LoginStateDao.obtainLoginState().nick_name);
        // The profile stored after login includes the sign-in message from the server.
        assertEquals("连续签到7天可领取大红包", LoginStateDao.obtainLoginState().signMessage);

        // Feeding RESULT_OK back makes the withdraw screen finish with RESULT_OK as well.
        Shadows.shadowOf(withdraw).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(withdraw.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(withdraw).getResultCode());
    }

    @Test
    public void loggingInAgainAfterLogoutBringsBackTheSameAccountWithoutASecondReward() throws Exception {
        MainActivity main = MeTab.login(R.id.qqLoginBtn);
        String account = MeTab.userId();
        // Closes the dialog that appears after the first login, before signing in for the day.
        MeTab.tap(AppStart.pumpUntil(() -> ShadowDialog.getLatestDialog(), 5_000).findViewById(R.id.btn_ok));
        MeTab.tap(main.findViewById(R.id.singInBtn));
        // Signing in brings the balance to ¥1.10.
        AppStart.pumpUntil(() -> MeTab.text(main, R.id.myMoneyText).equals("¥1.10") ? true : null, 10_000);

        MeTab.tap(main.findViewById(R.id.mySettingsBtn));
        Activity settings = MeTab.follow(main);
        MeTab.tap(settings.findViewById(R.id.btn_logout));
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        AppStart.pumpUntil(() -> settings.isFinishing() ? true : null, 10_000);
        MeTab.backTo(main);
        String guest = MeTab.userId();
        // Logging out leaves a new guest id, different from the account's.
        assertNotEquals(account, guest);

        // Clearing the dialog record lets the final assertion show that the second login opened no
        // dialog.
        ShadowDialog.reset();
        MeTab.tap(main.findViewById(R.id.qqLoginBtn));
        AppStart.pumpUntil(() -> main.findViewById(R.id.userInfoFrame).getVisibility() == View.VISIBLE ? true : null, 15_000);
        // Waits a further second so a late dialog or balance update would appear before the
        // checks.
        AppStart.pumpFor(1_000);
        assertEquals(account, MeTab.userId());
        assertEquals("¥1.10", MeTab.text(main, R.id.myMoneyText));
        // Both the balance and the one-day sign-in streak come back with the account.
        assertEquals("已连续签到1天", MeTab.text(main, R.id.singInBtn));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
