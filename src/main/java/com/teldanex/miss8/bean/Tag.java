/*
 * Serializable model of a followed keyword or subject, identified by the pair keyID and keyType,
 * with display data, counters and many independent status flags. Two instances are compared by
 * that pair through isTagMatched. updateExtraFields copies the sequence, sync and attention values
 * from another instance onto this one. Most members are plain field accessors.
 */
package com.teldanex.miss8.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * The explicit version is fixed; changing it makes previously serialized Tag objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 关注的内容类型
    public static final int KEY_TYPE_STAR = 7;
    
    private String checkInDesc;
    
    private int keyType;
    private String keyID;
    private String keyWord;
    private int weight;
    private String keyLogoURL;
    private int seekPeopleNum; // 关注人数
    private int gameSearchSequence;
    
    private boolean isHaveNewThread;
    private boolean isHaveStarCommodity;
    private boolean isAttention;
    private boolean isHaveBirthday;
    private boolean isHaveMovie;
    private int newThreadNum;
    private String hxGroupId;
    private String hxStarGroupId;

    private boolean scrabbleRecord;
    private int sequence;
    private boolean netSynchronized;
    private int forumArticleNum;//贴吧板块，文章篇数
    private boolean checkIn;
    private boolean isHaveFans;
    private boolean isHaveCheckIn;

    
    /**
     * No constructor assigns checkInDesc, so it is set only through this setter.
     */
    public String getCheckInDesc() {
        return checkInDesc;
    }

    public void setCheckInDesc(String checkInDesc) {
        this.checkInDesc = checkInDesc;
    }

    public Tag() {
    }

    /**
     * Each overload sets a larger group of fields; anything not passed keeps its Java default of
     * null, 0 or false.
     */
    public Tag(String keyID, int keyType) {
        this.keyID = keyID;
        this.keyType = keyType;
    }
    
    public Tag(String keyID, String keyword, int keyType) {
        this.keyID = keyID;
        this.keyWord = keyword;
        this.keyType = keyType;
    }
    public Tag(String keyID, String keyword, int keyType, int weight) {
        this.keyID = keyID;
        this.keyWord = keyword;
        this.keyType = keyType;
        this.weight = weight;
    }

    public Tag(String keyID, String keyword, int keyType, int weight, String keyLogoURL, int seekPeopleNum) {
        this.keyID = keyID;
        this.keyWord = keyword;
        this.keyType = keyType;
        this.weight = weight;
        this.keyLogoURL = keyLogoURL;
        this.seekPeopleNum = seekPeopleNum;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSeekPeopleNum() {
        return seekPeopleNum;
    }

    public void setSeekPeopleNum(int seekPeopleNum) {
        this.seekPeopleNum = seekPeopleNum;
    }

    public String getKeyLogoURL() {
        return keyLogoURL;
    }

    public void setKeyLogoURL(String keyLogoURL) {
        this.keyLogoURL = keyLogoURL;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * netSynchronized and sequence are two of the three values that updateExtraFields transfers.
     */
    public boolean isNetSynchronized() {
        return netSynchronized;
    }

    public void setNetSynchronized(boolean netSynchronized) {
        this.netSynchronized = netSynchronized;
    }

    public boolean isScrabbleRecord() {
        return scrabbleRecord;
    }

    public void setScrabbleRecord(boolean scrabbleRecord) {
        this.scrabbleRecord = scrabbleRecord;
    }

    public int getGameSearchSequence() {
        return gameSearchSequence;
    }

    public void setGameSearchSequence(int gameSearchSequence) {
        this.gameSearchSequence = gameSearchSequence;
    }

    public int getForumArticleNum() {
        return forumArticleNum;
    }

    public void setForumArticleNum(int forumArticleNum) {
        this.forumArticleNum = forumArticleNum;
    }

    public int getNewThreadNum() {
        return newThreadNum;
    }

    public void setNewThreadNum(int newThreadNum) {
        this.newThreadNum = newThreadNum;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * The setter drops the field's is prefix, so the bean property is named attention; the other
     * isHave flags follow the same pattern.
     */
    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public boolean isHaveBirthday() {
        return isHaveBirthday;
    }

    public void setHaveBirthday(boolean isHaveBirthday) {
        this.isHaveBirthday = isHaveBirthday;
    }

    public boolean isHaveMovie() {
        return isHaveMovie;
    }

    public void setHaveMovie(boolean isHaveMovie) {
        this.isHaveMovie = isHaveMovie;
    }

    public boolean isHaveNewThread() {
        return isHaveNewThread;
    }

    public void setHaveNewThread(boolean isHaveNewThread) {
        this.isHaveNewThread = isHaveNewThread;
    }

    /**
     * Copies only netSynchronized, sequence and attention from the given tag; identity, text and
     * counters on this instance are left as they are. A null argument throws NullPointerException.
     */
    public void updateExtraFields(Tag keyword) {
        this.setNetSynchronized(keyword.isNetSynchronized());
        this.setSequence(keyword.getSequence());
        this.setAttention(keyword.isAttention());
    }

    /**
     * True only when both tags are non-null, both keyIDs are non-empty, the keyTypes are equal and
     * the keyIDs are equal; keyWord and flags are ignored. For example, two tags with keyID "12"
     * and keyType 7 match even if their keywords differ, while two tags whose keyIDs are both
     * empty never match.
     */
    public static boolean isTagMatched(Tag tag1, Tag tag2) {
        return tag1 != null && tag2 != null && !TextUtils.isEmpty(tag1.getKeyID())
                && !TextUtils.isEmpty(tag2.getKeyID()) && tag2.getKeyType() == tag1.getKeyType()
                && tag2.getKeyID().equals(tag1.getKeyID());
    }

    /**
     * Labels and values are joined with no separators, e.g. keyID 12 and keyType 7 yield
     * "Tag:keyId12keyType7..."; only identity, display and sync fields are printed.
     */
    @Override
    public String toString() {
        return "Tag:keyId" + keyID + "keyType" + keyType + "keyWord" + keyWord + "keyLogoUrl" + keyLogoURL
                + "attention" + isAttention + "isNetSync" + netSynchronized + "sequence" + sequence;
    }

    /**
     * hxGroupId and hxStarGroupId are independent strings held for the caller; no method here
     * reads or derives them.
     */
    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getHxStarGroupId() {
        return hxStarGroupId;
    }

    public void setHxStarGroupId(String hxStarGroupId) {
        this.hxStarGroupId = hxStarGroupId;
    }

    public boolean isHaveStarCommodity() {  return isHaveStarCommodity;   }

    public void setHaveStarCommodity(boolean haveStarCommodity) {
        isHaveStarCommodity = haveStarCommodity;
    }

    private static class FollowTag {
        public int type;
        public String key;
        public String id;
    }

    /**
     * checkIn and isHaveCheckIn are separate fields with separate setters, so setting one does not
     * change the other.
     */
    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public boolean isHaveFans() {
        return isHaveFans;
    }

    public void setHaveFans(boolean haveFans) {
        isHaveFans = haveFans;
    }

    public boolean isHaveCheckIn() {
        return isHaveCheckIn;
    }

    public void setHaveCheckIn(boolean haveCheckIn) {
        isHaveCheckIn = haveCheckIn;
    }
    
}
