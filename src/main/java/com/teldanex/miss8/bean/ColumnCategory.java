/*
 * Public-field record with no behaviour. ColumnsHome uses its own nested ColumnCategory, not this
 * one.
 */
package com.teldanex.miss8.bean;

public class ColumnCategory {
    public String id;
    public String title;
    public String type;
    public int rank;
    public String showStatus;
    public String enableStatus;
    public String threadTopicType;
    public String image_url;
}
