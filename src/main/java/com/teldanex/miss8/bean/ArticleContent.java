package com.teldanex.miss8.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章正文: the HTML body and its images. Parsed with Gson from an article body and kept inside
 * Article (Serializable), so it is Serializable too.
 */
public class ArticleContent implements Serializable {
    private String content;                 // 正文html
    private List<ImageInfo> image_detail;   // 正文中的大图
    private List<ImageInfo> thumb_image;    // 正文中的缩略图

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageInfo> getImage_detail() {
        return image_detail;
    }

    public List<ImageInfo> getThumb_image() {
        return thumb_image;
    }
}
