/*
 * Public-field record with no behaviour: title, image, float payment, two int codes and a creation
 * time.
 */
package com.teldanex.miss8.bean;

public class BuyHistory {
    public String title;
    public String image_url;
    public float payMoney;
    public int status;
    public int flag;
    public long createTime;
}
