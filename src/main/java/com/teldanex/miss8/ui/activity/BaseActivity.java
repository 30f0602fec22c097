/*
 * Supplies the shared behaviour for screens: analytics and push hooks tied to the lifecycle, a
 * share service created on demand and released on destroy, keyboard hiding on finish, and one
 * toast-based error handler. At its core is a session-cookie refresh. onResume checks a
 * process-wide timestamp and, if it is stale, posts a login request. That request's listeners
 * parse the returned login state, store the cookie, stamp the time and call the subclass hooks.
 * The timestamp is static, so one successful refresh spares every other activity for thirty
 * minutes, while the in-flight flag belongs to each instance.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.service.UMBindService;
import com.teldanex.miss8.ui.uiaction.BaseInterface;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements BaseInterface.IBase {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, or thirty minutes; a cookie stamped longer ago than this
     * counts as expired.
     */
    public static final long REFRESH_COOKIE_INTERVAL = 1000 * 60 * 30;
    /**
     * Static, so it is shared by all activities in the process; it is measured on the
     * elapsedRealtime clock, stays zero until the first cookie is stored, and is written only by
     * the response listener.
     */
    public static long mLastCookieTime;

    /**
     * True while this instance's cookie request is in flight, so onResume or a 401 cannot queue a
     * second one; either listener resets it.
     */
    private boolean mIsLoginForCookie;
    /**
     * Created by the first getUMService call; while it is null, onActivityResult and onDestroy
     * skip forwarding to it.
     */
    private UMShareService mUMService;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置应用启动时间
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped while a request is running; otherwise it refreshes whenever the shared stamp has
        // lapsed, for example on returning to a screen 31 minutes after the last refresh.
        if (!mIsLoginForCookie && !isCookieAvailable()) {
            loginForCookie();
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mUMService != null) {
            mUMService.release();
        }
        super.onDestroy();
    }

    @Override
    public UMShareService getUMService() {
        if (mUMService == null) {
            mUMService = new UMShareService(this);
        }
        return mUMService;
    }

    public void startUMBindService() {
        Intent i = new Intent(this, UMBindService.class);
        i.setAction("com.teldanex.bapi.ACTION_MESSAGE_BIND");
        startService(i);
    }

    public RequestQueue getRequestQueue() {
        return MainApplication.getApplication().getRequestQueue();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when a share service exists, so an authorization flow started
        // through it can finish.
        if (mUMService != null) {
            mUMService.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //隐藏键盘
    public void cancelKeyBoard() {
        // peekDecorView returns null while the window has no decor yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isCookieAvailable() {
        // elapsedRealtime is monotonic and ignores wall-clock changes. Example: stamp 1,000,000
        // and now 2,700,000 give a difference of 1,700,000, which is under 1,800,000, so the
        // cookie is available.
        return mLastCookieTime != 0 && SystemClock.elapsedRealtime() - mLastCookieTime < REFRESH_COOKIE_INTERVAL;
    }

    /**
     * Empty hooks for subclasses: start fires before the request is queued, complete after a valid
     * login state was applied, and error on a rejected login or a failed request.
     */
    protected void onLoginForCookieStart() {

    }

    protected void onLoginForCookieComplete() {

    }

    protected void onLoginForCookieError() {

    }

    public void loginForCookie() {
        // Refreshes only when the stored login state carries a user id; without one nothing
        // happens, no hook is called and the flag stays false.
        if (LoginStateDao.obtainLoginState() != null && !TextUtils.isEmpty(LoginStateDao.obtainLoginState().user_id)) {
            if (!mIsLoginForCookie) {
                mIsLoginForCookie = true;
                onLoginForCookieStart();
                // The listeners hold this activity only weakly, so a pending request does not keep
                // a finished screen alive; their callbacks are simply dropped once it is
                // collected.
                SaveCookieJsonObjectRequest request = new SaveCookieJsonObjectRequest(
                        Request.Method.POST,
                        "http://api.example:7808//api/users/loginForCookie",
                        MainApplication.getApplication().getCRPJson(),
                        new CookieResponseListener(this),
                        new CookieErrorListener(this));
                // A 30-second timeout with zero retries and multiplier 1, so one failed attempt
                // goes straight to the error listener.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
                MainApplication.getApplication().getRequestQueue().add(request);
            }
        }
    }

    /**
     * Dismisses the progress dialog first, then prefers the server's message; only when that is
     * empty does it map the Volley error type to a fixed toast, and with both arguments null only
     * the dialog is dismissed.
     */
    public void onErrorResponse(String error_message, VolleyError error) {
        LoadingProgressDialog.cancelDialog();
        if (!TextUtils.isEmpty(error_message)) {
            Toast.makeText(this, error_message, Toast.LENGTH_SHORT).show();
        } else if (error != null) {
            // A 401 means the session was rejected, so a new cookie login is started (still
            // guarded by the in-flight flag) before the toast is shown.
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                //返回401时需要重新登陆
                loginForCookie();//重新取cookie
                Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                ToastUtil.showNetworkUnableToast(this);
            } else if (error instanceof TimeoutError) {
                Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static class CookieResponseListener implements Response.Listener<JSONObject> {
        private final WeakReference<BaseActivity> mActivityReference;

        public CookieResponseListener(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void onResponse(JSONObject response) {
            BaseActivity activity = mActivityReference.get();
            if (activity != null) {
                // The JSON object is turned back into text and parsed by fastjson into a typed
                // envelope; the anonymous TypeReference subclass keeps the LoginState type
                // argument available at runtime.
                ResponseObject<LoginState> respnoseLogin = JSON.parseObject(
                        response.toString()
                        , new TypeReference<ResponseObject<LoginState>>() {
                }
                );
                // A login counts as successful only with a non-empty user id; anything else clears
                // the stored state, so later loginForCookie calls do nothing until a login state
                // with a user id is stored again.
                if (respnoseLogin != null && respnoseLogin.data != null && !TextUtils.isEmpty(respnoseLogin.data.user_id)) {
                    LoginState loginState = respnoseLogin.data;
                    LoginStateDao.applyLoginState(loginState);
                    // The stamp moves only when a cookie came back, so a success without a cookie
                    // leaves isCookieAvailable false and the next onResume tries again.
                    if (!TextUtils.isEmpty(respnoseLogin.cookie)) {
                        mLastCookieTime = SystemClock.elapsedRealtime();
                        SharedPreferencesUtils.saveCookie(activity, respnoseLogin.cookie);
                    }
                    if (SharedPreferencesUtils.isOpenMessageServer(activity)) {
                        activity.startUMBindService();
                    }
                    activity.onLoginForCookieComplete();
                } else {
                    LoginStateDao.clearLoginState();
                    activity.onLoginForCookieError();
                }
                // Reset after the hooks on both branches.
                activity.mIsLoginForCookie = false;
            }
        }
    }

    private static class CookieErrorListener implements Response.ErrorListener {
        private final WeakReference<BaseActivity> mActivityReference;

        public CookieErrorListener(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            BaseActivity activity = mActivityReference.get();
            if (activity != null) {
                // Unlike a rejected response, a network failure leaves the stored login state
                // intact, so the next onResume retries.
                activity.mIsLoginForCookie = false;
                activity.onLoginForCookieError();
            }
        }
    }

    /**
     * Takes a View only so it can serve as a click handler; it just closes the screen.
     */
    public void fbback(View v) {
        finish();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while the window token is still valid.
        cancelKeyBoard();
        super.finish();
    }

    /**
     * 获取内存
     */
    private String getAvailMemory() {
        // Formats four heap figures as readable sizes; "use" is derived as totalMemory minus
        // freeMemory.
        return "maxMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().maxMemory()) +
                ",totalMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().totalMemory()) +
                ",freeMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().freeMemory()) +
                ",use:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }
}
