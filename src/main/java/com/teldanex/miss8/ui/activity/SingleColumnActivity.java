/*
 * Shows one column's content as a one-column list with pull-to-refresh and paging on scroll.
 * onCreate reads the column type, title and title URL from the intent extras, sets up
 * ColumnContentAdapter and starts an auto refresh 100 ms later, which loads page "0" through
 * NewsPresenter. Scrolling near the end requests the next page from the adapter's begin id;
 * results arrive in setNews or onErrorResponse, which clear the refreshing flag and end the
 * pull-to-refresh. The adapter also receives pause, resume and destroy calls as video control, and
 * onActivityResult updates hits, deletes posts or reloads when detail screens return.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.presenter.NewsPresenter;
import com.teldanex.miss8.presenter.NewsPresenterImpl;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.ColumnContentAdapter;
import com.teldanex.miss8.ui.fragment.NewsFragment;
import com.teldanex.miss8.ui.uiaction.NewsView;
import com.teldanex.miss8.ui.uiaction.OnVideoControlListener;
import com.teldanex.miss8.util.FBclickAgent;
import com.umeng.analytics.MobclickAgent;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 板块单独的显示情况
 */
public class SingleColumnActivity extends BaseActivity implements NewsView, BaseRecyclerViewAdapter.OnItemClickListener {

    private NewsPresenter presenter;
    private RecyclerView mRecyclerList;
    private PtrFrameLayout mRecyclerListPtr;
    private GridLayoutManager mLayoutManager;
    private ColumnContentAdapter mRecyclerAdapter;
    /**
     * The same object as mRecyclerAdapter, held through its video-control interface so the
     * lifecycle methods can forward calls to it.
     */
    private OnVideoControlListener mOnVideoControlListener;


    private String mColumnType;
    private String mColumnTitle;
    private String mColumnTitleUrl;

    /**
     * Keys shared by obtainIntentWithExtras and onCreate; changing one side alone makes onCreate
     * read null for that value.
     */
    private static final String EXTRA_COLUMN_TITLE = "columnTitle";
    private static final String EXTRA_COLUMN_TYPE = "columnType";
    private static final String EXTRA_COLUMN_TITLE_URL = "columnTitleUrl";

