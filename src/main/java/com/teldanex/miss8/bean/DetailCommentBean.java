/*
 * Comment record mapped from JSON by Gson. Annotated fields take their JSON key from
 * @SerializedName and the rest use their own names. replyList nests the same type, so replies form
 * a tree of any depth.
 */
package com.teldanex.miss8.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailCommentBean {

    public String userId;
    @SerializedName("userName")
    public String userNickname;
    public int userStarLevel;
    public long updateTime;
    public long publishTime;
    public int fid;
    public int rpid;
    public int pid;
    public int tid;

    @SerializedName("replies")
    public ArrayList<DetailCommentBean> replyList;
    @SerializedName("praiseNum")
    public int thumbUpNum;
    public String content;
    public String title;


    @SerializedName("userImagePath")
    public String userIconUri;
    @SerializedName("repliedUserId")
    public String userIdReceivedReply;
    @SerializedName("repliedUserName")
    public String userNicknameReceivedReply;
    public int replyNum;
    /**
     * A missing hasPraised key leaves this false.
     */
    @SerializedName("hasPraised")
    public boolean thumbUped;

}
