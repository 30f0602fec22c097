package com.teldanex.miss8.umeng.share;

/**
 * 微信好友分享内容: the link card of AbsShareFactory.
 */
public class ShareWeiXinFactory extends AbsShareFactory {
}
