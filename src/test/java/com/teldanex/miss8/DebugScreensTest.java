/*
 * Robolectric tests of the debug screens reached by a long press on About's version label. They
 * cover the memory overlay toggle and its service, clearing the memory and disk image caches, and
 * the preference editor, which lists one store at a time and saves an edited value as its key's
 * type. Both tests use edit, which finds a key's row and drives its dialog.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.teldanex.miss8.service.MemoryInfoService;
import com.teldanex.miss8.ui.activity.DebugSPActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    @Test
    public void debugScreenTogglesTheMemoryOverlayClearsCachesAndEditsPreferences() throws Exception {
        MainActivity main = MeTab.open();
        MeTab.tap(main.findViewById(R.id.mySettingsBtn));
        Activity settings = MeTab.follow(main);
        MeTab.tap(settings.findViewById(R.id.ll_about));
        Activity about = MeTab.follow(settings);
        about.findViewById(R.id.tv_version).performLongClick();
        Activity debug = MeTab.follow(about);
        Application app = RuntimeEnvironment.getApplication();

        CheckBox memory = (CheckBox) debug.findViewById(R.id.togglebutton_memory);
        // Earlier starts are cleared so that the next started service is the one the checkbox
        // starts.
        Shadows.shadowOf(app).clearStartedServices();
        memory.performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MemoryInfoService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is built and created here to reach
        // its overlay view.
        ServiceController<MemoryInfoService> overlay = Robolectric.buildService(MemoryInfoService.class, started).create();
        View window = MeTab.field(overlay.get(), "mMemoryView");
        AppStart.pumpFor(1_500);
        assertTrue(window.isAttachedToWindow());
        assertTrue(((TextView) window.findViewById(R.id.tv_max_memory)).getText().toString().startsWith("maxMemory:"));
        memory.performClick();
        assertEquals(MemoryInfoService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        overlay.destroy();
        assertFalse(window.isAttachedToWindow());
        // Reading with a default of true shows that false was written, not merely absent.
        assertFalse(SharedPreferencesUtils.getBoolean(debug, "key_show_memory_info", true));

        MeTab.tap(debug.findViewById(R.id.ll_clear_memory_caches));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // A 100-byte file is placed in the image cache folder so the disk clear has something to
        // remove.
        File entry = new File(debug.getCacheDir(), "imagepipeline_cache/v2.ols100.1/7/news.cnt");
        entry.getParentFile().mkdirs();
        Files.write(entry.toPath(), new byte[100]);
        // The memory clear's toast is reset so the assertion that follows sees the disk clear's
        // own toast.
        ShadowToast.reset();
        MeTab.tap(debug.findViewById(R.id.ll_clear_disk_caches));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The file may be removed after the toast shows, so its removal is polled for up to five
        // seconds.
        assertTrue(AppStart.pumpUntil(() -> entry.exists() ? null : true, 5_000));

        MeTab.tap(debug.findViewById(R.id.ll_sp));
        Activity prefs = MeTab.follow(debug);
        RecyclerView rows = (RecyclerView) prefs.findViewById(R.id.list);
        // The editor opens on the config store, one row per entry, and option3 switches it to the
        // login-state store.
        assertEquals(SharedPreferencesUtils.getAllConfig(prefs).size(), rows.getAdapter().getItemCount());
        MeTab.tap(prefs.findViewById(R.id.option3));
        assertEquals(LoginStateDao.getAll(prefs).size(), rows.getAdapter().getItemCount());
        edit(rows, "personal_nick_name", "小调试");
        assertEquals("小调试", prefs.getSharedPreferences("login_state_config", 0).getString("personal_nick_name", null));
    }

    @Test
    public void aValueIsSavedAsItsKeysTypeAndTextForANumberIsRefused() throws Exception {
        AppStart.launchApp(false);
        Activity prefs = AppStart.launch(DebugSPActivity.obtainIntent(RuntimeEnvironment.getApplication()));
        RecyclerView rows = (RecyclerView) prefs.findViewById(R.id.list);
        MeTab.tap(prefs.findViewById(R.id.option3));
        edit(rows, "personal_user_level", "高级");
        assertEquals("save failed", ShadowToast.getTextOfLatestToast());
        // Reading with a default of -1 returns 0, so the key kept its old int after the text was
        // refused.
        assertEquals(0, prefs.getSharedPreferences("login_state_config", 0).getInt("personal_user_level", -1));
        edit(rows, "personal_user_level", "7");
        assertEquals(7, prefs.getSharedPreferences("login_state_config", 0).getInt("personal_user_level", -1));

        // option1 returns to the config store, where a boolean key takes "false".
        MeTab.tap(prefs.findViewById(R.id.option1));
        edit(rows, "key_remind_next_time", "false");
        assertFalse(SharedPreferencesUtils.getBoolean(prefs, "key_remind_next_time", true));
    }

    /** Taps the row of a preference key and saves a new value in its dialog. */
    static void edit(RecyclerView rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and laid out first, because a row off screen has no holder
            // to read.
            rows.scrollToPosition(i);
            AppStart.pumpFor(100);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Rows match on the key shown in text1; the first match is tapped, and its dialog's
            // EditText takes the value.
            if (key.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                MeTab.tap(row);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) Shadows.shadowOf(dialog).getView()).setText(value);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // The pump lets the save and any toast happen before the caller asserts.
                AppStart.pumpFor(100);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
