/*
 * Lets the signed-in user edit their nickname, sex, birthday, region and head image, then submits
 * them to the server. setView seeds the fields from the stored LoginState. Each field's click
 * handler updates one member: the edit dialog, date dialog, sex pop window, address screen, or the
 * camera/gallery/crop chain through onActivityResult. On save, updateAddress checks those members,
 * uploads a new cropped image first if there is one, then requestUpdate posts the JSON.
 * UpdateAddressListener writes the accepted values back into LoginState and finishes with result
 * 22.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.fragment.PostEditBaseFragment;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.AddressPopWindow;
import com.teldanex.miss8.ui.view.DialogOfEditView;
import com.teldanex.miss8.ui.view.TeldanexAlertDialog;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.SnapshotImageUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {
    public static final String TAG = "PersonalActivity";
    private Context context;
    private View bt_address_save;
    private TextView et_name, et_age, et_sex, et_address;
    private TeldanexImageView im_image;
    private FrameLayout mPopWindowAnchor;
    private String user_id, user_name, user_age, user_image, user_address_id;
    /**
     * -1 means no sex is chosen, and updateAddress refuses to submit while it stays -1; otherwise
     * it holds the "value" of the chosen sexList entry (0 or 1).
     */
    private int sex_value = -1;
    /**
     * Birthday with a 1-based month, since onDateSet adds 1; mYear 0 means no birthday, which
     * onPrepareDialog treats as unset.
     */
    private int mYear, mMonth, mDay;
    static final int DATE_DIALOG_ID = 2;
    /**
     * Rows for the sex pop window; each map holds a display "content" string, an Integer "value"
     * sent to the server and a "drawable" icon id.
     */
    private List<HashMap> sexList;
    /**
     * Index into sexList of the current sex, passed to the pop window so it can mark the
     * selection.
     */
    private int currentPosition_sex;
    private AddressPopWindow mPopWindow;
    private String serverException;
    private TeldanexAlertDialog mImageDialog;
    /**
     * Where the camera is told to write its photo; it is kept across recreation because
     * onActivityResult reads the photo from here rather than from the result intent.
     */
    private Uri mPhotoUri;
    /**
     * Cropped head image waiting to be uploaded; null means the image is unchanged and the save
     * skips the upload.
     */
    private ImageInfo imageInfo;

    public static Intent obtainIntentForCommon(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalActivity.class);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restoring this in onCreate lets request code 9 still find the photo if the activity was
        // recreated while the camera was in front.
        if (mPhotoUri != null)
            outState.putParcelable("mPhotoUri", mPhotoUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        if (savedInstanceState != null && savedInstanceState.containsKey("mPhotoUri")) {
            mPhotoUri = savedInstanceState.getParcelable("mPhotoUri");
        }
        context = PersonalActivity.this;
        serverException = context.getString(R.string.serverexception);
        ((TextView) findViewById(R.id.title_content)).setText("个人资料");
        bt_address_save = findViewById(R.id.bt_address_save);
        bt_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAddress();
            }
        });
        et_address = (TextView) findViewById(R.id.et_address);
        // Request code 23; onActivityResult builds the shown "province city" text and keeps the
        // returned id in user_address_id.
        et_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectAddressActivity.class);
                startActivityForResult(intent, 23);
            }
        });
        // Built before setView runs, because setView looks up the stored sex in this list.
        sexList = new ArrayList<HashMap>();
        HashMap<String, Object> male = new HashMap<String, Object>();
        male.put("content", "男");
        male.put("value", 0);
        male.put("drawable", R.drawable.icon_male2);
        sexList.add(male);
        HashMap<String, Object> female = new HashMap<String, Object>();
        female.put("content", "女");
        female.put("value", 1);
        female.put("drawable", R.drawable.icon_female2);
        sexList.add(female);
        et_name = (TextView) findViewById(R.id.et_name);
        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only user_name and the label; nothing reaches the server until the save
                // button is pressed.
                final DialogOfEditView dialog = new DialogOfEditView(context);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed, and an empty result keeps the dialog open with a toast
                        // instead of clearing the name.
                        String s = dialog.getEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                        } else {
                            user_name = s;
                            et_name.setText(user_name);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Caps the nickname at 12 characters.
                dialog.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                dialog.setTitle("请输入昵称");
                dialog.show();
            }
        });
        et_age = (TextView) findViewById(R.id.et_age);
        et_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the managed dialog callbacks onCreateDialog and onPrepareDialog
                // below.
                showDialog(DATE_DIALOG_ID);
            }
        });
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowPopWindow(sexList, currentPosition_sex, "sex");
            }
        });
        im_image = (TeldanexImageView) findViewById(R.id.im_image);
        View btImage = findViewById(R.id.ll_image);
        btImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on every click, so its button listeners are bound fresh
                // each time.
                initImageDialog();
                mImageDialog.show();
            }
        });
        mPopWindowAnchor = (FrameLayout) findViewById(R.id.popWindowAnchor);
        initPopWindow();
        // Fills the fields from the stored LoginState; it needs sexList and every view looked up
        // above.
        setView();
    }

    /**
     * Builds the image source chooser with camera (request 9), gallery (request 11) and cancel
     * buttons, each of which closes the dialog.
     */
    private void initImageDialog() {
        View view = getLayoutInflater().inflate(R.layout.scrabble_diy_dialog, null);
        mImageDialog = new TeldanexAlertDialog(this, view);
        Button button = null;

        button = (Button) view.findViewById(R.id.diy_camera_button);
        // Without a camera the camera button is hidden, leaving gallery and cancel.
        if (Util.hasCamera(this)) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTakePhoto();
                    mImageDialog.cancel();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }

        button = (Button) view.findViewById(R.id.diy_gallery_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPickAndCropImage();
                mImageDialog.cancel();
            }
        });

        button = (Button) view.findViewById(R.id.diy_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageDialog.cancel();
            }
        });
    }

    /**
     * Opens the system image picker under request code 11; any failure to start it is swallowed
     * and nothing is shown.
     */
    private void startPickAndCropImage() {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, 11);
        } catch (Throwable t) {
        }
    }

    private void startTakePhoto() {
        // A null URI means there is no place to save the photo, and the click then does nothing.
        mPhotoUri = SnapshotImageUtils.getPhotoSavedUri();
        if (mPhotoUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Opens ImageCropActivity for a 300 by 300 crop under request code 10.
     */
    private void startCropImage2(Uri imageUri) {
        Intent intent = ImageCropActivity.obtainIntentWidthExtras(this, imageUri, 300, 300);
        startActivityForResult(intent, 10);
    }

    private Uri getFileUriFormContent(Uri imageUri) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(imageUri, null, null, null, null);
        String path = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            imageUri = Uri.parse("file://" + path);
        }
        return imageUri;
    }

    private ImageInfo getImageInfoFormUri(String uri) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = "file://" + uri;
        imageInfo.uri = uri;
        return imageInfo;
    }

    private ImageInfo getImageInfoFormFileUri(Uri uri) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = uri.toString();
        imageInfo.uri = uri.getPath();
        return imageInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 equals Activity.RESULT_OK, so every branch reacts only to a confirmed result;
        // cancelled results leave the form untouched.
        if (23 == requestCode && resultCode == -1) {
            Bundle extras = data.getExtras();
            String user_address = extras.getString("province") + " " + extras.getString("city");
            user_address_id = extras.getString("id");
            et_address.setText(user_address);
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // The camera wrote to mPhotoUri, so cropping starts from it and not from the result
            // intent.
            startCropImage2(mPhotoUri);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Gallery results are content URIs; each is converted to a file URI where possible
            // before cropping.
            Uri publicImage = getFileUriFormContent(data.getData());
            startCropImage2(publicImage);
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // Shows the cropped image at once and keeps it in imageInfo for upload on the next
            // save.
            TeldanexImageLoader.displayImage(data.getData().toString(), im_image);
            imageInfo = getImageInfoFormFileUri(data.getData());
        }
    }

    /**
     * The pop window is created once and reused; it spans the full width and the screen height in
     * pixels.
     */
    private void initPopWindow() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_address, null);

        mPopWindow = new AddressPopWindow(
                this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                outMetrics.heightPixels,
                null,
                popView);
        // Undoes the dimming that onShowPopWindow applies, however the window gets closed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setSelectedListener(new AddressPopWindow.OnSelectedListener() {
            @Override
            public void onSelected(String type, int position) {
                // Only the "sex" type is handled; the position indexes sexList, so position 1 sets
                // sex_value to 1 and the label from the second entry.
                if ("sex".equals(type)) {
                    et_sex.setText(sexList.get(position).get("content").toString());
                    sex_value = (int) sexList.get(position).get("value");
                    currentPosition_sex = position;
                }
            }
        });
    }

    private void setView() {

        // Any failure reading LoginState or filling the views ends in the server-error toast; the
        // loading dialog is cancelled either way.
        try {
            LoginState loginState = LoginStateDao.obtainLoginState();
            user_id = loginState.user_id;
            user_address_id = loginState.addressId;
            user_name = loginState.nick_name;
            user_image = loginState.image_url;
            et_name.setText(user_name);
            TeldanexImageLoader.displayImage(user_image, im_image);
            // Year 0 marks a missing birthday; otherwise user_age becomes, for example, "1995-3-7"
            // from the 1-based stored month.
            if (loginState.year != 0) {
                mYear = loginState.year;
                mMonth = loginState.month;
                mDay = loginState.day;
                user_age = mYear + "-" + mMonth + "-" + mDay;
            } else {
                user_age = "";
            }
            sex_value = loginState.sex;
            // Scans sexList for the entry whose value matches; if none matches,
            // currentPosition_sex keeps its earlier value, which is 0 on a first run.
            if (sex_value != -1) {
                for (int i = 0; i < sexList.size(); i++) {
                    if ((int) sexList.get(i).get("value") == sex_value) {
                        currentPosition_sex = i;
                    }
                }
                et_sex.setText(sexList.get(currentPosition_sex).get("content").toString());
            } else {
                currentPosition_sex = 0;
                et_sex.setText("");
            }
            et_age.setText(user_age);
            // The region label is looked up from the stored address id, not from saved text.
            et_address.setText(SelectAddressActivity.getCityById(context, user_address_id));
        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(this, serverException, Toast.LENGTH_SHORT).show();
        }
        LoadingProgressDialog.cancelDialog();
    }

    /**
     * Checks nickname, sex, birthday and region in that order. The first missing one shows a toast
     * and returns before the progress dialog appears, so no request is sent. The region check uses
     * the shown label, while user_address_id is what goes out as "county".
     */
    private void updateAddress() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("user_id", user_id);
            if (TextUtils.isEmpty(user_name)) {
                Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonRequest.put("nick_name", user_name);
            }
            if (sex_value == -1) {
                Toast.makeText(context, "请选择性别", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonRequest.put("sex", sex_value);
            }
            if (TextUtils.isEmpty(user_age)) {
                Toast.makeText(context, "请选择生日", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonRequest.put("year", mYear);
                jsonRequest.put("month", mMonth);
                jsonRequest.put("day", mDay);
            }
            final String user_address = et_address.getText().toString().trim();
            if (TextUtils.isEmpty(user_address)) {
                Toast.makeText(context, "请选择地区", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonRequest.put("county", user_address_id);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // From here the button stays disabled until UpdateAddressListener, ErrorListener or
        // UploadTaskListener.onPostError enables it again, which blocks a second submission while
        // one is in flight.
        LoadingProgressDialog.showProgressDialog(this, true);
        bt_address_save.setEnabled(false);

        // With a new image, the upload runs first and its listener adds head_image_path before
        // posting; otherwise the profile is posted directly.
        if (imageInfo != null) {
            CommunityLocation.uploadImages(imageInfo,
                    new UploadTaskListener(this, jsonRequest));
        } else {
            requestUpdate(jsonRequest);
        }
    }

    /**
     * Posts the profile JSON without caching, sending the cookie stored under "cookie" or an empty
     * string if there is none; both listeners hold the activity only weakly.
     */
    private  void requestUpdate(JSONObject jsonRequest){
        CookieJsonObjectRequest myReq =
                new CookieJsonObjectRequest(
                        Request.Method.POST,
                        "http://api.example:7808//api/users/updateInfo",
                        jsonRequest,
                        new UpdateAddressListener(this),
                        new ErrorListener(this));

        myReq.setCookie(SharedPreferencesUtils.getString(this, "cookie", ""));
        myReq.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(myReq);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground.
        cancelKeyBoard();
    }

    /**
     * Shows the pop window at the bottom of the anchor with the given rows and selection. It dims
     * the activity window to 0.7 alpha until the dismiss listener restores it.
     */
    public void onShowPopWindow(List<HashMap> weekTopCalendars,
                                              int currentPosition,
                                              String type) {
        cancelKeyBoard();

        mPopWindow.setAnimationStyle(R.style.PopWindownAnimation);
        mPopWindow.showAtLocation(mPopWindowAnchor, Gravity.BOTTOM, 0, 0);
        mPopWindow.setDatas(weekTopCalendars, currentPosition, type);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    // DatePicker months are 0-based while the stored month is 1-based, so picking
                    // March gives monthOfYear 2 and mMonth 3.
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    /**
     * showDialog calls this once for DATE_DIALOG_ID; the picker cannot go past today.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                DatePickerDialog dpd = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog = dpd;
                break;

        }
        return dialog;
    }

    /**
     * Runs before every showing, so the dialog reopens on the current birthday. mMonth - 1
     * converts back to 0-based, and with no birthday the dialog opens on 1 January 1990.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID:
                if (mYear != 0) {
                    ((DatePickerDialog) dialog).updateDate(mYear, mMonth - 1, mDay);
                } else {
                    final Calendar c = Calendar.getInstance();
                    ((DatePickerDialog) dialog).updateDate(1990, 1 - 1, 1);
                }
                break;
        }
    }

    /**
     * This text is also the value updateAddress checks for a birthday.
     */
    private void updateDisplay() {
        user_age = mYear + "-" + mMonth + "-" + mDay;
        et_age.setText(user_age);
    }

    /**
     * Static and holding a weak reference, so a pending request does not keep a closed activity
     * alive; if the activity is gone the response is ignored.
     */
    private static class UpdateAddressListener implements Response.Listener<JSONObject>{
        private final WeakReference<PersonalActivity> mActivity;
        public UpdateAddressListener(PersonalActivity activity){
            mActivity = new WeakReference<PersonalActivity>(activity);
        }
        @Override
        public void onResponse(JSONObject response) {
            PersonalActivity activity = mActivity.get();
            if (activity != null) {
                try {
                    JSONObject object = response.getJSONObject("data");
                    // A response counts as saved only if its "data" has "personProfile"; anything
                    // else, including a missing "data", shows the save-error toast.
                    if (object.has ("personProfile")) {//防止服务器出现错误
                        LoginState loginState = LoginStateDao.obtainLoginState();

                        // Most fields come from the activity's own members; only age and, when not
                        // null, head_image_path are taken from the server response.
                        loginState.nick_name = activity.user_name;
                        loginState.addressId = activity.user_address_id;
                        loginState.year = activity.mYear;
                        loginState.month = activity.mMonth;
                        loginState.day = activity.mDay;
                        loginState.age = object.optJSONObject("personProfile").optInt("age");
                        loginState.sex = activity.sex_value;

                        if (!object.optJSONObject ("personProfile").isNull ("head_image_path")) {
                            loginState.image_url = object.optJSONObject ("personProfile").getString ("head_image_path");
                        }
                        // Persists the updated state, then reports result 22 to the caller and
                        // closes the screen.
                        LoginStateDao.applyPersonProfile(loginState);
                        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                        activity.setResult(22);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, R.string.server_save_exception, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.server_save_exception, Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so the loading dialog is dismissed either
                // way.
                LoadingProgressDialog.cancelDialog();
                activity.bt_address_save.setEnabled(true);
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener{
        private final WeakReference<PersonalActivity> mActivity;

        public ErrorListener (PersonalActivity activity) {
            mActivity = new WeakReference<PersonalActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any network or HTTP failure shows a toast, dismisses the loading dialog and allows
            // another save.
            PersonalActivity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText (activity, "服务器错误，请稍后再试", Toast.LENGTH_SHORT).show ();
                LoadingProgressDialog.cancelDialog();
                activity.bt_address_save.setEnabled(true);
            }
        }
    }

    /**
     * Links the image upload to the profile post. On success, the returned image's uri is added to
     * the same JSON as head_image_path and requestUpdate runs. On error, the save ends with a
     * toast and the button is enabled again.
     */
    private static class UploadTaskListener extends SimpleAsyncTaskListener<List<ImageInfo>> {

        WeakReference<PersonalActivity> fragmentReference;
        JSONObject jsonRequest;

        public UploadTaskListener(PersonalActivity fragment, JSONObject jsonRequest){
            this.fragmentReference = new WeakReference<>(fragment);
            this.jsonRequest = jsonRequest;
        }

        @Override
        public void onPostSuccess(ResponseObject<List<ImageInfo>> responseObject) {
            PersonalActivity fragment = fragmentReference.get();
            if (fragment != null){
                // Only the first returned element is read; a single image was uploaded.
                ImageInfo imageUri = responseObject.data.get(0);
                try {
                    jsonRequest.put ("head_image_path", imageUri.uri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.requestUpdate(jsonRequest);
            }
        }

        @Override
        public void onPostError(ResponseObject<List<ImageInfo>> responseObject) {
            PersonalActivity activity = fragmentReference.get();
            if (activity != null){
                Toast.makeText(activity, R.string.server_save_exception, Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelDialog();
                activity.bt_address_save.setEnabled(true);
            }
        }
    }

    private interface OnImageSaveListener {
        public void  onSaveError();
        public void onSaveSuccess(Uri info);
    }


    /**
     * Resizes the image at the given file URI off the main thread through
     * PostEditBaseFragment.resizeBitmapFile with size argument 500. It returns a file URI for the
     * result, or null when no path comes back, and reports through OnImageSaveListener on the main
     * thread.
     */
    private class ImageSaveTask extends AsyncTask<Uri,Void,Uri>{
        private Context mContext;
        private OnImageSaveListener mListener;

        public ImageSaveTask(Context context,OnImageSaveListener listener){
            mContext = context;
            mListener = listener;
        }


        @Override
        protected Uri doInBackground(Uri... params) {
            Uri imageInfo = params[0];
            String path = PostEditBaseFragment.resizeBitmapFile(imageInfo.getPath(), 500, context);
            Uri result = TextUtils.isEmpty(path) ? null : Uri.parse("file://" + path);
            if (result != null) {
                Log.e("file path", path + "");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Uri imageInfo) {
            // With a null listener the result is dropped without notice.
            if (mListener != null) {
                if (imageInfo == null) {
                    mListener.onSaveError();
                } else {
                    mListener.onSaveSuccess(imageInfo);
                }
            }
        }

    }
}
