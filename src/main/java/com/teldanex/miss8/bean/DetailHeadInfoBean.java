/*
 * Holds the header data of a detail page and carries it between Android components as a
 * Parcelable. convertNews2Info fills an existing instance from a News record and turns its
 * comma-separated share codes into boolean flags. writeToParcel flattens the bean field by field,
 * and the protected Parcel constructor, reached through CREATOR, rebuilds it; the two must handle
 * the same fields in the same order. isShowResultButton and compilerComment are not written to the
 * parcel, so a rebuilt copy holds false and null for them.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldanex.miss8.util.Util;

/**
 * 详情页中的头部信息Bean，作为传递参数使用
 */
public class DetailHeadInfoBean implements Parcelable{
    public String    id;
    public int       tid;
    public int       fid;
    public String    title;
    public String    coverUri; //封面地址
    public String    subTitle;
    public long      publicTime; //发布时间
    public String    publicAuthorId;
    public String    publicAuthorName;
    public float     totalReward; //总的悬赏金额
    public float     rewardPerShare; //每次分享到平台的奖励金额
    public float     restReward; //剩余金额(总悬赏-已分享)
    public String[]  tagGroup = null; //标签组
    public boolean   canShareQQ;
    public boolean   canShareWX;
    public boolean   canShareSina;
    public boolean   canShareQQSpace;
    public boolean   canShareWXFriendsCircle;
    public String    targetUrl;
    public String    shareHint;
    public String    videoUrl;  //视频地址
    public int       contentType;

    public boolean   isShowResultButton; //用于控制是否显示“测试结果”按钮
    public String    compilerComment;

    public DetailHeadInfoBean() {}

    /**
     * 将News.class 转换到 DetailHeadInfoBean.class
     */
    public static void convertNews2Info(DetailHeadInfoBean info, News news) {
        // Copies onto the given instance rather than returning a new one. news.userInfo must be
        // non-null, since its nick_name and user_id are read directly. tid, fid, rewardPerShare
        // and tagGroup are left as they were.
        info.publicTime       = news.showTime;
        info.subTitle         = news.secondTitle;
        info.title            = news.title;
        info.publicAuthorName = news.userInfo.nick_name;
        info.coverUri         = news.image_url;
        info.publicAuthorId   = news.userInfo.user_id;
        info.totalReward      = news.allMoney;
        // Remaining reward is derived from allMoney and loseMoney through Util.floatSubtract
        // rather than a plain float expression.
        info.restReward       = Util.floatSubtract(news.allMoney, news.loseMoney);
        info.targetUrl        = news.targetUrl;
        info.shareHint        = news.shareHint;
        info.videoUrl         = news.video_url;
        info.contentType      = news.contentType;
        info.id               = news.id;
        // Share codes arrive as a comma-separated string; for example "1,3" sets canShareQQ and
        // canShareQQSpace. A null, empty or blank string leaves every flag untouched.
        if (news.shareType != null && !news.shareType.trim().equals("")) {
            String[] shareTypes = news.shareType.split(",");
            if (shareTypes != null && shareTypes.length > 0) {
                // Tokens are not trimmed, so " 2" matches no code, and unknown codes are ignored.
                // Flags are only set to true here, so a flag already true on a reused instance
                // stays true.
                for(String type : shareTypes) {
                    if (type.equals("1")) {
                        info.canShareQQ = true;
                    } else if (type.equals("2")) {
                        info.canShareWX = true;
                    } else if (type.equals("3")) {
                        info.canShareQQSpace = true;
                    } else if (type.equals("4")) {
                        info.canShareWXFriendsCircle = true;
                    } else if (type.equals("5")) {
                        info.canShareSina = true;
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this order must match the Parcel constructor
        // exactly. The rewards go rewardPerShare, restReward, totalReward, which differs from the
        // declaration order.
        dest.writeString(this.id);
        dest.writeInt(this.tid);
        dest.writeInt(this.fid);
        dest.writeString(this.title);
        dest.writeString(this.coverUri);
        dest.writeString(this.subTitle);
        dest.writeLong(this.publicTime);
        dest.writeString(this.publicAuthorId);
        dest.writeString(this.publicAuthorName);
        dest.writeFloat(this.rewardPerShare);
        dest.writeFloat(this.restReward);
        dest.writeFloat(this.totalReward);
        // Each boolean is stored as one byte, 1 or 0, in the order WX, QQ, WX friends circle,
        // Sina, QQ space. The constructor reads them back with != 0.
        dest.writeByte(canShareWX ? (byte) 1 : (byte) 0);
        dest.writeByte(canShareQQ ? (byte) 1 : (byte) 0);
        dest.writeByte(canShareWXFriendsCircle ? (byte) 1 : (byte) 0);
        dest.writeByte(canShareSina ? (byte) 1 : (byte) 0);
        dest.writeByte(canShareQQSpace ? (byte) 1 : (byte) 0);
        // writeStringArray records the length, so createStringArray restores an array of the same
        // size.
        dest.writeStringArray(this.tagGroup);
        dest.writeString(this.shareHint);
        dest.writeString(this.targetUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.contentType);
    }

    /**
     * Reads in the same sequence writeToParcel wrote. Reordering either side shifts every later
     * value into the wrong field.
     */
    protected DetailHeadInfoBean(Parcel in) {
        this.id = in.readString();
        this.tid = in.readInt();
        this.fid = in.readInt();
        this.title = in.readString();
        this.coverUri = in.readString();
        this.subTitle = in.readString();
        this.publicTime = in.readLong();
        this.publicAuthorId = in.readString();
        this.publicAuthorName = in.readString();
        this.rewardPerShare = in.readFloat();
        this.restReward = in.readFloat();
        this.totalReward = in.readFloat();
        this.canShareWX = in.readByte() != 0;
        this.canShareQQ = in.readByte() != 0;
        this.canShareWXFriendsCircle = in.readByte() != 0;
        this.canShareSina = in.readByte() != 0;
        this.canShareQQSpace = in.readByte() != 0;
        this.tagGroup = in.createStringArray();
        this.shareHint = in.readString();
        this.targetUrl = in.readString();
        this.videoUrl  = in.readString();
        this.contentType = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and typed arrays when reading a parcel.
     */
    public static final Creator<DetailHeadInfoBean> CREATOR = new Creator<DetailHeadInfoBean>() {
        @Override
        public DetailHeadInfoBean createFromParcel(Parcel source) {
            return new DetailHeadInfoBean(source);
        }

        @Override
        public DetailHeadInfoBean[] newArray(int size) {
            return new DetailHeadInfoBean[size];
        }
    };
}
