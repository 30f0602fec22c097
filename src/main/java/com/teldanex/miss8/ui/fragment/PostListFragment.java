/*
 * Shows a single-column list of posts with pull-to-refresh, scroll-triggered paging, and a popup
 * for starting a new normal or vote post. A pull-to-refresh calls loadList with mode 0. Scrolling
 * to the end calls loadListNextPage with mode 2 and the adapter's begin and end values. Both
 * requests report back through PostListListener, which hands the page to the adapter and ends the
 * refreshing state. mNoNeedRequest is shared by the scroll listener, the refresh handler and that
 * listener. Results from the edit and detail screens return through onActivityResult and become an
 * add, delete or update on the adapter.
 */
package com.teldanex.miss8.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.PollInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.adapter.ItemDecoration.LineItemDecoration;
import com.teldanex.miss8.ui.adapter.PostListAdapter;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ToastUtil;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostListFragment extends BaseFragment implements PostListAdapter.OnItemClickListener {
    /**
     * These request codes tell onActivityResult whether a result came from the post editor or from
     * the detail screen.
     */
    private static final int CODE_FOR_TOPIC = 16;
    private static final int CODE_FOR_DETAIL = 17;
    private TextView mTitleText;
    private ImageView mWritePostBtn;
    private RecyclerView mRecyclerList;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private GridLayoutManager mGridLayoutManager;
    private PostListAdapter mRecyclerAdapter;
    private PopupWindow mPostPopWindow;
    private Space mBottomSpace;
    /**
     * Set once a response holds fewer posts than its page limit, which stops scroll paging. Only
     * onRefreshBegin clears it again.
     */
    private boolean mNoNeedRequest;

    /**
     * With null args no arguments are set, so getArguments() returns null for this instance.
     */
    public static PostListFragment newInstance(Bundle args) {
        PostListFragment fragment = new PostListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public PostListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_post_list, null);
        mBottomSpace = (Space) layout.findViewById(R.id.bottomSpace);
        mTitleText = (TextView) layout.findViewById(R.id.title_content);
        mWritePostBtn = (ImageView) layout.findViewById(R.id.im_title_right);
        layout.findViewById(R.id.im_title_left).setVisibility(View.GONE);
        mPtrFrameLayout = (PtrClassicFrameLayout) layout.findViewById(R.id.ptrFrameLayout);
        mRecyclerList = (RecyclerView) layout.findViewById(R.id.recyclerView);
        mRecyclerList.setHasFixedSize(true);
        mRecyclerList.setItemAnimator(new DefaultItemAnimator());
        mRecyclerList.addItemDecoration(new LineItemDecoration(getActivity(), R.drawable.post_item_divider_bg));
        // A span count of 1 makes the grid a plain vertical list, but the span count still feeds
        // the end-of-list check below.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerList.setLayoutManager(mGridLayoutManager);
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mNoNeedRequest) {
                    int lastVisibleItem = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
                    // With 20 items and span 1, a last fully visible position of 19 gives 19 + 1
                    // >= 20, so the next page loads. Position 18 gives 19 < 20 and nothing
                    // happens.
                    if ((lastVisibleItem + mGridLayoutManager.getSpanCount()) >= mGridLayoutManager.getItemCount()
                            && !mRecyclerAdapter.isRefreshing()) {
                        // Marking the adapter as refreshing before the request stops further
                        // scroll events from starting a second load. setRefreshComplete clears it
                        // when the response arrives.
                        mRecyclerAdapter.setRefreshing(true);
                        loadListNextPage(mRecyclerAdapter.getBeginUpdateTime(),
                                mRecyclerAdapter.getEndUpdateTime());
                    }
                }
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A full reload resets mNoNeedRequest, so scroll paging can resume even after an
                // earlier short page.
                mRecyclerAdapter.setRefreshing(true);
                mNoNeedRequest = false;
                loadList();
            }
        });

        initPopWindow();
        return layout;
    }

    @DebugLog
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleText.setVisibility(View.VISIBLE);
        mWritePostBtn.setVisibility(View.VISIBLE);
        mWritePostBtn.setImageResource(R.drawable.write_post_selector);
        mTitleText.setText(R.string.tab_me);

        mWritePostBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginStateDao.isGuest()) {
                    Intent intent = LoginActivity.obtainIntent(getActivity());
                    startActivity(intent);
                } else {
                    showPopWindow();
                }
            }
        });

        // The scroll and refresh callbacks registered in onCreateView dereference
        // mRecyclerAdapter, which exists only from this point.
        mRecyclerAdapter = new PostListAdapter(getActivity());
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerList.setAdapter(mRecyclerAdapter);

        // The first load goes through autoRefresh after 100 ms. It therefore reaches
        // onRefreshBegin exactly like a manual pull and uses mode 0.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    private void initPopWindow() {
        View popWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.new_post_pop_window, null);
        // The popup starts at full size and is focusable. showPopWindow later sets its height to
        // the list's height.
        mPostPopWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View newNormalPostBtn = popWindowView.findViewById(R.id.newNormalPostBtn);
        View newVotePostBtn = popWindowView.findViewById(R.id.newVotePostBtn);
        mPostPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPostPopWindow.setTouchable(true);
        mPostPopWindow.setOutsideTouchable(true);
        // A touch outside the popup dismisses it and is consumed. Every other touch returns false
        // and reaches the popup's own views.
        mPostPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPostPopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Tapping the backdrop of the popup view dismisses it without opening the editor.
        popWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostPopWindow.dismiss();
            }
        });
        // Both buttons use CODE_FOR_TOPIC, so either kind of new post lands in the same
        // onActivityResult branch.
        newNormalPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostPopWindow.dismiss();
                Intent intent = PostEditActivity.obtaianIntentForNewNormalPost(getActivity());
                startActivityForResult(intent, CODE_FOR_TOPIC);
                FBclickAgent.onEventValue(30002);
            }
        });

        newVotePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostPopWindow.dismiss();
                Intent intent = PostEditActivity.obtaianIntentForNewVotePost(getActivity());
                startActivityForResult(intent, CODE_FOR_TOPIC);
                FBclickAgent.onEventValue(30002);
            }
        });
    }

    private void showPopWindow() {
        // The popup gets the list's height and is anchored at the bottom, raised by the bottom
        // space's height. It covers the list area but not the strip below it.
        mPostPopWindow.setHeight(mRecyclerList.getHeight());
        mPostPopWindow.showAtLocation(mRecyclerList, Gravity.BOTTOM, 0, mBottomSpace.getHeight());
    }

    private void loadList() {
        // Null bounds with mode 0 ask for the first page. The adapter replaces its contents
        // according to the mode.
        CommunityLocation.getPostList(null, null, new PostListListener(this, 0));
    }

    private void loadListNextPage(String beginId, String endId) {
        CommunityLocation.getPostListPrevious(beginId, endId, new PostListListener(this, 2));
    }

    public void notifyPostPublished(Post post) {
        mRecyclerAdapter.addNewPost(post);
        // The Handler binds to the calling thread's looper. The 500 ms delay lets the adapter's
        // insertion settle before the list scrolls to the new post at the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerList.smoothScrollToPosition(0);
            }
        }, 500);
    }

    public void notifyPostDeleted(Post post) {
        mRecyclerAdapter.deletePost(post);
    }

    public void notifyPostUpdate(Post post) {
        mRecyclerAdapter.updatePost(post);
    }

    public void scrollToTop() {
        // Skips the scroll when the view hasn't been created or the list has no children.
        if ((mRecyclerList != null) && (mRecyclerList.getChildCount() > 0)) {
            mRecyclerList.scrollToPosition(0);
        }
    }

    private void setRefreshData(List<Post> urlList, int listQueryMode, boolean needAddLoading) {
        // The adapter receives the query mode and whether to append a loading row after the posts.
        mRecyclerAdapter.notifyDataSetChanged(urlList, listQueryMode, needAddLoading);
    }

    private void setRefreshComplete() {
        // Clears both the adapter flag that gates scroll paging and the pull-to-refresh header.
        // Every listener outcome calls this.
        mRecyclerAdapter.setRefreshing(false);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // When offline, only a toast is shown and the detail screen is not opened.
        if (!ConnectivityUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showNetworkUnableToast(getActivity());
        } else {
            Post post = (Post) mRecyclerAdapter.getItemAtPosition(position);
            // A position with no post behind it is ignored.
            if (post != null) {
                Intent intent = PostDetailActivity.obtainIntentWithExtras(getActivity(), post.tid);
                startActivityForResult(intent, CODE_FOR_DETAIL);
                // The tapped post's tid is sent as the "id" parameter of the click event.
                Map<String, String> map = new HashMap<>(1);
                map.put("id", String.valueOf(post.tid));
                FBclickAgent.onEventValue(30001, map);
            }
        }
    }

    @Override
    public void onVotePost(PollInfo.Option option) {
        votePost(option);
    }

    public void votePost(PollInfo.Option option) {
        // VotePostListener ignores both success and error, so a vote produces no change in this
        // list.
        CommunityLocation.postVote(option.poll_id, option.option_id, new VotePostListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor returns RESULT_OK with the new post under "post". The detail screen returns
        // result code 1 for a deletion and RESULT_OK for an update, both with the post under
        // "post".
        if (CODE_FOR_TOPIC == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                Post post = (Post) bundle.getSerializable("post");
                notifyPostPublished(post);//若发帖成功后，跳转到帖子列表页面，并且滚动到列表的top位置
            }
        } else if (CODE_FOR_DETAIL == requestCode) {
            if (resultCode == 1 && data != null) {
                Bundle bundle = data.getExtras();
                Post post = (Post) bundle.getSerializable("post");
                notifyPostDeleted(post);
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                Post post = (Post) bundle.getSerializable("post");
                notifyPostUpdate(post);
            }
        }
    }

    /**
     * Holds the fragment only weakly, and both callbacks are empty.
     */
    private static class VotePostListener extends SimpleAsyncTaskListener<Object> {
        WeakReference<PostListFragment> mReference;

        public VotePostListener(PostListFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Object> responseObject) {
        }

        @Override
        public void onPostError(ResponseObject<Object> responseObject) {
        }
    }

    /**
     * The weak reference lets a pending request outlive the fragment without keeping it alive.
     * Every callback checks that the fragment still exists and is attached to an activity.
     */
    private static final class PostListListener extends SimpleAsyncTaskListener<List<Post>> {
        public WeakReference<PostListFragment> fragmentReference;
        private int listMode;

        public PostListListener(PostListFragment fragment, int listMode) {
            this.fragmentReference = new WeakReference<>(fragment);
            this.listMode = listMode;
        }

        @Override
        public void onPostSuccess(ResponseObject<List<Post>> responseObject) {
            PostListFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // Null data counts as zero posts. With a page limit of 20 and 12 posts returned,
                // mNoNeedRequest becomes true and the adapter is told to add no loading row.
                int listSize = (responseObject.data == null ? 0 : responseObject.data.size());
                if (listSize < responseObject.pageLimit) {//当取到的返回值小于每页限制个数时，表示没有更多可以请求的了
                    fragment.mNoNeedRequest = true;
                }
                // needAddLoading is the inverse of mNoNeedRequest. A full page therefore keeps the
                // loading row and lets paging continue.
                fragment.setRefreshData(responseObject.data, listMode, (!fragment.mNoNeedRequest));
                fragment.setRefreshComplete();
            }
        }

        @Override
        public void onPostError(ResponseObject<List<Post>> responseObject) {
            PostListFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // The refresh state ends on every error, but a toast appears only when the device
                // is offline.
                fragment.setRefreshComplete();
                if (!ConnectivityUtil.isNetworkConnected(fragment.getActivity())) {
                    Toast.makeText(fragment.getActivity(), R.string.toast_network_unavailable, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onPostSessionError() {
            PostListFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // On a session error the refresh ends and the host activity is asked to log in
                // again. The host must be a BaseActivity for the cast to succeed.
                fragment.setRefreshComplete();
                ((BaseActivity) fragment.getActivity()).loginForCookie();
            }
        }
    }
}
