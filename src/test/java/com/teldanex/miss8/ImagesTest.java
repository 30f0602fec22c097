/*
 * Tests the image picker (ImageBrowserActivity), its preview, saving a thread's picture and the
 * picker's limits. Steps.picture places pictures in named folders before the picker reads them,
 * and its return value is compared with the "uris" list the picker returns. The picker is reached
 * either from the post editor's upload grid through a dialog button, or directly through browser
 * with a count limit. Grid positions follow the picker's newest-first order, so pictures are
 * picked by position.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.ImageBrowserActivity;
import com.teldanex.miss8.ui.activity.ImageShowActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /**
     * EXTRA_COUNT_LIMIT sets how many pictures may be picked; it appears as the denominator of the
     * send counter, as in 发送(2/2).
     */
    private static Activity browser(Activity from, int limit) throws Exception {
        Intent intent = new Intent(from, ImageBrowserActivity.class);
        intent.putExtra(ImageBrowserActivity.EXTRA_COUNT_LIMIT, limit);
        return AppStart.launch(intent);
    }

    /**
     * The title's right button is the send button; its text shows picked count over limit.
     */
    private static String sendText(Activity browser) {
        return ((TextView) browser.findViewById(R.id.title_right)).getText().toString();
    }

    /**
     * Uses the child at the same index as the position, so this only works while the grid's first
     * visible child is position 0.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    @Test
    public void theDevicesPicturesAreListedByFolderPickedAndPreviewedForAPost() throws Exception {
        Steps.device();
        String park = Steps.picture("Camera", "park.jpg", 800, 600);
        String lake = Steps.picture("Camera", "lake.jpg", 800, 600);
        Steps.picture("Download", "poster.jpg", 300, 400);
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        Activity edit = AppStart.launch(PostEditActivity.obtaianIntentForNewNormalPost(main));
        ((GridView) edit.findViewById(R.id.upload_image_grid)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_gallery_button).performClick();
        Activity browser = Steps.next(edit);
        GridView grid = (GridView) browser.findViewById(R.id.gridView);
        // Three pictures across both folders show in the default view, which is all pictures with
        // a post limit of 9.
        Steps.await(() -> grid.getChildCount() == 3 ? true : null);
        assertEquals("所有图片", ((TextView) browser.findViewById(R.id.folderText)).getText().toString());
        assertEquals("发送(0/9)", sendText(browser));

        browser.findViewById(R.id.folderText).performClick();
        PopupWindow folders = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = (ListView) folders.getContentView().findViewById(R.id.listview);
        // Gives the folder list time to fill before its rows are counted.
        AppStart.pumpFor(500);
        // Three rows: Camera, Download, and the all-pictures row that row 0 later switches back
        // to.
        assertEquals(3, names.getCount());
        // Rows are found by their text because the test does not fix their order; download stays
        // -1 if no row matches.
        int download = -1;
        for (int i = 0; i < names.getChildCount(); i++)
            if (Steps.text(names.getChildAt(i), "Download") != null)
                download = i;
        names.performItemClick(names.getChildAt(download), download, 0);
        AppStart.pumpFor(500);
        assertEquals("Download", ((TextView) browser.findViewById(R.id.folderText)).getText().toString());
        assertEquals(1, grid.getCount());
        // Row 0 restores all three pictures after the Download filter had left one.
        names.performItemClick(names.getChildAt(0), 0, 0);
        AppStart.pumpFor(500);
        assertEquals(3, grid.getCount());

        // newest first: lake, then park
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("发送(2/9)", sendText(browser));
        browser.findViewById(R.id.previewText).performClick();
        Activity preview = Steps.next(browser);
        assertTrue(preview instanceof ImageShowActivity);
        // The preview pages through only the two picked pictures; changing page updates the
        // counter, and local picks show no download button.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.page_number)).getText().toString());
        ((ViewPager) preview.findViewById(R.id.image_pager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.page_number)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.download_button).getVisibility());

        browser.findViewById(R.id.title_right).performClick();
        // The picks come back as the "uris" string list, and returnResult delivers them to the
        // editor.
        ArrayList<String> picked = Shadows.shadowOf(browser).getResultIntent().getStringArrayListExtra("uris");
        assertEquals(2, picked.size());
        assertTrue(picked.contains(park) && picked.contains(lake));
        Steps.returnResult(edit, browser);
        // Two of the post's nine slots are used, leaving seven.
        assertEquals("已添加2张图片，还可以添加7张", ((TextView) edit.findViewById(R.id.uploadHintText)).getText().toString());
    }

    @Test
    public void aThreadsPicturesArePagedAndTheCurrentOneIsSavedToTheDevice() throws Exception {
        Steps.device();
        MainActivity main = AppStart.launchApp(false);
        Activity detail = AppStart.launch(PostDetailActivity.obtainIntentWithExtras(main, 4));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Steps.await(() -> list.getAdapter().getItemCount() > 1 ? true : null);
        // In the first row of thread 4, the view tagged 0 is its first picture; the viewer opens
        // on page 1 of 2.
        Steps.row(list, 0).findViewWithTag(0).performClick();
        Activity viewer = Steps.next(detail);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.page_number)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.image_pager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.page_number)).getText().toString());

        viewer.findViewById(R.id.download_button).performClick();
        // Polls the toast until it starts with the saved-to prefix. The whole text is returned,
        // and the file path is what follows the prefix.
        String saved = Steps.await(() -> Steps.toast() != null && Steps.toast().startsWith("图片已保存到：") ? Steps.toast() : null);
        File file = new File(saved.substring("图片已保存到：".length()));
        assertTrue(file.length() > 0);
        // The picture is saved under the public Pictures directory in TeldanexCamera.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TeldanexCamera"),
                file.getParentFile());
    }

    @Test
    public void pickingStopsAtTheLimitOneTapPicksWhenOnlyOneIsWantedAndAnEmptyOrMissingStorageIsSaid() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        // Storage is prepared only after launch and holds no pictures yet, so the picker reports
        // that the SD card has no pictures.
        Steps.device();
        browser(main, 2);
        AppStart.pumpFor(500);
        assertEquals("SD卡中没有图片", Steps.toast());
        // With storage unmounted, the picker reports that no SD card was found; storage is
        // remounted before pictures are added.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        browser(main, 2);
        assertEquals("未检测到SD卡", Steps.toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Steps.picture("Camera", "a.jpg", 200, 200);
        Steps.picture("Camera", "b.jpg", 200, 200);
        String newest = Steps.picture("Camera", "c.jpg", 200, 200);
        Activity two = browser(main, 2);
        GridView grid = (GridView) two.findViewById(R.id.gridView);
        Steps.await(() -> grid.getChildCount() == 3 ? true : null);
        tap(grid, 0);
        tap(grid, 1);
        // The third tap exceeds the limit of 2, so the counter stays at 2/2 and the third tile's
        // check mark stays hidden.
        tap(grid, 2);
        assertEquals("发送(2/2)", sendText(two));
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.checkedButton).getVisibility());
        // Tapping a picked picture again unpicks it, dropping the counter to 1/2.
        tap(grid, 1);
        assertEquals("发送(1/2)", sendText(two));

        Activity one = browser(main, 1);
        GridView single = (GridView) one.findViewById(R.id.gridView);
        Steps.await(() -> single.getChildCount() == 3 ? true : null);
        // With a limit of 1 the send button is hidden; a single tap returns that picture and
        // finishes. Position 0 is the newest, c.jpg.
        assertEquals(View.GONE, one.findViewById(R.id.title_right).getVisibility());
        tap(single, 0);
        assertTrue(one.isFinishing());
        assertEquals(newest, Shadows.shadowOf(one).getResultIntent().getStringArrayListExtra("uris").get(0));
    }
}
