package com.teldanex.miss8.bean;

import java.util.List;

/**
 * 系统消息列表: the answer of users/listOfSystemMsg, parsed with Gson.
 */
public class SystemMessageNotifyBean {
    public int    result;
    public String message;
    private List<SystemMessageNotifyData> data;

    public List<SystemMessageNotifyData> getData() {
        return data;
    }

    /**
     * 一条系统消息
     */
    public static class SystemMessageNotifyData {
        public String content;    // 消息内容
        public long   createTime; // 发送时间(ms)
    }
}
