/*
 * Holds a publisher's id and nickname, passed between screens as a Parcelable and compared by
 * value. The Parcel constructor reads the two strings in the order writeToParcel writes them, so
 * both must change together.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 内容发布者. equals and hashCode cover both fields, as News compares it.
 */
public class UserInfo implements Parcelable {
    public String user_id;
    public String nick_name;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        user_id = in.readString();
        nick_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(nick_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        // Fields compare null-safely: two nulls count as equal, but null against a value does not.
        if (user_id != null ? !user_id.equals(userInfo.user_id) : userInfo.user_id != null)
            return false;
        return !(nick_name != null ? !nick_name.equals(userInfo.nick_name) : userInfo.nick_name != null);
    }

    @Override
    public int hashCode() {
        // Follows equals: a user whose id and nickname are both null hashes to 0, and each field
        // is mixed in with the usual 31 multiplier.
        int result = user_id != null ? user_id.hashCode() : 0;
        result = 31 * result + (nick_name != null ? nick_name.hashCode() : 0);
        return result;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
