/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Sign-in with a platform. Every platform counts as installed, and authorisation completes at
 * once on the main thread with a local identity for the platform: the account of this device,
 * the same on every call while the app's process lives (under Robolectric each test is a new device).
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static Context sApplication;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mDevice = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null || sApplication != context.getApplicationContext()) {
            sInstance = new UMShareAPI();
            sApplication = context.getApplicationContext();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform screen is opened, so there is no result to take here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> identity = identity(platform, mDevice);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, identity);
            }
        });
    }

    /** WeChat names its account id openid, the others uid. */
    private static Map<String, String> identity(SHARE_MEDIA platform, String device) {
        String name = platform.name().toLowerCase(Locale.US);
        Map<String, String> map = new HashMap<String, String>();
        map.put(platform == SHARE_MEDIA.WEIXIN ? "openid" : "uid", "local_" + name + "_" + device);
        map.put("access_token", "token_" + name);
        map.put("screen_name", name + "_user");
        map.put("profile_image_url", "http://img.example/avatar/" + name + ".png");
        map.put("gender", "0");
        return map;
    }
}