    public static Intent obtainIntentWithExtras(Context context, String type, String title,String url) {
        Intent intent = new Intent(context, SingleColumnActivity.class);
        intent.putExtra(EXTRA_COLUMN_TITLE, title);
        intent.putExtra(EXTRA_COLUMN_TYPE, type);
        intent.putExtra(EXTRA_COLUMN_TITLE_URL,url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_single_column);

        // getExtras returns null for an intent without extras, so this screen expects the intent
        // built by obtainIntentWithExtras.
        Bundle extras = getIntent().getExtras();
        mColumnType = extras.getString(EXTRA_COLUMN_TYPE);
        mColumnTitle = extras.getString(EXTRA_COLUMN_TITLE);
        mColumnTitleUrl = extras.getString(EXTRA_COLUMN_TITLE_URL);

        presenter = new NewsPresenterImpl(this);
        mRecyclerListPtr = (PtrFrameLayout) findViewById(R.id.ptr_main);
        mRecyclerList = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerList.setHasFixedSize(true);

        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with span count 1 lays items out as a plain list; the span count is
        // also added in the paging check below.
        mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerList.setLayoutManager(mLayoutManager);

        ColumnContentAdapter adpter = new ColumnContentAdapter(this, mColumnTitle,mColumnTitleUrl);
        mOnVideoControlListener = adpter;
        mRecyclerAdapter = adpter;
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);
        // No paging before the first page: the title row alone would ask for one. autoRefresh clears this.
        mRecyclerAdapter.setNoNeedRequest(true);
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @DebugLog
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mRecyclerAdapter.isNoNeedRequest()) {
                    return;
                }
                // Paging starts when the last fully visible position plus the span count reaches
                // the item count, e.g. with 20 items and span 1 at position 19. isRefreshing is
                // set before the request so further scrolls do not send repeat requests while one
                // is pending.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() + mLayoutManager.getSpanCount() >= mLayoutManager.getItemCount()
                        && !mRecyclerAdapter.isIsRefreshing()) {
                    mRecyclerAdapter.setIsRefreshing(true);
                    requestNextPageData(mRecyclerAdapter.getBeginId());
                }
            }

        });
        // A pull reloads from the first page in refresh mode and turns paging back on by clearing
        // noNeedRequest.
        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {
            @DebugLog
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mRecyclerAdapter.setIsRefreshing(true);
                mRecyclerAdapter.setRefreshMode(true);
                mRecyclerAdapter.setNoNeedRequest(false);
                requestData();
            }
        });
        // The first load is started by autoRefresh 100 ms after onCreate, so it runs through
        // onRefreshBegin, which clears the noNeedRequest flag set above.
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

    @DebugLog
    public void requestData() {
        // "0" asks for the first page; later pages pass the adapter's begin id instead.
        getDatas("0");
    }

    @DebugLog
    private void getDatas(String str) {
        presenter.getColumnNews(str, mColumnType);
    }

    @DebugLog
    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    @Override
    public void setNews(String sinceId, int totalCount, ArrayList listBean) {
        int count = listBean.size();
        // An empty result on an empty adapter skips the update; otherwise the adapter gets the
        // list and sinceId even when the list is empty. The flags below are reset either way, so
        // paging can resume.
        if (count != 0 || mRecyclerAdapter.getItemCount() != 0) {
            mRecyclerAdapter.notifyDataSetChanged(sinceId, listBean);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    @Override
    public void setCacheNews(String sinceId, int totalCount, ArrayList listBean) {

    }

    @Override
    public void setSeverTime(long time) {

    }

    @Override
    public void setAdvert(ArrayList Beans) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int postion) {
        // Position 0 is not a news item, so the adapter's data is indexed one lower, e.g. a click
        // at position 3 reads item 2.
        if (0 != postion) {
            int originPostion = postion - 1;
            News news = (News) mRecyclerAdapter.getItemAtPostion(originPostion);
            if (news == null) {
                return;
            }
            NewsFragment.gotoDetail(this, news);
            HashMap<String, String> map = new HashMap<String, String>(2);
            map.put("id", news.id);
            map.put("type", String.valueOf(news.contentType));
            FBclickAgent.onEventValue(20002, map);
        }
    }

    @Override
    public void onErrorResponse(String method_name, VolleyError error) {
        super.onErrorResponse(method_name, error);
        // Resets the same flags as setNews so that paging and pull-to-refresh can run again after
        // a failed request.
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onPause() {
        // The adapter's video handling gets the lifecycle call before the activity's own super
        // call, here and in onDestroy and onResume.
        if (mOnVideoControlListener != null)
            mOnVideoControlListener.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mOnVideoControlListener != null)
            mOnVideoControlListener.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mOnVideoControlListener != null)
            mOnVideoControlListener.onResume();
        super.onResume();
    }

    @DebugLog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while reading the result, such as a missing bundle or a wrong extra type,
        // is reported to Umeng instead of being thrown.
        try {
            // Request code 27 returns a News: RESULT_OK updates that item's hit count, while
            // result code 1 clears the list and reloads it through autoRefresh.
            if (27 == requestCode) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    News news = data.getParcelableExtra("news");
                    if (news != null && mRecyclerAdapter != null) {
                        mRecyclerAdapter.updateHits(news.id);
                    }
                }else if(1 == resultCode){
                    mRecyclerAdapter.clearData();
                    mRecyclerListPtr.autoRefresh();
                }
            } else if (28 == requestCode) {
                // Request code 28 returns a Post: result code 1 removes it from the list by tid,
                // and RESULT_OK updates its hit count.
                if (resultCode == 1 && data != null) {
                    Bundle bundle = data.getExtras();
                    Post post = (Post) bundle.getSerializable("post");
                    if (post != null && mRecyclerAdapter != null) {
                        mRecyclerAdapter.deletePost(String.valueOf(post.tid));
                    }
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    Post post = (Post) data.getExtras().getSerializable("post");
                    if (post != null && mRecyclerAdapter != null) {
                        mRecyclerAdapter.updateHits(String.valueOf(post.tid));
                    }
                }
            }

        }catch (Throwable e){
            MobclickAgent.reportError(MainApplication.getApplication(), e);
        }
    }
}
