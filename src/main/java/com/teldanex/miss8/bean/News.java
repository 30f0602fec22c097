/*
 * Represents one feed item (ad, news, video, thread or poll, by contentType) with author, share
 * settings, reward amounts and counters, and passes between components as a Parcelable.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, handle the fields
 * in one fixed order. UserInfo is nested as its own Parcelable and SelectInfo as a map. equals and
 * hashCode cover every field except recommendContentId, so two items differing only there are
 * equal and hash alike. DetailHeadInfoBean.convertNews2Info reads many of these fields to build a
 * detail header.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class News implements Parcelable {
    public String       id;

    public UserInfo     userInfo;

    public String       title;

    public String       secondTitle;

    public int          contentType;                // 0-广告 1-新闻 2-视频 3-帖子 4-投票

    public String       body_url;                   //url

    public String       image_url;                  //photo_url

    public float        allMoney;                   //all_money

    public float        loseMoney;

    public String       shareType;

    public String       shareUrl;

    public String       targetUrl;

    public int          hits;                 //browse_num
    public int          replies;              //reply_num

    public int          hasShare;             // 0/1

    public long         showTime;

    public String       shareHint;

    public String       video_url;            //videoUrl

    public String       specialColumnName;    //专栏名称
    public String       recommendContentId; //推荐消息id
    /**
     * Raw Map, written with writeMap and read back as a HashMap, so its keys and values must be
     * types Parcel can write.
     */
    public Map          SelectInfo;

    /**
     * Both constructors are protected, so code outside this package gets instances through CREATOR
     * or a subclass.
     */
    protected News() {
    }

    protected News(Parcel in) {
        this.id = in.readString();
        // Uses UserInfo's class loader so its Parcelable creator can be found when unparcelling.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.title = in.readString();
        this.secondTitle = in.readString();
        this.contentType = in.readInt();
        this.body_url = in.readString();
        this.image_url = in.readString();
        this.allMoney = in.readFloat();
        this.loseMoney = in.readFloat();
        this.shareType = in.readString();
        this.shareUrl = in.readString();
        this.targetUrl = in.readString();
        this.hits = in.readInt();
        this.replies = in.readInt();
        this.hasShare = in.readInt();
        this.showTime = in.readLong();
        this.shareHint = in.readString();
        this.video_url = in.readString();
        this.specialColumnName = in.readString();
        this.recommendContentId = in.readString();
        // Uses News's class loader to resolve any Parcelable values stored inside the map.
        this.SelectInfo = in.readHashMap(News.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. A new field has to be added at the
        // same position on both sides.
        dest.writeString(this.id);
        // flags pass through so UserInfo writes itself under the same context.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.title);
        dest.writeString(this.secondTitle);
        dest.writeInt(this.contentType);
        dest.writeString(this.body_url);
        dest.writeString(this.image_url);
        dest.writeFloat(this.allMoney);
        dest.writeFloat(this.loseMoney);
        dest.writeString(this.shareType);
        dest.writeString(this.shareUrl);
        dest.writeString(this.targetUrl);
        dest.writeInt(this.hits);
        dest.writeInt(this.replies);
        dest.writeInt(this.hasShare);
        dest.writeLong(this.showTime);
        dest.writeString(this.shareHint);
        dest.writeString(this.video_url);
        dest.writeString(this.specialColumnName);
        dest.writeString(this.recommendContentId);
        dest.writeMap(this.SelectInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() means a subclass instance never equals a plain News, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        if (contentType != news.contentType) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(news.allMoney, allMoney) != 0) return false;
        if (Float.compare(news.loseMoney, loseMoney) != 0) return false;
        if (hits != news.hits) return false;
        if (replies != news.replies) return false;
        if (hasShare != news.hasShare) return false;
        if (showTime != news.showTime) return false;
        if (id != null ? !id.equals(news.id) : news.id != null) return false;
        if (userInfo != null ? !userInfo.equals(news.userInfo) : news.userInfo != null)
            return false;
        if (title != null ? !title.equals(news.title) : news.title != null) return false;
        if (secondTitle != null ? !secondTitle.equals(news.secondTitle) : news.secondTitle != null)
            return false;
        if (body_url != null ? !body_url.equals(news.body_url) : news.body_url != null)
            return false;
        if (image_url != null ? !image_url.equals(news.image_url) : news.image_url != null)
            return false;
        if (shareType != null ? !shareType.equals(news.shareType) : news.shareType != null)
            return false;
        if (shareUrl != null ? !shareUrl.equals(news.shareUrl) : news.shareUrl != null)
            return false;
        if (targetUrl != null ? !targetUrl.equals(news.targetUrl) : news.targetUrl != null)
            return false;
        if (shareHint != null ? !shareHint.equals(news.shareHint) : news.shareHint != null)
            return false;
        if (video_url != null ? !video_url.equals(news.video_url) : news.video_url != null)
            return false;
        if (specialColumnName != null ? !specialColumnName.equals(news.specialColumnName) : news.specialColumnName != null)
            return false;
        // recommendContentId is the one field left out here, and hashCode leaves it out too.
        return !(SelectInfo != null ? !SelectInfo.equals(news.SelectInfo) : news.SelectInfo != null);

    }

    @Override
    public int hashCode() {
        // Builds the hash with a 31-multiplier chain over the same fields equals compares; null
        // contributes 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (secondTitle != null ? secondTitle.hashCode() : 0);
        result = 31 * result + contentType;
        result = 31 * result + (body_url != null ? body_url.hashCode() : 0);
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        // -0.0f == +0.0f is true, so both zeros hash to 0. Float.compare treats them as different,
        // which only lets two unequal objects share a hash.
        result = 31 * result + (allMoney != +0.0f ? Float.floatToIntBits(allMoney) : 0);
        result = 31 * result + (loseMoney != +0.0f ? Float.floatToIntBits(loseMoney) : 0);
        result = 31 * result + (shareType != null ? shareType.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (targetUrl != null ? targetUrl.hashCode() : 0);
        result = 31 * result + hits;
        result = 31 * result + replies;
        result = 31 * result + hasShare;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves.
        result = 31 * result + (int) (showTime ^ (showTime >>> 32));
        result = 31 * result + (shareHint != null ? shareHint.hashCode() : 0);
        result = 31 * result + (video_url != null ? video_url.hashCode() : 0);
        result = 31 * result + (specialColumnName != null ? specialColumnName.hashCode() : 0);
        result = 31 * result + (SelectInfo != null ? SelectInfo.hashCode() : 0);
        return result;
    }

    /**
     * Android uses this to rebuild News objects and arrays when reading a parcel.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
