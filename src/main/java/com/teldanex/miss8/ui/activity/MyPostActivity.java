/*
 * Lists the current user's posts in a single-column RecyclerView and loads them page by page
 * through CommunityLocation.getMyPostList, keyed by the adapter's beginId. onCreate requests the
 * first page. Pull-to-refresh resets beginId to "0" and reloads, and scrolling to the end requests
 * the next page until a short page sets mNoNeedRequest. Responses arrive in PostListListener,
 * which ignores a superseded request by comparing mRequestSerial. It then copies user fields onto
 * each post, updates the adapter and switches between the list and the shared empty/error view.
 * Tapping a post opens its detail screen.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.MyPost;
import com.teldanex.miss8.bean.PollInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.adapter.ItemDecoration.LineItemDecoration;
import com.teldanex.miss8.ui.adapter.MyPostListAdapter;
import com.teldanex.miss8.ui.adapter.PostListAdapter;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.LoadErrorViewController;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * List of the current user's own posts.
 */

public class MyPostActivity extends BaseActivity implements PostListAdapter.OnItemClickListener {

    private GridLayoutManager mGridLayoutManager;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private MyPostListAdapter mRecyclerAdapter;
    private RecyclerView mRecyclerList;
    /**
     * Becomes true once a page comes back shorter than pageLimit. It blocks scroll-triggered loads
     * until a pull-to-refresh sets it false again.
     */
    private boolean mNoNeedRequest;
    private FrameLayout mContentView;
    private FrameLayout mLoadErrorView;
    private LoadErrorViewController mLoadErrorViewController;
    private TextView mTitleText;
    /** Incremented per list request; only the listener of the latest request applies its result. */
    private int mRequestSerial;

