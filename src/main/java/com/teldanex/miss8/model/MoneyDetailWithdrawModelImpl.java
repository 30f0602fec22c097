/*
 * Submits a withdrawal to the server and reports the outcome to the presenter's listener. The
 * amount, draw type, account and processed password go into a customizedParams object nested
 * inside the base JSON from getCRPJson. The stored cookie is attached and the request is queued on
 * the app-wide Volley queue, so the listener is called later from the response callbacks.
 */
package com.teldanex.miss8.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.presenter.MoneyDetailWithdrawPresenter;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailWithdrawModelImpl implements MoneyDetailWithdrawModel{

    @Override
    public void withdraw(int drawType, final String drawAccount, int money, String moneyPw, final MoneyDetailWithdrawPresenter.OnWithdrawListener listener) {
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2004");
        JSONObject customizedParams = new JSONObject();
        try {
            customizedParams.put("money", money+"");
            // The password is not sent as typed: it is hashed with Util.getMD5 and the hash is
            // then passed through Util.convertPassword.
            customizedParams.put("moneyPw", Util.convertPassword(Util.getMD5(moneyPw)));
            customizedParams.put("drawType",drawType+"");
            customizedParams.put("drawAccount",drawAccount);
            jsonObject.put("customizedParams", customizedParams);
        } catch (JSONException e) {
            // A failed put is only logged, so the request is still sent, possibly without some of
            // the parameters.
            e.printStackTrace();
        }

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, "http://api.newsapp.example:7808/api/users/doWithDraw", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server signals failure with result 0 and a message, and any other result
                    // counts as success. A missing or non-integer field lands in the catch and
                    // yields a fixed local error text.
                    if (response.getInt("result") == 0) {
                        listener.onErrorResponse(response.getString("message"), null);
                    } else {
                        listener.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorResponse("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures pass a null message and the VolleyError, so the
                // listener can tell them apart from server-reported errors.
                listener.onErrorResponse(null, error);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(request);

    }



}
