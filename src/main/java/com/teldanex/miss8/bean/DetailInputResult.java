package com.teldanex.miss8.bean;

/**
 * 测试题-输入型题结果
 */
public class DetailInputResult {

    public String id;             // 答案id
    public String threadTopicId;  // 帖子id
    public String title;          // 答案展示标题
    public String image_url;      // 答案示例图片
    public String content;        // 答案描述
    /**
     * Together with maxScore, this bounds the scores mapped to this answer. Nothing here checks
     * that minScore <= maxScore.
     */
    public int    minScore;       // 答案值下限
    public int    maxScore;       // 答案值上限
}
