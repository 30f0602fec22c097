/*
 * Contract for loading paged account money details and a wealth ranking, each reported through
 * presenter listeners.
 */
package com.teldanex.miss8.model;

import com.teldanex.miss8.presenter.MoneyDetailPresenter;

public interface MoneyDetailModel {
    void loadMoneyDetail(String beginId, MoneyDetailPresenter.OnGetMoneyDetailListener listener);

    void loadMoneyDetailRank(String beginId, MoneyDetailPresenter.OnGetMoneyDetailRankListener listener);
}
