package com.teldanex.miss8.umeng.share;

/**
 * 微信朋友圈分享内容: the link card of AbsShareFactory.
 */
public class ShareWeiXinCircleFactory extends AbsShareFactory {
}
