/*
 * Robolectric tests of writing a new thread. The editor is opened either from the title-bar menu
 * of the main screen or straight from its intent factory. The tests cover pictures from the
 * gallery and the camera, the captcha dialog, and the editor's own text checks. A thread published
 * just before makes the next send ask for a captcha, which typeCaptcha answers with the code
 * BackendServer issued last. The new Post comes back as the editor's result, is fed to the main
 * activity, and is then checked at the top of the list and in the thread data from Steps.thread.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.adapter.PostListAdapter;
import com.teldanex.miss8.ui.view.DialogOfAuthCode;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

    /**
     * Restarts before each test, so every test logs in and publishes its own earlier thread where
     * a captcha is needed.
     */
    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /** Waits for the captcha dialog the server asked for and types the code shown (or, when not right, another). */
    static void typeCaptcha(boolean right) throws Exception {
        // Waits until the newest dialog is a DialogOfAuthCode that is actually showing, and
        // returns that dialog.
        Dialog captcha = Steps.await(() -> ShadowDialog.getLatestDialog() instanceof DialogOfAuthCode
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The code is parsed so it can be written back padded to four digits, for example 42
        // becomes "0042". A wrong code is the right one plus one, wrapped by % 10000: 0042 gives
        // 0043 and 9999 gives 0000, so it never equals the right code.
        int code = Integer.parseInt(BackendServer.lastCaptcha());
        ((EditText) captcha.findViewById(R.id.authEditText)).setText(String.format("%04d", right ? code : (code + 1) % 10000));
        captcha.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void aUserPostsTextWithPickedAndTakenPicturesPassesTheCaptchaAndThePostTopsTheList() throws Exception {
        // Two gallery pictures are placed before the app starts. The browser below waits for
        // exactly two grid children.
        Steps.device();
        Steps.picture("Camera", "park1.jpg", 800, 600);
        Steps.picture("Camera", "park2.jpg", 640, 480);
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // a post a moment ago: the server asks the next one for a captcha
        Steps.publish("先发一帖", "一小时内再发帖就要填验证码了");
        // The right title button opens a popup menu. The newest popup of the application is taken
        // from Robolectric, and its normal-post button starts the editor.
        main.findViewById(R.id.im_title_right).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.newNormalPostBtn).performClick();
        Activity edit = Steps.next(main);
        ((EditText) edit.findViewById(R.id.postTitleEditText)).setText("周末拍的照片");
        ((EditText) edit.findViewById(R.id.postContentEditText)).setText("公园里的花都开了，分享几张照片给大家。");

        // Position 0 of the upload grid opens the dialog with gallery and camera buttons. After
        // the two gallery pictures are added, the camera is picked from position 2, the cell after
        // them.
        GridView uploads = (GridView) edit.findViewById(R.id.upload_image_grid);
        uploads.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_gallery_button).performClick();
        Activity browser = Steps.next(edit);
        GridView pictures = (GridView) browser.findViewById(R.id.gridView);
        Steps.await(() -> pictures.getChildCount() == 2 ? true : null);
        // Both pictures are ticked and the browser's title button confirms them.
        // Steps.returnResult then hands the browser's result to the editor.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pictures.performItemClick(pictures.getChildAt(1), 1, 0);
        browser.findViewById(R.id.title_right).performClick();
        Steps.returnResult(edit, browser);
        uploads.performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_camera_button).performClick();
        // No camera app runs. The test writes a 1024×768 JPEG to the file named by the intent's
        // EXTRA_OUTPUT uri, then delivers RESULT_OK with an empty intent, as a camera would after
        // saving there.
        Intent camera = Steps.nextIntent(edit);
        Steps.jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1024, 768);
        Shadows.shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Three pictures are in and the hint says six more may be added, so the editor allows nine
        // in all.
        assertEquals("已添加3张图片，还可以添加6张", ((TextView) edit.findViewById(R.id.uploadHintText)).getText().toString());

        // The send triggers the captcha because of the earlier thread. After the right code, the
        // editor finishes with the new Post in its result extra "post".
        edit.findViewById(R.id.tv_title_right).performClick();
        typeCaptcha(true);
        Steps.await(() -> edit.isFinishing() ? true : null);
        Post post = (Post) Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("post");
        // Feeding that result to the main activity must put the new thread at position 0 of its
        // list.
        Steps.returnResult(main, edit);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(post.tid, ((Post) ((PostListAdapter) list.getAdapter()).getItemAtPosition(0)).tid);
        JsonObject saved = Steps.thread(post.tid).getAsJsonObject("thread");
        assertEquals("周末拍的照片", saved.get("title").getAsString());
        assertEquals(3, saved.getAsJsonArray("pics").size());
        // The first picture's uri must contain the upload path, showing that the picture went
        // through the upload.
        assertTrue(saved.getAsJsonArray("pics").get(0).getAsJsonObject().get("uri").getAsString().contains("/upload/"));
        // the photo (1024 px wide) was shrunk before it was uploaded
        int width = saved.getAsJsonArray("pics").get(2).getAsJsonObject().get("width").getAsInt();
        assertTrue(width > 0 && width < 1024);
    }

    @Test
    public void theEditorCutsLongTextsAndRefusesEmptyShortAndBlockedOnes() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // The editor is started straight from its intent factory, without the menu.
        Activity edit = AppStart.launch(PostEditActivity.obtaianIntentForNewNormalPost(main));
        EditText title = (EditText) edit.findViewById(R.id.postTitleEditText);
        EditText content = (EditText) edit.findViewById(R.id.postContentEditText);
        // A string of n copies is built by filling new char[n] with '\0' and replacing each one. A
        // 41-character title must be cut to 40, and 5001 characters of content must be cut to
        // 5000.
        title.setText(new String(new char[41]).replace('\0', '题'));
        assertEquals(40, title.length());
        content.setText(new String(new char[5001]).replace('\0', '字'));
        assertEquals(5000, content.length());

        // Each refusal is read from the toast. Three spaces count as empty ("内容不能为空"). "太短了" is
        // under ten characters ("内容不能少于10个字"). Text that matches the pattern stored under
        // KEY_REGEX_WORD, two words joined by |, is refused as containing sensitive words.
        content.setText("   ");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("内容不能为空", Steps.toast());
        content.setText("太短了");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("内容不能少于10个字", Steps.toast());
        SharedPreferencesUtils.saveString(main, SharedPreferencesUtils.KEY_REGEX_WORD, "代购|加微信");
        content.setText("正品代购，价格便宜，有需要的私聊");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("内容含有敏感词，请修改后再发", Steps.toast());
        // After a further second of pumping, no progress dialog is up and the editor is still
        // open, so none of the three refusals started a send.
        AppStart.pumpFor(1000);
        assertFalse(LoadingProgressDialog.isProgressDialogShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aWrongCaptchaIsRefusedAndThePostStaysUnsent() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // The earlier thread makes this send ask for a captcha, which typeCaptcha(false) answers
        // wrongly. The toast "验证码错误" (wrong code) must appear and the editor must stay open.
        Steps.publish("先发一帖", "一小时内再发帖就要填验证码了");
        Activity edit = AppStart.launch(PostEditActivity.obtaianIntentForNewNormalPost(main));
        ((EditText) edit.findViewById(R.id.postContentEditText)).setText("这一帖的验证码会填错，发不出去");
        edit.findViewById(R.id.tv_title_right).performClick();
        typeCaptcha(false);
        Steps.await(() -> "验证码错误".equals(Steps.toast()) ? true : null);
        assertFalse(edit.isFinishing());
    }
}
