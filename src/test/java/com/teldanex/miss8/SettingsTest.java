/*
 * Robolectric tests of the settings screen opened from the Me tab, each starting from the state
 * Process.restart() leaves. The first logs in with QQ, puts a 2048-byte file in the image disk
 * cache, then walks the settings rows in one fixed order: push toggle, cache size and clearing,
 * rating, sharing, update check, feedback, about, and logout last, since it finishes the screen.
 * Each step is checked through toasts, the intents the screen started, preferences or view text.
 * The second test opens settings without logging in and checks that logout is hidden and blank
 * feedback is refused.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before every test, so toggles, cache files and the login of one test never reach the
     * next.
     */
    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void eachSettingDoesItsPartAndLogoutLeavesANewGuest() throws Exception {
        // Storage is reported as mounted before anything is opened, so the app sees external
        // storage as available for the whole run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = MeTab.login(R.id.qqLoginBtn);
        // An image in Fresco's disk cache (its pipeline needs native code to fetch on this host, so the entry is laid here).
        File entry = new File(main.getCacheDir(), "imagepipeline_cache/v2.ols100.1/42/avatar.cnt");
        // The cache path nests several folders, and Files.write does not create parents, so they
        // are made first.
        entry.getParentFile().mkdirs();
        // 2048 zero bytes are what the screen must later report: 2048 / 1024 = 2.00, shown with
        // two decimals as "2.00KB".
        Files.write(entry.toPath(), new byte[2048]);
        MeTab.tap(main.findViewById(R.id.mySettingsBtn));
        Activity settings = MeTab.follow(main);

        CheckBox push = (CheckBox) settings.findViewById(R.id.togglebutton_message);
        // Push starts switched on; one click must turn it off and write that to the preferences
        // straight away.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(SharedPreferencesUtils.isOpenMessageServer(settings));

        // The cache size is worked out in the background, so the label is polled for up to 5 s
        // until it shows the planted file.
        AppStart.pumpUntil(() -> MeTab.text(settings, R.id.tv_cachesize).equals("2.00KB") ? true : null, 5_000);
        assertEquals("2.00KB", MeTab.text(settings, R.id.tv_cachesize));
        MeTab.tap(settings.findViewById(R.id.ll_clearcache));
        // Clearing asks for confirmation first; the dialog's positive button confirms it.
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        AppStart.pumpFor(300);
        // The toast reports the amount freed, the same 2.00KB, while the label drops to "0KB".
        assertEquals("共清理缓存2.00KB", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", MeTab.text(settings, R.id.tv_cachesize));
        // The file can outlive the label's update, so the wait returns true only once the file no
        // longer exists.
        assertTrue(AppStart.pumpUntil(() -> entry.exists() ? null : true, 5_000));

        MeTab.tap(settings.findViewById(R.id.ll_praise));
        Intent rate = Shadows.shadowOf(settings).getNextStartedActivity();
        // Rating opens no screen of the app but a market: link carrying the package id.
        assertEquals("market://details?id=com.teldanex.miss8", rate.getDataString());

        MeTab.tap(settings.findViewById(R.id.ll_share_app));
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat));
        assertEquals("分享成功", AppStart.pumpUntil(() -> ShadowToast.getTextOfLatestToast().equals("分享成功") ? "分享成功" : null, 5_000));

        MeTab.tap(settings.findViewById(R.id.ll_check_update));
        assertEquals("已经是最新版本", AppStart.pumpUntil(() -> ShadowToast.getTextOfLatestToast().equals("已经是最新版本") ? "已经是最新版本" : null, 5_000));

        MeTab.tap(settings.findViewById(R.id.ll_feedback));
        Activity opinion = MeTab.follow(settings);
        ((EditText) opinion.findViewById(R.id.et_opinioncontent)).setText("希望多一些本地新闻");
        MeTab.tap(opinion.findViewById(R.id.formclient_btsend));
        // Feedback goes to the server, and the screen finishes only after it succeeds, so the wait
        // allows 10 s.
        AppStart.pumpUntil(() -> opinion.isFinishing() ? true : null, 10_000);
        assertEquals("发送成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        MeTab.tap(settings.findViewById(R.id.ll_about));
        assertEquals("V1.0", MeTab.text(MeTab.follow(settings), R.id.tv_version));

        // The account is kept so the test can show that logout leaves a different guest rather
        // than the same user.
        String account = MeTab.userId();
        MeTab.tap(settings.findViewById(R.id.btn_logout));
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        AppStart.pumpUntil(() -> settings.isFinishing() ? true : null, 10_000);
        MeTab.backTo(main);
        assertTrue(LoginStateDao.isGuest());
        assertNotEquals(account, MeTab.userId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginFrame).getVisibility());
        // The QQ user's name must appear nowhere in main's texts after logout.
        assertFalse(AppStart.texts(main).contains("qq_user"));
    }

    @Test
    public void aGuestHasNoLogoutAndEmptyFeedbackIsNotSent() throws Exception {
        MainActivity main = MeTab.open();
        MeTab.tap(main.findViewById(R.id.mySettingsBtn));
        Activity settings = MeTab.follow(main);
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());

        MeTab.tap(settings.findViewById(R.id.ll_feedback));
        Activity opinion = MeTab.follow(settings);
        ((EditText) opinion.findViewById(R.id.et_opinioncontent)).setText("   ");
        MeTab.tap(opinion.findViewById(R.id.formclient_btsend));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());
    }
}
