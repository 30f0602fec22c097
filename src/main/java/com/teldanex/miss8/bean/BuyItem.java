package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城商品. Field names are the JSON names of listOfStore / listOfQuickBuy. writeToParcel writes the
 * fields in the order the Parcel constructor reads them; BuyQuickItem appends its own after them.
 */
public class BuyItem implements Parcelable {
    public String id;
    public String title;
    public float  price;
    public String image_url;
    public String defaultAccountText; // 兑换账号输入框的提示

    public BuyItem() {
    }

    protected BuyItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        price = in.readFloat();
        image_url = in.readString();
        defaultAccountText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeFloat(price);
        dest.writeString(image_url);
        dest.writeString(defaultAccountText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyItem> CREATOR = new Creator<BuyItem>() {
        @Override
        public BuyItem createFromParcel(Parcel in) {
            return new BuyItem(in);
        }

        @Override
        public BuyItem[] newArray(int size) {
            return new BuyItem[size];
        }
    };
}
