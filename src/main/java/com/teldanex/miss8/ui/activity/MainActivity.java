/*
 * Hosts the app's four bottom tabs (news, columns, community posts, me) and routes launches from
 * push messages or the splash advert to detail screens. Tab selection goes through
 * MainFragmentManager, which lazily adds one fragment per tab and shows only the selected one; the
 * selected tab tag is saved and restored across recreation. For signed-in users a handler polls
 * the user-info endpoint while the activity is resumed and lights a dot on the Me tab when the
 * response reports notifications. Launch extras are handled once a cookie exists, either right in
 * onCreate or after the base class's cookie login completes. Back presses go through a handler
 * that needs two presses within two seconds to finish.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.LocalDataReceiverManager;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.fragment.BaseFragment;
import com.teldanex.miss8.ui.fragment.ColumnsHomeFragment;
import com.teldanex.miss8.ui.fragment.MeFragment;
import com.teldanex.miss8.ui.fragment.NewsFragment;
import com.teldanex.miss8.ui.fragment.PostListFragment;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Message codes for mExitHandler: MSG_EXIT is a back press, and MSG_CANCLE resets the
     * double-press timer.
     */
    private static final int MSG_EXIT = 1;
    private static final int MSG_CANCLE = 2;
    public static final String EXTRA_FROM_SPLASH_ADVERT = "extra_from_splash_advert";
    public static final String EXTRA_FROM_PUSH_MESSAGE = "extra_from_push_message";
    /**
     * Extra whose value is compared against EXTRA_FROM_PUSH_MESSAGE or EXTRA_FROM_SPLASH_ADVERT in
     * parseIntentToDetail to choose the destination.
     */
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_PUSH_MESSAGE_ID = "extra_push_message_id";
    public static final String EXTRA_PUSH_MESSAGE_TYPE = "extra_push_message_type";
    public static final String EXTRA_ADVERT = "extra_advert";

    private MainFragmentManager mMainFragmentManager;
    private TabHost mTabHost;

    /**
     * Bundle key under which onSaveInstanceState stores the current tab tag so onCreate can
     * reselect it.
     */
    private static final String EXTRA_CURRENT_TAB = "CurrentTab";

    /**
     * 获取调用{@link MainActivity}这一个Activity的Intent。
     *
     * @param context 上下文
     */
    public static Intent obtainIntentWithExtras(Context context) {
        // Builds an explicit intent with no extras; callers that want detail routing must add the
        // EXTRA_* values themselves.
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    /**
     * Set when parseIntentToDetail finds extras, so onLoginForCookieComplete does not route the
     * same intent a second time; onResume clears it.
     */
    private boolean mIsIntentHandled;

    @DebugLog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.silentUpdate(this);

        SharedPreferencesUtils.saveBoolean(this, "key_remind_next_time", true);

        // The notification-dot poller exists only for non-guest users; onResume and onPause check
        // it for null, so guests never poll.
        if (!LoginStateDao.isGuest()) {
            // 我的tab小点
            getUsersInfoHandler = new GetUsersInfoHandler(this);
        }
        mMainFragmentManager = new MainFragmentManager(this, R.id.fragment_frame);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        View tab1 = getTabViewNews(R.drawable.icon_tab_news);
        View tab2 = getTabView(R.drawable.icon_tab_column);
        View tab3 = getTabView(R.drawable.icon_tab_community);
        View tab4 = getTabView(R.drawable.icon_tab_me);
        // Each tab spec's tag is a MainFragmentManager tag, so the tabId passed to the change
        // listener can go straight to changeOrCreateFragment.
        mTabHost.addTab(mTabHost.newTabSpec(MainFragmentManager.TAG_NEWS_FRAGMENT).setIndicator(tab1).setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(MainFragmentManager.TAG_COLUMNS_FRAGMENT).setIndicator(tab2).setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(MainFragmentManager.TAG_POST_FRAGMENT).setIndicator(tab3).setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(MainFragmentManager.TAG_ME_FRAGMENT).setIndicator(tab4).setContent(android.R.id.tabcontent));

        // Splits the screen width so the news tab gets 0.375 and each of the other three gets
        // 5/24, which adds up to the full width; for a 1080 px screen that is 405 px plus 3 × 225
        // px = 1080 px.
        int width = DensityUtil.getWidthInPx(this);
        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().width = (int) (width * 0.375);
        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().width = (int) (5 / 24.0 * width);
        mTabHost.getTabWidget().getChildAt(2).getLayoutParams().width = (int) (5 / 24.0 * width);
        mTabHost.getTabWidget().getChildAt(3).getLayoutParams().width = (int) (5 / 24.0 * width);
        // A tab switch also cancels a pending exit, so a back press after changing tabs starts the
        // two-press sequence over.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mMainFragmentManager.changeOrCreateFragment(tabId);
                mExitHandler.sendEmptyMessage(MSG_CANCLE);
            }
        });
        // A click listener on the tab view takes over the widget's own handling, so it must select
        // the tab itself; tapping the tab that is already current scrolls the news list to the top
        // instead.
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 已在当前Tab时再次点击则滚动到顶部
                if (mTabHost.getCurrentTab() != 0) {
                    mTabHost.setCurrentTab(0);
                } else {
                    if (mMainFragmentManager != null && mMainFragmentManager.mNewsFragment != null) {
                        try {
                            mMainFragmentManager.mNewsFragment.scrollToTop();
                        } catch (Throwable e) {
                            // A failed scroll is reported to the analytics agent and swallowed, so
                            // a re-tap cannot crash the activity.
                            MobclickAgent.reportError(MainActivity.this, e);
                        }
                    }
                }
            }

        });
        // Same select-or-scroll behaviour as the news tab, applied to the community post list at
        // index 2.
        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 已在当前Tab时再次点击则滚动到顶部
                if (mTabHost.getCurrentTab() != 2) {
                    mTabHost.setCurrentTab(2);
                } else {
                    if (mMainFragmentManager != null && mMainFragmentManager.mPostListFragment != null) {
                        try {
                            mMainFragmentManager.mPostListFragment.scrollToTop();
                        } catch (Throwable e) {
                            MobclickAgent.reportError(MainActivity.this, e);
                        }
                    }
                }
            }

        });

        // After recreation, reselect the saved tab; the fragment manager was built from fragments
        // already restored under their tags, so no duplicates are added.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CURRENT_TAB)) {
            String tabId = savedInstanceState.getString(EXTRA_CURRENT_TAB, MainFragmentManager.TAG_NEWS_FRAGMENT);
            mTabHost.setCurrentTabByTag(tabId);
            // The explicit call covers the case where the tab is already current and no change is
            // reported; for other tabs the listener has already run, and this repeat only re-runs
            // show/hide because the fragment field is set.
            mMainFragmentManager.changeOrCreateFragment(tabId);
        } else {
            mTabHost.setCurrentTabByTag(MainFragmentManager.TAG_NEWS_FRAGMENT);
            mMainFragmentManager.changeOrCreateFragment(MainFragmentManager.TAG_NEWS_FRAGMENT);
        }

        LocalDataReceiverManager.registLocalDataReceiver(getApplicationContext(), mDataReceiver);
        // Routes launch extras only when a cookie is stored and the base class accepts it;
        // otherwise routing waits for onLoginForCookieComplete.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getCookie(MainActivity.this)) && isCookieAvailable()) {
            parseIntentToDetail();
        }

    }

    /**
     * Null for guests; otherwise polls user info while the activity is resumed.
     */
    private GetUsersInfoHandler getUsersInfoHandler;

    @DebugLog
    @Override
    protected void onResume() {
        super.onResume();
        mIsIntentHandled = false;
        if (getUsersInfoHandler != null) {
            // First poll runs 10 s (10 000 ms) after resuming; handleMessage then reschedules
            // every 10 minutes.
            getUsersInfoHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
    }

    @DebugLog
    @Override
    protected void onPause() {
        super.onPause();
        if (getUsersInfoHandler != null) {
            // Removes every queued poll so nothing runs while paused; the next onResume starts the
            // cycle again.
            getUsersInfoHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity only weakly so queued delayed messages do not keep a destroyed activity
     * reachable; once it has been collected, handleMessage stops rescheduling and the polling
     * ends.
     */
    private static class GetUsersInfoHandler extends Handler {

        private WeakReference<MainActivity> mOuter;

        public GetUsersInfoHandler(MainActivity activity) {
            this.mOuter = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mOuter.get();
            if (activity != null) {
                getUsersInfo(activity);
                // 10 × 60 × 1000 = 600 000 ms, so after the first delayed run the poll repeats
                // every ten minutes until onPause removes it.
                this.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }

        }
    }

    /**
     * Posts the application's request JSON to the user-info endpoint with the stored cookie
     * attached and lights the Me-tab dot when data.hasNotify is above zero. No error listener is
     * set, and a malformed response is only logged.
     */
    @DebugLog
    private static void getUsersInfo(final MainActivity mainActivity) {
        String url = "http://api.example:7808//api/users/info";
        CookieJsonObjectRequest usersInfoRequest = new CookieJsonObjectRequest(
                Request.Method.POST, url,
                MainApplication.getApplication().getCRPJson("2002"),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject dataJson = response.getJSONObject("data");
                            if (dataJson.getInt("hasNotify") > 0) {
                                mainActivity.refreshMeNewHint(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, null
        );
        usersInfoRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication
                .getApplication().getApplicationContext()));
        // Caching is disabled so each poll reaches the server instead of replaying an earlier
        // notification count.
        usersInfoRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(usersInfoRequest);
    }

    /**
     * Called from the base class around its cookie login; a progress dialog is shown for its
     * duration and cancelled on error or completion.
     */
    @Override
    protected void onLoginForCookieStart() {
        LoadingProgressDialog.showProgressDialog(this, true);
    }

    @Override
    protected void onLoginForCookieError() {
        LoadingProgressDialog.cancelDialog();
    }

    @Override
    protected void onLoginForCookieComplete() {
        LoadingProgressDialog.cancelDialog();

        // Routes launch extras only if onCreate has not already done so with an existing cookie.
        if (!mIsIntentHandled) {
            parseIntentToDetail();
        }
    }

    /**
     * Does nothing when the intent has no extras; otherwise marks the intent handled and goes to
     * the push or advert route by EXTRA_FROM_TYPE, ignoring any other value.
     */
    private void parseIntentToDetail() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mIsIntentHandled = true;
            String fromType = intent.getStringExtra(EXTRA_FROM_TYPE);
            if (EXTRA_FROM_PUSH_MESSAGE.equals(fromType)) {
                toPushDetail(intent);
            } else if (EXTRA_FROM_SPLASH_ADVERT.equals(fromType)) {
                toSplashDetail(intent);
            }
        }
    }

    /**
     * Push type "1" loads news content by id over the network and opens the news detail, type "2"
     * opens a post detail and "3" an event detail, both using the id parsed as an int; other types
     * do nothing.
     */
    private void toPushDetail(Intent intent) {
        String id = intent.getStringExtra(EXTRA_PUSH_MESSAGE_ID);
        String type = intent.getStringExtra(EXTRA_PUSH_MESSAGE_TYPE);
        if ("1".equals(type)) {
            LoadingProgressDialog.showProgressDialog(this);
            CookieJsonObjectRequest acquireDataRequest = new CookieJsonObjectRequest(
                    "http://api.example:7808//api/look//getPushContent/" + Uri.encode(id), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                // A result of 0 means no content, so the dialog is closed and
                                // nothing opens.
                                if (jsonObject.getInt("result") == 0) {
                                    LoadingProgressDialog.cancelDialog();
                                    return;
                                }
                                // TypeToken gives Gson the target type for the "data" JSON string.
                                News data = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<News>() {
                                }.getType());
                                NewsFragment.gotoDetail(MainActivity.this, data);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                LoadingProgressDialog.cancelDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadingProgressDialog.cancelDialog();
                        }
                    });
            acquireDataRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
            MainApplication.getApplication().getRequestQueue().add(acquireDataRequest);
        } else if ("2".equals(type)) {
            startActivity(PostDetailActivity.obtainIntentWithExtras(this, Integer.parseInt(id)));
        } else if ("3".equals(type)) {
            startActivity(HuodongDetail.obtainIntent(this, Integer.parseInt(id), ""));
        }
    }

    private void toSplashDetail(Intent intent) {
        Advert advert = intent.getParcelableExtra(EXTRA_ADVERT);
        // Passes the advert from the splash screen to the news fragment's advert-click handling,
        // with a fixed numeric code.
        NewsFragment.clickAdvert(this, advert, 90003);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running activity is always treated as a push message, with no check
        // of EXTRA_FROM_TYPE and no cookie check.
        toPushDetail(intent);
    }

    @DebugLog
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected tab's tag, which onCreate reads back under EXTRA_CURRENT_TAB.
        outState.putString(EXTRA_CURRENT_TAB, mTabHost.getCurrentTabTag());
    }

    /**
     * Two-press exit: exitTime starts at 0, so the first MSG_EXIT always shows the reminder and
     * records the time, and a second within 2000 ms finishes. For example, presses at t and t +
     * 1500 ms exit, while t and t + 2500 ms show the reminder again.
     */
    private final Handler mExitHandler = new Handler(new Handler.Callback() {
        private long exitTime = 0;

        @DebugLog
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT:
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), R.string.exit_remind, Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                    break;
                case MSG_CANCLE:
                    // Drops any queued exit message and resets the timer, so the next back press
                    // counts as a first press.
                    mExitHandler.removeMessages(MSG_EXIT);
                    exitTime = 0;
                default:
                    break;
            }
            // Returning false is fine because this callback is the handler's only handling path.
            return false;
        }
    });

    @DebugLog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed and routed to the exit handler; returning true stops the
        // default back behaviour from finishing the activity on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            mExitHandler.sendEmptyMessage(MSG_EXIT);

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @DebugLog
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending exit messages and unregisters the local data receiver registered in
        // onCreate.
        mExitHandler.removeCallbacksAndMessages(null);
        LocalDataReceiverManager.unregistLcoalDataReceiver(this, mDataReceiver);
    }

    /**
     * Inflates the plain tab layout with its icon; the news tab uses getTabViewNews, which
     * inflates a different layout.
     */
    private View getTabView(int icon) {
        View v = getLayoutInflater().inflate(R.layout.activity_main_tab, null);
        ImageView iv = (ImageView) v.findViewById(R.id.main_tab_image);
        iv.setImageResource(icon);
        return v;
    }

    private View getTabViewNews(int icon) {
        View v = getLayoutInflater().inflate(R.layout.activity_main_tab_news, null);
        ImageView iv = (ImageView) v.findViewById(R.id.main_tab_image);
        iv.setImageResource(icon);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps one fragment per tab and switches between them with show/hide, so hidden tabs keep
     * their state instead of being recreated. Fields stay null until a tab is first selected.
     */
    private static class MainFragmentManager {
        public static final String TAG_NEWS_FRAGMENT = "NewsFragment";
        public static final String TAG_COLUMNS_FRAGMENT = "ColumnHomeFragment";
        public static final String TAG_POST_FRAGMENT = "PostListFragment";
        public static final String TAG_ME_FRAGMENT = "MeFragment";

        private FragmentManager mFragmentManager;
        private int mFragmentFrameId;
        private NewsFragment mNewsFragment;
        private ColumnsHomeFragment mColumnsHomeFragment;
        private PostListFragment mPostListFragment;
        private MeFragment mMeFragment;

        /**
         * 初始化要展示的Fragment的管理者
         *
         * @param activity          所属Activity
         * @param fragmentFrameId   显示Fragment的位置（FrameLayout）的ID
         */
        @DebugLog
        private MainFragmentManager(FragmentActivity activity, int fragmentFrameId) {
            // Looks up fragments restored by the framework under each tag, so after recreation
            // existing instances are reused rather than added a second time.
            this.mFragmentManager = activity.getSupportFragmentManager();
            this.mFragmentFrameId = fragmentFrameId;

            mNewsFragment = (NewsFragment) mFragmentManager.findFragmentByTag(TAG_NEWS_FRAGMENT);
            mColumnsHomeFragment = (ColumnsHomeFragment) mFragmentManager.findFragmentByTag(TAG_COLUMNS_FRAGMENT);
            mPostListFragment = (PostListFragment) mFragmentManager.findFragmentByTag(TAG_POST_FRAGMENT);
            mMeFragment = (MeFragment) mFragmentManager.findFragmentByTag(TAG_ME_FRAGMENT);
        }

        /**
         * 切换或创建TabId相对应的Fragment
         *
         * @param tabId 要切换或创建的TabId相对应的Fragment
         */
        @DebugLog
        public void changeOrCreateFragment(String tabId) {
            // A single transaction adds the selected fragment if it is new, shows it, and hides
            // every other fragment that is added; an unrecognised tabId commits an empty
            // transaction.
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (TAG_NEWS_FRAGMENT.equals(tabId)) {
                if (mNewsFragment == null) {
                    mNewsFragment = (NewsFragment) createFragmentByTag(tabId);
                    fragmentTransaction.add(mFragmentFrameId, mNewsFragment, TAG_NEWS_FRAGMENT);
                }
                // Showing a fragment added in this same transaction is valid because both
                // operations run together on commit.
                fragmentTransaction.show(mNewsFragment);
                // Only fragments that exist and are added are hidden, since tabs never opened
                // still have null fields.
                if (mColumnsHomeFragment != null && mColumnsHomeFragment.isAdded()) {
                    fragmentTransaction.hide(mColumnsHomeFragment);
                }
                if (mPostListFragment != null && mPostListFragment.isAdded()) {
                    fragmentTransaction.hide(mPostListFragment);
                }
                if (mMeFragment != null && mMeFragment.isAdded()) {
                    fragmentTransaction.hide(mMeFragment);
                }
            } else if (TAG_COLUMNS_FRAGMENT.equals(tabId)) {
                if (mColumnsHomeFragment == null) {
                    mColumnsHomeFragment = (ColumnsHomeFragment) createFragmentByTag(tabId);
                    fragmentTransaction.add(mFragmentFrameId, mColumnsHomeFragment, TAG_COLUMNS_FRAGMENT);
                }
                fragmentTransaction.show(mColumnsHomeFragment);
                if (mNewsFragment != null && mNewsFragment.isAdded()) {
                    fragmentTransaction.hide(mNewsFragment);
                }
                if (mPostListFragment != null && mPostListFragment.isAdded()) {
                    fragmentTransaction.hide(mPostListFragment);
                }
                if (mMeFragment != null && mMeFragment.isAdded()) {
                    fragmentTransaction.hide(mMeFragment);
                }
            } else if (TAG_POST_FRAGMENT.equals(tabId)) {
                if (mPostListFragment == null) {
                    mPostListFragment = (PostListFragment) createFragmentByTag(tabId);
                    fragmentTransaction.add(mFragmentFrameId, mPostListFragment, TAG_POST_FRAGMENT);
                }
                fragmentTransaction.show(mPostListFragment);
                if (mNewsFragment != null && mNewsFragment.isAdded()) {
                    fragmentTransaction.hide(mNewsFragment);
                }
                if (mColumnsHomeFragment != null && mColumnsHomeFragment.isAdded()) {
                    fragmentTransaction.hide(mColumnsHomeFragment);
                }
                if (mMeFragment != null && mMeFragment.isAdded()) {
                    fragmentTransaction.hide(mMeFragment);
                }
            } else if (TAG_ME_FRAGMENT.equals(tabId)) {
                if (mMeFragment == null) {
                    mMeFragment = (MeFragment) createFragmentByTag(tabId);
                    fragmentTransaction.add(mFragmentFrameId, mMeFragment, TAG_ME_FRAGMENT);
                }
                fragmentTransaction.show(mMeFragment);
                if (mNewsFragment != null && mNewsFragment.isAdded()) {
                    fragmentTransaction.hide(mNewsFragment);
                }
                if (mColumnsHomeFragment != null && mColumnsHomeFragment.isAdded()) {
                    fragmentTransaction.hide(mColumnsHomeFragment);
                }
                if (mPostListFragment != null && mPostListFragment.isAdded()) {
                    fragmentTransaction.hide(mPostListFragment);
                }
            }
            // commitAllowingStateLoss lets a switch that happens after onSaveInstanceState go
            // through instead of throwing; the visible state may then not be saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

        /**
         * 根据TabId创建对应的Fragment
         *
         * @param tabId TabId
         */
        @DebugLog
        private Fragment createFragmentByTag(String tabId) {
            // Returns null for an unknown tag, so callers must pass one of the four TAG_
            // constants.
            BaseFragment fragment = null;
            if (TAG_NEWS_FRAGMENT.equals(tabId)) {
                fragment = NewsFragment.newInstance(null);
            } else if (TAG_COLUMNS_FRAGMENT.equals(tabId)) {
                fragment = ColumnsHomeFragment.newInstance(null);
            } else if (TAG_POST_FRAGMENT.equals(tabId)) {
                fragment = PostListFragment.newInstance(null);
            } else if (TAG_ME_FRAGMENT.equals(tabId)) {
                fragment = MeFragment.newInstance(null);
            }
            return fragment;
        }

        /**
         * 从Tab的ID，转换为对应的Tab的Position
         *
         * @param tabId Tab的ID
         */
        @DebugLog
        public int getIndexFormTabID(String tabId) {
            // Maps tags to the tab indexes in the order onCreate adds them: news 0, columns 1,
            // posts 2, me 3, and -1 for anything else.
            if (TAG_NEWS_FRAGMENT.equals(tabId)) {
                return 0;
            } else if (TAG_COLUMNS_FRAGMENT.equals(tabId)) {
                return 1;
            } else if (TAG_POST_FRAGMENT.equals(tabId)) {
                return 2;
            } else if (TAG_ME_FRAGMENT.equals(tabId)) {
                return 3;
            }
            return -1;
        }

        public void setNewMessage(String message) {
            if (mNewsFragment != null && mNewsFragment.isAdded()) {
            }
        }
    }

    /**
     * Receives custom messages through LocalDataReceiverManager between registration in onCreate
     * and removal in onDestroy, and forwards their content to the fragment manager.
     */
    private LocalDataReceiverManager.LocalDataReceiver mDataReceiver =
            new LocalDataReceiverManager.LocalDataReceiver() {

                @Override
                public void onNewCustomMessage(String content) {
                    mMainFragmentManager.setNewMessage(content);
                }

            };

    /**
     * 我的界面是否显示新消息提示
     *
     * @param refresh true为显示新消息提示
     */
    public void refreshMeNewHint(boolean refresh) {
        // A request to show the dot is ignored while the Me tab (index 3) is current; hiding
        // always goes through. The view is made INVISIBLE rather than GONE, so the tab keeps its
        // layout.
        if (refresh && mTabHost.getCurrentTab() == 3) {
            return;
        }
        // getChildTabViewAt may return null, which is checked before the hint view is looked up.
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(3);
        if (tabView != null) {
            View newImageView = tabView.findViewById(R.id.new_hint_image);
            newImageView.setVisibility(refresh ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
