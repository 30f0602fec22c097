/*
 * Settings screen whose rows open cache clearing, app-store rating, app sharing, Umeng update
 * checks, feedback, the about page, a push-message switch and logout. onCreate binds the rows in
 * findView and then measures the image cache on a background thread. Worker results reach the
 * views only through the handler, which reads the shared size and size_info fields. Clearing asks
 * for confirmation, empties the Fresco pipeline caches and posts CLEAN_OK. Logout replaces the
 * user with a new guest login sent by Volley; its listeners hold the activity weakly and finish it
 * once the guest state is stored.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.ThirdPartyShareDialog;
import com.teldanex.miss8.umeng.message.UMMessageService;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.GetFileSizeUtils;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private String TAG = "SettingActivity";

    private View view;
    private LinearLayout ll_feedback, ll_about, ll_share_app, ll_check_update;
    private LinearLayout ll_clearcache, ll_praise, ll_push;
    private LinearLayout ll_logout;
    private CheckBox message_toggle_btn;
    private View btn_logout;
    /**
     * size_info is the formatted text and size the raw value from GetFileSizeUtils; they are
     * written by the measuring thread or the main thread, read by the handler, and reset to 0KB
     * and 0 after a clear.
     */
    private String size_info;
    private long size;
    private String version;
    private TextView tv_cachesize, tv_settings_version, tv_logout;
    private Context context;
    /**
     * Message codes the handler switches on: VERSION_SET shows the measured cache size and
     * CLEAN_OK reports a finished clear.
     */
    private final int TOAST_VERSION = 0, VERSION_SET = 1, CLEAN_OK = 2;
    /**
     * Created as an activity field, so it is bound to the main thread's looper and can set view
     * text for results posted from the measuring thread; onDestroy removes its pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERSION_SET:
                    tv_cachesize.setText(size_info);
                    break;
                case CLEAN_OK:
                    tv_cachesize.setText("0KB");
                    // The toast shows size_info as it stood before the clear, and the analytics
                    // value uses size the same way; both are reset only after these steps, so
                    // moving the reset up would report 0KB.
                    Toast.makeText(context, "共清理缓存" + size_info,
                            Toast.LENGTH_SHORT).show();
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    // The size goes into the event map as a decimal string, e.g. 2048 becomes
                    // "2048".
                    map.put("size", size + "");
                    FBclickAgent.onEventValue(40013, map);
                    size_info = "0KB";
                    size = 0;
                    break;
            }
        }
    };

    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,SettingActivity.class);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        context = SettingActivity.this;
        findView();
        // Measuring starts here but finishes later, when VERSION_SET updates tv_cachesize.
        getcachesize();
        // 判断当前用户是否是游客,游客不需要注销
        LoginState loginstate = LoginStateDao.obtainLoginState();
        // A missing login state counts as a guest, so the logout button is hidden in both cases.
        if (loginstate == null || loginstate.isGuest) {
            btn_logout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    public void findView() {
        TextView tv_title = (TextView) findViewById(R.id.title_content);
        tv_title.setText(R.string.setting_title);
        message_toggle_btn = (CheckBox)findViewById(R.id.togglebutton_message);
        tv_cachesize = (TextView) this.findViewById(R.id.tv_cachesize);
        // 推送
        ll_push = (LinearLayout) findViewById(R.id.ll_push);
        ll_push.setOnClickListener(this);
        // 清除缓存
        ll_clearcache = (LinearLayout) findViewById(R.id.ll_clearcache);
        ll_clearcache.setOnClickListener(this);
        // 五星好评
        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        ll_praise.setOnClickListener(this);
        // 分享给好友
        ll_share_app = (LinearLayout) findViewById(R.id.ll_share_app);
        ll_share_app.setOnClickListener(this);
        // 意见反馈
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        // 关于
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
        // 检查更新
        ll_check_update = (LinearLayout) findViewById(R.id.ll_check_update);
        ll_check_update.setOnClickListener(this);

        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        // The saved state is applied before the listener is attached, so restoring it does not
        // call openMessageService or closeMessageService.
        message_toggle_btn.setChecked(SharedPreferencesUtils.isOpenMessageServer(this));
        message_toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    UMMessageService.openMessageService(SettingActivity.this, null);
                }else{
                    UMMessageService.closeMessageService(SettingActivity.this, null);
                }
                // The new state is saved after the service call; GuestLoginListener reads this
                // preference to decide whether to bind the device for push.
                SharedPreferencesUtils.saveOpenMessageServer(SettingActivity.this, isChecked);
            }
        });
    }
    /**
     * 检查更新
     */
    private void autoCheckUpdateWithUmeng(){
        // Installs the listener that receives the update result; onClick calls this before
        // forceUpdate so the listener is in place when the result arrives. Status values other
        // than 0 to 3 show nothing.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainApplication.getApplication(), updateInfo);
                        break;
                    case 1: // has no update
                        ToastUtil.showShortToast("已经是最新版本");
                        break;
                    case 2: // none wifi
                        ToastUtil.showShortToast("没有Wi-Fi连接， 只在Wi-Fi下更新");
                        break;
                    case 3: // time out
                        ToastUtil.showShortToast("超时");
                        break;
                }
                // Removing the listener after any status makes it one-shot; each click on the
                // update row installs a new one.
                UmengUpdateAgent.setUpdateListener(null);
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (Util.isFastDoubleClick()) {
            // 防止点击多次
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // 清除缓存
            case R.id.ll_clearcache:
                cleanAlertDialog();
                break;
            // 五星好评
            case R.id.ll_praise:
                try { // 在应用市场里给我们的应用评星级
                    // The market URI opens the store page for this package; when no app can handle
                    // it startActivity throws, and the catch reports the error to Umeng instead of
                    // crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    MobclickAgent.reportError(this, e);
                }
                break;
            // 发送给好友
            case R.id.ll_share_app:
                ThirdPartyShareDialog.performAppShare(this, getUMService());
                break;
            // 检查更新
            case R.id.ll_check_update:
                // Order matters: the listener must be registered before forceUpdate starts the
                // check.
                autoCheckUpdateWithUmeng();// 友盟检查更新
                UmengUpdateAgent.forceUpdate(SettingActivity.this);
                break;
            case R.id.ll_feedback:
                Intent opinionintent = new Intent(this,OpinionActivity.class);
                startActivity(opinionintent);
                break;
            case R.id.ll_about:
                intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // Logout needs confirmation; both buttons dismiss the dialog first, and only the
                // positive one calls logout.
                final DialogOfMessage builder = new DialogOfMessage(this);
                builder.setTitle(getString(R.string.setting_hint));
                builder.setContentText(getString(R.string.setting_dologout));
                builder.setOnPositiveListener(getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                logout();
                            }
                        });
                builder.setOnNegativeListener(getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                builder.show();
                break;
        }
    }

    /**
     * Logging out means signing in as a new guest; the guest response overwrites the stored login
     * state.
     */
    public void logout() {
        doGuestLogin();
    }
    // 读取缓存大小
    public void getcachesize() {
        // Without mounted external storage the size is reported as 0KB at once on the calling
        // thread; otherwise the directory is measured on a new thread and the result posted as
        // VERSION_SET. An exception while measuring sends no message, so the text keeps its layout
        // value.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetFileSizeUtils getfilesize = new GetFileSizeUtils();
                    try {
                        size = getfilesize
                                .getFileSize(getExternalCacheDir(SettingActivity.this));
                        size_info = getfilesize
                                .FormetFileSize(size);
                        handler.sendEmptyMessage(VERSION_SET);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            size_info = "0KB";
            size = 0;
            handler.sendEmptyMessage(VERSION_SET);
        }
    }

    /**
     * 图片缓存目录：应用缓存目录下的 imagepipeline_cache
     */
    public File getExternalCacheDir(Context paramContext) {
        // Returns a path under the internal cache directory from getCacheDir, taken from the
        // application context; this is the directory getcachesize measures.
        return new File(paramContext.getApplicationContext().getCacheDir(), "imagepipeline_cache");
    }
    // 清除缓存
    public void cleanExternalCache(final Context context) {
        // Clears the caches through the Fresco image pipeline instead of deleting files here, then
        // posts CLEAN_OK so the handler reports the size measured before the clear.
        Fresco.getImagePipeline().clearCaches();
        System.gc();
        handler.sendEmptyMessage(CLEAN_OK);
    }
    //删除文件
    private void deleteFilesByDirectory(File directory) {
        // Deletes the direct children of the directory; File.delete fails on a subdirectory that
        // still holds files, so nested content can remain. CLEAN_OK is posted only when the
        // directory exists.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
            handler.sendEmptyMessage(CLEAN_OK);
        }
    }
    // 清除缓存提示
    public void cleanAlertDialog() {
        // The positive button dismisses the dialog and then runs cleanExternalCache; the negative
        // button only dismisses.
        final DialogOfMessage builder = new DialogOfMessage(this);
        builder.setTitle(getString(R.string.setting_hint));
        builder.setContentText(getString(R.string.setting_docleancache));
        builder.setOnPositiveListener(getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        cleanExternalCache(context);
                    }
                });
        builder.setOnNegativeListener(getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending VERSION_SET and CLEAN_OK messages so the handler does not update views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 游客登录
     */
    private void doGuestLogin() {
        // get crp
        LoadingProgressDialog.showProgressDialog(this, true);
        // bindMessage is set to an empty JSON object on the object getCRP returns, before
        // getCloneCrpJson builds the JSON body with "1092".
        CommonRequestParam crp = MainApplication.getApplication().getCRP();
        crp.bindMessage ="{}";
        JSONObject JsonCrp = crp.getCloneCrpJson("1092");
        // The listeners are static classes holding the activity through a WeakReference, so a
        // pending request does not keep a closed activity alive; each one first checks whether the
        // reference was cleared.
        SaveCookieJsonObjectRequest request = new SaveCookieJsonObjectRequest(
                Request.Method.POST,
                "http://bbs-api.example:7808//api/users/bind/100",
                JsonCrp, new GuestLoginListener(this),
                new GuestLoginErrorListener(this));
        // A 30000 ms timeout with 0 retries, so a single failure goes straight to
        // GuestLoginErrorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        MainApplication.getApplication().getRequestQueue().add(request);
    }
    private static class GuestLoginErrorListener implements Response.ErrorListener {
        WeakReference<SettingActivity> mActivityReference;
        public GuestLoginErrorListener(SettingActivity activity) {
            mActivityReference = new WeakReference<SettingActivity>(activity);
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            // If the activity has been collected, the progress dialog is left open and no toast is
            // shown.
            SettingActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            LoadingProgressDialog.cancelDialog();
            ToastUtil.showShortToast("网络异常，请稍后重试");
        }

    }

    private static class GuestLoginListener implements Response.Listener<JSONObject> {
        WeakReference<SettingActivity> mActivityReference;
        public GuestLoginListener(SettingActivity activity) {
            mActivityReference = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void onResponse(JSONObject response) {
            SettingActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            LoadingProgressDialog.cancelDialog();
            // The JSONObject is turned back into text so fastjson can parse it; the TypeReference
            // keeps the generic type, so data is built as a LoginState.
            String jsonStr = response.toString();
            ResponseObject<LoginState> responseObject = JSON.parseObject(jsonStr, new TypeReference<ResponseObject<LoginState>>() {
            });
            if (responseObject == null) {
                return;
            }
            // Without data the dialog is already closed, but the activity stays open and the old
            // login state is kept.
            if (responseObject.data != null) {
                LoginState loginState = responseObject.data;
                // Marked as guest before saving, so onCreate later hides the logout button for
                // this user.
                loginState.isGuest = true;
                LoginStateDao.commitLoginState(loginState);
                MainApplication.getApplication().getSourceCrp().userID = loginState.user_id;

                // 存文件
                if(!TextUtils.isEmpty(responseObject.cookie)) {
                    // The cookie is stored only when the response carries a non-empty one;
                    // elapsedRealtime is used because it is not changed by wall-clock adjustments.
                    mLastCookieTime = SystemClock.elapsedRealtime();
                    SharedPreferencesUtils.saveCookie(activity, responseObject.cookie);
                }

                //bindDevice
                if(SharedPreferencesUtils.isOpenMessageServer(activity))
                {
                    // Device binding for push follows the switch saved by the checkbox in
                    // findView.
                    activity.startUMBindService();
                }

                // The screen closes only after the guest state, user id and any cookie are stored.
                activity.finish();
            }
        }
    }
}
