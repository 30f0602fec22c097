/*
 * Shared set of common request parameters. getCRP lazily creates one instance and fills userID
 * from LoginStateDao. Callers then take either a field copy with getCloneCrp or a JSON form with
 * getCloneCrpJson, where a non-empty argument overrides the stored funcID. The string constants
 * are function IDs grouped by feature.
 */
package com.teldanex.miss8.bean;

import android.text.TextUtils;

import com.teldanex.miss8.util.LoginStateDao;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 */
public class CommonRequestParam {
    /**
     * Null until the first getCRP call. Every later call returns the same object, so field changes
     * made through it are seen by all callers.
     */
    private static CommonRequestParam uniqueInstance = null;

    private CommonRequestParam() {

    }

    /**
     * Copies the ten scalar fields. customizedParams is not copied and stays null in the copy.
     */
    private CommonRequestParam(CommonRequestParam crp) {
        userID = crp.userID;
        mobileCode = crp.mobileCode;
        mobileType = crp.mobileType;
        messageCode = crp.messageCode;
        funcID = crp.funcID;
        appVersion = crp.appVersion;
        netType = crp.netType;
        lastFetchTime = crp.lastFetchTime;
        bindMessage = crp.bindMessage;
        market = crp.market;

    }

    /**
     * get instance from this static method
     *
     * @return CRP instance
     */
    public static CommonRequestParam getCRP() {
        if (uniqueInstance == null) {
            uniqueInstance = new CommonRequestParam();
            // userID is read from LoginStateDao only here, once. A later login change reaches this
            // object only if userID is assigned directly.
            uniqueInstance.init();
        }
        return uniqueInstance;
    }

    private void init() {
        userID = LoginStateDao.getUserId();
    }

    /**
     * 返回当前参数的副本（不含customizedParams）。
     *
     * @return CommonRequestParam
     */
    public CommonRequestParam getCloneCrp() {
        return new CommonRequestParam(this);
    }

    public JSONObject getCloneCrpJson(String funcId) {
        // Holds ten keys at most; customizedParams is never added. Android's JSONObject.put drops
        // the key when the value is null, so unset fields such as market are absent rather than
        // JSON null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", userID);
            jsonObject.put("mobileCode", mobileCode);
            jsonObject.put("mobileType", mobileType);
            jsonObject.put("messageCode", messageCode);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("netType", netType);
            jsonObject.put("lastFetchTime", lastFetchTime);
            jsonObject.put("bindMessage", bindMessage);
            jsonObject.put("market", market);
            // an empty argument falls back to the stored funcID
            if (!TextUtils.isEmpty(funcId)) {
                jsonObject.put("funcID", funcId);
            } else {
                // For example, getCloneCrpJson("1600") sends funcID 1600, while null or "" sends
                // the stored funcID. If that stored value is null, the key is left out.
                jsonObject.put("funcID", funcID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String mobileCode;

    /**
     * 公用参数
     */
    public String userID = "";
    public int mobileType = 2;
    public String messageCode;
    public String funcID;
    public String appVersion;
    public String netType;
    public String lastFetchTime;
    public String bindMessage = "";
    /**
     * Only toString reads this map in this class; neither the copy nor the JSON includes it.
     */
    public Map<String, Object> customizedParams;
    public String market;

    /**
     * 圈子相关接口参数
     */
    public static final String CIRCLE_LIST_FUNID = "1600";
    public static final String CIRCLE_DETAIL_FUNID = "1601";
    public static final String CIRCLE_REPLAY_FUNID = "1602";
    public static final String CIRCLE_NEW_FUNID = "1603";
    public static final String CIRCLE_UPLOAD_IMAGE_FUNID = "1604";
    public static final String CIRCLE_DEL_MAIN_FUNID = "1605";
    public static final String CIRCLE_DEL_REPLY_FUNID = "1606";
    public static final String CIRCLE_PRAISE_FUNID = "1607";
    public static final String CIRCLE_POST_VOTE = "1608";

    /**
     * 评论接口
     */
    public static final String COMMENT03_FUNID = "1031";
    public static final String COMMENT04_FUNID = "1032";
    public static final String COMMENT05_FUNID = "1034";

    @Override
    public String toString() {
        return "CommonRequestParam [" + "mobileCode=" + mobileCode
                + ", userID=" + userID + ", mobileType=" + mobileType
                + ", messageCode=" + messageCode + ", funcID=" + funcID
                + ", appVersion=" + appVersion + ", netType=" + netType
                + ", lastFetchTime=" + lastFetchTime + ", bindMessage="
                + bindMessage + ", customizedParams=" + customizedParams
                + ", market=" + market + "]";
    }
}
