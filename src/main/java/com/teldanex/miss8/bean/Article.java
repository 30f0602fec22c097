/*
 * Serializable article record, almost entirely private fields with plain getters and setters. The
 * one piece of logic is around imageUrlList_1_2, a JSON string that two getters parse on first
 * use: one into a single ImageInfo and one into a List<ImageInfo>, each caching its result in its
 * own field. Nothing clears those caches, so they reflect the string as it was at the first
 * successful parse. toString renders most fields for logging.
 */
package com.teldanex.miss8.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static, non-transient field, including TAG and the two parse
 * caches. A non-null ArticleContent, ImageInfo or keyWordSource element whose class is not
 * Serializable makes serialization fail at run time.
 */
public class Article implements Serializable {
    private String TAG = "Article";

    /**
     * Candidate values for level. This class stores level as given and never checks it against
     * them.
     */
    public static final int LEVEL_NORMAL = 0;
    public static final int LEVEL_HEADLINE = 1;
    public static final int LEVEL_HOT = 2;
    public static final int LEVEL_SECRETS = 3;

    /**
     * Declared as double, matching the double displayType_1_2 rather than the int displayType.
     * Comparing with == against small whole numbers like 4 and 5 is exact for doubles.
     */
    public static final double DISPLAY_TYPE_ONE_IMAGE = 4;
    public static final double DISPLAY_TYPE_COUPLE_IMAGES = 5;

    private String articleId;
    private int contentType;
    private String title;
    private String keyWord;
    private String keyId;

    private int keyType;

    private String domain;
    private String domainId;
    private String sourceUrl;
    private String shareUrl;
    private int level;
    private int praiseCount;
    private int commentCount;
    private int treadCount;
    private int headCount;
    private int displayType;

    private String auther;
    /**
     * The element type is Object, so callers have to check each element's type before using it.
     */
    private List<Object> keyWordSource;
    private ArticleContent transDetail;
    private long time;
    private long loadtime;

    /**
     * Protected, unlike its neighbours, so subclasses can read and replace the list without going
     * through the getter.
     */
    protected List<ImageInfo> imageUrlList;

    private String rowKey;
    private String crawlTime;
    private ImageInfo imageMiddle;

    /** JSON text holding one image or a list of images */
    private String imageUrlList_1_2;

    private String ontologyType;

    private String bodyUrl;

    private String domainName;

    private String articleType;

    private String displayUrl;
    private String isHead;

    private List<ImageInfo> thumb_image;
    /**
     * Has a getter but no setter, so other classes cannot assign it directly. Unless it is filled
     * reflectively, it stays 0.0.
     */
    private double displayType_1_2;

    /**
     * Caches for the two lazy getters below. Null means not parsed yet, or the parse failed.
     */
    private ImageInfo imageUrlInfo_1_2;
    private List<ImageInfo> imageUrlInfoList_1_2;
    private int hits;

    public String getImageUrlList_1_2() {
        // Returns the raw JSON text, never the parsed form.
        return imageUrlList_1_2;
    }

    public void setImageUrlList_1_2(String imageUrlList_1_2) {
        // Does not reset the two parse caches, so after a successful parse the getters keep
        // returning the result for the old string.
        this.imageUrlList_1_2 = imageUrlList_1_2;
    }

    public ImageInfo getImageMiddle() {
        return imageMiddle;
    }

    public void setImageMiddle(ImageInfo imageMiddle) {
        this.imageMiddle = imageMiddle;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<ImageInfo> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<ImageInfo> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getTreadCount() {
        return treadCount;
    }

    public void setTreadCount(int treadCount) {
        this.treadCount = treadCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getCrawlTime() {
        return crawlTime;
    }

    public void setCrawlTime(String crawlTime) {
        this.crawlTime = crawlTime;
    }

    public List<Object> getKeyWordSource() {
        return keyWordSource;
    }

    public void setKeyWordSource(List<Object> keyWordSource) {
        this.keyWordSource = keyWordSource;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public ArticleContent getTransDetail() {
        return transDetail;
    }

    public void setTransDetail(ArticleContent transDetail) {
        this.transDetail = transDetail;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOntologyType() {
        return ontologyType;
    }

    public void setOntologyType(String ontologyType) {
        this.ontologyType = ontologyType;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public long getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(long loadtime) {
        this.loadtime = loadtime;
    }

    public List<ImageInfo> getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(List<ImageInfo> thumb_image) {
        this.thumb_image = thumb_image;
    }

    public double getDisplayType_1_2() {
        return displayType_1_2;
    }

    public ImageInfo getImageUrlInfo_1_2() {
        // Parses only while the cache is null. A null imageUrlList_1_2 makes Gson return null, so
        // the cache stays null and parsing is retried on every call. Text that does not parse as
        // an ImageInfo throws; the exception is printed and the cache also stays null.
        if (imageUrlInfo_1_2 == null) {
            try {
                Gson gson = new Gson();
                imageUrlInfo_1_2 = gson.fromJson(imageUrlList_1_2,
                        ImageInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imageUrlInfo_1_2;
    }

    /**
     * Parses imageUrlList_1_2 as a list of images, once.
     *
     * @return List<ImageInfo>
     */
    public List<ImageInfo> getImageUrlInfoList_1_2() {
        if (imageUrlInfoList_1_2 == null) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ImageInfo> type that
                // erasure would otherwise drop, so Gson builds ImageInfo elements rather than
                // maps. For a two-element JSON array the result is a two-element list; for a null
                // string it is null.
                imageUrlInfoList_1_2 = gson.fromJson(imageUrlList_1_2,
                        new TypeToken<List<ImageInfo>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imageUrlInfoList_1_2;
    }

    public String getBodyUrl() {
        return bodyUrl;
    }

    public void setBodyUrl(String bodyUrl) {
        this.bodyUrl = bodyUrl;
    }

    public String getIsHead() {
        return isHead;
    }

    public void setIsHead(String isHead) {
        this.isHead = isHead;
    }

    @Override
    public String toString() {
        // Builds the text directly from the fields, so null values appear as "null" and lists use
        // their own toString. imageUrlList_1_2, the two parse caches, displayType_1_2, hits,
        // bodyUrl, isHead and TAG are left out, and no lazy parse is triggered.
        return "Article [articleId=" + articleId + ", title=" + title
                + ", keyWord=" + keyWord + ", keyId=" + keyId + ", keyType="
                + keyType + ", domain=" + domain + ", domainId=" + domainId
                + ", sourceUrl=" + sourceUrl + ", shareUrl=" + shareUrl
                + ", commentCount=" + commentCount + ", praiseCount="
                + praiseCount + ", treadCount=" + treadCount + ", headCount="
                + headCount + ", level=" + level + ", displayUrl=" + displayUrl
                + ", displayType=" + displayType + ", articleType="
                + articleType + ", crawlTime=" + crawlTime + ", auther="
                + auther + ", rowKey=" + rowKey + ", domainName=" + domainName
                + ", time=" + time + ", ontologyType=" + ontologyType
                + ", contentType=" + contentType + ", loadtime=" + loadtime
                + ", imageUrlList=" + imageUrlList + ", thumb_image="
                + thumb_image + ", keyWordSource=" + keyWordSource
                + ", transDetail=" + transDetail + ", imageMiddle="
                + imageMiddle + "]";
    }
}
