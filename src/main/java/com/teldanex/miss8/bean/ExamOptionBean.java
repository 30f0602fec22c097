package com.teldanex.miss8.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Exam每一个选项的数据封装Bean 包括 选项信息, 投票信息
 */
public class ExamOptionBean {

    @SerializedName("id") public String optionId;         // 选项id
    public String image_url;        //选项图片可能不存在
    public String content;          //选项文字
    public int    score;            //选项分值
    /**
     * ExamBean compares this against 1; any other value counts as not right.
     */
    public int    isRight;          //是否是正确选项 1-是 0-否
    public int    priseCount;       //投票数量

    public String threadTopicSubId; //选项所属帖子id
    public String reminderMsg;      //选项的弹窗提醒

}