    public static Intent obtainIntentWithExtras(Context context) {
        Intent intent = new Intent(context, MyPostActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);

        mLoadErrorViewController = new LoadErrorViewController(this);
        mContentView = (FrameLayout) findViewById(R.id.content_container);
        mLoadErrorView = (FrameLayout) findViewById(R.id.load_error_container);

        mLoadErrorView.addView(mLoadErrorViewController.getLoadErrorView());

        mLoadErrorViewController.setLoadErrorContent(R.drawable.icon_empty_gossip, R.string.empty_gossip);

        mTitleText = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.im_title_right).setVisibility(View.GONE);
        findViewById(R.id.im_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        mRecyclerList = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerList.setHasFixedSize(true);
        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        mRecyclerList.addItemDecoration(new LineItemDecoration(this, R.drawable.post_item_divider_bg));
        mGridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerList.setLayoutManager(mGridLayoutManager);

        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
                // With one span, a list of 20 items triggers a load only when position 19, the
                // last item, is completely visible: 19 + 1 >= 20. Checking isRefreshing and
                // setting refreshing before loadList keeps repeated scroll events from stacking
                // requests.
                if (!mNoNeedRequest && lastVisibleItemPosition + mGridLayoutManager.getSpanCount() >= mGridLayoutManager.getItemCount()
                        && !mRecyclerAdapter.isRefreshing()) {
                    mRecyclerAdapter.setRefreshing(true);
                    loadList();
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging so the response replaces the list from the first page instead of
                // being appended to it.
                mNoNeedRequest = false;
                mRecyclerAdapter.setRefreshing(true);
                mRecyclerAdapter.setBeginId("0");
                loadList();
            }
        });

        mTitleText.setVisibility(View.VISIBLE);
        mTitleText.setText(R.string.my_gossip);
        mRecyclerAdapter = new MyPostListAdapter(this);
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);

        // The first page is requested before the connectivity check and whatever its result. Being
        // offline only adds a toast.
        loadList();
        if (!ConnectivityUtil.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.toast_network_unavailable, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The load-error container also serves as the empty state, which onCreate sets up with the
     * empty-gossip icon and text.
     */
    private void switchContainerView(boolean switchToContent) {
        if (switchToContent) {
            mContentView.setVisibility(View.VISIBLE);
            mLoadErrorView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mLoadErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void loadList() {
        CommunityLocation.getMyPostList(mRecyclerAdapter.getBeginId(), new PostListListener(this));
    }

    /**
     * changeType must be read before setBeginId overwrites the adapter's beginId, because the old
     * value shows whether this response is the first page.
     */
    private void setRefreshData(String beginId, List<Post> posts, boolean hasNext) {
        // 0 replaces the list on the first page, 2 appends further pages
        int changeType = 0;
        if (!"0".equals(mRecyclerAdapter.getBeginId())) {
            changeType = 2;
        }
        mRecyclerAdapter.setBeginId(beginId);
        mRecyclerAdapter.notifyDataSetChanged(posts, changeType, hasNext);
    }

    private void setRefreshComplete() {
        mRecyclerAdapter.setRefreshing(false);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

        // Opening a post needs the network, so a tap while offline only shows a toast.
        if (!ConnectivityUtil.isNetworkConnected(this)) {
            ToastUtil.showNetworkUnableToast(this);
            return;
        }

        Post post = (Post) mRecyclerAdapter.getItemAtPosition(position);
        if (post != null) {
            Intent intent = PostDetailActivity.obtainIntentWithExtras(this, post.tid);
            startActivityForResult(intent, 17);
        }
    }

    @Override
    public void onVotePost(PollInfo.Option option) {
        votePost(option);
    }

    public void votePost(PollInfo.Option option) {

        CommunityLocation.postVote(option.poll_id, option.option_id, new VotePostListener(this));
    }

    private static class VotePostListener extends SimpleAsyncTaskListener<Object> {

        WeakReference<MyPostActivity> mReference;

        public VotePostListener(MyPostActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onPostSuccess(ResponseObject<Object> responseObject) {

        }

        @Override
        public void onPostError(ResponseObject<Object> responseObject) {

        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a finished activity alive. Once
     * the reference is cleared, the callbacks do nothing.
     */
    private static final class PostListListener extends SimpleAsyncTaskListener<MyPost> {

        public WeakReference<MyPostActivity> activityReference;
        private final int requestSerial;

        public PostListListener(MyPostActivity activity) {
            activityReference = new WeakReference<>(activity);
            // Taking a new serial here makes every earlier listener stale. Creating the listener
            // is therefore what marks a request as the current one.
            requestSerial = ++activity.mRequestSerial;
        }

        @Override
        public void onPostSuccess(ResponseObject<MyPost> responseObject) {
            MyPostActivity activity = activityReference.get();
            if (activity != null && activity.mRequestSerial == requestSerial) {
                if (responseObject != null && responseObject.data != null) {
                    int postSize = responseObject.data.personBehaviour.size();
                    // A page shorter than pageLimit is the last one. For example, with pageLimit
                    // 10, a reply of 7 posts sets the flag, while a reply of 10 posts allows
                    // another load.
                    if (postSize < responseObject.pageLimit) {
                        activity.mNoNeedRequest = true;
                    } else {
                        activity.mNoNeedRequest = false;
                    }
                    // Copies the response's image_url, nick_name and user_id onto every post, so
                    // each row carries the owner's data.
                    for (int i = 0; i < postSize; i++) {
                        Post mPost = responseObject.data.personBehaviour.get(i);
                        mPost.userImagePath = responseObject.data.image_url;
                        mPost.userName = responseObject.data.nick_name;
                        mPost.userId = responseObject.data.user_id;
                    }
                    String nextBeginId = responseObject.beginId;
                    // On the last page the adapter's current beginId is kept instead. After a
                    // short first page that value stays "0", so setRefreshData still replaces the
                    // list.
                    if (activity.mNoNeedRequest) {
                        nextBeginId = activity.mRecyclerAdapter.getBeginId();
                    }

                    activity.setRefreshData(nextBeginId, responseObject.data.personBehaviour, !activity.mNoNeedRequest);
                    activity.setRefreshComplete();

                    // Only a finished list with zero adapter items shows the empty view, for
                    // example when the first page returns 0 posts.
                    if (activity.mNoNeedRequest && activity.mRecyclerAdapter.getItemCount() == 0) {
                        activity.switchContainerView(false);
                    } else {

                        activity.switchContainerView(true);
                    }
                } else {
                    // A reply without data only stops the loading indicators and leaves the list
                    // and paging state as they were.
                    activity.setRefreshComplete();
                }
            }
        }

        @Override
        public void onPostError(ResponseObject<MyPost> responseObject) {
            MyPostActivity activity = activityReference.get();
            if (activity != null && activity.mRequestSerial == requestSerial) {
                activity.setRefreshComplete();
                // Rows that are already loaded stay visible on error. The error view replaces the
                // list only when nothing has been loaded.
                if (activity.mRecyclerAdapter.getItemCount() == 0) {
                    activity.switchContainerView(false);
                }
            }
        }

        @Override
        public void onPostSessionError() {
            // Runs for any request, current or superseded: it calls loginForCookie, stops the
            // loading indicators and shows the error view even when rows are loaded.
            MyPostActivity activity = activityReference.get();
            if (activity != null) {
                activity.loginForCookie();
                activity.setRefreshComplete();
                activity.switchContainerView(false);
            }
        }
    }
}
