/*
 * Drives third-party sign-in through QQ, Sina or WeChat and turns the result into a server
 * session. A button click logs an analytics event and starts the matching login on the UM service,
 * with mLoginStateListener as the callback. On success the platform is mapped to a numeric bind
 * type, and doLogin posts the returned login parameters to the bind endpoint. UMLoginListener then
 * stores the login state and cookie and calls getUserInfo. UserInfoListener applies the profile,
 * closes the progress dialog and finishes with RESULT_OK. Every failure path shows the
 * login_failed toast and cancels the dialog, which was opened in onLoginStart.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.umeng.share.UMLoginParams;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mWeChatLoginBtn;
    private ImageView mQQLoginBtn;
    private ImageView mSinaLoginBtn;

    /**
     * 进入登录界面的 intent
     */
    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mWeChatLoginBtn = (ImageView) findViewById(R.id.wechatLoginBtn);
        mQQLoginBtn = (ImageView) findViewById(R.id.qqLoginBtn);
        mSinaLoginBtn = (ImageView) findViewById(R.id.sinaLoginBtn);
        mWeChatLoginBtn.setOnClickListener(this);
        mQQLoginBtn.setOnClickListener(this);
        mSinaLoginBtn.setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One shared callback for all three platforms. Each outcome except completion closes the
     * dialog opened in onLoginStart. On completion the dialog stays up until the bind and
     * user-info requests finish.
     */
    private UMShareService.LoginStateListener mLoginStateListener
            = new UMShareService.LoginStateListener() {
        @Override
        public void onLoginStart(SHARE_MEDIA share_media) {
            LoadingProgressDialog.showProgressDialog(LoginActivity.this, true);
        }

        @Override
        public void onLoginComplete(SHARE_MEDIA share_media, UMLoginParams params) {
            //绑定
            int type = getBindTypeFormShareMedia(share_media);
            // The platform type is resolved first because doLogin needs it to build the bind URL.
            doLogin(type, params);
        }

        @Override
        public void onLoginCancel(SHARE_MEDIA share_media) {
            LoadingProgressDialog.cancelDialog();
        }

        @Override
        public void onLoginError(SHARE_MEDIA share_media) {
            LoadingProgressDialog.cancelDialog();
            Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Each branch sends its own event value to FBclickAgent before starting the platform
        // login. Clicks on ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.qqLoginBtn: {
                FBclickAgent.onEventValue(40002);
                getUMService().qqLogin(mLoginStateListener);
                break;
            }
            case R.id.sinaLoginBtn: {
                FBclickAgent.onEventValue(40003);
                getUMService().sinaLogin(mLoginStateListener);
                break;
            }
            case R.id.wechatLoginBtn: {
                FBclickAgent.onEventValue(40001);
                getUMService().wechatLogin(mLoginStateListener);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 将 SHARE_MEDIA 转化成对应的后台用到的type
     */
    private int getBindTypeFormShareMedia(SHARE_MEDIA share_media) {
        // Any platform other than QQ, WEIXIN or SINA keeps the default of 100. For example, SINA
        // gives 2, so doLogin posts to a URL ending in "/bind/2".
        int bindType = 100;
        if(share_media == SHARE_MEDIA.QQ) {
            bindType = 1;
        } else if(share_media == SHARE_MEDIA.WEIXIN) {
            bindType = 4;
        } else if(share_media == SHARE_MEDIA.SINA) {
            bindType = 2;
        }
        return bindType;
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a queued Volley request does
     * not keep a closed screen alive. If the activity is gone, the response is ignored.
     */
    private static class UMLoginListener implements Response.Listener<JSONObject> {

        WeakReference<LoginActivity> mActivityReference;

        public UMLoginListener(LoginActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(JSONObject response) {
            LoginActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // Parsed with fastjson into the generic wrapper. A null wrapper or a missing data
            // field is treated as a failed login.
            ResponseObject<LoginState> responseObject = JSON.parseObject(response.toString(),
                    new TypeReference<ResponseObject<LoginState>>() {
                    });
            if (responseObject == null || responseObject.data == null) {
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelDialog();
                return;
            }
            LoginState loginState = responseObject.data;
            // The bound account is marked as a non-guest before it is persisted.
            loginState.isGuest = false;
            LoginStateDao.commitLoginState(loginState);
            // The new user id is copied onto the application's source request parameters, so later
            // requests built from them carry it.
            MainApplication.getApplication().getSourceCrp().userID = loginState.user_id;
            // The cookie is saved only when the server sent a non-empty one. Otherwise the stored
            // cookie stays as it was, and getUserInfo sends that one. mLastCookieTime records the
            // elapsed-realtime moment of the save.
            if (!TextUtils.isEmpty(responseObject.cookie)) {
                mLastCookieTime = SystemClock.elapsedRealtime();

                SharedPreferencesUtils.saveCookie(activity, responseObject.cookie);
            }
            // Profile loading is chained only after the login state and cookie are stored, because
            // the user-info request reads the cookie from SharedPreferences.
            activity.getUserInfo(new UserInfoListener(activity));
        }
    }

    /**
     * Network or HTTP failures of the bind request end here. With the activity alive, they show
     * the failure toast and close the dialog.
     */
    private static class UMLoginErrorListener implements Response.ErrorListener{

        WeakReference<LoginActivity> mActivityReference;

        public UMLoginErrorListener(LoginActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            LoginActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelDialog();
        }
    }

    /**
     * 用第三方登录信息向后台绑定登录
     */
    private void doLogin(int type, UMLoginParams um_value) {
        String url = "http://api.example:7808//api/users/bind/" + type;

        CommonRequestParam crp = MainApplication.getApplication().getCRP();
        // The serialized platform login parameters are written onto the application-wide parameter
        // object before it is turned into JSON with getCloneCrpJson.
        crp.bindMessage = JSON.toJSONString(um_value);
        final JSONObject jsonObject = crp.getCloneCrpJson("1092");

        // SaveCookieJsonObjectRequest is used for the bind call, and UMLoginListener then reads a
        // cookie field from the parsed response.
        SaveCookieJsonObjectRequest request = new  SaveCookieJsonObjectRequest(Request.Method.POST,
                url, jsonObject,new UMLoginListener(LoginActivity.this), new UMLoginErrorListener(LoginActivity.this));
        MainApplication.getApplication().getRequestQueue().add(request);

    }

    /**
     * Wraps the Volley callbacks so that the caller receives either a parsed ResponseObject or
     * onPostError(null).
     */
    private void getUserInfo(final AsyncTaskListener<LoginState> listener) {
        com.android.volley.Response.Listener<JSONObject> mCommonResponseListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson may yield a null wrapper here. It is passed on unchanged, and
                // UserInfoListener routes null or data-less results to onPostError.
                ResponseObject<LoginState> responseObject = new Gson().fromJson(response.toString(),
                        new TypeToken<ResponseObject<LoginState>>() {
                        }.getType());
                listener.onPostSuccess(responseObject);
            }
        };
        com.android.volley.Response.ErrorListener mCommonErrorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };

        final JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2002");
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST,
                "http://api.example:7808//api/users/info", jsonObject,
                mCommonResponseListener, mCommonErrorListener);
        // Sends the cookie from SharedPreferences, normally the one just saved by UMLoginListener.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // Caching is disabled so the profile always comes from the server, not from Volley's
        // cache.
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    private static final class UserInfoListener extends SimpleAsyncTaskListener<LoginState> {

        WeakReference<LoginActivity> mActivityReference;

        public UserInfoListener(LoginActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPostSuccess(ResponseObject<LoginState> object) {
            // The empty-result check comes before the activity lookup and delegates to
            // onPostError, which does its own lookup.
            if (object == null || object.data == null) {
                onPostError(object);
                return;
            }
            LoginActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // The profile is applied first. RESULT_OK and finish follow, so the caller can rely on
            // the stored state when it resumes.
            LoginStateDao.applyUserInfo(object.data);
            LoadingProgressDialog.cancelDialog();
            activity.setResult(RESULT_OK);
            activity.finish();
        }

        @Override
        public void onPostError(ResponseObject<LoginState> object) {
            LoginActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelDialog();
        }
    }
}
