/*
 * Declares the contract for the purchase screens. It has three requests: load the buy list, load
 * the history and make a purchase. Each request has its own callback interface, and each interface
 * has a success method and an error method that carries the message and the Volley error.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface BuyPresenter {

    /**
     * 获取购买列表
     *
     * @param beginId        beginId
     */
    void getBuyList(String beginId);

    // 获取米微记录列表
    void getHistory(String beginId);

    /**
     * 购买
     *
     * @param id      id
     * @param account account
     * @param pwd     pwd
     */
    void buy(String id, String account, String pwd);

    /**
     * Returns one loaded page of the buy list together with the server's time.
     */
    interface OnBuyListListener {
        void onBuyListSuccess(String beginId, int success, long serverTime, ArrayList mSqmmLists);

        void onBuyListError(String error_message, VolleyError error);
    }

    interface OnBuyListener {
        // 购买成功
        void onBuySuccess(String message);

        void onBuyError(String error_message, VolleyError error);
    }


    interface OnGetHistoryListener {
        void onGetHistorySuccess(String beginId, int success, ArrayList buyList);

        void onGetHistoryError(String error_message, VolleyError error);
    }
}
