/*
 * Contract for the store data source: a paged item list, a paged purchase history and placing an
 * order, each reporting through a presenter listener.
 */
package com.teldanex.miss8.model;

import com.teldanex.miss8.presenter.BuyPresenter;

public interface BuyModel {
    void loadBuyList(String beginId, BuyPresenter.OnBuyListListener onBuyListListener);

    void loadHistory(String beginId, BuyPresenter.OnGetHistoryListener onGetHistoryListener);

    void buy(String id, String account, String password, BuyPresenter.OnBuyListener onBuyListener);
}
