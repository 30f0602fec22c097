/*
 * Parsed post detail: the thread Post plus a list of further Post entries.
 */
package com.teldanex.miss8.bean;

import java.util.List;

/**
 * 帖子详情解析封装Bean
 */
public class PostDetail {
    public Post       thread;
    public List<Post> posts;
}
