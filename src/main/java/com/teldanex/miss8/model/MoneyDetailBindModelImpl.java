/*
 * Posts two account requests through the shared Volley queue: sendCode submits a phone number to
 * the code endpoint, and bind submits phone, code and password together. Both build their body
 * from getCRPJson with code 2007 plus a customizedParams object and attach the saved cookie before
 * enqueuing. A result of 0 is reported as an error with the server message, a parse failure with a
 * fixed message, and a network failure with the VolleyError.
 */
package com.teldanex.miss8.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.presenter.MoneyDetailBindPresenter;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailBindModelImpl implements MoneyDetailBindModel {

    /**
     * 绑定
     *
     * @param phone    手机号
     * @param code     验证码
     * @param password 密码
     */
    @Override
    public void bind(String phone, String code, String password, final MoneyDetailBindPresenter.OnBindListener listener) {
        JSONObject object = MainApplication.getApplication().getCRPJson("2007");
        JSONObject customizedParams = new JSONObject();
        try {
            customizedParams.put("smsCode", code);
            // The password is stored under newPassMd5 as its MD5 hash passed through
            // Util.convertPassword.
            customizedParams.put("newPassMd5", Util.convertPassword(Util.getMD5(password)));
            customizedParams.put("phoneNumber", phone);
            // A put failure is only logged, and the request still goes out with the fields added
            // so far.
            object.put("customizedParams", customizedParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST,
                "http://api.example:7808/api/user/auth/bindpasswrod", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getInt throws when result is missing, which lands in the catch and reports
                    // the fixed message.
                    if (jsonObject.getInt("result") == 0) {
                        listener.onBindError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        // Success carries no data, so only the result flag is read from the reply.
                        listener.onBindSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onBindError("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onBindError(null, volleyError);
            }
        });

        // The cookie must be set before add, since the queue can dispatch the request once it is
        // enqueued.
        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void sendCode(String phoneNumber, final MoneyDetailBindPresenter.OnSendCodeListener listener) {
        JSONObject object = MainApplication.getApplication().getCRPJson("2007");
        JSONObject customizedParams = new JSONObject();
        try {
            // Fixed application identifiers go with the phone number in customizedParams.
            customizedParams.put("appID", "10002");
            customizedParams.put("appName", "Sample App");
            customizedParams.put("phoneNumber", phoneNumber);
            object.put("customizedParams", customizedParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST,
                "http://api.example:7808/api/user/auth/smscode", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("result") == 0) {
                        listener.onSendCodeError(jsonObject.getString("message"), null);
                        return;
                    } else {
                        // Any non-zero result counts as success, and nothing else in the reply is
                        // read.
                        listener.onSendCodeSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSendCodeError("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onSendCodeError(null, volleyError);
            }
        });

        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);

    }
}
