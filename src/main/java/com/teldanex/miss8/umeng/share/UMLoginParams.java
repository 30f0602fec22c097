package com.teldanex.miss8.umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录身份: taken from the platform profile and sent as JSON (Gson or fastjson, both read the
 * public fields) in bindMessage to users/bind/{type}. Null fields are left out of the JSON.
 */
public class UMLoginParams {
    public String uid;               // 第三方账号id (微信为openid)
    public String access_token;
    public String screen_name;       // 昵称
    public String profile_image_url; // 头像
    public String gender;

    /**
     * @param accessToken token of the authorisation step; null takes the one in the profile
     * @param info        profile from getPlatformInfo
     */
    public UMLoginParams(String accessToken, Map<String, String> info, SHARE_MEDIA media) {
        uid = info.get(media == SHARE_MEDIA.WEIXIN ? "openid" : "uid");
        access_token = accessToken != null ? accessToken : info.get("access_token");
        screen_name = info.get("screen_name");
        profile_image_url = info.get("profile_image_url");
        gender = info.get("gender");
    }
}
