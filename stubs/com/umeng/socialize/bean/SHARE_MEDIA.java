/*
 * Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves.
 * Sign-in and sharing are services not rebuilt here: this only lets the app's code run.
 */
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to and signs in with.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
