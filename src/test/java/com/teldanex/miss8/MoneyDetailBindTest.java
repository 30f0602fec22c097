/*
 * Robolectric tests of binding a phone and a money password with an SMS code, and of resetting
 * that password. The tests move through the screens with the `MoneyScreens` steps and
 * `Steps.next`/`returnResult`, which start the next activity and hand its result back. They read
 * the codes the server sent from `BackendServer.smsCode`. One test follows a guest through login
 * and binding to the first withdrawal. Another checks the phone format and a refused code from the
 * store's purchase path. The last resets the password from the withdraw screen.
 */
package com.teldanex.miss8;

import static com.teldanex.miss8.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.MoneyDetailWithdrawActivity;
import com.teldanex.miss8.util.LoginStateDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: bind a phone and a money password with an SMS code (from withdraw or buy), and reset it (forgot password). */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailBindTest {

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test, so each starts after `Process.restart()`.
        Process.restart();
    }

    @Test
    public void aGuestLogsInThenBindsAPhoneAndPasswordBeforeTheFirstWithdrawal() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        openMeTab(main);
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        loaded(money);
        Activity info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity login = Steps.next(info);
        // A guest who taps withdraw is sent to the login screen first.
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.wechatLoginBtn).performClick();
        // The login screen finishes itself once the social sign-in succeeds.
        AppStart.pumpUntil(() -> login.isFinishing() ? true : null, 10_000);
        assertFalse(LoginStateDao.isGuest());
        // Handing the login result back makes the notices screen finish, and the money screen
        // reloads as the signed-in user.
        Steps.returnResult(info, login);
        assertTrue(info.isFinishing());
        Steps.returnResult(money, info);
        loaded(money);

        // The same tap now leads to the bind screen, because this user has no money password yet.
        info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity bind = Steps.next(info);
        assertEquals("绑定手机", text(bind, R.id.title_content));
        assertEquals("提现前请先绑定手机号并设置提现密码", text(bind, R.id.info));
        bind(bind, "13900001111", PASSWORD);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LoginStateDao.obtainLoginState().isSetAuthPass);
        assertEquals("13900001111", LoginStateDao.obtainLoginState().bindPhone);
        // `account()` asks the server, so these assertions check the bind stored there as well as
        // on the phone.
        assertEquals(1, account().get("isSetAuthPass").getAsInt());
        assertEquals("13900001111", account().get("bindPhone").getAsString());
        Steps.returnResult(info, bind);
        assertTrue(info.isFinishing());
        Steps.returnResult(money, info);
        loaded(money);

        info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        // Once bound, the third tap opens the withdraw screen directly.
        assertTrue(Steps.next(info) instanceof MoneyDetailWithdrawActivity);
    }

    @Test
    public void thePhoneAndTheCodeAreCheckedAndARefusedCodeBindsNothing() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        openMeTab(main);
        tap(main.findViewById(R.id.myPurchaseBtn));
        Activity store = Steps.next(main);
        RecyclerView list = loaded(store);
        // A guest's tap on the first store item opens the login screen; after login, the same tap
        // opens the bind screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Activity login = Steps.next(store);
        login.findViewById(R.id.qqLoginBtn).performClick();
        AppStart.pumpUntil(() -> login.isFinishing() ? true : null, 10_000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Activity bind = Steps.next(store);
        assertEquals("购买前请先绑定手机号并设置支付密码", text(bind, R.id.info));

        // An empty phone number is refused before anything is sent.
        tap(bind.findViewById(R.id.btn_bind));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_phone, "12345");
        bind.findViewById(R.id.tv_send_code).performClick();
        // The countdown starts as soon as the tap is made, before the server answers.
        assertFalse(bind.findViewById(R.id.tv_send_code).isEnabled());
        assertEquals("60秒后重新获取", text(bind, R.id.tv_send_code));
        // The server's answer for the badly formed number "12345" ends the countdown early: the
        // button is enabled again within 10 s and its label is reset.
        AppStart.pumpUntil(() -> bind.findViewById(R.id.tv_send_code).isEnabled() ? true : null, 10_000);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(bind, R.id.tv_send_code));

        type(bind, R.id.et_phone, "13900002222");
        // A real code is requested, then changed by `wrong` so that the server refuses it.
        type(bind, R.id.et_code, wrong(sendCode(bind, "13900002222")));
        type(bind, R.id.et_password, PASSWORD);
        tap(bind.findViewById(R.id.btn_bind));
        // The button is enabled again only when the request has ended, so waiting for that means
        // the server has answered.
        AppStart.pumpUntil(() -> bind.findViewById(R.id.btn_bind).isEnabled() ? true : null, 10_000);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // A refused code leaves the password unset both on the phone and at the server.
        assertEquals(0, LoginStateDao.obtainLoginState().isSetAuthPass);
        assertEquals(0, account().get("isSetAuthPass").getAsInt());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeSentToTheBoundPhone() throws Exception {
        // `startAsRichUser` has already bound `RICH_PHONE`, so this screen has no phone field and
        // sends the code to the bound phone.
        MainActivity main = startAsRichUser();
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        loaded(money);
        Activity info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity withdraw = Steps.next(info);
        withdraw.findViewById(R.id.tv_forget_password).performClick();
        Activity reset = Steps.next(withdraw);
        assertEquals("忘记密码", text(reset, R.id.title_content));
        // Shows the bound phone masked: 13800138000 becomes 138XXXX8000, with the middle four
        // digits hidden.
        assertEquals("138XXXX8000", text(reset, R.id.phone));

        String code = sendCode(reset, RICH_PHONE);
        type(reset, R.id.et_code, wrong(code));
        type(reset, R.id.et_password, PASSWORD);
        tap(reset.findViewById(R.id.btn_bind));
        AppStart.pumpUntil(() -> reset.findViewById(R.id.btn_bind).isEnabled() ? true : null, 10_000);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

        // The same code that was just entered wrongly is still accepted after the refusal.
        type(reset, R.id.et_code, code);
        tap(reset.findViewById(R.id.btn_bind));
        AppStart.pumpUntil(() -> reset.isFinishing() ? true : null, 10_000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RICH_PHONE, LoginStateDao.obtainLoginState().bindPhone);
    }

    /**
     * Changes only the first digit, adding one mod 10, so a digit-led code always yields a
     * different one: "482913" becomes "582913", and "9…" becomes "0…".
     */
    private static String wrong(String code) {
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }
}
