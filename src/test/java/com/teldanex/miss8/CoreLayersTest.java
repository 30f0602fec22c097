/*
 * Robolectric tests of layers below the screens: the JSON envelope the application wraps around
 * each call, the login state LoginStateDao keeps, and Util's money helpers. The first two write
 * state through LoginStateDao, call Process.restart(), then read it back.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreLayersTest {

    @Before
    public void freshProcess() throws Exception {
        Process.restart();
    }

    @Test
    public void requestEnvelopeCarriesTheDeviceTheUserAndTheCall() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());
        LoginState state = new LoginState();
        state.user_id = "u42";
        LoginStateDao.commitLoginState(state);
        Process.restart();

        // The envelope is built after the restart, yet it carries u42 from the state committed
        // before.
        JSONObject envelope = MainApplication.getApplication().getCRPJson("1092");
        assertEquals("u42", envelope.getString("userID"));
        assertEquals("1092", envelope.getString("funcID"));
        assertEquals(2, envelope.getInt("mobileType"));
        assertEquals("local", envelope.getString("market"));
        assertEquals("1.0", envelope.getString("appVersion"));
        assertTrue(envelope.has("netType"));
        // Without a function id the envelope has no funcID key at all, not an empty one.
        assertFalse(MainApplication.getApplication().getCRPJson().has("funcID"));
    }

    @Test
    public void loginStateIsKeptAcrossRestarts() throws Exception {
        assertNull(LoginStateDao.obtainLoginState().user_id);
        LoginState state = new LoginState();
        state.user_id = "u7";
        state.nick_name = "游客7";
        state.isGuest = true;
        state.user_money = 12.5f;
        LoginStateDao.commitLoginState(state);
        // The sign-in adds 0.5 to the money and sets the day count, giving the 12.5 + 0.5 = 13.0
        // and the 3 read back after the restart.
        LoginStateDao.commitSignInInfo(0.5f, "签到成功", 3);
        Process.restart();

        LoginState kept = LoginStateDao.obtainLoginState();
        assertEquals("u7", kept.user_id);
        assertEquals("游客7", kept.nick_name);
        assertTrue(kept.isGuest);
        assertEquals(3, kept.signInDays);
        assertEquals(13.0f, kept.user_money, 0f);
        assertEquals("u7", LoginStateDao.getUserId());
    }

    @Test
    public void moneyArithmeticIsExactToTheCent() {
        // A delta of 0 means the sum must equal the float 0.3f exactly.
        assertEquals(0.3f, Util.floatAdd(0.1f, 0.2f), 0f);
        assertEquals("0.70", Util.moneySubtract(1.0f, 0.3f));
        // 12.345 rounds up to 12.35, and a whole 5 is padded to two decimals.
        assertEquals("12.35", Util.formatMoney(12.345));
        assertEquals("5.00", Util.formatMoney(5f));
    }
}
