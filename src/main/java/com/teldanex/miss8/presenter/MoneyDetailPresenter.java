/*
 * Declares requests for a page of money details and a page of the money ranking, both keyed by
 * beginId. Each has its own listener, whose success method returns beginId, a success code and the
 * list.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface MoneyDetailPresenter {

    /**
     * 获取金额明细
     *
     * @param beginId beginId
     */
    void getMoneyDetail(String beginId);

    /**
     * 获取金额排行
     * @param beginId beginId
     */
    void getMoneyDetailRank(String beginId);

    interface OnGetMoneyDetailListener {

        void onGetMoneyDetailSuccess(String beginId, int success, ArrayList mMoneyDetailLists);

        void onGetMoneyDetailError(String error_message, VolleyError error);
    }

    interface OnGetMoneyDetailRankListener {

        void onGetMoneyDetailRankSuccess(String beginId, int success, ArrayList mMoneyDetailLists);

        void onGetMoneyDetailRankError(String error_message, VolleyError error);
    }
}
