/*
 * Robolectric tests of the money detail screen and the wealth ranking. The list has a header row
 * with the balance, pages of 10 log entries, and a loading row at the end while more pages may
 * follow. The tests page through the log by scrolling, check that a pull refresh goes back to the
 * first page, and open the withdrawal notices and the ranking. Two more cases cover a session
 * cookie the server no longer accepts and a guest with no log.
 */
package com.teldanex.miss8;

import static com.teldanex.miss8.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job: money detail (balance, withdrawal notices, the money log with refresh and load more) and the wealth ranking. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailTest {

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test, so each starts after `Process.restart()`.
        Process.restart();
    }

    @Test
    public void theMeTabShowsTheBalanceTheLogPageByPageAndTheRanking() throws Exception {
        MainActivity main = startAsRichUser();
        String balance = text(main, R.id.myMoneyText);
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        RecyclerView list = loaded(money);

        // header (balance) + the first page of 10 entries + the loading row
        assertEquals(balance, row(list, 0, R.id.money));
        // The header row, 10 entries and the loading row make 1 + 10 + 1 = 12.
        assertEquals(12, list.getAdapter().getItemCount());
        // While the last row is the loading row, the lambda scrolls to it to fetch the next page
        // and returns null to keep pumping. Once a page ends without a loading row, it returns the
        // full count.
        int all = AppStart.pumpUntil(() -> {
            int n = list.getAdapter().getItemCount();
            if (list.getAdapter().getItemViewType(n - 1) != BaseRecyclerViewAdapter.TYPE_LOADING_VIEW)
                return n;
            list.scrollToPosition(n - 1);
            return null;
        }, 20_000);
        assertTrue(all >= 12);
        // The oldest entry, at the end of the log, is the reward for binding as a new user.
        assertEquals("新用户绑定奖励", row(list, all - 1, R.id.content));
        assertEquals("+1.00元", row(list, all - 1, R.id.money));

        // Scrolls back to the top so that the pull gesture can start.
        Steps.row(list, 0);
        Steps.refresh(money.findViewById(R.id.ptr_main));
        // The refresh drops the later pages: the list is back to the first page, with the loading
        // row at index 11.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(BaseRecyclerViewAdapter.TYPE_LOADING_VIEW, list.getAdapter().getItemViewType(11));

        Activity info = withdrawInfo(money);
        assertEquals(balance, text(info, R.id.money));
        assertTrue(AppStart.texts(info).containsAll(List.of("账户余额满10元即可提现", "提现申请将在3个工作日内到账")));

        money.findViewById(R.id.tv_title_right).performClick();
        Activity rank = Steps.next(money);
        loaded(rank);
        List<String> texts = AppStart.texts(rank);
        assertEquals("追剧少女", texts.get(texts.indexOf("排行榜") + 1));
        assertEquals("120.00元", texts.get(texts.indexOf("追剧少女") + 1));
        // The user's own ranking amount is the header balance without its "¥" sign, plus "元":
        // "¥123.40" becomes "123.40元".
        assertEquals(balance.substring(1) + "元", texts.get(texts.indexOf("攒钱小能手") + 1));
    }

    @Test
    public void anExpiredSessionIsRenewedAndAPullThenLoadsTheLog() throws Exception {
        MainActivity main = startAsRichUser();
        // Replacing the saved cookie makes the screen's first load fail.
        SharedPreferencesUtils.saveCookie(main, "expired");
        tap(main.findViewById(R.id.myChangePocketBtn));
        Activity money = Steps.next(main);
        RecyclerView list = loaded(money);

        assertEquals("网络连接出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failed load leaves the adapter with no rows at all, not even the header.
        assertEquals(0, list.getAdapter().getItemCount());
        // Waits for the app to replace the bad cookie with a new session.
        AppStart.pumpUntil(() -> "expired".equals(SharedPreferencesUtils.getCookie(main)) ? null : true, 10_000);
        assertNotEquals("expired", SharedPreferencesUtils.getCookie(main));

        Steps.refresh(money.findViewById(R.id.ptr_main));
        // With the new cookie, a pull loads the full first page.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestSeesANoughtBalanceAndAnEmptyLog() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        openMeTab(main);
        tap(main.findViewById(R.id.myChangePocketBtn));
        RecyclerView list = loaded(Steps.next(main));

        // A guest sees the header (¥0.00) and one row for an empty log, with no loading row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("¥0.00", row(list, 0, R.id.money));
        assertEquals("暂无零钱明细", row(list, 1, R.id.load_error_text));
    }
}
