/*
 * Robolectric tests of the withdraw screen, reached from the money detail header through the
 * withdrawal notices. A user with a bound password withdraws 10 yuan to Alipay. The test then
 * checks the new balance on the phone and at the server, and that the next withdrawal is filled in
 * with the account and channel used last time. A second test checks each rule: the phone refuses
 * bad input without sending anything, while a wrong password goes to the server.
 */
package com.teldanex.miss8;

import static com.teldanex.miss8.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job: withdraw to WeChat or Alipay; the balance falls, the log shows it, the channel and account are remembered. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailWithdrawTest {

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test, so each starts after `Process.restart()`.
        Process.restart();
    }

    @Test
    public void aWithdrawalToAlipayLowersTheBalanceShowsInTheLogAndIsRemembered() throws Exception {
        MainActivity main = startAsRichUser();
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        RecyclerView list = loaded(money);
        // The header shows "¥123.40", for example; dropping the "¥" leaves the number.
        float balance = Float.parseFloat(row(list, 0, R.id.money).substring(1));
        Activity info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity withdraw = Steps.next(info);
        // The amount field's hint shows the balance with two decimals.
        assertEquals(String.format("最多可提现%.2f元", balance), ((EditText) withdraw.findViewById(R.id.et_money)).getHint().toString());

        withdraw.findViewById(R.id.rl_zhifubao).performClick();
        type(withdraw, R.id.et_account, "rich@example.com");
        type(withdraw, R.id.et_money, "10");
        type(withdraw, R.id.et_password, PASSWORD);
        tap(withdraw.findViewById(R.id.btn_withdraw));
        // The withdraw screen finishes only once the server has accepted the request.
        AppStart.pumpUntil(() -> withdraw.isFinishing() ? true : null, 10_000);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Steps.returnResult(info, withdraw);
        assertTrue(info.isFinishing());
        Steps.returnResult(money, info);
        loaded(money);
        // After the reload, the header shows the balance less 10, and the newest log entry, right
        // under the header, is the withdrawal.
        assertEquals(String.format("¥%.2f", balance - 10), row(list, 0, R.id.money));
        assertEquals("提现", row(list, 1, R.id.content));
        assertEquals("-10.00元", row(list, 1, R.id.money));
        assertEquals(balance - 10, account().get("user_money").getAsFloat(), 0.001);

        info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity again = Steps.next(info);
        // The next withdrawal starts with the account and the Alipay choice saved from this one.
        assertEquals("rich@example.com", text(again, R.id.et_account));
        assertEquals(R.drawable.icon_money_detail_zhifubao_select,
                Shadows.shadowOf(again.findViewById(R.id.rl_zhifubao).getBackground()).getCreatedFromResId());
    }

    @Test
    public void channelAccountAmountAndPasswordAreCheckedOnThePhoneAndAtTheServer() throws Exception {
        MainActivity main = startAsRichUser();
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        float balance = Float.parseFloat(row(loaded(money), 0, R.id.money).substring(1));
        Activity info = withdrawInfo(money);
        tap(info.findViewById(R.id.btn_withdraw));
        Activity withdraw = Steps.next(info);

        // The checks run in this order, so each refusal only shows once every earlier field is
        // valid.
        assertEquals("请选择提现方式", refusal(withdraw));
        withdraw.findViewById(R.id.rl_weixin).performClick();
        assertEquals("请输入账号", refusal(withdraw));
        type(withdraw, R.id.et_account, "wx_rich");
        assertEquals("请输入整数金额，最低10元", refusal(withdraw));
        type(withdraw, R.id.et_money, "12.5");
        assertEquals("请输入整数金额，最低10元", refusal(withdraw));
        // A non-whole amount is refused, and the field is cleared as well.
        assertEquals("", text(withdraw, R.id.et_money));
        type(withdraw, R.id.et_money, "5");
        assertEquals("提现金额不能少于10元", refusal(withdraw));
        // One more than the whole yuan of the balance: 123.40 gives 124, which exceeds the
        // balance.
        type(withdraw, R.id.et_money, String.valueOf((int) balance + 1));
        assertEquals("提现金额不能超过零钱余额", refusal(withdraw));
        type(withdraw, R.id.et_money, "10");
        assertEquals("请输入提现密码", refusal(withdraw));

        type(withdraw, R.id.et_password, "000000");
        tap(withdraw.findViewById(R.id.btn_withdraw));
        // Unlike the phone-side refusals, a wrong password is sent: the button stays disabled
        // until the server answers.
        assertFalse(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        AppStart.pumpUntil(() -> withdraw.findViewById(R.id.btn_withdraw).isEnabled() ? true : null, 10_000);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        // A refused withdrawal stores no account for next time.
        assertEquals("", SharedPreferencesUtils.getString(withdraw, "key_money_detail_withdraw_account", ""));
    }

    /** Taps withdraw; the screen refuses on the phone (nothing is sent) and says why. */
    private static String refusal(Activity withdraw) throws Exception {
        // Clears the earlier toasts, so the text returned can only come from this tap.
        ShadowToast.reset();
        tap(withdraw.findViewById(R.id.btn_withdraw));
        // The button stays enabled, which shows that no request was started.
        assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        return ShadowToast.getTextOfLatestToast();
    }
}
