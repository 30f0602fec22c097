/*
 * BuyItem subtype adding three fields that travel through a Parcel after BuyItem's own data. Its
 * own CREATOR makes unparceling produce a BuyQuickItem rather than a BuyItem.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyQuickItem extends BuyItem implements Parcelable {

    public long quickBuyBeginTime;
    public long quickBuyEndTime;
    public int quickBuyLevelCount;

    public BuyQuickItem() {

    }

    protected BuyQuickItem(Parcel in) {
        // super(in) must run first to consume exactly what BuyItem.writeToParcel wrote. The int
        // and two longs are then read in the order writeToParcel writes them: level count, begin
        // time, end time.
        super(in);
        quickBuyLevelCount = in.readInt();
        quickBuyBeginTime = in.readLong();
        quickBuyEndTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(quickBuyLevelCount);
        dest.writeLong(quickBuyBeginTime);
        dest.writeLong(quickBuyEndTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyQuickItem> CREATOR = new Creator<BuyQuickItem>() {
        @Override
        public BuyQuickItem createFromParcel(Parcel in) {
            return new BuyQuickItem(in);
        }

        @Override
        public BuyQuickItem[] newArray(int size) {
            return new BuyQuickItem[size];
        }
    };
}
