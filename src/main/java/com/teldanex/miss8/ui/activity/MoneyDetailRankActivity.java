/*
 * Shows the coin ranking as a single, unpaged list. requestData asks presenter.getMoneyDetailRank
 * for data from "0", and next-page requests do nothing. setListData passes the results to the
 * adapter without a cursor and then ends the refresh state.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.MoneyDetailPresenter;
import com.teldanex.miss8.presenter.MoneyDetailPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.MoneyDetailRankAdapter;
import com.teldanex.miss8.ui.uiaction.MoneyDetailView;

import java.util.ArrayList;

/**
 * 小锤币排行榜
 */
public class MoneyDetailRankActivity extends BaseRecyclerViewActivity implements MoneyDetailView {

    private MoneyDetailPresenter presenter;

    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MoneyDetailRankActivity.class);
        return intent;
    }

    @Override
    public String getTitleContent() {
        return getString(R.string.me_money_detail_rank_title);
    }

    @Override
    public void requestData() {
        getDatas("0");
    }

    /**
     * The ranking has no further pages, so load-more requests are ignored.
     */
    @Override
    public void requestNextPageData(String beginId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter exists if the base setup calls
        // requestData.
        presenter = new MoneyDetailPresenterImpl(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseRecyclerViewAdapter createRecyclerAdapter() {
        return new MoneyDetailRankAdapter(this);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition) {

    }

    private void getDatas(String beginId) {
        presenter.getMoneyDetailRank(beginId);
    }

    @Override
    public void setListData(String beginId, int total, ArrayList list) {
        final int size = list.size();
        // Skips the notify only when both the new list and the adapter are empty; the refresh
        // state is cleared regardless.
        if (size != 0 || mRecyclerAdapter.getItemCount() != 0) {
            // Null is passed as the cursor because this list is never paged.
            mRecyclerAdapter.notifyDataSetChanged(null, list);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

}
