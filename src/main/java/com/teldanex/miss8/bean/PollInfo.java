/*
 * Poll data attached to a post: expiry time, whether the user has voted, layout type, and options
 * with vote counts. It and Option are Serializable, which a serialized Post holding a pollInfo
 * requires.
 */
package com.teldanex.miss8.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投票数据
 */
public class PollInfo implements Serializable{

    /**无图*/
    public static final int POLL_TYPE_NO_IMAGE     = 0;
    /**每个选项都是一张大图显示*/
    public static final int POLL_TYPE_GLOBAL_IMAGE = 1;
    /**每个选项都是图文并茂*/
    public static final int POLL_TYPE_ITEM_IMAGE   = 2;

    public long expired_time; //毫秒数为单位
    public int isVoter; //0-未投票，1-已投票
    /**
     * Takes one of the POLL_TYPE constants, 0, 1 or 2.
     */
    public int pollType;
    public int poll_id;
    public int voterOpId;
    public ArrayList<Option> options;

    public static class Option implements Serializable {
        public int     poll_id;
        public int     option_id;
        public int     voted_num;
        public String  content;
        public String  image;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
