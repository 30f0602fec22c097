/*
 * Robolectric tests for editing the user profile, opened from the Me tab after a third-party
 * login. Robolectric only records the activities a screen starts, so each step follows the started
 * screen through MeTab.follow and later returns its result with receiveResult, using the intent
 * captured before following it. The first test sets the nickname, birthday, sex, region, and an
 * avatar picked from the gallery and cropped square, then checks the screen, the saved toast and
 * the server's user info. The second test checks that saving asks for a birthday and then a
 * region, that a whitespace nickname is refused, that a municipality is chosen without a city, and
 * that cancelling the crop of a camera photo keeps the login avatar. Process.restart runs before
 * each test so login state starts empty.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldanex.miss8.ui.activity.ImageCropActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PersonalActivity;
import com.teldanex.miss8.ui.activity.SelectAddressActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
        // External storage is reported as mounted so the DCIM photo can be written and the camera
        // can be given an output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void editTheProfileFromTheMeTab() throws Exception {
        MainActivity main = MeTab.login(R.id.qqLoginBtn);
        MeTab.tap(main.findViewById(R.id.headImage));
        PersonalActivity personal = (PersonalActivity) MeTab.follow(main);
        MeTab.tap(personal.findViewById(R.id.et_name));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText)).setText("小明同学");
        MeTab.tap(edit.findViewById(R.id.positiveButton));

        MeTab.tap(personal.findViewById(R.id.et_age));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June, which the screen shows as 1995-6-15.
        date.updateDate(1995, 5, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        MeTab.tap(personal.findViewById(R.id.et_sex));
        // The sex chooser is a PopupWindow held in the activity's mPopWindow field rather than a
        // Dialog, so ShadowDialog cannot reach it.
        PopupWindow sex = MeTab.field(personal, "mPopWindow");
        ListView choices = (ListView) sex.getContentView().findViewById(R.id.listview);
        // Position 1 later shows as "女" on the screen and is stored on the server as sex 1.
        choices.performItemClick(null, 1, 1);
        sex.getContentView().findViewById(R.id.positiveButton).performClick();

        MeTab.tap(personal.findViewById(R.id.et_address));
        // The request is only peeked, not taken, so its intent can be matched when the region
        // result is delivered back.
        ShadowActivity.IntentForResult regionAsked = Shadows.shadowOf(personal).peekNextStartedActivityForResult();
        SelectAddressActivity region = (SelectAddressActivity) MeTab.follow(personal);
        AppStart.pumpUntil(() -> region.getListAdapter().getCount() > 0 ? true : null, 10_000);
        MeTab.pick(region.getListView(), "江苏省");
        ListView rows = region.getListView();
        int last = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last); // a second tap while the cities load
        // The stray tap while cities load must not close the picker; only picking a city below
        // closes it.
        assertFalse(region.isFinishing());
        AppStart.pumpUntil(() -> MeTab.find(region.getListView(), "南京市") >= 0 ? true : null, 10_000);
        MeTab.pick(region.getListView(), "南京市");
        assertTrue(region.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the profile screen by hand.
        Shadows.shadowOf(personal).receiveResult(regionAsked.intent, Activity.RESULT_OK, Shadows.shadowOf(region).getResultIntent());

        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The image is 600x400, not square, so the square crop result below shows that the
            // crop really reshaped it.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.fromFile(photo);
        MeTab.tap(personal.findViewById(R.id.ll_image));
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.diy_gallery_button));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult cropAsked = Shadows.shadowOf(personal).peekNextStartedActivityForResult();
        // The crop screen is given the picked file's URI unchanged.
        assertEquals("file://" + photo.getPath(), cropAsked.intent.getDataString());
        ImageCropActivity crop = (ImageCropActivity) MeTab.follow(personal);
        AppStart.pumpFor(2_000);
        MeTab.tap(crop.findViewById(R.id.submit_button));
        AppStart.pumpUntil(() -> crop.isFinishing() ? true : null, 10_000);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        BitmapFactory.Options cropped = new BitmapFactory.Options();
        cropped.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Shadows.shadowOf(crop).getResultIntent().getData().getPath(), cropped);
        // Only the bounds are decoded; equal width and height show that the crop is square.
        assertEquals(cropped.outWidth, cropped.outHeight);
        Shadows.shadowOf(personal).receiveResult(cropAsked.intent, Activity.RESULT_OK, Shadows.shadowOf(crop).getResultIntent());
        // The summary lists every visible text in order; the region shows the province and city
        // joined by a space.
        assertEquals(Arrays.asList("个人资料", "头像", "昵称", "小明同学", "性别", "女", "年龄", "1995-6-15", "地区", "江苏省 南京市", "保存"),
                AppStart.texts(personal));

        MeTab.tap(personal.findViewById(R.id.bt_address_save));
        AppStart.pumpUntil(() -> personal.isFinishing() ? true : null, 15_000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        MeTab.backTo(main);
        assertEquals("小明同学", MeTab.text(main, R.id.userNameText));
        // Reads the profile back from the server with the stored session cookie, so each value is
        // checked where it was saved, not only on screen.
        JSONObject info = MeTab.post("/api/users/info", SharedPreferencesUtils.getCookie(main), new JSONObject()).getJSONObject("data");
        // The sex and age label on the Me tab must show exactly the age the server computed.
        assertEquals(MeTab.text(main, R.id.sexAgeText), String.valueOf(info.getInt("age")));
        assertEquals("小明同学", info.getString("nick_name"));
        assertEquals(1, info.getInt("sex"));
        assertEquals("1995-6-15", info.getInt("year") + "-" + info.getInt("month") + "-" + info.getInt("day"));
        assertEquals("320100000", info.getString("addressId"));
        String avatar = info.getString("image_url");
        assertTrue(avatar, avatar.startsWith("http://img.example/upload/"));
        // The header image is checked through its controller's description, which carries the new
        // avatar URI.
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.headImage)).getController().toString().contains("uri=" + avatar));
    }

    @Test
    public void saveAsksForBirthdayAndRegionAndAMunicipalityNeedsNoCity() throws Exception {
        // The camera feature is declared before the avatar dialog is opened, ahead of the camera
        // route used below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MainActivity main = MeTab.login(R.id.wechatLoginBtn);
        MeTab.tap(main.findViewById(R.id.headImage));
        PersonalActivity personal = (PersonalActivity) MeTab.follow(main);

        MeTab.tap(personal.findViewById(R.id.et_name));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText)).setText("  ");
        MeTab.tap(edit.findViewById(R.id.positiveButton));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // A whitespace-only name is refused with a toast, and the dialog stays open so it can be
        // corrected or cancelled.
        assertTrue(edit.isShowing());
        MeTab.tap(edit.findViewById(R.id.negativeButton));

        MeTab.tap(personal.findViewById(R.id.bt_address_save));
        // Saving checks the birthday before the region.
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        MeTab.tap(personal.findViewById(R.id.et_age));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppStart.pumpFor(100);
        // Confirming the picker without changing it gives 1990-1-1.
        assertEquals("1990-1-1", MeTab.text(personal, R.id.et_age));
        MeTab.tap(personal.findViewById(R.id.bt_address_save));
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());

        MeTab.tap(personal.findViewById(R.id.et_address));
        ShadowActivity.IntentForResult regionAsked = Shadows.shadowOf(personal).peekNextStartedActivityForResult();
        SelectAddressActivity region = (SelectAddressActivity) MeTab.follow(personal);
        AppStart.pumpUntil(() -> MeTab.find(region.getListView(), "北京市") >= 0 ? true : null, 10_000);
        // For a municipality the first-level pick finishes the picker at once, with no city list.
        MeTab.pick(region.getListView(), "北京市");
        assertTrue(region.isFinishing());
        assertEquals("110000000", Shadows.shadowOf(region).getResultIntent().getStringExtra("id"));
        Shadows.shadowOf(personal).receiveResult(regionAsked.intent, Activity.RESULT_OK, Shadows.shadowOf(region).getResultIntent());

        MeTab.tap(personal.findViewById(R.id.ll_image));
        MeTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.diy_camera_button));
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the EXTRA_OUTPUT URI, so its RESULT_OK carries no data, and that
        // same URI is what gets cropped.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Shadows.shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(shot, crop.intent.getData());
        // Cancelling the crop must leave the avatar as it was.
        Shadows.shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        MeTab.tap(personal.findViewById(R.id.bt_address_save));
        AppStart.pumpUntil(() -> personal.isFinishing() ? true : null, 15_000);
        MeTab.backTo(main);
        // The avatar is still the one from the WeChat login, because the crop was cancelled.
        assertEquals("http://img.example/avatar/weixin.png", LoginStateDao.obtainLoginState().image_url);
        MeTab.tap(main.findViewById(R.id.headImage));
        Activity again = MeTab.follow(main);
        // Reopening the profile shows the saved region and birthday, read back from what the save
        // stored.
        assertEquals("北京市", MeTab.text(again, R.id.et_address));
        assertEquals("1990-1-1", MeTab.text(again, R.id.et_age));
    }
}
