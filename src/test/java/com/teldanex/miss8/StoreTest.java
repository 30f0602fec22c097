/*
 * Robolectric tests drive the app's store from the main screen: listing, buying, refusals and
 * purchase history. Each test walks screen to screen with `Steps.next` and waits on the UI with
 * `AppStart.pump*`. The balance is read from `account()` before and after a purchase, so the test
 * checks the money that really moved. `open` and `refusedAtTheServer` share the steps that reach
 * the buy screen and submit it.
 */
package com.teldanex.miss8;

import static com.teldanex.miss8.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.teldanex.miss8.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job: the store (items and quick-buy items with countdowns), buying with account and password, purchase history. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void aQuickBuyIsBoughtAndShowsInThePurchaseHistory() throws Exception {
        MainActivity main = startAsRichUser();
        float balance = account().get("user_money").getAsFloat();
        tap(main.findViewById(R.id.myPurchaseBtn));
        Activity store = Steps.next(main);
        RecyclerView list = loaded(store);

        // quick buys first: one running (counting down to its end, 3 h after the server started), one to come
        assertEquals("后结束", row(list, 0, R.id.tv_quick_info));
        String left = countdown(list, 0);
        // The countdown text is zero-padded HH:MM:SS, so string order matches time order. This
        // checks the time left lies strictly between zero and three hours.
        assertTrue(left, left.compareTo("03:00:00") < 0 && left.compareTo("00:00:00") > 0);
        // The lambda gives null while the text is unchanged and true once it differs. The wait
        // ends after the countdown has ticked at least once within 5 s.
        AppStart.pumpUntil(() -> countdown(list, 0).equals(left) ? null : true, 5_000);
        String stock = row(list, 0, R.id.tv_quick_count);
        assertEquals("后开始", row(list, 1, R.id.tv_quick_info));
        assertEquals("视频会员月卡", row(list, 2, R.id.title));
        assertEquals("15.00元", row(list, 2, R.id.price));

        // RecyclerView returns no view holder for a row that is not laid out. The list is scrolled
        // back to the top and pumped before row 0 is touched.
        list.scrollToPosition(0);
        AppStart.pumpFor(200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Activity buy = Steps.next(store);
        assertEquals("1元抢视频会员周卡", text(buy, R.id.title));
        assertEquals("1.00元", text(buy, R.id.price));
        assertEquals("请输入要充值的手机号", ((EditText) buy.findViewById(R.id.et_account)).getHint().toString());
        type(buy, R.id.et_account, RICH_PHONE);
        type(buy, R.id.et_password, PASSWORD);
        tap(buy.findViewById(R.id.btn_ok));
        // Success is seen as the buy screen finishing, and only then is the toast read.
        AppStart.pumpUntil(() -> buy.isFinishing() ? true : null, 10_000);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // One yuan is taken from the balance; the 0.001 delta absorbs float rounding.
        assertEquals(balance - 1, account().get("user_money").getAsFloat(), 0.001);

        Steps.refresh(store.findViewById(R.id.ptr_main));
        // All non-digits are stripped from the stock label, e.g. "剩余5个" gives 5, so after the
        // refresh the row must read "剩余4个".
        int count = Integer.parseInt(stock.replaceAll("\\D", ""));
        assertEquals("剩余" + (count - 1) + "个", row(list, 0, R.id.tv_quick_count));

        store.findViewById(R.id.tv_title_right).performClick();
        RecyclerView history = loaded(Steps.next(store));
        assertEquals("1元抢视频会员周卡", row(history, 0, R.id.title));
        assertEquals("1.00元", row(history, 0, R.id.price));
        assertEquals("处理中", row(history, 0, R.id.status));
        assertEquals(View.VISIBLE, history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flag).getVisibility());
    }

    @Test
    public void aQuickBuyToComeIsRefusedOnThePhoneAndStockBalanceAndPasswordAtTheServer() throws Exception {
        MainActivity main = startAsRichUser();
        float balance = account().get("user_money").getAsFloat();
        tap(main.findViewById(R.id.myPurchaseBtn));
        Activity store = Steps.next(main);
        RecyclerView list = loaded(store);

        // Row 1 is the quick buy still to come. Tapping it must only show a toast and start no
        // activity, so the phone refuses it before the server is asked.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        assertEquals("秒杀还没开始，请等待", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(store).peekNextStartedActivity());

        Activity buy = open(store, list, 3);
        tap(buy.findViewById(R.id.btn_ok));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // The wrong password is refused even though this item has no stock, so the password is
        // checked before stock.
        assertEquals("支付密码错误", refusedAtTheServer(buy, RICH_PHONE, "000000"));
        assertEquals("商品已售罄", refusedAtTheServer(buy, RICH_PHONE, PASSWORD));
        buy.finish();
        // Row 5 has stock but costs more than the balance, giving the balance refusal.
        assertEquals("余额不足", refusedAtTheServer(open(store, list, 5), RICH_PHONE, PASSWORD));
        // After three server refusals the balance must be untouched.
        assertEquals(balance, account().get("user_money").getAsFloat(), 0.001);
    }

    @Test
    public void aGuestHasNoPurchases() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        openMeTab(main);
        tap(main.findViewById(R.id.myPurchaseBtn));
        Activity store = Steps.next(main);
        loaded(store);
        store.findViewById(R.id.tv_title_right).performClick();
        Activity history = Steps.next(store);
        loaded(history);

        // For a guest the list container is hidden and only the empty-history text shows.
        assertEquals(View.GONE, history.findViewById(R.id.ptr_main).getVisibility());
        assertTrue(AppStart.texts(history).contains("暂无购买记录"));
    }

    /** Taps the buy button on a row and returns the buy screen. */
    private static Activity open(Activity store, RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppStart.pumpFor(200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_buy).performClick();
        return Steps.next(store);
    }

    /** Enters the account and password, taps OK and returns the server's refusal; the screen stays for another try. */
    private static String refusedAtTheServer(Activity buy, String account, String password) throws Exception {
        type(buy, R.id.et_account, account);
        type(buy, R.id.et_password, password);
        tap(buy.findViewById(R.id.btn_ok));
        // The OK button is disabled while the request is out and re-enabled when the answer
        // arrives. Waiting for it to come back marks the end of the round trip.
        assertFalse(buy.findViewById(R.id.btn_ok).isEnabled());
        AppStart.pumpUntil(() -> buy.findViewById(R.id.btn_ok).isEnabled() ? true : null, 10_000);
        // A refusal leaves the screen open, so the same screen can be filled in again.
        assertFalse(buy.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static String countdown(RecyclerView list, int position) throws Exception {
        return row(list, position, R.id.tv_hh) + ":" + row(list, position, R.id.tv_mm) + ":" + row(list, position, R.id.tv_ss);
    }
}
