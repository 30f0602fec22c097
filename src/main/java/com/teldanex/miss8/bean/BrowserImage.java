package com.teldanex.miss8.bean;

/**
 * 本地相册中的一张图片 (one MediaStore image row), with its checked state in the picker.
 */
public class BrowserImage {
    /**
     * The MediaStore row id, kept as an int.
     */
    private int id;
    private String uri;          // 本地路径
    private String url;          // file:// 地址, for the image loader
    private String displayName;
    private String title;
    private long dateAdded;
    private long dateModified;
    private boolean checked;     // 是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
