package com.teldanex.miss8.bean;

/**美币排名*/
public class MoneyDetailRank {
    /**
     * Same field names as in LoginState, so the same JSON keys fill both.
     */
    public float user_money;//美币数量
    public String nick_name ;//昵称
    public String image_url ;//头像
}
