/*
 * Result of a choice or input question. Gson fills resultTitle and resultContent from the JSON
 * keys "title" and "content". The string defaults keep fields non-null when a key is absent.
 */
package com.teldanex.miss8.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 选择,输入统一结果类
 */
public class DetailTestResult {

    @SerializedName("title")   public String resultTitle       = ""; // 结果标题
    @SerializedName("content") public String resultContent     = ""; // 结果描述

    public int    score;
    public String hasResult                                    = "0"; // "0"：未定义    "1"：定义
    public String image_url;
    public boolean isGetResultFromServer                       = false; // 结果是否从服务器获得

}
