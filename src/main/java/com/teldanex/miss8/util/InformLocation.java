/*
 * Submits a community report to the API server. It builds a JSON body with the report type, the
 * reported user's id and an optional comma-joined list of image URIs, then posts it with the saved
 * login cookie through the app's Volley queue. The outcome reaches the caller only through the
 * AsyncTaskListener: onPostSuccess when the parsed reply has result 1, onPostError otherwise.
 */
package com.teldanex.miss8.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformLocation {
    /**
     * 社区举报
     * @param images
     * @param informType
     * @param informUserId
     * @param listener
     */
    public static void inform(List<ImageInfo> images, int informType, String informUserId, final AsyncTaskListener<Object> listener) {
        // Volley runs this listener once the server replies with JSON.
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The fastjson TypeReference keeps the generic type, so the reply parses into
                // ResponseObject<Object> rather than a raw map.
                ResponseObject<Object> response = JSON.parseObject(jsonObject.toString(), new TypeReference<ResponseObject<Object>>(){});
                // Only result 1 counts as success; a null parse or any other code goes to
                // onPostError with the response, which may be null.
                if(response != null && response.result == 1){
                    listener.onPostSuccess(response);
                } else {
                    listener.onPostError(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures carry no parsed reply, so the listener receives null.
                listener.onPostError(null);
            }
        };
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("inform_type",informType);
            jsonObject.put("inform_user_id",informUserId);
            // img_url is sent only when there are images, which also keeps deleteCharAt away from
            // an empty builder.
            if (images != null && !images.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (ImageInfo imageInfo : images) {
                    builder.append(imageInfo.uri).append(",");
                }
                // Each uri is followed by a comma and the last one is removed, so images "a" and
                // "b" become "a,b".
                builder.deleteCharAt(builder.length() - 1);
                jsonObject.put("img_url",builder.toString());
            }
        }catch (JSONException e){
            // A JSON failure is only printed, and the request still goes out with whatever fields
            // were set.
            e.printStackTrace();
        }
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, HttpConfig.DEF_SERVER + "api/users/inform", jsonObject, responseListener, errorListener);
        // The saved cookie identifies the logged-in user to the server.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // Caching is off so a report reply is never served from Volley's cache.
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);



    }
}
