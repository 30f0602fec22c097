/*
 * Shows the news feed in a pull-to-refresh RecyclerView, with NewsPresenterImpl fetching data and
 * answering through the NewsView callbacks. Cached news load first and may trigger an automatic
 * refresh of page "0"; a refresh also requests adverts, which go to the top of the list. Scrolling
 * to the last item requests the next page, and the adapter's refreshing flag allows one request at
 * a time. A Handler ticks each second between onStart and onStop to update quick-buy countdowns,
 * and taps on news or adverts are reported to FBclickAgent and routed to detail screens whose
 * results update the list.
 */
package com.teldanex.miss8.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.presenter.NewsPresenter;
import com.teldanex.miss8.presenter.NewsPresenterImpl;
import com.teldanex.miss8.ui.activity.AnswerQuestionAty;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.HuodongDetail;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.detail.DetailDrawLotsAty;
import com.teldanex.miss8.ui.activity.detail.DetailGuessAty;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;
import com.teldanex.miss8.ui.activity.detail.DetailSurveyAty;
import com.teldanex.miss8.ui.activity.detail.DetailTestAty;
import com.teldanex.miss8.ui.activity.detail.DetailVideoAty;
import com.teldanex.miss8.ui.adapter.AdvertPagerAdapter;
import com.teldanex.miss8.ui.adapter.BaseRecyclerViewAdapter;
import com.teldanex.miss8.ui.adapter.NewsAdapter;
import com.teldanex.miss8.ui.uiaction.NewsView;
import com.teldanex.miss8.ui.uiaction.OnVideoControlListener;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.LogUtils;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends BaseFragment implements NewsView, BaseRecyclerViewAdapter.OnItemClickListener {

    private static final int COMMODITY_TIME = 1; //商品时间倒计时

    protected PtrClassicFrameLayout mRecyclerListPtr;
    private RecyclerView mRecyclerList;
    private LinearLayoutManager layoutManager;
    private NewsAdapter mRecyclerAdapter;
    private OnVideoControlListener mOnVideoControlListener;
    private NewsPresenter presenter;
    private ViewGroup itemVideo;
    private int currentPosition = 0;

    public static NewsFragment newInstance(Bundle bundle) {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    /**
     * Each COMMODITY_TIME message updates the countdown on every child view currently attached to
     * the list, using its adapter position, then schedules the next tick 1000 ms later. The chain
     * continues until removeMessages clears it or mRecyclerList is null. Rows that are off screen
     * are skipped and get updated on the first tick after they are attached again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMODITY_TIME: {
                    LogUtils.d("COMMODITY_TIME");
                    if (mRecyclerList != null) {
                        int count = mRecyclerList.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View childView = mRecyclerList.getChildAt(i);
                            mRecyclerAdapter.setCommodityTime(childView, mRecyclerList.getChildAdapterPosition(childView));
                        }
                        handler.sendEmptyMessageDelayed(COMMODITY_TIME, 1000);
                    }
                }
                break;
            }
        }
    };

    public void removeCommodityTime() {
        handler.removeMessages(COMMODITY_TIME);
    }

    //设置商品倒计时
    public void startCommodityTime() {
        // Calling removeMessages before sendEmptyMessage keeps a single tick chain even when this
        // runs from both onStart and setSeverTime. Without quick-buy items, or before the adapter
        // exists, the chain is only stopped.
        if (mRecyclerAdapter != null && mRecyclerAdapter.hasQuickBuy()) {
            handler.removeMessages(COMMODITY_TIME);
            handler.sendEmptyMessage(COMMODITY_TIME);
        } else {
            handler.removeMessages(COMMODITY_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, null);
        presenter = new NewsPresenterImpl(this);
        mRecyclerListPtr = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        // Horizontal drags inside the list do not start a pull-down refresh.
        mRecyclerListPtr.disableWhenHorizontalMove(true);

        mRecyclerList = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerList.setHasFixedSize(true);
        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerList.setLayoutManager(layoutManager);

        // The same NewsAdapter object serves as the list adapter and as the video controller that
        // receives scroll and lifecycle events.
        NewsAdapter newsAdapter = new NewsAdapter(getActivity());
        mOnVideoControlListener = newsAdapter;
        mRecyclerAdapter = newsAdapter;
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnVideoControlListener != null) {
                    mOnVideoControlListener.onRecyclerScroll(recyclerView, dx, dy, recyclerView.getLayoutManager());
                }

                // Every scroll is first forwarded to the video controller. The next page loads
                // once the last item is fully visible, unless isNoNeedRequest is set: with 20
                // items, that is when position 19 is completely on screen. The refreshing flag is
                // set before the request so that scroll events arriving meanwhile send no
                // duplicates; setNews or onErrorResponse clears it.
                if (!mRecyclerAdapter.isNoNeedRequest() && layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    if (!mRecyclerAdapter.isIsRefreshing()) {
                        mRecyclerAdapter.setIsRefreshing(true);
                        requestNextPageData(mRecyclerAdapter.getBeginId());
                    }
                }
            }
        });
        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull restarts from the first page. Refresh mode makes setNews also fetch
                // adverts, and clearing noNeedRequest lets scroll paging run again if it had been
                // switched off.
                mRecyclerAdapter.setIsRefreshing(true);
                mRecyclerAdapter.setRefreshMode(true);
                mRecyclerAdapter.setNoNeedRequest(false);
                requestData();
            }
        });

        // Cached news arrive through setCacheNews, which may then start a refresh.
        presenter.getCacheNews();
        mRecyclerAdapter.setAdvertItemListener(new AdvertPagerAdapter.OnAdvertItemClickListener() {
            @Override
            public void onAdvertItemClick(Advert advert) {
                // 10001 is the event id reported for advert taps in this list.
                clickAdvert(NewsFragment.this, advert, 10001);
            }
        });
        return rootView;
    }

    /**
     * Records aid and atype, then opens the target by advert type: 1 opens the embedded News
     * through gotoDetail, 2 opens the post whose tid is read from the query of targetUrl, and 3
     * opens the activity detail. Any other type opens nothing, but the event is still reported
     * with only aid and atype. A missing or non-numeric tid makes Integer.parseInt throw.
     */
    public static void clickAdvert(Activity activity, Advert advert, int fbactionId) {
        HashMap<String, String> maps = new HashMap<String, String>(4);
        maps.put("aid",advert.id);
        maps.put("atype",String.valueOf(advert.type));
        if (advert.type == 1) {
            gotoDetail(activity, advert.content);
            maps.put("id",advert.content.id);
            maps.put("type",String.valueOf(advert.content.contentType));

        } else if (advert.type == 2) {
            String tid = Uri.parse(advert.targetUrl).getQueryParameter("tid");

            Intent intent = PostDetailActivity.obtainIntentWithExtras(activity, Integer.parseInt(tid));
            activity.startActivity(intent);
            maps.put("id",tid);
            maps.put("type","");
        } else if (advert.type == 3) {
            activity.startActivity(HuodongDetail.obtainIntent(activity, advert.activity.id, advert.activity.activity_name));
            maps.put("id",advert.activity.id+"");
            maps.put("type","");
        }
        FBclickAgent.onEventValue(fbactionId, maps);
    }

    /**
     * Routes exactly like the Activity overload, but screens are started from the fragment with
     * its host activity as context. As a result, the type 1 path returns its results to this
     * fragment's onActivityResult.
     */
    public static void clickAdvert(Fragment fragment, Advert advert, int fbaction) {
        HashMap<String, String> maps = new HashMap<String, String>(4);
        maps.put("aid",advert.id);
        maps.put("atype",String.valueOf(advert.type));
        if (advert.type == 1) {
            gotoDetail(fragment, advert.content);
            maps.put("id",advert.content.id);
            maps.put("type",String.valueOf(advert.content.contentType));

        } else if (advert.type == 2) {
            String tid = Uri.parse(advert.targetUrl).getQueryParameter("tid");
            Intent intent = PostDetailActivity.obtainIntentWithExtras(fragment.getActivity(), Integer.parseInt(tid));
            fragment.startActivity(intent);
            maps.put("id",tid);
            maps.put("type","");
        } else if (advert.type == 3) {
            fragment.startActivity(HuodongDetail.obtainIntent(fragment.getActivity(), advert.activity.id, advert.activity.activity_name));
            maps.put("id",advert.activity.id+"");
            maps.put("type","");
        }
        FBclickAgent.onEventValue(fbaction, maps);
    }

    @Override
    public void onErrorResponse(String error_message, VolleyError error) {
        // Ends the pull animation and clears the refreshing flag, so a later scroll or pull can
        // send a new request.
        super.onErrorResponse(error_message, error);
        mRecyclerListPtr.refreshComplete();
        mRecyclerAdapter.setIsRefreshing(false);
    }

    /**
     * Begin id "0" requests the first page; scroll paging passes the adapter's getBeginId()
     * instead.
     */
    public void requestData() {
        getDatas("0");
    }

    @Override
    public void onPause() {
        // Video playback in the adapter follows the fragment's pause, resume and destroy events,
        // each forwarded before the superclass call.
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

    private void getDatas(String beginId) {
        presenter.getAllNews(beginId);
    }

    /**
     * Requests the page that starts at beginId; called by the scroll listener.
     */
    public void requestNextPageData(String beginId) {
        getDatas(beginId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setNews(String beginId, int pageLimit, ArrayList news) {
        // Adverts are requested only during a refresh, not for each further page. The adapter is
        // updated unless both the new page and the current list are empty. In every case the
        // refreshing flag is cleared and the pull indicator is closed.
        int newsSize = news.size();
        if (mRecyclerAdapter.isRefreshMode()) {
            presenter.getAdvert();
        }
        if (newsSize != 0 || mRecyclerAdapter.getItemCount() != 0) {
            mRecyclerAdapter.notifyDataSetChanged(beginId, news);
        }
        mRecyclerAdapter.setIsRefreshing(false);
        mRecyclerListPtr.refreshComplete();
    }

    public void scrollToTop() {
        // Does nothing while the list has no children; unlike setAdvert, this jumps to the top
        // without animation.
        if (mRecyclerList != null && mRecyclerList.getChildCount() > 0) {
            // scroll to top
            mRecyclerList.scrollToPosition(0);
        }
    }


    @Override
    public void setAdvert(ArrayList advertData) {
        // Scrolls smoothly to the top so the newly inserted adverts come into view.
        mRecyclerAdapter.insertAdvert(advertData);
        mRecyclerList.smoothScrollToPosition(0);
    }

    @Override
    public void setCacheNews(String beginId, int pageLimit, ArrayList news) {
        // Null cached data is ignored; otherwise the same empty-list rule as in setNews applies.
        if (news != null) {
            int newsSize = news.size();
            if (newsSize != 0 || mRecyclerAdapter.getItemCount() != 0) {
                mRecyclerAdapter.notifyDataSetChanged(beginId, news);
            }
        }

        //相应登录状态改变，自动刷新
        if (isAdded() && !TextUtils.isEmpty(SharedPreferencesUtils.getCookie(getActivity()))
                && ((BaseActivity) getActivity()).isCookieAvailable()) {
            // Refreshes only while the fragment is attached, a cookie is stored, and the host
            // BaseActivity reports it available; the cast requires the host to be a BaseActivity.
            // autoRefresh leads to onRefreshBegin, which fetches page "0".
            mRecyclerListPtr.autoRefresh();
        }
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition) {
        // Only News rows open a detail screen; other row types are ignored. The tap is reported as
        // event 10002 with the news id and content type before navigating.
        if (mRecyclerAdapter.getItemAtPostion(adapterPosition) instanceof News) {
            News info = (News) mRecyclerAdapter.getItemAtPostion(adapterPosition);
            if (info != null) {
                HashMap<String, String> maps = new HashMap<String, String>(2);
                maps.put("id",info.id);
                maps.put("type",String.valueOf(info.contentType));
                FBclickAgent.onEventValue(10002,maps);
                gotoDetail(this, info);
            }
        }
    }

    /**
     * Maps contentType to a screen: 1 DetailNewsAty, 2 DetailVideoAty, 3 PostDetailActivity with
     * the tid taken from targetUrl, 5 DetailGuessAty, 6 and 8 DetailTestAty, 7 DetailSurveyAty, 9
     * DetailDrawLotsAty, 10 AnswerQuestionAty; any other value starts nothing. Every case except 3
     * passes targetUrl as the intent data and the News as the "info" extra, with request code 27;
     * case 3 uses 28. onActivityResult branches on these two codes.
     */
    public static void gotoDetail(Fragment activity, News info) {
        switch (info.contentType) {
            case 1: {
                Intent intent = new Intent(activity.getActivity(), DetailNewsAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 2: {
                Intent intent = new Intent(activity.getActivity(), DetailVideoAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 3: {
                String tid = Uri.parse(info.targetUrl).getQueryParameter("tid");
                Intent intent = PostDetailActivity.obtainIntentWithExtras(activity.getActivity(), Integer.parseInt(tid));
                activity.startActivityForResult(intent, 28);
            }
            break;
            case 5: {
                Intent intent = new Intent(activity.getActivity(), DetailGuessAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 6:
            case 8: {
                Intent intent = new Intent(activity.getActivity(), DetailTestAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 7: {
                Intent intent = new Intent(activity.getActivity(), DetailSurveyAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 9: {
                Intent intent = new Intent(activity.getActivity(), DetailDrawLotsAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 10: {
                Intent intent = new Intent(activity.getActivity(), AnswerQuestionAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
        }
    }

    /**
     * Uses the same mapping and request codes as the Fragment overload, but results go to the
     * given activity rather than to this fragment.
     */
    public static void gotoDetail(Activity activity, News info) {
        switch (info.contentType) {
            case 1: {
                Intent intent = new Intent(activity, DetailNewsAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 2: {
                Intent intent = new Intent(activity, DetailVideoAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 3: {
                String tid = Uri.parse(info.targetUrl).getQueryParameter("tid");
                Intent intent = PostDetailActivity.obtainIntentWithExtras(activity, Integer.parseInt(tid));
                activity.startActivityForResult(intent, 28);
            }
            break;
            case 5: {
                Intent intent = new Intent(activity, DetailGuessAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 6:
            case 8: {
                Intent intent = new Intent(activity, DetailTestAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 7: {
                Intent intent = new Intent(activity, DetailSurveyAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 9: {
                Intent intent = new Intent(activity, DetailDrawLotsAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
            case 10: {
                Intent intent = new Intent(activity, AnswerQuestionAty.class);
                intent.setData(Uri.parse(info.targetUrl));
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, 27);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while handling a result, such as a missing extras bundle or an extra of
        // another type, is reported to MobclickAgent instead of being thrown.
        try {
            if (27 == requestCode) {
                // For code 27, RESULT_OK (-1) with a "news" extra updates that item's hits, while
                // the custom result code 1 clears the list and refreshes from scratch.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    News news = data.getParcelableExtra("news");
                    if (news != null && mRecyclerAdapter != null) {
                        mRecyclerAdapter.updateHits(news.id);
                    }
                } else if (resultCode == 1) {//返回刷新
                    mRecyclerAdapter.clearData();
                    mRecyclerListPtr.autoRefresh();

                }
            } else if (28 == requestCode) {
                // For code 28, result 1 removes the post by its tid, while RESULT_OK only updates
                // its hits.
                if (resultCode == 1 && data != null) {//删除帖子刷新
                    Post post = (Post) data.getExtras().getSerializable("post");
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
        } catch (Throwable t) {
            MobclickAgent.reportError(MainApplication.getApplication(), t);
        }
    }

    @Override
    public void setSeverTime(long time) {
        // Hands the server time to the adapter, then restarts the countdown, which runs only if
        // the adapter now reports quick-buy items.
        mRecyclerAdapter.setSeverTime(time);
        //设置商品倒计时
        startCommodityTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Countdown ticks run only between onStart and onStop, so no updates are posted while the
        // fragment is stopped.
        startCommodityTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeCommodityTime();
    }
}
