package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;

public interface MoneyDetailWithdrawPresenter {

    /**
     * 提现
     *
     * @param type     type
     * @param account  account
     * @param star_min star_min
     * @param pwd      pwd
     */
    void withdraw(int type, String account, int star_min, String pwd);


    interface OnWithdrawListener {

        void onSuccess();

        void onErrorResponse(String error_message, VolleyError error);
    }
}
