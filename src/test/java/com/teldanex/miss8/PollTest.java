/*
 * Robolectric tests of publishing polls from the vote-post editor. pickPicture fills a picture
 * slot through the gallery browser and, for an option slot, the cropper. The tests publish a
 * thread first, so the send asks for a captcha, which NewPostTest.typeCaptcha answers. The saved
 * poll is then read back through Steps.thread. One test gives each of two options a cropped
 * picture; the other drives the option checks and the switch between one global picture and
 * per-option pictures.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.ImageCropActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.adapter.PostListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /**
     * Restarts before each test, so each one logs in and publishes its own earlier thread.
     */
    @Before
    public void freshInstall() throws Exception {
        Process.restart();
    }

    /** Fills an option's picture: gallery, one tap on the first picture, and (for an option) the crop to 3:2. */
    private static void pickPicture(Activity edit, int slot, boolean crop) throws Exception {
        // Clicking the slot opens the source dialog. One gallery picture is chosen with a single
        // tap and no confirm click, and the browser's result goes back to the editor.
        edit.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_gallery_button).performClick();
        Activity browser = Steps.next(edit);
        GridView pictures = (GridView) browser.findViewById(R.id.gridView);
        Steps.await(() -> pictures.getChildCount() > 0 ? true : null);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Steps.returnResult(edit, browser);
        // When cropping, the editor next starts ImageCropActivity. After a second of pumping,
        // submit finishes it, and its result is passed back the same way.
        if (crop) {
            Activity cropper = Steps.next(edit);
            assertTrue(cropper instanceof ImageCropActivity);
            AppStart.pumpFor(1000);
            cropper.findViewById(R.id.submit_button).performClick();
            Steps.await(() -> cropper.isFinishing() ? true : null);
            Steps.returnResult(edit, cropper);
        }
    }

    private static void type(Activity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    @Test
    public void aUserPublishesAPollWithACroppedPicturePerOptionAndItTopsTheList() throws Exception {
        // A single 900×600 gallery picture serves both options.
        Steps.device();
        Steps.picture("Camera", "cat.jpg", 900, 600);
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        // This thread makes the poll's send ask for a captcha later on.
        Steps.publish("先发一帖", "一小时内再发帖就要填验证码了");
        main.findViewById(R.id.im_title_right).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.newVotePostBtn).performClick();
        Activity edit = Steps.next(main);
        type(edit, R.id.postTitleEditText, "猫还是狗");
        type(edit, R.id.postContentEditText, "你更喜欢哪一种宠物？");
        type(edit, R.id.voteItemEdit1, "猫");
        type(edit, R.id.voteItemEdit2, "狗");
        pickPicture(edit, R.id.voteItemImage1, true);
        pickPicture(edit, R.id.voteItemImage2, true);
        // With option pictures set, the global picture frame is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.voteGlobalImageFrame).getVisibility());

        edit.findViewById(R.id.tv_title_right).performClick();
        NewPostTest.typeCaptcha(true);
        Steps.await(() -> edit.isFinishing() ? true : null);
        Post post = (Post) Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("post");
        Steps.returnResult(main, edit);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(post.tid, ((Post) ((PostListAdapter) list.getAdapter()).getItemAtPosition(0)).tid);
        JsonObject poll = Steps.thread(post.tid).getAsJsonObject("thread").getAsJsonObject("pollInfo");
        // pollType is 2 here, with a picture per option. The other test expects 1 with a single
        // global picture.
        assertEquals(2, poll.get("pollType").getAsInt());
        JsonArray options = poll.getAsJsonArray("options");
        assertEquals("猫", options.get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(options.get(1).getAsJsonObject().get("image").getAsString().contains("/upload/"));
    }

    @Test
    public void aPollNeedsTwoToFourFullOptionsAndTakesOneGlobalPictureOrOnePerOption() throws Exception {
        Steps.device();
        Steps.picture("Camera", "dog.jpg", 900, 600);
        MainActivity main = AppStart.launchApp(false);
        Steps.login(main);
        Steps.publish("先发一帖", "一小时内再发帖就要填验证码了");
        Activity edit = AppStart.launch(PostEditActivity.obtaianIntentForNewVotePost(main));
        type(edit, R.id.postContentEditText, "周末做什么");
        type(edit, R.id.voteItemEdit1, "看电影");
        // Only option 1 has text, so the send is refused with "至少需要两个投票选项" (at least two options
        // needed).
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("至少需要两个投票选项", Steps.toast());
        // Option 2 now has a picture but no text, so the send is refused as incomplete.
        pickPicture(edit, R.id.voteItemImage2, true);
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请补全投票选项的文字和图片", Steps.toast());
        type(edit, R.id.voteItemEdit2, "逛街");
        edit.findViewById(R.id.tv_title_right).performClick();
        // an option picture asks every option for one
        assertEquals("请补全投票选项的文字和图片", Steps.toast());
        // Deleting the only option picture brings the global picture frame back.
        edit.findViewById(R.id.delItemImage2).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.voteGlobalImageFrame).getVisibility());

        // Two adds make options 3 and 4 visible and hide the add row, so the editor shows at most
        // four options.
        edit.findViewById(R.id.addVoteItemBtn).performClick();
        edit.findViewById(R.id.addVoteItemBtn).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.voteItem4).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.addVoteItem).getVisibility());
        // Option 3 gets text while option 4 stays empty. The send still succeeds, and the poll is
        // saved with three options.
        type(edit, R.id.voteItemEdit3, "睡觉");
        // The global picture is picked without a crop, and choosing it hides the option picture
        // frames.
        pickPicture(edit, R.id.voteGlobalImage, false);
        assertEquals(View.GONE, edit.findViewById(R.id.voteItemImageFrame1).getVisibility());
        edit.findViewById(R.id.tv_title_right).performClick();
        NewPostTest.typeCaptcha(true);
        Steps.await(() -> edit.isFinishing() ? true : null);
        Post post = (Post) Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("post");
        JsonObject thread = Steps.thread(post.tid).getAsJsonObject("thread");
        // A global-picture poll is saved with pollType 1, three options and one picture on the
        // thread.
        assertEquals(1, thread.getAsJsonObject("pollInfo").get("pollType").getAsInt());
        assertEquals(3, thread.getAsJsonObject("pollInfo").getAsJsonArray("options").size());
        assertEquals(1, thread.getAsJsonArray("pics").size());
    }
}
