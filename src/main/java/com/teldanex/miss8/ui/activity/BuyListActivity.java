/*
 * Shows the purchase list in a paged RecyclerView and, once the server time is known, refreshes
 * the visible rows once a second. Pages are fetched through a BuyPresenter, first from "0" and
 * then from the id the adapter supplies, and results come back through setListData and
 * setSeverTime. startCommodityTime starts a Handler message that re-posts itself and calls the
 * BuyItemAdapter's setCommodityTime for each on-screen row. It runs only while hasQuickBuy is
 * true, and onStop removes it. A title-bar action opens the purchase history screen.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.BuyPresenter;
import com.teldanex.miss8.presenter.BuyPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.BuyItemAdapter;
import com.teldanex.miss8.ui.uiaction.BuyListView;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.LogUtils;

import java.util.ArrayList;

public class BuyListActivity extends BaseRecyclerViewActivity implements BuyListView {

    private static final int COMMODITY_TIME = 1;

    private BuyPresenter presenter;

    /**
     * Each COMMODITY_TIME message updates only the children currently attached to the
     * RecyclerView, then posts the next tick 1000 ms later, so the loop continues until its
     * message is removed or the list is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMODITY_TIME:
                    LogUtils.d("COMMODITY_TIME");
                    if (null != mRecyclerList) {
                        int count = mRecyclerList.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = mRecyclerList.getChildAt(i);
                            // For a child that is being removed this can be
                            // RecyclerView.NO_POSITION (-1), which is handed to the adapter
                            // unchanged.
                            int position = mRecyclerList.getChildAdapterPosition(child);
                            ((BuyItemAdapter) mRecyclerAdapter).setCommodityTime(child, position);
                        }
                        handler.sendEmptyMessageDelayed(COMMODITY_TIME, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void removeCommodityTime() {
        handler.removeMessages(COMMODITY_TIME);
    }

    /**
     * Removing any pending message before sending keeps a single tick chain; two chains would
     * update the rows twice per second.
     */
    public void startCommodityTime() {
        if ((mRecyclerAdapter != null)
                && ((BuyItemAdapter) mRecyclerAdapter).hasQuickBuy()) {
            handler.removeMessages(COMMODITY_TIME);
            handler.sendEmptyMessage(COMMODITY_TIME);
        } else {
            handler.removeMessages(COMMODITY_TIME);
        }
    }

    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BuyListActivity.class);
        return intent;
    }

    @Override
    public String getTitleContent() {
        return getString(R.string.me_buy_list_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so a data request reached while the base class sets up
        // already has a presenter.
        presenter = new BuyPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setDisplayErrorContent(R.drawable.icon_empty_no_purchased, R.string.empty_purchased);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getString(R.string.me_buy_history_title));
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BuyHistoryActivity.obtainIntent(BuyListActivity.this));
            }
        });
        // Zero padding on every side except 15 dp at the bottom; the base class's line divider is
        // also removed from this list.
        mRecyclerList.setPadding(DensityUtil.dip2px(this, 0), DensityUtil
                .dip2px(this, 0), DensityUtil.dip2px(this, 0), DensityUtil
                .dip2px(this, 15));
        mRecyclerList.removeItemDecoration(lineitemdecoration);
    }

    @Override
    protected BaseRecyclerViewAdapter createRecyclerAdapter() {
        return new BuyItemAdapter(this);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void requestData() {
        getDatas("0");
    }

    @Override
    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    private void getDatas(String beginId) {
        presenter.getBuyList(beginId);
    }


    @Override
    public void setListData(String begin, int pageLimit, ArrayList array) {
        int count = array.size();
        // An empty page is passed on only when the adapter already holds rows, so an empty first
        // load leaves the adapter untouched; the refreshing flag and the pull header are cleared
        // in every case.
        if (count != 0 || mRecyclerAdapter.getItemCount() != 0) {
            mRecyclerAdapter.notifyDataSetChanged(begin, array);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    @Override
    public void setSeverTime(long time) {
        ((BuyItemAdapter) mRecyclerAdapter).setSeverTime(time);
        startCommodityTime();
    }


    @Override
    protected void onStart() {
        super.onStart();
        startCommodityTime();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the tick while the screen is not visible; onStart starts it again.
        removeCommodityTime();
    }

}
