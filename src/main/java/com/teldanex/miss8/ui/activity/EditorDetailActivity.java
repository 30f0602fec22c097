/*
 * Shows one editor's news in a pull-to-refresh list whose row 0 is a title row, with news items
 * from row 1 on. obtainIntent passes the editor as a parcelable extra, and its compilerId goes
 * with every page request to the NewsPresenter. A first refresh starts automatically shortly after
 * creation. Later pages load when scrolling reaches the end, unless the adapter's refreshing or
 * no-need-request flag is set. The adapter also serves as the video control listener and receives
 * the activity's pause, resume and destroy events.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ColumnsHome;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.presenter.NewsPresenter;
import com.teldanex.miss8.presenter.NewsPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.EditorDetailAdapter;
import com.teldanex.miss8.ui.fragment.NewsFragment;
import com.teldanex.miss8.ui.uiaction.NewsView;
import com.teldanex.miss8.ui.uiaction.OnVideoControlListener;
import com.teldanex.miss8.util.FBclickAgent;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class EditorDetailActivity extends BaseActivity implements NewsView,
        BaseRecyclerViewAdapter.OnItemClickListener {

    private static final String EXTRA_EDITOR = "editor";

    private PtrFrameLayout mRecyclerListPtr;
    private RecyclerView mRecyclerList;
    private EditorDetailAdapter mRecyclerAdapter;
    private OnVideoControlListener mOnVideoControlListener;
    private GridLayoutManager mLayoutManager;
    private NewsPresenter presenter;

    private ColumnsHome.ColumnCompiler mEditor;

    public static Intent obtainIntent(Context context, ColumnsHome.ColumnCompiler editor) {
        Intent intent = new Intent(context, EditorDetailActivity.class);
        intent.putExtra(EXTRA_EDITOR, editor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_column);
        presenter = new NewsPresenterImpl(this);
        mEditor = getIntent().getParcelableExtra(EXTRA_EDITOR);
        mRecyclerListPtr = (PtrFrameLayout) findViewById(R.id.ptr_main);
        mRecyclerList = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerList.setHasFixedSize(true);
        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerList.setLayoutManager(mLayoutManager);
        // One adapter object is stored under both types, so lifecycle calls reach it through
        // mOnVideoControlListener.
        mOnVideoControlListener = mRecyclerAdapter = new EditorDetailAdapter(this, mEditor);
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);
        // No paging before the first page: the title row alone would ask for one. autoRefresh clears this.
        mRecyclerAdapter.setNoNeedRequest(true);

        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            @DebugLog
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mRecyclerAdapter.isNoNeedRequest()) {
                    return;
                }
                // The span count is 1 here. With 10 items and the last fully visible index at 9,
                // the sum is 10, which reaches totalItemCount and triggers a request. The
                // refreshing flag set just before blocks further scroll requests until a response
                // or an error clears it.
                int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition() + mLayoutManager
                        .getSpanCount();
                int totalItemCount = mLayoutManager.getItemCount();
                // load the next page once the end of the list is reached
                if (lastVisibleItem >= totalItemCount && !mRecyclerAdapter.isIsRefreshing()) {
                    mRecyclerAdapter.setIsRefreshing(true);
                    requestNextPageData(mRecyclerAdapter.getBeginId());
                }
            }
        });

        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {

            @DebugLog
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from the first page ("0") in refresh mode and lifts the
                // no-need-request block so that scrolling can page again afterwards.
                mRecyclerAdapter.setIsRefreshing(true);
                mRecyclerAdapter.setRefreshMode(true);
                mRecyclerAdapter.setNoNeedRequest(false);
                requestData();
            }

        });
        // Starts the first load 100 ms after onCreate by driving the pull header, which runs
        // onRefreshBegin.
        mRecyclerListPtr.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRecyclerListPtr.autoRefresh();
            }
        }, 100);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Row 0 is the title row, so clicks on it are ignored and the adapter's items are read at
        // position - 1.
        if (position == 0) {
            return;
        }
        News news = (News) (mRecyclerAdapter.getItemAtPostion(position - 1));
        if (null != news) {
            NewsFragment.gotoDetail(this, news);
            // The click is reported as an event carrying the news id and its content type.
            HashMap<String, String> params = new HashMap<>(2);
            params.put("id", news.id);
            params.put("type", String.valueOf(news.contentType));
            FBclickAgent.onEventValue(20002, params);
        }
    }

    @Override
    public void onPause() {
        // Video playback in the adapter follows the activity lifecycle; each call is forwarded
        // before the superclass handles it.
        if (mOnVideoControlListener != null) {
            mOnVideoControlListener.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mOnVideoControlListener != null) {
            mOnVideoControlListener.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        if (mOnVideoControlListener != null) {
            mOnVideoControlListener.onResume();
        }
        super.onResume();
    }

    @DebugLog
    public void requestData() {
        getDatas("0");
    }

    @DebugLog
    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    @DebugLog
    private void getDatas(String beginId) {
        presenter.getEditorNews(beginId, mEditor.compilerId);
    }

    @Override
    public void setNews(String begin, int newsCount, ArrayList news) {
        int count = news.size();
        // An empty page is passed on only if the list already has rows. Either way, the refreshing
        // flag and the pull header are reset so paging and pulling work again.
        if (count != 0 || mRecyclerAdapter.getItemCount() != 0) {
            mRecyclerAdapter.notifyDataSetChanged(begin, news);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    @Override
    public void setAdvert(ArrayList adverts) {

    }

    @Override
    public void setCacheNews(String begin, int newsCount, ArrayList news) {

    }

    @Override
    public void setSeverTime(long time) {

    }

    /**
     * Errors clear the same flags a response does, so the next scroll or pull can retry.
     */
    @Override
    public void onErrorResponse(String message, VolleyError volleyError) {
        super.onErrorResponse(message, volleyError);
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    @Override
    public void showMessage(String msg) {

    }
}
