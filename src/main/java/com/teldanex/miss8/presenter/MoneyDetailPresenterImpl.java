/*
 * Forwards both loads to MoneyDetailModelImpl with itself as the listener and passes the results
 * to the single MoneyDetailView. Detail and ranking outcomes reach the same setListData and
 * onErrorResponse. So a screen that has both loads in flight cannot tell which one answered.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;
import com.teldanex.miss8.model.MoneyDetailModel;
import com.teldanex.miss8.model.MoneyDetailModelImpl;
import com.teldanex.miss8.ui.uiaction.MoneyDetailView;

import java.util.ArrayList;

public class MoneyDetailPresenterImpl implements MoneyDetailPresenter, MoneyDetailPresenter.OnGetMoneyDetailListener, MoneyDetailPresenter.OnGetMoneyDetailRankListener {
    private MoneyDetailView view;
    private MoneyDetailModel model;

    public MoneyDetailPresenterImpl(MoneyDetailView view) {
        this.view = view;
        this.model = new MoneyDetailModelImpl();
    }

    @Override
    public void getMoneyDetail(String beginId) {
        model.loadMoneyDetail(beginId,this);
    }


    @Override
    public void onGetMoneyDetailSuccess(String beginId, int success, ArrayList mMoneyDetailLists) {
        view.setListData(beginId,success,mMoneyDetailLists);
    }

    @Override
    public void onGetMoneyDetailError(String error_message, VolleyError error) {
        view.onErrorResponse(error_message,error);
    }

    @Override
    public void getMoneyDetailRank(String beginId) {
        model.loadMoneyDetailRank(beginId,this);
    }

    /**
     * Ranking pages go through the same setListData call as detail pages, with the same arguments
     * in the same order.
     */
    @Override
    public void onGetMoneyDetailRankSuccess(String beginId, int success, ArrayList mMoneyDetailLists) {
        view.setListData(beginId,success,mMoneyDetailLists);
    }

    @Override
    public void onGetMoneyDetailRankError(String error_message, VolleyError error) {
        view.onErrorResponse(error_message,error);
    }
}
