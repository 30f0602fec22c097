/*
 * Tests the report screen, InformActivity. It is reached either from a comment author's reply text
 * or built directly for a user id. pick opens the picker from the upload grid's last tile, picks
 * the first count pictures and hands the result back to the report. Submitting sends a report,
 * whose JSON the backend keeps as lastInform. The second test shows the picker's limit shrinking
 * to the slots left out of three.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldanex.miss8.ui.activity.ImageBrowserActivity;
import com.teldanex.miss8.ui.activity.InformActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.adapter.InformUploadImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InformTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /** Opens the gallery from the report's add tile and picks the first pictures, as many as given. */
    private static Activity pick(Activity inform, int count) throws Exception {
        GridView uploads = (GridView) inform.findViewById(R.id.uploadImageGrid);
        // The last grid position is the add tile, which opens the source dialog.
        uploads.performItemClick(null, uploads.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_gallery_button).performClick();
        Activity browser = Steps.next(inform);
        GridView pictures = (GridView) browser.findViewById(R.id.gridView);
        // Waits until the picker shows at least one picture before clicking by index.
        Steps.await(() -> pictures.getChildCount() > 0 ? true : null);
        for (int i = 0; i < count; i++)
            pictures.performItemClick(pictures.getChildAt(i), i, 0);
        // A limit of 1 makes the picker finish on the single tap, so send is pressed only when the
        // browser is still open.
        if (!browser.isFinishing())
            browser.findViewById(R.id.title_right).performClick();
        Steps.returnResult(inform, browser);
        return browser;
    }

    @Test
    public void aUserReportsACommentsAuthorWithAReasonAndScreenshots() throws Exception {
        Steps.device();
        Steps.picture("Screenshots", "s1.jpg", 720, 1280);
        Steps.picture("Screenshots", "s2.jpg", 720, 1280);
        MainActivity main = AppStart.launchApp(false);
        Activity detail = AppStart.launch(PostDetailActivity.obtainIntentWithExtras(main, 3));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Steps.await(() -> list.getAdapter().getItemCount() > 1 ? true : null);
        // Finds the row whose author has userId 3 and taps its reply text, which opens the report
        // screen for that user.
        Steps.row(list, Steps.indexOf(list, p -> "3".equals(p.userId))).findViewById(R.id.replyText).performClick();
        Activity inform = Steps.next(detail);
        assertTrue(inform instanceof InformActivity);

        // Reason option 4 is sent as inform_type 4.
        inform.findViewById(R.id.informOption4).performClick();
        pick(inform, 2);
        inform.findViewById(R.id.buttonSubmit).performClick();
        Steps.await(() -> inform.isFinishing() ? true : null);
        assertEquals("举报成功", Steps.toast());
        JsonObject report = JsonParser.parseString(BackendServer.lastInform()).getAsJsonObject();
        assertEquals(4, report.get("inform_type").getAsInt());
        assertEquals("3", report.get("inform_user_id").getAsString());
        // img_url is a comma-joined list with one uploaded URL per picked screenshot.
        String[] images = report.get("img_url").getAsString().split(",");
        assertEquals(2, images.length);
        assertTrue(images[0].contains("/upload/") && images[1].contains("/upload/"));
    }

    @Test
    public void aReportTakesThreeScreenshotsAtMostAndAnUnknownUserIsRefused() throws Exception {
        Steps.device();
        for (int i = 1; i <= 4; i++)
            Steps.picture("Screenshots", "shot" + i + ".jpg", 300, 500);
        MainActivity main = AppStart.launchApp(false);
        Activity inform = AppStart.launch(InformActivity.obtainIntent(main, "nobody"));
        Activity first = pick(inform, 2);
        // The first pick starts with no pictures attached, so the limit is all 3 slots.
        assertEquals(3, first.getIntent().getIntExtra(ImageBrowserActivity.EXTRA_COUNT_LIMIT, 0));
        Activity second = pick(inform, 1);
        // After two pictures only one slot is left, so the limit passed to the picker drops to 1.
        assertEquals(1, second.getIntent().getIntExtra(ImageBrowserActivity.EXTRA_COUNT_LIMIT, 0));
        GridView uploads = (GridView) inform.findViewById(R.id.uploadImageGrid);
        // Three pictures fill the grid and the add tile disappears, leaving only image items.
        assertEquals(3, uploads.getCount());
        for (int i = 0; i < 3; i++)
            assertEquals(InformUploadImageAdapter.ITEM_TYPE_IMAGE, uploads.getAdapter().getItemViewType(i));

        inform.findViewById(R.id.buttonSubmit).performClick();
        // The server refuses the report for the unknown user id nobody, and the screen stays open.
        Steps.await(() -> "被举报的用户不存在".equals(Steps.toast()) ? true : null);
        assertFalse(inform.isFinishing());
    }
}
