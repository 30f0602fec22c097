/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Image of a share: a web address or a drawable of the app.
 */
public class UMImage {
    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }
}
