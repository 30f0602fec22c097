/*
 * Runs the profile tab. Guests see a third-party login panel; logged-in users see a card with
 * avatar, name, an age and sex badge, balance, a daily sign-in button with progress, and menu rows
 * that open other screens. Every repaint reads the locally stored LoginState from LoginStateDao.
 * Each network result (user info, sign-in, bind login) is written into that store before
 * updateUserInfo repaints, so the store is the single source for the views. User info is fetched
 * again on each resume and each time the fragment is shown again, and that response also drives
 * the notification dot and the one-off reward dialog.
 */
package com.teldanex.miss8.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.BuyListActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.MessageNotifyActivity;
import com.teldanex.miss8.ui.activity.MoneyDetailActivity;
import com.teldanex.miss8.ui.activity.MyPostActivity;
import com.teldanex.miss8.ui.activity.PersonalActivity;
import com.teldanex.miss8.ui.activity.SettingActivity;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.SignInProgressView;
import com.teldanex.miss8.umeng.share.UMLoginParams;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Serves as the click handler for the three login buttons, the balance text and the five menu
 * rows. The avatar and sign-in button get their own listeners in onActivityCreated.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLoginFrame;
    private LinearLayout mUserInfoFrame;
    private LinearLayout mMyNotificationsBtn;
    private LinearLayout mMyChangePocketBtn;
    private LinearLayout mMyPurchaseBtn;
    private LinearLayout mMyGossipBtn;
    private LinearLayout mMySettingsBtn;

    private TeldanexImageView mHeadImage;
    private TextView mUserNameText;
    private TextView mSexAgeText;
    private Button mSignInButton;
    private TextView mMyMoneyText;
    private TextView mGetMoneyText;

    /**
     * Visible when the user-info response reports hasNotify above zero. Otherwise it is INVISIBLE,
     * so it keeps its layout space.
     */
    private ImageView mNotificationHintImage;   // 消息提醒条

    private ImageView mWeChatLoginBtn;
    private ImageView mSinaLoginBtn;
    private ImageView mQQLoginBtn;

    /**
     * Takes the stored signInDays, signMessage and the one-time red envelope flag on each
     * updateUserInfo call.
     */
    private SignInProgressView mSignProgressView;   // 签到进度条

    /**
     * Creates the fragment without attaching the given bundle. All displayed state comes from
     * LoginStateDao when the views are painted.
     */
    public static MeFragment newInstance(Bundle bundle) {

        MeFragment fragment = new MeFragment();

        return fragment;
    }

    @DebugLog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_me, null);

        mLoginFrame = (LinearLayout) layout.findViewById(R.id.loginFrame);
        mWeChatLoginBtn = (ImageView) layout.findViewById(R.id.wechatLoginBtn);
        mQQLoginBtn = (ImageView) layout.findViewById(R.id.qqLoginBtn);
        mSinaLoginBtn = (ImageView) layout.findViewById(R.id.sinaLoginBtn);

        mWeChatLoginBtn.setOnClickListener(this);
        mQQLoginBtn.setOnClickListener(this);
        mSinaLoginBtn.setOnClickListener(this);

        mUserInfoFrame = (LinearLayout) layout.findViewById(R.id.userInfoFrame);
        mHeadImage = (TeldanexImageView) layout.findViewById(R.id.headImage);
        mUserNameText = (TextView) layout.findViewById(R.id.userNameText);
        mSexAgeText = (TextView) layout.findViewById(R.id.sexAgeText);
        mMyMoneyText = (TextView) layout.findViewById(R.id.myMoneyText);
        // The balance text is clickable and opens the same money detail screen as the
        // change-pocket row.
        mMyMoneyText.setOnClickListener(this);
        mGetMoneyText = (TextView) layout.findViewById(R.id.getMoneyText);

        // Its listener is set in onActivityCreated, so onClick's switch has no case for this id.
        mSignInButton = (Button) layout.findViewById(R.id.singInBtn);

        mMyNotificationsBtn = (LinearLayout) layout.findViewById(R.id.myNotificationsBtn);
        mMyChangePocketBtn = (LinearLayout) layout.findViewById(R.id.myChangePocketBtn);
        mMyPurchaseBtn = (LinearLayout) layout.findViewById(R.id.myPurchaseBtn);
        mMyGossipBtn = (LinearLayout) layout.findViewById(R.id.myGossipBtn);
        mMySettingsBtn = (LinearLayout) layout.findViewById(R.id.mySettingsBtn);

        mNotificationHintImage = (ImageView) layout.findViewById(R.id.newNotificationsHint);


        mMyNotificationsBtn.setOnClickListener(this);
        mMyChangePocketBtn.setOnClickListener(this);
        mMyPurchaseBtn.setOnClickListener(this);
        mMyGossipBtn.setOnClickListener(this);
        mMySettingsBtn.setOnClickListener(this);

        mSignProgressView = (SignInProgressView) layout.findViewById(R.id.signProgressView);

        ViewGroup headFrame = (ViewGroup) layout.findViewById(R.id.headFrame);
        // Animates the head frame's children as they are added, removed or change visibility.
        headFrame.setLayoutTransition(new LayoutTransition());

        return layout;
    }


    @DebugLog
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paints the cached state at once. The network refresh only starts in onResume, so until
        // then the stored values are shown.
        updateUserInfo();

        mHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests tapping the avatar get no response.
                if (!LoginStateDao.isGuest()) {
                    startActivity(PersonalActivity.obtainIntentForCommon(getActivity()));
                }
            }
        });

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBclickAgent.onEventValue(40005);
                // The result goes to SignInListener. signIn's error listener does nothing, so a
                // failed request leaves the button and card unchanged.
                signIn(new SignInListener(MeFragment.this));
            }
        });
    }

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so the card shows current server state after the user returns
        // from another screen.
        getUserInfo(new UserInfoListener(this));
    }

    @DebugLog
    @Override
    public void onPause() {
        super.onPause();
    }

    @DebugLog
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hide and show transactions do not trigger onResume, so becoming visible again needs its
        // own refresh. Becoming hidden fetches nothing.
        if (!hidden) {
            getUserInfo(new UserInfoListener(this));
        }

    }


    /**
     * The dialog appears only when the stored activityAddMoney is above zero. Dismissal by the
     * button, back key or any other path runs the dismiss listener, which clears the stored
     * amount, so the same reward is shown once.
     */
    private void showActivityRewardDialog() {
        if (LoginStateDao.obtainLoginState().activityAddMoney > 0f) {
            ActivityRewardDialog dialog = new ActivityRewardDialog(getActivity(), R.style.Theme_dialog);
            dialog.setContent(LoginStateDao.obtainLoginState().activityAddMoneyDesc);
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginStateDao.clearActivityAddMoney();
                }
            });
            dialog.show();
        }
    }

    /**
     * Repaints the whole card from the stored state. A null state leaves every view as it was.
     */
    private void updateUserInfo() {
        LoginState tempLoginState = LoginStateDao.obtainLoginState();

        if (tempLoginState != null) {
            if (!tempLoginState.isGuest) {
                mUserNameText.setText(tempLoginState.nick_name);
                mSexAgeText.setText(String.valueOf(tempLoginState.age));
                mMyMoneyText.setText("¥" + Util.formatMoney(tempLoginState.user_money));

                // 判断性别显示
                if (tempLoginState.year == 0) {
                    mSexAgeText.setVisibility(View.GONE);
                } else {
                    mSexAgeText.setVisibility(View.VISIBLE);
                    if (tempLoginState.sex == 0) {
                        mSexAgeText.setBackgroundResource(R.drawable.bg_age_male);
                        mSexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male, 0, 0, 0);
                    } else {
                        mSexAgeText.setBackgroundResource(R.drawable.bg_age_female);
                        mSexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female, 0, 0, 0);
                    }
                }

                // Button text by state. With isSignIn 0 and 3 days it shows sign_btn_days
                // formatted with 3; with 0 and 7 or more it shows sign_btn_completed. With
                // isSignIn 1 it shows sign_btn_hint up to 5 days, sign_btn_open at exactly 6 and
                // sign_btn_completed above. Any other isSignIn value shows sign_interrupt.
                if (tempLoginState.isSignIn == 0) {
                    if (tempLoginState.signInDays <= 6) {
                        mSignInButton.setText(String.format(getString(R.string.sign_btn_days), tempLoginState.signInDays));
                    } else {
                        mSignInButton.setText(R.string.sign_btn_completed);
                    }
                } else if (tempLoginState.isSignIn == 1) {
                    if (tempLoginState.signInDays <= 5) {
                        mSignInButton.setText(R.string.sign_btn_hint);
                    } else if (tempLoginState.signInDays == 6) {
                        mSignInButton.setText(R.string.sign_btn_open);
                    } else {
                        mSignInButton.setText(R.string.sign_btn_completed);
                    }
                } else {
                    mSignInButton.setText(R.string.sign_interrupt);
                }

                TeldanexImageLoader.displayImage(tempLoginState.image_url, mHeadImage);


                mLoginFrame.setVisibility(View.GONE);
                mUserInfoFrame.setVisibility(View.VISIBLE);

            } else {
                // Guests always get the hint text. Whether the button is enabled is still decided
                // below from isSignIn.
                mSignInButton.setText(R.string.sign_btn_hint);

                mLoginFrame.setVisibility(View.VISIBLE);
                mUserInfoFrame.setVisibility(View.GONE);
            }

            // The button is disabled only when isSignIn is 0, and this applies to guests as well.
            mSignInButton.setEnabled(tempLoginState.isSignIn != 0);

            boolean playRedEnvelopeAnim = false;

            // 连续签到满7天时红包动画只播放一次
            if (tempLoginState.signInDays >= 7) {
                playRedEnvelopeAnim = SharedPreferencesUtils.isPlayRedEnvelopeAnim(getActivity());

                if (playRedEnvelopeAnim) {
                    SharedPreferencesUtils.savePlayRedEnvelopeAnim(getActivity(), false);
                }
            } else {
                SharedPreferencesUtils.savePlayRedEnvelopeAnim(getActivity(), true);
            }

            mSignProgressView.updateSignInfo(tempLoginState.signInDays, tempLoginState.signMessage, playRedEnvelopeAnim);
        }
    }

    /**
     * 签到回调
     */
    private static class SignInListener implements Response.Listener<JSONObject> {

        /**
         * Held weakly so a pending request does not keep a destroyed fragment alive.
         */
        WeakReference<MeFragment> fragmentReference;

        public SignInListener(MeFragment fragment) {
            fragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                MeFragment fragment = fragmentReference.get();
                // The response can arrive after the fragment is detached. isAdded keeps
                // getActivity and resource lookups from running on a detached fragment.
                if (fragment != null && fragment.isAdded()) {

                    // A missing result key reads as 0 and takes the failure branch.
                    int result = response.optInt("result", 0);

                    if (result == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");

                        double getMoney = jsonObject.optDouble("getMoney");
                        String signMessage = jsonObject.optString("signMessage", "");

                        int signInDays = jsonObject.optInt("signInDays");

                        // Committed before the repaint, because updateUserInfo reads only from
                        // LoginStateDao, not from this response.
                        LoginStateDao.commitSignInInfo((float) getMoney, signMessage, signInDays);

                        // The "+amount" animation plays only for a positive reward. The repaint
                        // below runs either way.
                        if (getMoney > 0.0) {
                            fragment.startGetMoneyAnimation(getMoney);
                        }

                        fragment.updateUserInfo();
                    } else {
                        // getString throws when the key is absent. The catch below then swallows
                        // it, so no toast appears.
                        String message = response.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }

                }
            } catch (Exception e) {
                // Any parse failure, including a missing data object, is only logged, and the card
                // keeps its previous state.
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放获得金额的动画
     *
     * @param getMoney 获得的钱的数目
     */
    public void startGetMoneyAnimation(double getMoney) {
        // With getMoney 0.5 the text becomes "+" followed by Util.formatMoney(0.5). The view is
        // made visible before the animation loads so it shows from the first frame.
        mGetMoneyText.setText("+" + Util.formatMoney(getMoney));
        mGetMoneyText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.get_money_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGetMoneyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the text's space after the animation, so the
                // surrounding layout does not shift.
                mGetMoneyText.setVisibility(View.INVISIBLE);
            }
        });
        mGetMoneyText.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // When Util.isFastDoubleClick reports a rapid repeat, the whole click is ignored,
        // including login attempts and activity launches.
        if (!Util.isFastDoubleClick()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.wechatLoginBtn:
                    FBclickAgent.onEventValue(40001);
                    // All three login buttons share loginStateListener. Its completion callback
                    // maps the platform to a bind type and posts the bind request.
                    getUMService().wechatLogin(loginStateListener);
                    break;
                case R.id.sinaLoginBtn:
                    FBclickAgent.onEventValue(40003);
                    getUMService().sinaLogin(loginStateListener);
                    break;
                case R.id.qqLoginBtn:
                    FBclickAgent.onEventValue(40002);
                    getUMService().qqLogin(loginStateListener);
                    break;

                // Both ids lead to the same screen and differ only in the click event they report.
                case R.id.myMoneyText:
                case R.id.myChangePocketBtn:
                    if (v.getId() == R.id.myMoneyText) {
                        FBclickAgent.onEventValue(40014);
                    } else {
                        FBclickAgent.onEventValue(40007);
                    }

                    intent = MoneyDetailActivity.obtainIntent(getActivity());

                    startActivity(intent);
                    break;

                case R.id.myNotificationsBtn:
                    intent = new Intent(getActivity(), MessageNotifyActivity.class);
                    FBclickAgent.onEventValue(40006);
                    startActivity(intent);
                    break;
                case R.id.myPurchaseBtn:
                    FBclickAgent.onEventValue(40008);
                    intent = BuyListActivity.obtainIntent(getActivity());

                    startActivity(intent);
                    break;
                case R.id.myGossipBtn:
                    FBclickAgent.onEventValue(40010);
                    intent = MyPostActivity.obtainIntentWithExtras(getActivity());

                    startActivity(intent);
                    break;
                case R.id.mySettingsBtn:
                    FBclickAgent.onEventValue(40011);
                    intent = SettingActivity.obtainIntent(getActivity());

                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 第三方登录状态回调
     */
    private UMShareService.LoginStateListener loginStateListener = new UMShareService.LoginStateListener() {
        // The progress dialog opened here closes through the cancel and error callbacks below or
        // through the bind request's success and error listeners.
        @Override
        public void onLoginStart(SHARE_MEDIA type) {
            LoadingProgressDialog.showProgressDialog(getActivity(), true);
        }

        @Override
        public void onLoginComplete(SHARE_MEDIA type, final UMLoginParams params) {
            // Maps the platform to a numeric bind type that becomes the last path segment of the
            // bind URL. QQ, for example, gives 1.
            int bindType = getBindTypeFormShareMedia(type);
            doLogin(bindType, params);
        }

        @Override
        public void onLoginCancel(SHARE_MEDIA type) {
            LoadingProgressDialog.cancelDialog();
        }

        @Override
        public void onLoginError(SHARE_MEDIA type) {
            // Only when an activity is attached are the toast and the dialog cancel run.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelDialog();
            }
        }
    };

    /**
     * Serializes the login params into bindMessage on the object returned by getCRP, then builds
     * the body from getCloneCrpJson. bindMessage therefore has to be set before that call, or it
     * will not appear in the body.
     */
    private void doLogin(int type, UMLoginParams params) {
        String URL = "http://api.example:7808//api/users/bind/" + type;

        CommonRequestParam crp = MainApplication.getApplication().getCRP();
        crp.bindMessage = new Gson().toJson(params);

        JSONObject jsonObject = crp.getCloneCrpJson("1092");

        SaveCookieJsonObjectRequest request =
                new SaveCookieJsonObjectRequest(Request.Method.POST, URL, jsonObject, new UMLoginListener(this), new UMLoginErrorListener(this));

        MainApplication.getApplication().getRequestQueue().add(request);
    }


    private static class UMLoginListener implements Response.Listener<JSONObject> {

        WeakReference<MeFragment> mFragmentReference;

        public UMLoginListener(MeFragment fragment) {
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            MeFragment fragment = mFragmentReference.get();
            if (fragment != null && fragment.isAdded()) {
                ResponseObject<LoginState> responseObject = JSON.parseObject(response.toString(),
                        new TypeReference<ResponseObject<LoginState>>() {
                        });

                // With no data the stored login state is left untouched, but the progress dialog
                // still closes below.
                if (responseObject != null && responseObject.data != null) {
                    LoginState loginState = responseObject.data;
                    loginState.isGuest = false;                                 // 确保不是游客

                    LoginStateDao.commitLoginState(loginState);
                    // Copies the new user id into the object from getSourceCrp, which later
                    // request parameters are built from.
                    MainApplication.getApplication().getSourceCrp().userID = loginState.user_id;

                    if (!TextUtils.isEmpty(responseObject.cookie)) {
                        BaseActivity.mLastCookieTime = SystemClock.elapsedRealtime();    // cookie更新时间
                        SharedPreferencesUtils.saveCookie(fragment.getActivity(), responseObject.cookie);
                    }

                    // Repaints at once from the bind result, then fetches the full user info,
                    // whose listener repaints again and updates the notification dot.
                    fragment.updateUserInfo();
                    fragment.getUserInfo(new UserInfoListener(fragment));
                }

                LoadingProgressDialog.cancelDialog();

            }
        }
    }

    private static class UMLoginErrorListener implements Response.ErrorListener {

        WeakReference<MeFragment> mFragmentReference;

        public UMLoginErrorListener(MeFragment fragment) {
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            MeFragment fragment = mFragmentReference.get();
            // Only the progress dialog is touched here, so no isAdded check is made.
            if (fragment != null) {
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /**
     * QQ gives 1, WEIXIN gives 4 and SINA gives 2. Any other platform falls through to 100.
     */
    private int getBindTypeFormShareMedia(SHARE_MEDIA type) {
        return type == SHARE_MEDIA.QQ ? 1 :
                (type == SHARE_MEDIA.WEIXIN ? 4 :
                        (type == SHARE_MEDIA.SINA ? 2 : 100));
    }

    /**
     * Handles only success. Failures reach onPostError with a null argument through getUserInfo's
     * error listener.
     */
    private static final class UserInfoListener extends SimpleAsyncTaskListener<LoginState> {

        WeakReference<MeFragment> mFragmentReference;

        public UserInfoListener(MeFragment fragment) {
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<LoginState> object) {
            // A response without data changes nothing: no repaint, no notification update, no
            // dialog.
            if (object.data != null) {
                MeFragment fragment = mFragmentReference.get();
                if (fragment != null && fragment.isAdded()) {
                    // Merges the fetched fields into the stored state first. The repaint, and the
                    // reward dialog's check of activityAddMoney, both read from that store.
                    LoginStateDao.applyUserInfo(object.data);

                    fragment.updateUserInfo();
                    fragment.updateHasNotify(object.data.hasNotify);
                    fragment.showActivityRewardDialog();
                }
            }
        }
    }

    private void updateHasNotify(int hasNotify) {
        // INVISIBLE keeps the hint's space. The same boolean goes to the host activity so its own
        // Me-tab hint matches; this requires the host to be a MainActivity.
        mNotificationHintImage.setVisibility(hasNotify > 0 ? View.VISIBLE : View.INVISIBLE);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).refreshMeNewHint(hasNotify > 0 ? true : false);
        }
    }

    /**
     * Parses the response with Gson into ResponseObject<LoginState> and passes it to the listener.
     * Volley errors reach onPostError with null.
     */
    private void getUserInfo(final AsyncTaskListener<LoginState> listener) {

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseObject<LoginState> responseObject =
                        (ResponseObject<LoginState>) new Gson().fromJson(response.toString(), new TypeToken<ResponseObject<LoginState>>() {
                        }.getType());

                listener.onPostSuccess(responseObject);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, "http://api.example:7808//api/users/info",
                MainApplication.getApplication().getCRPJson("2002"), responseListener, errorListener);
        // The cookie is read from preferences when the request is built, so a cookie saved later
        // does not affect a request already queued.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // With caching off, every call goes to the server instead of being served from Volley's
        // cache.
        request.setShouldCache(false);

        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * Posts the sign-in with the stored cookie. The response goes to the caller's listener, and
     * network errors are ignored.
     */
    private void signIn(Response.Listener<JSONObject> listener) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, "http://api.example:7808//api/users/signIn",
                MainApplication.getApplication().getCRPJson("2003"), listener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);

        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * An inner dialog whose layout is inflated in both constructors. setContent and
     * setOnPositiveListener therefore work right after construction, before show is called.
     */
    public class ActivityRewardDialog extends Dialog {
        private Context context;
        private TextView title;
        private Button positiveButton;

        public ActivityRewardDialog(Context context) {
            super(context);
            setCustomDialog();
        }

        public ActivityRewardDialog(Context context, int theme) {
            super(context, theme);
            setCustomDialog();
        }

        public void setContent(String s) {
            title.setText(s);
        }

        private void setCustomDialog() {
            // Inflated with no parent because the dialog window becomes the parent when
            // setContentView is called.
            final View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_activity_reward, null);
            title = (TextView) mView.findViewById(R.id.info);
            positiveButton = (Button) mView.findViewById(R.id.btn_ok);
            // title and positiveButton must be assigned before setContent or setOnPositiveListener
            // is called. Both constructors guarantee this by running this method first.
            super.setContentView(mView);
        }

        public void setOnPositiveListener(View.OnClickListener onclickListener) {
            positiveButton.setOnClickListener(onclickListener);
        }
    }

}
