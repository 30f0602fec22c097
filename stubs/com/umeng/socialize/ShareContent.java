/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * What one share sends.
 */
public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;
}
