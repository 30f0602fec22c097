package com.teldanex.miss8.umeng.share;

/**
 * QQ分享内容: the link card of AbsShareFactory.
 */
public class ShareQQFactory extends AbsShareFactory {
}
