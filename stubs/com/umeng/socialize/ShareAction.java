/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Builds one share and sends it. No platform is reached: share() reports the share done to the
 * callback on the main thread.
 */
public class ShareAction {
    private final ShareContent mShareContent = new ShareContent();
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mShareContent.mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mShareContent.mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mShareContent.mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mShareContent.mMedia = image;
        return this;
    }

    public ShareContent getShareContent() {
        return mShareContent;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }
}
