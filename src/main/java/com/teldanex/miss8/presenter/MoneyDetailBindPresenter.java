/*
 * Declares two requests, binding an account with a password and a code and sending a code to an
 * account, each answered through its own success-or-error listener.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;

public interface MoneyDetailBindPresenter {

    void bind(String account, String pwd, String code);

    void sendCode(String account);

    interface OnBindListener {

        void onBindSuccess();

        void onBindError(String error_message, VolleyError error);
    }


    interface OnSendCodeListener {

        void onSendCodeSuccess();

        void onSendCodeError(String error_message, VolleyError error);
    }
}
