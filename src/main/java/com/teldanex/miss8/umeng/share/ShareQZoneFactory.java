package com.teldanex.miss8.umeng.share;

/**
 * QQ空间分享内容: the link card of AbsShareFactory.
 */
public class ShareQZoneFactory extends AbsShareFactory {
}
