package com.teldanex.miss8.bean;

/**美币详情*/
public class MoneyDetail {
    /**
     * A float, so summing many entries can pick up rounding drift.
     */
    public float money;  //美币值
    public long createdTime; //发生时间
    public String opertion_type; //类型
}
