/*
 * Loads account money detail pages and a wealth ranking through the shared Volley queue, attaching
 * the saved cookie before each request is enqueued. The detail reply is parsed with org.json and
 * Gson into a mixed list, and on the first page that list starts with a summary map. The ranking
 * reply is fetched as a raw string and parsed with fastjson. In both cases a result of 0 goes to
 * the error callback with the server message, and a network failure goes there with the
 * VolleyError.
 */
package com.teldanex.miss8.model;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.MoneyDetail;
import com.teldanex.miss8.bean.MoneyDetailRank;
import com.teldanex.miss8.presenter.MoneyDetailPresenter;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.CookieStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailModelImpl implements MoneyDetailModel {

    /**
     * 加载账单明细
     *
     * @param beginId  定位
     * @param listener 回调
     */
    @Override
    public void loadMoneyDetail(final String beginId, final MoneyDetailPresenter.OnGetMoneyDetailListener listener) {
        // beginId is appended to the path as the paging cursor; no JSON body is sent.
        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(
                "http://api.example:7808/api/users//listOfMoneyDetail/" + beginId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result") == 0) {
                                listener.onGetMoneyDetailError(jsonObject.getString("message"), null);
                                return;
                            } else {
                                ArrayList<Object> list = new ArrayList<Object>();
                                // Only the first page, requested with beginId "0", gets a summary
                                // map at index 0 holding myMoney, limitMoney and the info strings;
                                // e.g. a first page with 2 details yields 3 elements, while a
                                // later page with 2 details yields 2.
                                if ("0".equals(beginId)) {
                                    HashMap<String, Object> map = new HashMap<>(3);
                                    map.put("myMoney", jsonObject.getJSONObject("data").getDouble("myMoney"));
                                    // The value stored as limitMoney is read from the
                                    // getLimitMoney key of data.
                                    map.put("limitMoney", jsonObject.getJSONObject("data").getDouble("getLimitMoney"));
                                    ArrayList<String> withDrawInformList = new Gson().fromJson(jsonObject.getJSONObject("data").getString("withDrawInformList"), new TypeToken<ArrayList<String>>() {
                                    }.getType());
                                    map.put("info", withDrawInformList);
                                    list.add(0, map);
                                }
                                JSONArray moneyDetail = jsonObject.getJSONObject("data").getJSONArray("moneyDetail");
                                List<MoneyDetail> listOfContent = new Gson().fromJson(moneyDetail.toString(), new TypeToken<List<MoneyDetail>>() {
                                }.getType());
                                list.addAll(listOfContent);
                                // Unlike the store calls, beginId here is read with getString, so
                                // a reply without it throws into the catch.
                                listener.onGetMoneyDetailSuccess(jsonObject.getString("beginId"), jsonObject.getInt("pageLimit"), list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onGetMoneyDetailError("服务器数据错误", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onGetMoneyDetailError(null, volleyError);
            }
        });

        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void loadMoneyDetailRank(String beginId, final MoneyDetailPresenter.OnGetMoneyDetailRankListener listener) {
            // The request goes to a fixed path, and its reply is parsed with fastjson instead of
            // org.json.
            CookieStringRequest cookieStringRequest = new CookieStringRequest("http://api.example:7808/api/users/personWealthRank", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                    // fastjson getIntValue yields 0 for a missing key, so a reply without result
                    // is treated as an error.
                    if (jsonObject.getIntValue("result") == 0) {
                        listener.onGetMoneyDetailRankError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        com.alibaba.fastjson.JSONArray moneyDetail = jsonObject.getJSONArray("data");
                        // The data array is turned back into text and reparsed by fastjson as
                        // MoneyDetailRank objects.
                        ArrayList<MoneyDetailRank> listOfContent = (ArrayList<MoneyDetailRank>) JSON.parseArray(moneyDetail.toJSONString(), MoneyDetailRank.class);
                        // pageLimit likewise reads as 0 when it is absent.
                        listener.onGetMoneyDetailRankSuccess(jsonObject.getString("beginId"), jsonObject.getIntValue("pageLimit"), listOfContent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listener.onGetMoneyDetailRankError(null, volleyError);
                }
            });

            cookieStringRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
            // Volley caching is turned off, so every call goes to the network instead of returning
            // a stored reply.
            cookieStringRequest.setShouldCache(false);
            MainApplication.getApplication().getRequestQueue().add(cookieStringRequest);
    }

}
