/*
 * Describes one message-center entry. It is either a reply located by fid, tid and pid, or a
 * recommended item carried as a News. contentType selects among the CONTENT_TYPE codes.
 */
package com.teldanex.miss8.bean;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageInform {
    /**
     * Codes for contentType; 0 to 4 match the values listed in its field comment.
     */
    public static final int CONTENT_TYPE_ADVERT  = 0;
    public static final int CONTENT_TYPE_NEWS    = 1;
    public static final int CONTENT_TYPE_VIDEO   = 2;
    public static final int CONTENT_TYPE_POST    = 3;
    public static final int CONTENT_TYPE_VOTE    = 4;
    public static final int CONTENT_TYPE_SUBJECT = 5;
    public int       fid;    // 回复的帖子所在版块id
    public int       tid;    // 要回复的帖子id
    public int       pid;    // 新回复的锁在楼层的id
    public long      createTime; // 新回复的创建时间
    public String    subject; // 被回复的帖子名称
    public String    image_url;
    public News      recommendContent;//推荐消息的内容
    public int       contentType;//推荐消息是 0  cms  1 新闻  2视屏  3帖子    4投票
    public int       replayType;   //-1 给帖子回复  0 给楼层回复 1 给楼中楼点赞回复
    public ArrayList<ImageInfo> pics;
    public String    replayContent; //回复内容
    public String    user_id;
    public String    nick_name;
    
}
