/*
 * Holds one exam question with its options and the user's chosen option. Helpers compute vote
 * percentages and find the selected and the correct option by index. statOptionVote must run
 * before statVotePercent, because the percentages divide by totalPriseCount, which only
 * statOptionVote fills from each option's priseCount.
 */
package com.teldanex.miss8.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Exam的数据封装Bean 包括 题干/选项信息
 */
public class ExamBean {

    public String             userSelectOptionId = ""; //用户选中的选项ID
    public ExamOptionBean[]   options;  //选项列表
    /**
     * Gson fills this from the JSON key rightScore.
     */
    @SerializedName("rightScore")
    public int                guess_score; //正确选项的猜中分值

    public int                totalPriseCount = 0;  //总的投票数量

    public String             id; //题干信息
    public ArticleContent articleContent;
    @SerializedName("image_width") public int                imgWidth;
    @SerializedName("image_height") public int               imgHeight;
    public String              image_url;
    @SerializedName("dynamic_image_width") public int                img_gif_width;
    @SerializedName("dynamic_image_height") public int               img_gif_height;
    @SerializedName("dynamic_image_url") public String               img_gif_url;
    public String               title;
    public String               content;
    public String               answer;

    public String               buttonText;   // 提交按钮文字
    public String               inputFieldText; // 输入框提示文字

    public static int[] statVotePercent(ExamBean obj) {
        // obj.options must be non-null, and totalPriseCount is read as an already summed total.
        int optionVoteSize = obj.options.length;
        int totalVote = obj.totalPriseCount;
        int[] percentArr = new int[optionVoteSize];
        int totalPercent = 0;
        //第一选项分配为 100 - totalPercent
        if (totalVote > 0) {
            // Options after the first get their rounded share, and option 0 gets 100 minus their
            // sum, so the entries add to 100. For example, votes 1, 1, 1 out of 3 give 33 and 33
            // for options 1 and 2, then 34 for option 0. With no votes, every entry is 0.
            for (int i = 1; i < optionVoteSize; i++) {
                float f = 1.0f*obj.options[i].priseCount/totalVote * 100;
                percentArr[i] = Math.round(f);
                totalPercent += percentArr[i];
            }
            percentArr[0] = 100 - totalPercent;
        } else {
            for (int i = 0; i < optionVoteSize; i++) {
                percentArr[i] = 0;
            }
        }
        return percentArr;
    }

    public void statOptionVote() {
        for (ExamOptionBean exam : options) {
            // Adds onto the current total instead of resetting it, so a second call counts every
            // vote twice.
            totalPriseCount += exam.priseCount;
        }
    }

    public boolean isChecked() {
        return this.userSelectOptionId != null && !this.userSelectOptionId.equals("");
    }

    /**
     * 判断选中的那一项是否正确
     */
    public boolean isCorrect() {
        if (options != null && options.length > 0) {
            int size = options.length;
            for (int i=0;i<size; ++i) {
                // userSelectOptionId must be non-null here, since equals is called on it. The
                // default empty string matches no option unless an option id is also empty.
                if (this.userSelectOptionId.equals(this.options[i].optionId) && this.options[i].isRight == 1) { //是否选中
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first option whose id equals userSelectOptionId, or -1 when options
     * is null, empty or has no match.
     */
    public int positionSelectedOption() {
        if (options != null && options.length > 0) {
            int size = options.length;
            for (int i=0;i<size; ++i) {
                if (userSelectOptionId.equals(options[i].optionId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first option with isRight == 1, or -1 when none is marked right.
     */
    public int positionCorrectOption() {
        if (options != null && options.length > 0) {
            int size = options.length;
            for (int i=0;i<size; ++i) {
                if (options[i].isRight == 1) {
                    return i;
                }
            }
        }
        return -1;
    }
}
