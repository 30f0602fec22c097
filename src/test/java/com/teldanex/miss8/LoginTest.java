package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        assertFalse(LoginStateDao.isGuest());
        assertEquals(guestId, MeTab.userId());
        String cookie = SharedPreferencesUtils.getCookie(main);
        assertFalse(cookie.equals(guestCookie));
        assertEquals("qq_user", ((TextView) main.findViewById(R.id.userNameText)).getText().toString());
        JSONObject info = MeTab.post("/api/users/info", cookie, new JSONObject()).getJSONObject("data");
        assertEquals("qq_user", info.getString("nick_name"));
        assertEquals("http://img.example/avatar/qq.png", LoginStateDao.obtainLoginState().image_url);
    }
}
