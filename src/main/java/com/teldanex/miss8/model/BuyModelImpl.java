/*
 * Sends store requests through the application's shared Volley queue and turns each JSON reply
 * into a listener callback. Every method builds a cookie-carrying request, attaches the saved
 * cookie, then enqueues it, and the reply arrives asynchronously. A reply whose result is 0 is
 * reported as an error with the server's message. A JSON parsing failure is reported as an error
 * with a fixed message. A network failure is reported as an error with the VolleyError and a null
 * message, so one of the two error arguments is always null.
 */
package com.teldanex.miss8.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.BuyHistory;
import com.teldanex.miss8.bean.BuyItem;
import com.teldanex.miss8.bean.BuyQuickItem;
import com.teldanex.miss8.presenter.BuyPresenter;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyModelImpl implements BuyModel {

    @Override
    public void loadBuyList(String beginId, final BuyPresenter.OnBuyListListener listener) {
        // Posts the common request body from getCRPJson with an empty code; quick-buy entries are
        // parsed as BuyQuickItem and placed ahead of the store entries in one merged list.
        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST,
                "http://api.example:7808/api/store/listWithQuickBuy", MainApplication.getApplication().getCRPJson
                ("") , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("result") == 0) {
                        listener.onBuyListError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        ArrayList<BuyItem> list = new ArrayList<BuyItem>();
                        // getString throws JSONException when data lacks listOfQuickBuy or
                        // listOfStore, so one missing list sends the whole reply to the error
                        // path.
                        ArrayList<BuyItem> listOfQuickBuy = new Gson().fromJson(jsonObject.getJSONObject("data").getString("listOfQuickBuy"), new TypeToken<ArrayList<BuyQuickItem>>() {
                        }.getType());
                        ArrayList<BuyItem> listOfStore = new Gson().fromJson(jsonObject.getJSONObject("data").getString("listOfStore"), new TypeToken<ArrayList<BuyItem>>() {
                        }.getType());
                        // A null or empty list adds nothing, e.g. 2 quick-buy entries and 0 store
                        // entries give a list of 2.
                        if (listOfQuickBuy != null && !listOfQuickBuy.isEmpty()) {
                            list.addAll(listOfQuickBuy);
                        }
                        if (listOfStore != null && !listOfStore.isEmpty()) {
                            list.addAll(listOfStore);
                        }
                        // beginId falls back to an empty string through optString, but pageLimit
                        // and lastFetchTime are required and their absence throws into the catch.
                        listener.onBuyListSuccess(jsonObject.optString("beginId"), jsonObject.getInt("pageLimit"), jsonObject
                                .getLong("lastFetchTime"), list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onBuyListError("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onBuyListError(null, volleyError);
            }
        });

        // The cookie is attached before add because the queue may start dispatching the request as
        // soon as it is enqueued.
        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void loadHistory(String beginId, final BuyPresenter.OnGetHistoryListener listener) {
        // beginId is appended to the path as the paging cursor, and the request carries no JSON
        // body.
        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest("http://api.example:7808/api/store/listofmy/" + beginId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("result") == 0) {
                        listener.onGetHistoryError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        // The whole data value is read as a string and parsed by Gson into
                        // BuyHistory entries.
                        List<BuyHistory> list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<BuyHistory>>() {
                        }.getType());
                        listener.onGetHistorySuccess(jsonObject.optString("beginId"), jsonObject.getInt("pageLimit"), (ArrayList<BuyHistory>) list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onGetHistoryError("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onGetHistoryError(null, volleyError);
            }
        });

        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void buy(String id, String account, String password, final BuyPresenter.OnBuyListener listener) {
        // The request body starts from getCRPJson with code 2005 and gains a nested
        // customizedParams object.
        JSONObject object = MainApplication.getApplication().getCRPJson("2005");
        JSONObject customizedParams = new JSONObject();
        try {
            customizedParams.put("storeId", id);
            // The password goes out only after Util.getMD5 hashes it and Util.convertPassword
            // transforms the hash.
            customizedParams.put("moneyPw", Util.convertPassword(Util.getMD5(password)));
            customizedParams.put("buyAccount", account);
            object.put("customizedParams", customizedParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest("http://api.example:7808/api/store/buyStore", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("result") == 0) {
                        listener.onBuyError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        // Success passes the server message through optString, which gives an
                        // empty string when the message is absent.
                        listener.onBuySuccess(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onBuyError("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onBuyError(null, volleyError);
            }
        });

        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

}
