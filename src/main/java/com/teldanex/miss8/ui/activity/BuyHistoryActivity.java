/*
 * Lists the user's purchase history on the shared pull-to-refresh list screen. Requests go through
 * the purchase presenter and results arrive in setListData. The first page uses begin id "0" and
 * later pages use the adapter's begin id.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.BuyPresenter;
import com.teldanex.miss8.presenter.BuyPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.BuyHistoryAdapter;
import com.teldanex.miss8.ui.uiaction.BuyListView;

import java.util.ArrayList;

public class BuyHistoryActivity extends BaseRecyclerViewActivity implements BuyListView {

    private BuyPresenter presenter;

    public String getTitleContent() {
        return getString(R.string.me_buy_history_title);
    }

    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BuyHistoryActivity.class);
        return intent;
    }

    public void setSeverTime(long sTime) {
    }

    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    public void requestData() {
        getDatas("0");
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate because the base onCreate builds the list
        // and schedules the first refresh that calls requestData; the error content is set
        // afterwards, once the error controller exists.
        presenter = new BuyPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setDisplayErrorContent(R.drawable.icon_empty_no_purchased, R.string.empty_purchased);
    }

    protected BaseRecyclerViewAdapter createRecyclerAdapter() {
        return new BuyHistoryAdapter(this);
    }

    private void getDatas(String beginId) {
        presenter.getHistory(beginId);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder itemView, int position) {

    }

    @Override
    public void setListData(String beginId, int pageLimit, ArrayList mdata) {
        int listSize = mdata.size();
        // An empty page on an empty list shows the error view, set up here as the no-purchases
        // message; otherwise the adapter merges the page under its begin id.
        if (listSize == 0 && mRecyclerAdapter.getItemCount() == 0) {
            displayNetworkError();
        } else {
            mRecyclerAdapter.notifyDataSetChanged(beginId, mdata);
        }
        // Released on both branches so pulling and scroll paging can request again.
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

}
