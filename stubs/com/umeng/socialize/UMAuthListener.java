/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
