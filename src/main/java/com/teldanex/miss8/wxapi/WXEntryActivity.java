package com.teldanex.miss8.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @类名称 WXEntryActivity.java
 * @类描述 微信Activity
 */
public class WXEntryActivity extends WXCallbackActivity {}
