/*
 * Advertisement record that can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR is the entry point the
 * framework uses to rebuild an instance. equals and hashCode cover every field, including
 * activity, which the parcel does not carry, so a rebuilt copy has activity null.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Advert implements Parcelable {
    public String id;
    public String title;
    public int type;
    public long beginTime;
    public long endTime;
    public String image_url;

    public News content;

    public Activity activity;

    public String targetUrl;

    public int hits;
    public int replies;

    protected Advert() {
    }

    /**
     * Reads id, title, type, beginTime, endTime, image_url, targetUrl, content, hits and replies
     * in exactly the order writeToParcel writes them. Any mismatch shifts every later read onto
     * the wrong bytes.
     */
    protected Advert(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readInt();

        beginTime = in.readLong();
        endTime = in.readLong();

        image_url = in.readString();
        targetUrl = in.readString();

        // readParcelable needs News's class loader to find News's own CREATOR for the nested
        // object. A null written on the other side reads back as null.
        content = in.readParcelable(News.class.getClassLoader());
        hits = in.readInt();
        replies = in.readInt();
    }

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeInt(type);

        parcel.writeLong(beginTime);
        parcel.writeLong(endTime);

        parcel.writeString(image_url);
        parcel.writeString(targetUrl);

        // Writes content's class name followed by its data, and passes the same flags on.
        parcel.writeParcelable(content, i);
        parcel.writeInt(hits);
        parcel.writeInt(replies);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Advert advert = (Advert) o;

        if (type != advert.type) return false;
        if (beginTime != advert.beginTime) return false;
        if (endTime != advert.endTime) return false;
        if (hits != advert.hits) return false;
        if (replies != advert.replies) return false;
        if (id != null ? !id.equals(advert.id) : advert.id != null) return false;
        if (title != null ? !title.equals(advert.title) : advert.title != null) return false;
        if (image_url != null ? !image_url.equals(advert.image_url) : advert.image_url != null)
            return false;
        if (targetUrl != null ? !targetUrl.equals(advert.targetUrl) : advert.targetUrl != null)
            return false;
        if (content != null ? !content.equals(advert.content) : advert.content != null)
            return false;
        return !(activity != null ? !activity.equals(advert.activity) : advert.activity != null);

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + type;
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. For example, 2^32
        // + 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (beginTime ^ (beginTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        result = 31 * result + (targetUrl != null ? targetUrl.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + hits;
        result = 31 * result + replies;
        return result;
    }
}
