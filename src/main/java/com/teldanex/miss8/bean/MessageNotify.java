/*
 * Pairs a message count with a list of MessageInform entries.
 */
package com.teldanex.miss8.bean;

import java.util.List;

/**
 * 消息通知需要的数据
 */
public class MessageNotify {
    public int                          msgCount;  //消息数量
    public List<MessageInform>     messageInform; //消息内容
}
