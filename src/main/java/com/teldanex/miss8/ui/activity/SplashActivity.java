/*
 * Runs the launch screen, which works on two tracks at once: it sets up the account and it shows
 * either the navigation pages or the splash advert. The account track either reuses a stored login
 * state and refreshes its cookie, or performs a guest login. The display track shows the
 * navigation pages when the app version is newer than the one last recorded, and the advert
 * otherwise. Each track reports through mHandler, which sets mSetAccountCompleted or
 * mPlayAdvertCompleted; whichever finishes second calls goToMainPage, which opens MainActivity and
 * finishes the splash. Separately, on first run or when the database version changes, a bundled
 * database is copied from assets on a background executor.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.LocalDataReceiverManager;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.service.AdvertDownloadIntentService;
import com.teldanex.miss8.ui.fragment.NavigationFragment;
import com.teldanex.miss8.ui.fragment.SplashAdvertFragment;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements SplashAdvertFragment.AdvertPlayListener,
        NavigationFragment.NavigationPlayListener {

    /**
     * Version tag saved to preferences after the database is confirmed or copied; a stored tag
     * that differs from this one makes copyDataBase delete the file and copy it again.
     */
    private static final String DATEBASE_VERSION = "v3.0";

    private FragmentManager mFragmentManager;
    private LocalBroadcastManager mBroadcastManager;

    private static final String TAG_ADVERT = "advert";
    private static final String TAG_NAVIGATION = "navigation";

    /**
     * Message codes posted to mHandler, so every state change from network callbacks and fragment
     * callbacks is handled in order on the UI thread's queue.
     */
    private static final int MSG_GUEST_LOGIN_COMPLETE = 0;
    private static final int MSG_GUEST_LOGIN_FAILED = 1;
    private static final int MSG_OBTAIN_COOKIE_COMPLETE = 2;
    private static final int MSG_OBTAIN_COOKIE_FAILED = 3;
    private static final int MSG_PLAY_ADVERT_COMPLETE = 4;

    private SplashAdvertFragment mSplashAdvertFragment;

    /**
     * Gate flags: the main page opens only once both are true, whichever order they arrive in.
     */
    private boolean mPlayAdvertCompleted = false;
    private boolean mSetAccountCompleted = false;

    /**
     * Joins the two tracks. A cookie refresh failure still counts as account done, because that
     * path only runs when a stored user id already exists. A guest login failure ends the splash
     * instead. Example: the advert ends first, so mPlayAdvertCompleted is set and nothing else
     * happens; the later cookie reply sets mSetAccountCompleted and sees the advert flag already
     * true, so it navigates.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_GUEST_LOGIN_COMPLETE:
                case MSG_OBTAIN_COOKIE_COMPLETE:
                case MSG_OBTAIN_COOKIE_FAILED:
                    mSetAccountCompleted = true;
                    if (mPlayAdvertCompleted)
                        goToMainPage();
                    break;
                case MSG_GUEST_LOGIN_FAILED:

                    Toast.makeText(SplashActivity.this, R.string.toast_account_set_error, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_PLAY_ADVERT_COMPLETE:
                    mPlayAdvertCompleted = true;
                    if (mSetAccountCompleted)
                        goToMainPage();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mFragmentManager = getSupportFragmentManager();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        // login account
        LoginState loginState = LoginStateDao.obtainLoginState();
        // A stored login with a user id means the account is already usable, so its flag is set at
        // once and the main page can open as soon as the advert ends, without waiting for the
        // cookie refresh. Without one, doGuestLogin's reply sets the flag later.
        if (loginState != null && !TextUtils.isEmpty(loginState.user_id)) {
            mSetAccountCompleted = true;

            startAdvertDownloadService(this);
            loginForCookie();
        } else
            doGuestLogin();

        // Navigation is shown once per version. Example: a stored code of 5 with a current code of
        // 6 shows navigation; onStartExperience then stores 6, so the next launch goes straight to
        // the advert.
        int currentVersionCode = MainApplication.getApplication().getVersionCode();
        int navigationVersionCode = SharedPreferencesUtils.getNavigationVersionCode(this);
        if (currentVersionCode > navigationVersionCode)
            showNavigation();
        else
            showAdvert();

        // Paired with the unregister call in onDestroy; it lets pushed adverts reach the advert
        // fragment while the splash is alive.
        registerAdvertSendReceiver();

        //拷贝数据库
        if (!SharedPreferencesUtils.getBoolean(this, "save_datebase_location", false)
                || !"v3.0".equals(SharedPreferencesUtils.getString(this, "save_datebase_version", ""))) {

            // The copy runs off the UI thread because it does file IO and may open SQLite. It runs
            // when either preference is missing or the stored version is not the current one.
            MainApplication.DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    copyDataBase();
                }
            });
        }
    }

    @DebugLog
    private void copyDataBase() {
        // Stays false unless an existing readable database is confirmed; only then is the asset
        // copy skipped.
        boolean dbExist = false;
        String DB_PATH = "location";
        File dbfile= this.getDatabasePath(DB_PATH);
        //获取应用的数据库路径
        String starBasePath = dbfile.getPath();

        // A stored version that differs means an outdated file, which is deleted so the copy below
        // replaces it. With no stored version, or a matching one, the code instead tries to open
        // the existing file to see whether a copy is needed.
        if (SharedPreferencesUtils.contains(this, "save_datebase_version")
                && !DATEBASE_VERSION.equals(SharedPreferencesUtils.getString(this, "save_datebase_version", ""))) {

            File dbFile = new File(starBasePath);
            if (dbFile.exists()) {
                dbFile.delete();
            }
        } else {
            SQLiteDatabase checkDB = null;
            try {
                checkDB = SQLiteDatabase.openDatabase(starBasePath, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Throwable e) {
                // database missing or unreadable, it will be copied from assets
            }
            if (checkDB != null) {
                //数据库不为空,不需要再次导入
                dbExist=true;
                checkDB.close();
                // An existing readable file is recorded as current, so later launches skip this
                // method entirely.
                SharedPreferencesUtils.saveBoolean(MainApplication.getApplication(), "save_datebase_location", true);
                SharedPreferencesUtils.saveString(MainApplication.getApplication(), "save_datebase_version", DATEBASE_VERSION);
            }
        }

        if (!dbExist) {
            //不存在数据库则需要导入
            File path = dbfile.getParentFile();
            if (!path.exists())
                path.mkdir();

            // Failures opening either stream are only logged. A null stream then makes the copy
            // loop or the close calls throw, and the Throwable handlers absorb that, leaving
            // copied false.
            FileOutputStream myOutput = null;
            try {
                myOutput = new FileOutputStream(starBasePath);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            InputStream myInput = null;
            try {
                myInput = this.getAssets().open(DB_PATH);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            boolean copied = false;
            byte[] buffer=new byte[8192];
            //将myInput的内容写入到myOtput流
            try {
                while (true) {
                    int length = myInput.read(buffer);
                    // read returns -1 at end of stream, so any non-positive count ends the copy.
                    if (length <= 0)
                        break;
                    myOutput.write(buffer,0,length);
                    myOutput.flush();
                }
                // Set only after the whole asset has been read and written, so an exception
                // part-way leaves it false.
                copied = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                myInput.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                myOutput.close();
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed close may mean buffered bytes never reached the file, so the copy is
                // treated as failed.
                copied = false;
            }

            // Only a complete copy records the preferences. Otherwise the partial file is deleted
            // and the flags stay unset, so the next launch tries the copy again.
            if (copied) {
                SharedPreferencesUtils.saveBoolean(MainApplication.getApplication(), "save_datebase_location", true);
                SharedPreferencesUtils.saveString(MainApplication.getApplication(), "save_datebase_version", DATEBASE_VERSION);
            } else {
                new File(starBasePath).delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterAdvertSendReceiver();
    }

    @Override
    @DebugLog
    public void onAdvertStartPlay() {

    }

    @Override
    @DebugLog
    public void onAdvertEndPlay() {
        // Routed through the handler rather than setting the flag directly, so it is serialized
        // with the account messages.
        mHandler.sendEmptyMessage(MSG_PLAY_ADVERT_COMPLETE);
    }

    @Override
    @DebugLog
    public void onAdvertForward(Advert advert) {
        // A tapped advert bypasses the gate and goes straight to the main page with that advert,
        // not waiting for the advert to finish.
        goToMainPage(advert);
    }

    @Override
    @DebugLog
    public void onStartExperience() {
        // Records the current version so navigation stays hidden until the version code increases,
        // then switches the frame to the advert.
        SharedPreferencesUtils.setNavigationVersionCode(this,
                MainApplication.getApplication().getVersionCode());
        showAdvert();
    }

    @DebugLog
    private void startAdvertDownloadService(Activity activity) {

        Intent intent = new Intent(activity, AdvertDownloadIntentService.class);
        intent.setAction("com.teldanex.bapi.service.action.DOWNLOAD_ADVERT");
        activity.startService(intent);
    }

    @DebugLog
    public void showNavigation() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.splash_frame, NavigationFragment.newInstance(this), TAG_NAVIGATION);
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state has
        // already been saved, for example when the callback arrives while the splash is in the
        // background.
        transaction.commitAllowingStateLoss();
    }

    @DebugLog
    public void showAdvert() {
        // Kept in a field so mAdvertSendReceiver can hand it adverts that arrive later.
        mSplashAdvertFragment = SplashAdvertFragment.newInstance(this);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(R.id.splash_frame,
                mSplashAdvertFragment, TAG_ADVERT);
        transaction.commitAllowingStateLoss();
    }

    @DebugLog
    private void goToMainPage() {
        // Both gates can pass without a stored user id, so it is checked here; without one the app
        // cannot continue and the splash closes.
        if (TextUtils.isEmpty(LoginStateDao.getUserId())) {
            Toast.makeText(this, R.string.toast_account_set_error,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Clears pending messages so that a later message cannot reach goToMainPage a second
            // time after the main page has been started.
            mHandler.removeCallbacksAndMessages(null);

            Intent intent = MainActivity.obtainIntentWithExtras(this);
            // Extras from the splash's own launch intent are forwarded, so MainActivity receives
            // whatever the app was started with.
            if (getIntent() != null && getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            // 关闭自己
            finish();
        }
    }

    @DebugLog
    private void goToMainPage(Advert advert) {

        if (TextUtils.isEmpty(LoginStateDao.getUserId())) {
            Toast.makeText(this, R.string.toast_account_set_error,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mHandler.removeCallbacksAndMessages(null);

            Intent intent = MainActivity.obtainIntentWithExtras(this);
            // This path marks the splash advert as the origin and carries the advert instead of
            // forwarding the launch extras.
            intent.putExtra("extra_from_type", "extra_from_splash_advert");
            intent.putExtra("extra_advert", advert);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            // 关闭自己
            finish();
        }
    }

    public void registerAdvertSendReceiver() {
        LocalDataReceiverManager.registLocalDataReceiver(this, mAdvertSendReceiver);
    }

    public void unregisterAdvertSendReceiver() {
        LocalDataReceiverManager.unregistLcoalDataReceiver(this, mAdvertSendReceiver);
    }

    /**
     * Advert pushes are ignored unless the advert fragment is attached, for example while
     * navigation is still showing.
     */
    LocalDataReceiverManager.LocalDataReceiver mAdvertSendReceiver = new LocalDataReceiverManager.LocalDataReceiver() {
        @Override
        public void onSendSplashAdvert(Bundle bundle) {
            Advert advert = bundle.getParcelable("splashAdvert");
            if (mSplashAdvertFragment != null && mSplashAdvertFragment.isAdded()) {
                mSplashAdvertFragment.setCurrentPlayAdvert(advert);
            }
        }
    };

    private void doGuestLogin() {

        CommonRequestParam crp = MainApplication.getApplication().getCRP();
        // bindMessage is set on the shared request-parameter object before it is cloned to JSON,
        // so the clone carries it.
        crp.bindMessage = "{}";

        JSONObject jsonObject = crp.getCloneCrpJson("1092");

        SaveCookieJsonObjectRequest jsonObjectRequest = new SaveCookieJsonObjectRequest(
                Method.POST, "http://api.example:7808//api/users/bind/100", jsonObject,
                new GuestLoginListener(this),
                new GuestLoginErrorListener(this));
        // A 30-second timeout, zero retries and a multiplier of 1 allow exactly one attempt before
        // the error listener fires.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        MainApplication.getApplication().getRequestQueue()
                .add(jsonObjectRequest);
    }

    @Override
    protected void onLoginForCookieComplete() {
        // BaseActivity hooks for the result of loginForCookie; both outcomes count as account done
        // in mHandler.
        mHandler.sendEmptyMessage(MSG_OBTAIN_COOKIE_COMPLETE);
    }

    @Override
    protected void onLoginForCookieError() {
        mHandler.sendEmptyMessage(MSG_OBTAIN_COOKIE_FAILED);
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a destroyed
     * splash alive; if the activity is gone, the reply is dropped.
     */
    private static class GuestLoginListener implements Response.Listener<JSONObject> {

        WeakReference<SplashActivity> mActivityReference;

        public GuestLoginListener(SplashActivity activity) {
            mActivityReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onResponse(JSONObject response) {
            SplashActivity activity = mActivityReference.get();
            if (activity != null) {
                // fastjson parses the reply into the generic wrapper; a missing body or missing
                // data counts as a failed login.
                ResponseObject<LoginState> re
                        = JSON.parseObject(response.toString(), new TypeReference<ResponseObject<LoginState>>() {
                });
                if (re != null && re.data != null) {
                    LoginState loginState = re.data;
                    // The guest state is persisted and its user id is copied into the source
                    // request parameters, so later requests carry it and goToMainPage's check
                    // passes.
                    loginState.isGuest = true;
                    LoginStateDao.commitLoginState(loginState);
                    //设置原始crp中的userid
                    MainApplication.getApplication().getSourceCrp().userID = loginState.user_id;

                    // The cookie and its timestamp are saved only when the server returns one.
                    if (!TextUtils.isEmpty(re.cookie)) {
                        mLastCookieTime = SystemClock.elapsedRealtime();
                        SharedPreferencesUtils.saveCookie(activity, re.cookie);
                    }
                    if (SharedPreferencesUtils.isOpenMessageServer(activity))
                        activity.startUMBindService();

                    activity.mHandler.sendEmptyMessage(MSG_GUEST_LOGIN_COMPLETE);
                } else
                    activity.mHandler.sendEmptyMessage(MSG_GUEST_LOGIN_FAILED);
            }
        }
    }

    /**
     * Any network error, timeouts included, is treated as a failed guest login, which shows a
     * toast and closes the splash.
     */
    private static class GuestLoginErrorListener implements Response.ErrorListener {

        WeakReference<SplashActivity> mActivityReference;

        public GuestLoginErrorListener(SplashActivity activity) {
            mActivityReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            SplashActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.mHandler.sendEmptyMessage(MSG_GUEST_LOGIN_FAILED);
            }
        }
    }
}
