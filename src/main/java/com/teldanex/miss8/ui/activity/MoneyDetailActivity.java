/*
 * Lists coin-detail records page by page on top of BaseRecyclerViewActivity. requestData (cursor
 * "0") and requestNextPageData (the given cursor) both go through getDatas to
 * presenter.getMoneyDetail, and results return through setListData. A title-bar action opens the
 * ranking screen, and a successful withdraw result triggers an automatic refresh.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.MoneyDetailPresenter;
import com.teldanex.miss8.presenter.MoneyDetailPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.MoneyDetailAdapter;
import com.teldanex.miss8.ui.uiaction.MoneyDetailView;
import com.teldanex.miss8.util.FBclickAgent;

import java.util.ArrayList;

/**
 * 小锤币详情
 */
public class MoneyDetailActivity extends BaseRecyclerViewActivity implements MoneyDetailView {

    /**
     * A result with this request code and RESULT_OK causes onActivityResult to auto-refresh the
     * list.
     */
    public static final int MONEY_DETAIL_WITHDRAW_REQUEST_CODE = 0;

    private MoneyDetailPresenter presenter;

    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MoneyDetailActivity.class);
        return intent;
    }

    @Override
    public String getTitleContent() {
        return getString(R.string.me_money_detail_title);
    }

    @Override
    public void requestData() {
        getDatas("0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the presenter already exists if the base setup calls
        // back into requestData.
        presenter = new MoneyDetailPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setDisplayErrorContent(R.drawable.icon_empty_change_detail, R.string.empty_change);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getString(R.string.me_money_detail_rank_title));
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBclickAgent.onEventValue(40016);
                startActivity(MoneyDetailRankActivity.obtainIntent(MoneyDetailActivity.this));
            }
        });
    }

    @Override
    protected BaseRecyclerViewAdapter createRecyclerAdapter() {
        return new MoneyDetailAdapter(this);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MONEY_DETAIL_WITHDRAW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRecyclerListPtr.autoRefresh();
        }
    }

    @Override
    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    private void getDatas(String beginId) {
        presenter.getMoneyDetail(beginId);
    }

    @Override
    public void setListData(String beginId, int total, ArrayList list) {
        final int size = list.size();
        // An empty page leaves an empty adapter untouched: size 0 with item count 0 skips the
        // notify. The refreshing flag and pull-to-refresh state are still reset either way.
        if (size != 0 || mRecyclerAdapter.getItemCount() != 0) {
            mRecyclerAdapter.notifyDataSetChanged(beginId, list);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

}
