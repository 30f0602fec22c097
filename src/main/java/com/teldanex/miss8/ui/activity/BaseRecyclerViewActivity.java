/*
 * Turns an activity into a pull-to-refresh list screen over a fixed layout, and subclasses supply
 * the adapter, the title and the two data requests. A pull, or the automatic one scheduled at
 * creation, puts the adapter into refresh mode and calls requestData. Scrolling to the last item
 * calls requestNextPageData with the adapter's begin id. The adapter's refreshing flag is the lock
 * shared by both paths: it is set before each request and cleared when a result or an error
 * arrives. An error container replaces the list when there is no network or nothing to show.
 */
package com.teldanex.miss8.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.ItemDecoration.LineItemDecoration;
import com.teldanex.miss8.ui.view.LoadErrorViewController;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.util.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseRecyclerViewActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener {

    protected RecyclerView mRecyclerList;
    protected BaseRecyclerViewAdapter mRecyclerAdapter;
    protected PtrClassicFrameLayout mRecyclerListPtr;
    private FrameLayout mLoadErrorContainer;
    private LoadErrorViewController mErrorController;
    protected LineItemDecoration lineitemdecoration;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_recyclerview);
        if (!TextUtils.isEmpty(getTitleContent())) {
            ((TextView) findViewById(R.id.title_content)).setText(getTitleContent());
        }
        mRecyclerListPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        mLoadErrorContainer = (FrameLayout) findViewById(R.id.load_error_container);

        mRecyclerList = (RecyclerView) findViewById(R.id.list);
        // 创建recyclerview
        // 如果尺寸确定，为了提高效率，你可以调用setHasFixedSize(true)。如果更改了适配器（添加/移除项目等），这不会导致RecyclerView重新请求布局。FixedSize并不意味着宽度和高度总是相同的
        mRecyclerList.setHasFixedSize(true);
        // 创建和设置动画，如果你设置为空，你将不会得到item的删除动画
        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        // 设置分割线
        lineitemdecoration = new LineItemDecoration(this, R.drawable.divider_line);
        mRecyclerList.addItemDecoration(lineitemdecoration);

        // 如果是线性布局，使用线性layoutmanager。声明并设置它的方向，滚动到一个特定的位置如果需要使用layoutmanager。scrollToPositionWithOffset的scrollToPosition
        layoutManager = new LinearLayoutManager(this);
        mRecyclerList.setLayoutManager(layoutManager);
        // 创建和附件适配器
        mRecyclerAdapter = createRecyclerAdapter();
        // 设置点击事件
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging stops once the adapter reports that no further request is needed.
                if (!mRecyclerAdapter.isNoNeedRequest()) {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Fires when the last fully visible position reaches the final index, for
                    // example position 19 of 20 items; the refreshing flag stops further scroll
                    // events from repeating the request until the page arrives.
                    if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                            && !mRecyclerAdapter.isIsRefreshing()) {
                        mRecyclerAdapter.setIsRefreshing(true);
                        requestNextPageData(mRecyclerAdapter.getBeginId());
                    }
                }
            }
        });
        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull resets paging: refresh mode is on and the no-more-data flag is cleared,
                // so a list that had reached its end can page again; the content is shown before
                // the request so it replaces any error view.
                mRecyclerAdapter.setIsRefreshing(true);
                mRecyclerAdapter.setRefreshMode(true);
                mRecyclerAdapter.setNoNeedRequest(false);
                displayContent();
                requestData();
            }
        });

        mErrorController = new LoadErrorViewController(this);
        mLoadErrorContainer.addView(mErrorController.getLoadErrorView());
        mErrorController.setLoadErrorContent(
                getResources().getDrawable(android.R.color.white)
                , getString(R.string.load_error));
        mErrorController.setOnLoadErrorListener(new LoadErrorViewController.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // The retry is skipped only when no more data is expected and the list is empty,
                // which is the empty-result case; when offline the tap does nothing.
                if (!mRecyclerAdapter.isNoNeedRequest() || mRecyclerAdapter.getItemCount() != 0) {
                    if (Util.isNetworkConnected(BaseRecyclerViewActivity.this)) {
                        displayContent();
                        requestData();
                    }
                }
            }
        });

        if (!Util.isNetworkConnected(this)) {
            displayNetworkError();
            ToastUtil.showNetworkUnableToast(this);
        } else {
            // The refresh is posted to the view so it runs 100 ms later, after onCreate returns,
            // and goes through the same onRefreshBegin path as a manual pull.
            mRecyclerListPtr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerListPtr.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract BaseRecyclerViewAdapter createRecyclerAdapter();

    public abstract void requestNextPageData(String beginId);

    public abstract void requestData();

    public abstract String getTitleContent();

    /**
     * Replaces the default white background and load_error text; call it only after
     * super.onCreate, which creates mErrorController.
     */
    protected void setDisplayErrorContent(int resId, int resString) {
        mErrorController.setLoadErrorContent(resId, resString);
    }

    /**
     * This same view also serves as the empty-result view, as BuyHistoryActivity uses it.
     */
    protected void displayNetworkError() {
        mLoadErrorContainer.setVisibility(View.VISIBLE);
        mRecyclerListPtr.setVisibility(View.GONE);
    }

    protected void displayContent() {
        mLoadErrorContainer.setVisibility(View.GONE);
        mRecyclerListPtr.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(String error_message, VolleyError error) {
        // After the base toast handling, ends the pull animation and clears the refreshing flag so
        // both pulling and scroll paging can request again.
        super.onErrorResponse(error_message, error);
        mRecyclerListPtr.refreshComplete();
        mRecyclerAdapter.setIsRefreshing(false);
    }
}
