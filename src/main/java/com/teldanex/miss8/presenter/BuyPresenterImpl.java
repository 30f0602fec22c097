/*
 * Sits between the purchase screens and BuyModelImpl. Each request method forwards its arguments
 * to the model and passes this object as the callback. Each callback then hands the outcome to a
 * view: list and history results go to the BuyListView, and purchase results go to the BuyView. So
 * an instance only works for the requests whose view its constructor supplied.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;
import com.teldanex.miss8.model.BuyModel;
import com.teldanex.miss8.model.BuyModelImpl;
import com.teldanex.miss8.ui.uiaction.BuyListView;
import com.teldanex.miss8.ui.uiaction.BuyView;

import java.util.ArrayList;

public class BuyPresenterImpl implements BuyPresenter, BuyPresenter.OnBuyListener, BuyPresenter.OnGetHistoryListener, BuyPresenter.OnBuyListListener {

    private BuyListView buyListView;
    private BuyView buyView;
    private BuyModel model;

    /**
     * Leaves buyView null, so call only getBuyList and getHistory on an instance built this way.
     */
    public BuyPresenterImpl(BuyListView view) {
        this.buyListView = view;
        this.model = new BuyModelImpl();
    }

    /**
     * Leaves buyListView null, so call only buy on an instance built this way.
     */
    public BuyPresenterImpl(BuyView view) {
        this.buyView = view;
        this.model = new BuyModelImpl();
    }

    @Override
    public void getBuyList(String beginId) {
        model.loadBuyList(beginId, this);
    }

    @Override
    public void getHistory(String beginId) {
        model.loadHistory(beginId, this);
    }

    @Override
    public void buy(String id, String account, String pwd) {
        model.buy(id, account, pwd, this);
    }

    @Override
    public void onBuyListSuccess(String beginId, int success, long serverTime, ArrayList mSqmmLists) {
        buyListView.setListData(beginId, success, mSqmmLists);
        buyListView.setSeverTime(serverTime);
    }

    @Override
    public void onBuyListError(String error_message, VolleyError error) {
        buyListView.onErrorResponse(error_message, error);
    }

    @Override
    public void onBuySuccess(String message) {
        buyView.onSuccess(message);
    }

    @Override
    public void onBuyError(String error_message, VolleyError error) {
        buyView.onErrorResponse(error_message, error);
    }

    /**
     * History results reuse setListData, so the list view shows them the same way as buy-list
     * pages, but without a server time.
     */
    @Override
    public void onGetHistorySuccess(String beginId, int success, ArrayList buyList) {
        buyListView.setListData(beginId, success, buyList);
    }

    @Override
    public void onGetHistoryError(String error_message, VolleyError error) {
        buyListView.onErrorResponse(error_message, error);
    }
}
