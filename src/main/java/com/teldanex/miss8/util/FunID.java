/*
 * Holds string function codes. Values from 2000 cover splash, look, account and trading actions,
 * BIND uses 1092, and values from 2100 cover publishing, image upload, deletes, praise, votes and
 * replies.
 */
package com.teldanex.miss8.util;

public class FunID {
    //启动页
    public static final String SPLASH_ADVERT = "2000";
    //看点
    public static final String LOOK_ADVERT = "2001";
    public static final String LOOK_LIST_WITH_QUICK_BUY = "";
    //用户资料
    public static final String USER_INFO = "2002";
    //签到
    public static final String SIGN = "2003";
    //提现
    public static final String WITHDRAW = "2004";
    //购买物品
    public static final String BUY = "2005";
    //交易单个物品
    public static final String SELECT_SINGLE = "2006";
    //修改交易密码
    public static final String MONEY_PASSWORD = "2007";
    //提交反馈
    public static final String FEEDBACK = "2008";
    //交易多个物品
    public static final String SELECT_MULTI = "2009";
    public static final String STORE_LIST_WITH_QUICK_BUY = "";
    //绑定手机号
    public static final String BIND = "1092";

    /**
     * REPLY is declared last but holds the lowest number of this group, 2100.
     */
    public static final String PUBLISH = "2101";
    public static final String UPLOAD_IMAGE = "2102";
    public static final String DELETE_PUBLISH = "2103";
    public static final String DELETE_REPLY = "2104";
    public static final String PRAISE = "2105";
    public static final String POST_VOTE = "2106";
    public static final String REPLY = "2100";
}
