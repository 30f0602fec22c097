/*
 * Holds the signed-in user's account state: login type, guest flag, security-question flag,
 * profile fields, coin balance and daily sign-in status. It and its nested PersonProfile are
 * Serializable.
 */
package com.teldanex.miss8.bean;

import java.io.Serializable;

public class LoginState implements Serializable {

    /**
     * Login type codes are not consecutive, so compare against these constants rather than a
     * range.
     */
    public final static int LOGIN_TYPE_GUEST = 100;
    public final static int LOGIN_TYPE_QQ = 1;
    public final static int LOGIN_TYPE_WECHAT = 4;
    public final static int LOGIN_TYPE_SINA = 2;

    public final static int SIGN_TYPE_SIGNED   = 0;// 今天已经签到过了
    public final static int SIGN_TYPE_UNSIGNED = 1;// 今天没有签到
    public final static int SIGN_TYPE_OMIT     = 2;// 不用显示

    /**
     * Values for isSetAuthPass.
     */
    public final static int SET_AUTH_NO = 0;//未设置密保
    public final static int SET_AUTH_YES = 1;//已设置密保

    public boolean isGuest; //是否是以游客的方式进入
    public int     isSetAuthPass;//是否设置密保

    public String  user_id;
    public String  nick_name;
    public String  bindPhone;
    public String  signMessage;           // 签到成功后需要弹窗显示
    public int     user_level;
    public float   user_money;            //美币数量
    public float   activityAddMoney;      //获取活动辅助美币数量提示信息，之后显示用
    public String  activityAddMoneyDesc;
    public String  image_url;
    public int     hasNotify;             //是否显示签到状态
    public int     sex;                   //0男1女
    public int     age;                   //年龄
    
    public int	   isSignIn; //每天是否签到
    public int     signInDays;

    public int year;
    public int month;
    public int day;

    public String addressId;
    
    public PersonProfile personProfile;//个人基本信息

    /**
     * Nested profile with its own birth date, sex and age, separate from the same-named fields on
     * LoginState itself.
     */
    public static class PersonProfile implements Serializable {
    	public int year;
    	public int month;
    	public int day;
    	public String county;//个人所在地区
    	public int sex;//0-男，1-女
    	public int age;
    }
    
}
