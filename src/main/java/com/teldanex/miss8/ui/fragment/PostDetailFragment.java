/*
 * Shows one community thread with its replies in a pull-to-refresh RecyclerView, and handles the
 * actions on it: praising, replying, sorting, sharing, deleting, banning and reporting. The thread
 * id comes from the fragment arguments. loadData fetches the thread and its first page of replies,
 * and scrolling to the end calls loadMoreReplies for the next page in the current sort order until
 * an empty page arrives. Each network call gets a static listener that holds the fragment through
 * a WeakReference; on a response it updates mOriginPost and PostDetailAdapter in place instead of
 * reloading. Replies are written in PostEditActivity, started for a result: onActivityResult
 * inserts the returned reply at the recorded position and onResume scrolls to it.
 */
package com.teldanex.miss8.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.PollInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.PostDetail;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.InformActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.adapter.ItemDecoration.LineItemDecoration;
import com.teldanex.miss8.ui.adapter.PostDetailAdapter;
import com.teldanex.miss8.ui.uiaction.PostAsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.ImageViewCheckbox;
import com.teldanex.miss8.ui.view.TeldanexAlertDialog;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.ui.view.ThirdPartyShareDialog;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Registered in onCreateView as the click listener for the title and bottom-bar buttons; per-item
 * actions from the adapter arrive through replyListener instead.
 */
public class PostDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Key under which onSaveInstanceState stores true and onCreate reads it back into
     * mCacheInstance.
     */
    private static final String FLAG_CACHE_INSTANCE = "cacheInstance"; //是否是从缓存中加载数据
    /**
     * The three request codes passed to startActivityForResult for PostEditActivity;
     * onActivityResult chooses its update branch by which code comes back.
     */
    private static final int REQUEST_CODE_FOR_REPLY_POST = 18; //回复帖子
    private static final int REQUEST_CODE_FOR_REPLY_COMMENT = 19; //回复评论
    private static final int REQUEST_CODE_FOR_REPLY_SUB_COMMENT = 20; //回复评论的评论

    private ImageViewCheckbox mFavorButton;
    private ImageView mSortOrderButton;
    private ImageView mShareButton;
    private ImageView mReplyButton;
    private ImageView mBackButton;
    private TextView mTitleText;
    private TextView mReportButton;
    private RecyclerView mRecyclerView;
    private PtrFrameLayout mRecyclerListPtr;
    private GridLayoutManager mGridLayoutManager;
    private LoginState mLoginState;
    private PostDetailAdapter mPostDetailAdapter;
    /**
     * Page size taken from the thread-detail response. onActivityResult uses it to decide whether
     * a new reply in ascending order is inserted locally, and it stays 0 until the first detail
     * load succeeds.
     */
    private int mPageLimit;
    private int mItemPosition;//用于记录回复的评论在List中的位置，以便更新数据
    private int mReplyPosition; //用于记录二级评论在一级评论下的位置
    protected TeldanexAlertDialog mReportDialog;

    /**
     * Set true when a replies page comes back empty, which stops the scroll listener from
     * requesting more; pull-to-refresh and the sort toggle set it back to false.
     */
    private boolean mNoNeedRequest; //是否可以停止请求列表数据
    private boolean mCacheInstance; //是否是从缓存中加载数据
    /**
     * Null until LoadPostDetailListener stores the loaded thread, so click handlers check it
     * first; its praise and reply counts are changed locally after each successful action, and it
     * is handed back as the activity result.
     */
    private Post mOriginPost; //记录当前帖子，以便操作
    /**
     * Thread id read from the arguments in onActivityCreated; used for pull-to-refresh and for the
     * event sent in onDestroy.
     */
    private int tid;
    /**
     * -1 means nothing to scroll to; onActivityResult sets it and the runnable posted from
     * onResume consumes it and resets it to -1.
     */
    private int mScrollToPosition = -1; //回复评论后recycleview自动滑动到响应位置

    private int mRoute;

    /**
     * A null bundle leaves the arguments unset, while onActivityCreated reads "tid" and "route"
     * from them.
     */
    public static PostDetailFragment newInstance(Bundle bundle) {
        PostDetailFragment fragment = new PostDetailFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //当前Fragment不在栈顶时会重新创建，这时前一个Fragment恢复，会重新执行onActivityResult方法
            //这时我们要立即返回，不作任何处理
            mCacheInstance = savedInstanceState.getBoolean(FLAG_CACHE_INSTANCE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.post_detail_fragment, null);

        //initTitleViews
        mTitleText = (TextView) layout.findViewById(R.id.title_content);
        mTitleText.setOnClickListener(this);

        String title = String.format(getString(R.string.post_detail), "");
        mTitleText.setText(title);
        mBackButton = (ImageView) layout.findViewById(R.id.im_title_left);
        mBackButton.setOnClickListener(this);

        mReportButton = (TextView) layout.findViewById(R.id.tv_title_right);
        mReportButton.setText(R.string.inform);
        mReportButton.setVisibility(View.GONE);
        mReportButton.setOnClickListener(this);

        //initOperatorViews
        mShareButton = (ImageView) layout.findViewById(R.id.postShareButton);
        mShareButton.setOnClickListener(this);
        mSortOrderButton = (ImageView) layout.findViewById(R.id.postOrderButton);
        mSortOrderButton.setOnClickListener(this);
        mReplyButton = (ImageView) layout.findViewById(R.id.postReplyButton);
        mReplyButton.setOnClickListener(this);
        mFavorButton = (ImageViewCheckbox) layout.findViewById(R.id.postFavorButton);
        mFavorButton.setOnClickListener(this);

        //initRecycleViews
        //cube相关代码
        mRecyclerListPtr = (PtrFrameLayout) layout.findViewById(R.id.ptr_main);
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);

        // One span, so the grid behaves as a vertical list and the scroll listener's
        // getSpanCount() adds exactly 1.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getActivity(), R.drawable.post_item_divider_bg));
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        //给适配器设置回复监听
        mLoginState = LoginStateDao.obtainLoginState();
        // The adapter receives the login state as it was read when the view was created.
        mPostDetailAdapter = new PostDetailAdapter(getActivity(), mLoginState);
        mPostDetailAdapter.setPostReplyListener(replyListener);
        mRecyclerView.setAdapter(mPostDetailAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more once the last item is fully visible: with 20 items, last fully
                // visible position 19 plus 1 span gives 20 >= 20, while position 18 gives 19 and
                // does not load.
                if (!mNoNeedRequest && (mGridLayoutManager.findLastCompletelyVisibleItemPosition()
                        + mGridLayoutManager.getSpanCount()) >= mGridLayoutManager.getItemCount()) {
                    // Prevents a second request while one is pending; LoadRepliesListener clears
                    // the flag on both success and error.
                    if (!mPostDetailAdapter.isRefreshing()) {
                        mPostDetailAdapter.setRefreshing(true);
                        // Without a network connection only a toast is shown; the request is still
                        // sent.
                        if (!ConnectivityUtil.isNetworkConnected(getActivity())) {
                            ToastUtil.showNetworkUnableToast(getActivity());
                        }
                        loadMoreReplies(mOriginPost.tid);
                    }
                }
            }
        });

        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole thread, so paging is allowed again; the detail listener
                // rebuilds the list and resets the sort to ascending.
                mNoNeedRequest = false;
                mPostDetailAdapter.setRefreshing(true);
                loadData(tid);
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "tid" is absent; loading starts here, once the arguments
        // are read.
        tid = bundle.getInt("tid");
        mRoute = bundle.getInt("route", -1);
        loadData(tid);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate. Any instance recreated from this state ignores an
        // onActivityResult delivered before its first onResume.
        outState.putBoolean(FLAG_CACHE_INSTANCE, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results arriving after the first resume are handled normally.
        mCacheInstance = false;
        // When returning from PostEditActivity, onActivityResult runs before onResume, so a reply
        // it just inserted is scrolled to here. The runnable reads the field when it runs, 500 ms
        // later, and then clears it.
        if (mScrollToPosition >= 0) {
            //延迟后滚动到新回复的位置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(mScrollToPosition);
                    mScrollToPosition = -1;
                }
            }, 500);
        }
    }

    /**
     * 用于加载帖子内容及第一页的回复
     */
    private void loadData(int tid) {
        // LoadPostDetailListener replaces the adapter contents with the thread and its first page,
        // ends the pull-to-refresh animation and resets the sort to ascending.
        CommunityLocation.getCommunityThread(tid, new LoadPostDetailListener(this));
    }

    /**
     * 加载帖子下面评论
     */
    private void loadMoreReplies(int tid) {
        // The adapter's getEndPid() value is sent as minPid together with the current sort type;
        // LoadRepliesListener hands the returned page to the adapter's addComments.
        int minPid = mPostDetailAdapter.getEndPid();
        CommunityLocation.getRepliesList(tid, minPid, mPostDetailAdapter.getCurrentCommentType(), new LoadRepliesListener(this));
    }

    /**
     * 更新是否赞过图标
     */
    private void updateFavorStatus() {
        // Reads mOriginPost without a null check, so it is only valid after the thread has loaded.
        boolean hasPraised = mOriginPost.hasPraised;
        mFavorButton.setChecked(hasPraised);
    }

    /**
     * Any value other than COMMENT_SORT_ASC shows the descending icon. The adapter's type is set
     * first because loadMoreReplies reads the order from the adapter.
     */
    private void updateSortStatus(int sortType) {
        mPostDetailAdapter.setCurrentCommentType(sortType);
        if (sortType == PostDetailAdapter.COMMENT_SORT_ASC) {
            mSortOrderButton.setImageResource(R.drawable.icon_post_asc);
        } else {
            //更新升降序排列
            mSortOrderButton.setImageResource(R.drawable.icon_post_desc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上一层
            case R.id.im_title_left:
                // Hands the post, with any praise or reply-count changes made on this screen, back
                // to the caller before finishing.
                setDefaultActivityResult();
                getActivity().finish();
                break;

            case R.id.postFavorButton:
                //赞过帖子后不再重复赞
                if (mOriginPost != null && !mOriginPost.hasPraised) {
                    // Only the request is sent here; hasPraised and praiseNum change in
                    // DoPraiseListener, and only when the server returns result 1.
                    doPraise(getActivity());
                }
                break;
            case R.id.postReplyButton:
                // Guests are sent to the login screen instead of the editor; the same check guards
                // the adapter's reply callbacks.
                if (LoginStateDao.isGuest()) {
                    startActivity(LoginActivity.obtainIntent(getActivity()));
                } else {
                    if (mOriginPost != null) {
                        Intent intent = PostEditActivity.obtaianIntentForReplyPost(getActivity(), mOriginPost);
                        // The written reply comes back in onActivityResult under
                        // REQUEST_CODE_FOR_REPLY_POST.
                        startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_POST);
                        HashMap<String, String> hashMap = new HashMap<>(1);
                        hashMap.put("id", String.valueOf(mOriginPost.tid));
                        // Sends event 30004 with the thread id through FBclickAgent; replyComment
                        // and replySubComment send the same event.
                        FBclickAgent.onEventValue(30004, hashMap);
                    }
                }
                break;

            case R.id.postOrderButton:
                if (mOriginPost != null) {
                    int commentType;
                    // Toggles the order: ascending becomes descending, and any other value becomes
                    // ascending.
                    if (mPostDetailAdapter.getCurrentCommentType() == PostDetailAdapter.COMMENT_SORT_ASC) {
                        commentType = PostDetailAdapter.COMMENT_SORT_DESC;
                    } else {
                        commentType = PostDetailAdapter.COMMENT_SORT_ASC;
                    }

                    updateSortStatus(commentType);
                    //删除所有评论
                    mPostDetailAdapter.deleteAllComments();
                    mNoNeedRequest = false;
                    mPostDetailAdapter.setRefreshing(true);
                    loadMoreReplies(mOriginPost.tid);
                    HashMap<String, String> hashMap = new HashMap<>(1);
                    hashMap.put("id", String.valueOf(mOriginPost.tid));
                    FBclickAgent.onEventValue(30005, hashMap);
                }
                break;

            case R.id.postShareButton:
                if (mOriginPost != null) {
                    sharePost();
                }
                break;

            case R.id.tv_title_right:
                if (mOriginPost != null) {
                    // Reports the thread's host user as given by the adapter; this button is
                    // created hidden in onCreateView.
                    startActivity(InformActivity.obtainIntent(getActivity(), mPostDetailAdapter.getHostUserId()));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items of view type 5 start a reply. The item taken from the AdapterView is used as
        // the comment, and its position is kept for the insert in onActivityResult.
        int itemViewType = mPostDetailAdapter.getItemViewType(position);
        if (itemViewType == 5) {//评论回复
            Post p = (Post) parent.getItemAtPosition(position);
            if (p != null) {
                replyComment(p, position);
            }
        }
    }

    /**
     * Receives per-item actions from PostDetailAdapter. Reply actions check for a guest first,
     * every report action opens InformActivity through reportPost, and only post deletion asks for
     * confirmation here.
     */
    private PostDetailAdapter.OnPostReplyListener replyListener = new PostDetailAdapter.OnPostReplyListener() {

        @Override
        public void onReportPost(Post originPost) {
            reportPost(originPost, null);
        }

        @Override
        public void onReportComment(Post replyPost, int itemPosition) {
            // itemPosition is not needed, because reporting targets the comment's author and
            // changes no list state.
            reportPost(replyPost, null);
        }

        @Override
        public void onReportSubComment(Post post, Post replyPost) {
            // When a sub-comment is given, reportPost reports the sub-comment's author rather than
            // the floor's.
            reportPost(post, replyPost);
        }

        @Override
        public void onReplyComment(Post replyPost, int itemPosition) {
            if (LoginStateDao.isGuest()) {
                startActivity(LoginActivity.obtainIntent(getActivity()));
            } else {
                replyComment(replyPost, itemPosition);
            }
        }

        @Override
        public void onReplySubComment(Post replyPost, int itemPosition, int replyPosition) {
            if (LoginStateDao.isGuest()) {
                startActivity(LoginActivity.obtainIntent(getActivity()));
            } else {
                replySubComment(replyPost, itemPosition, replyPosition);
            }
        }

        @Override
        public void onDeletePost(final Post originPost) {
            // Deletion runs only from the positive button; the negative button just closes the
            // dialog.
            final DialogOfMessage dialog = new DialogOfMessage(getActivity());
            dialog.setContentText(getString(R.string.delete_post_hint));
            dialog.setPositiveButtonTextColor(0xFF1E90FF);
            dialog.setNegativeButtonTextColor(0xFF1E90FF);
            dialog.setOnNegativeListener(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnPositiveListener(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deletePost(getActivity(), originPost);
                }
            });

            dialog.show();
        }

        @Override
        public void onDeleteComment(Post replyPost) {
            deleteComment(replyPost);
        }

        @Override
        public void onCommentPraise(Post replyPost) {
            praiseComment(replyPost);
        }

        @Override
        public void onDeleteSubComment(Post post, Post replyPost) {
            deleteSubComment(post, replyPost);
        }

        @Override
        public void onVotePost(PollInfo.Option option) {
            votePost(option);
        }
    };

    /**
     * 回复某个评论
     */
    private void replyComment(Post replyPost, int itemPosition) {
        // Remembered so onActivityResult can add the returned reply under this comment and scroll
        // to the row after it.
        mItemPosition = itemPosition;
        Intent intent = PostEditActivity.obtaianIntentForReplyComment(getActivity(), mOriginPost, replyPost);
        startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_COMMENT);
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("id", String.valueOf(mOriginPost.tid));
        FBclickAgent.onEventValue(30004, hashMap);

    }

    /**
     * 回复评论的评论
     */
    private void replySubComment(Post replyPost, int itemPosition, int replyPosition) {
        // addReplySubComment needs both positions: the floor's row in the list and the
        // sub-comment's place under it.
        mItemPosition = itemPosition;
        mReplyPosition = replyPosition;
        Intent intent = PostEditActivity.obtaianIntentForReplySubComment(getActivity(), mOriginPost, replyPost);
        startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_SUB_COMMENT);
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("id", String.valueOf(mOriginPost.tid));
        FBclickAgent.onEventValue(30004, hashMap);
    }

    /********* post operation *********/

    /**
     * 帖子赞
     */
    private void doPraise(Context context) {
        // The cast requires an Activity, and the only caller passes getActivity();
        // DoPraiseListener dismisses the progress dialog on either outcome.
        LoadingProgressDialog.showProgressDialog((Activity) context);
        CommunityLocation.doPraise(mOriginPost.tid, new DoPraiseListener(this));
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; each callback does
     * nothing once the fragment is collected or detached from its activity.
     */
    private static class DoPraiseListener extends SimpleAsyncTaskListener<Post> {
        WeakReference<PostDetailFragment> mReference;

        public DoPraiseListener(PostDetailFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
                // Only result 1 counts as success: the local post is marked praised and its count
                // is raised by one, so the button updates without a reload.
                if (object != null && object.result == 1) {
                    fragment.mOriginPost.hasPraised = true;
                    fragment.mOriginPost.praiseNum++;
                    fragment.updateFavorStatus();
                }
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost(Context context, final Post post) {
        LoadingProgressDialog.showProgressDialog((Activity) context);
        // Identifies the thread by forum id and thread id; on success the screen closes with the
        // delete result.
        CommunityLocation.deletePost(post.fid, post.tid, new DeletePostListener(this, post));
    }

    private static class DeletePostListener extends SimpleAsyncTaskListener<Post> {
        WeakReference<PostDetailFragment> mReference;
        Post post;

        public DeletePostListener(PostDetailFragment fragment, Post post) {
            mReference = new WeakReference<>(fragment);
            this.post = post;
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(fragment.getActivity(), fragment.getString(R.string.toast_delete_post_success), R.drawable.icon_toast_success).show();
                // Sets result code 1 with the deleted post and the index this screen was opened
                // with, then closes the screen.
                fragment.setDeleteActivityResult(post);
                fragment.getActivity().finish();
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(fragment.getActivity(), fragment.getString(R.string.toast_delete_post_failed), R.drawable.icon_toast_success).show();
            }
        }
    }

    /********** comment operation *******************/

    /**
     * 删除回复评论
     */
    private void deleteComment(Post replyPost) {
        LoadingProgressDialog.showProgressDialog(getActivity());
        // Replies are deleted by forum id and post id; the listener keeps the Post so it can
        // remove that same object from the adapter.
        CommunityLocation.deleteReply(replyPost.fid, replyPost.pid, new DeleteCommentListener(this, replyPost));
    }

    private static class DeleteCommentListener extends SimpleAsyncTaskListener<Post> {
        WeakReference<PostDetailFragment> mReference;
        Post replyPost;

        public DeleteCommentListener(PostDetailFragment fragment, Post replyPost) {
            mReference = new WeakReference<>(fragment);
            this.replyPost = replyPost;
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
                //更新评论以及帖子评论数
                fragment.mPostDetailAdapter.deleteComment(replyPost);
                // Keeps the thread's reply count in step with the removed floor; the updated post
                // is what the back button returns.
                fragment.mOriginPost.replyNum--;
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /***
     * 评论赞
     */
    private void praiseComment(Post replyPost) {
        // No progress dialog is shown and errors are ignored; the comment's praise changes in the
        // adapter only after a result of 1.
        CommunityLocation.praiseReply(replyPost.pid, new PraiseCommentListener(this, replyPost));
    }

    private static class PraiseCommentListener extends SimpleAsyncTaskListener<Object> {
        WeakReference<PostDetailFragment> mReference;
        Post replyPost;

        public PraiseCommentListener(PostDetailFragment fragment, Post replyPost) {
            mReference = new WeakReference<>(fragment);
            this.replyPost = replyPost;
        }

        @Override
        public void onPostSuccess(ResponseObject<Object> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && object != null && object.result == 1) {
                fragment.mPostDetailAdapter.praiseComment(replyPost);
            }
        }

        @Override
        public void onPostError(ResponseObject<Object> object) {

        }
    }

    /**
     * 删除评论的回复
     */
    private void deleteSubComment(Post post, Post replyPost) {
        LoadingProgressDialog.showProgressDialog(getActivity());
        // Uses the same delete call as for a floor, keyed by the sub-comment's forum id and post
        // id; both the floor and the sub-comment are passed on to the adapter's deleteSubComment.
        CommunityLocation.deleteReply(replyPost.fid, replyPost.pid, new DeleteSubCommentListener(this, post, replyPost));
    }

    private static class DeleteSubCommentListener extends SimpleAsyncTaskListener<Post> {
        WeakReference<PostDetailFragment> mReference;
        Post post;
        Post replyPost;

        public DeleteSubCommentListener(PostDetailFragment fragment, Post post, Post replyPost) {
            mReference = new WeakReference<>(fragment);
            this.post = post;
            this.replyPost = replyPost;
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                //更新评论以及帖子评论数
                fragment.mPostDetailAdapter.deleteSubComment(post, replyPost);
                // Sub-comments count toward the thread's reply number, matching the increment
                // onActivityResult makes for them.
                fragment.mOriginPost.replyNum--;
                LoadingProgressDialog.cancelDialog();
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /**
     * 投票
     */
    public void votePost(PollInfo.Option option) {
        // Sends the chosen option's poll_id and option_id.
        CommunityLocation.postVote(option.poll_id, option.option_id, new VotePostListener(this));
    }

    private static class VotePostListener extends SimpleAsyncTaskListener<Object> {
        WeakReference<PostDetailFragment> mReference;

        public VotePostListener(PostDetailFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Object> object) {

        }

        @Override
        public void onPostError(ResponseObject<Object> object) {

        }
    }

    /**
     * 封禁用户
     */
    public void banUserPost(final boolean reportWholePost, final Post data, final Post subComment) {
        // Bans the sub-comment's author when subComment is given, otherwise the author of data.
        CommunityLocation.banUserPost(subComment == null ? data.userId : subComment.userId, new ReportPostListener(this, reportWholePost, data, subComment));
    }

    /**
     * On success, removes the banned content locally: for the whole thread the screen closes with
     * the delete result, otherwise the floor or the sub-comment is taken out of the adapter.
     */
    private static class ReportPostListener extends SimpleAsyncTaskListener<Object> {
        WeakReference<PostDetailFragment> mReference;
        boolean mReportWholePost;
        Post mData;
        Post mSubComment;

        public ReportPostListener(PostDetailFragment fragment, boolean reportWholePost, Post data, Post subComment) {
            mReference = new WeakReference<>(fragment);
            this.mReportWholePost = reportWholePost;
            this.mData = data;
            this.mSubComment = subComment;
        }

        @Override
        public void onPostSuccess(ResponseObject<Object> object) {
            PostDetailFragment fragment = mReference.get();
            // isAdded() also guarantees a non-null getActivity() before finish() is called.
            if (fragment != null && fragment.isAdded()) {
                if (mReportWholePost) { //删除整个帖子
                    fragment.setDeleteActivityResult(mData);
                    fragment.getActivity().finish();
                } else {
                    if (mSubComment == null) { //删除某层楼
                        fragment.mPostDetailAdapter.deleteComment(mData);
                    } else {
                        fragment.mPostDetailAdapter.deleteSubComment(mData, mSubComment);
                    }
                }
            }
        }

        @Override
        public void onPostError(ResponseObject<Object> object) {

        }
    }

    /**
     * 举报用户
     */
    public void reportPost(Post data, Post subComment) {
        // Makes the same author choice as banUserPost: the sub-comment's user if present,
        // otherwise the post's.
        String userId = subComment == null ? data.userId : subComment.userId;
        startActivity(InformActivity.obtainIntent(getActivity(), userId));
    }

    public void setDefaultActivityResult() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("post", mOriginPost);
        intent.putExtras(data);
        // -1 is Activity.RESULT_OK; the "post" extra holds null if the thread never loaded.
        getActivity().setResult(-1, intent);
    }

    public void setDeleteActivityResult(Post post) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("post", post);
        // Echoes the "index" int from the intent that opened this activity, or -1 when it is
        // absent, stored as a boxed Integer through putSerializable.
        data.putSerializable("index", getActivity().getIntent().getIntExtra("index", -1));
        intent.putExtras(data);
        // 1 is Activity.RESULT_FIRST_USER, which sets a deletion apart from the normal RESULT_OK
        // return.
        getActivity().setResult(1, intent);
    }

    /**
     * 分享帖子
     */
    private void sharePost() {
        if (mOriginPost != null) {
            String title;
            // Falls back to the post body when the title flag is 0 or the title is empty.
            if (mOriginPost.hasTitle == 0 || TextUtils.isEmpty(mOriginPost.title)) {
                title = mOriginPost.content;
            } else {
                title = mOriginPost.title;
            }

            // Caps the shared text at 60 characters: a 75-character title keeps its first 57
            // characters and gains "...", giving 60, while one of exactly 60 is left unchanged.
            if (title != null && title.length() > 60) {
                title = title.substring(0, 57) + "...";
            }

            UMImage image = null;
            // Prefers the first attached picture, rewritten to its large form; for a poll with
            // pollType 2 it uses the first option's image; otherwise no image is shared.
            if (mOriginPost.pics != null && !mOriginPost.pics.isEmpty()) {
                image = new UMImage(getActivity(), getLargePicUrl(mOriginPost.pics.get(0).url));
            } else if ("poll".equals(mOriginPost.special) && mOriginPost.pollInfo.pollType == 2) {
                image = new UMImage(getActivity(), mOriginPost.pollInfo.options.get(0).image);
            }

            ThirdPartyShareDialog.performPostShare(getActivity(), getUMService(), mOriginPost.tid, title, image);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> hashMap = new HashMap<>(1);
        // Sends event 30006 with the thread id taken from the arguments, so the id is present even
        // if the thread never loaded.
        hashMap.put("id", String.valueOf(tid));
        FBclickAgent.onEventValue(30006, hashMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onSaveInstanceState always stores true, so an instance rebuilt from saved state drops
        // a result only when it arrives before the first onResume.
        if (mCacheInstance) {
            //如果是缓存中的Instance，不作任何处理
            mCacheInstance = false;
            return;
        }
        try {
            if (REQUEST_CODE_FOR_REPLY_POST == requestCode) {
                // A cancelled editor returns no reply and changes nothing.
                if (resultCode == Activity.RESULT_OK && mPostDetailAdapter != null) {
                    if (data != null) {
                        // The editor returns the new reply under "reply", and the thread's count
                        // goes up before the reply is placed.
                        Post post = (Post) data.getExtras().getSerializable("reply");
                        mOriginPost.replyNum++;
                        // In descending order, the value returned by addComment is the scroll
                        // target.
                        if (mPostDetailAdapter.getCurrentCommentType() == PostDetailAdapter.COMMENT_SORT_DESC) {
                            mScrollToPosition = mPostDetailAdapter.addComment(post);
                        } else {
                            // In ascending order the reply is inserted only when it does not
                            // complete a page. With pageLimit 20 and 5 comments, 6 % 20 = 6, so it
                            // is added and the target is its index plus one. With 19 comments, 20
                            // % 20 = 0, so it is not added and no scroll is scheduled. A pageLimit
                            // of 0 skips insertion entirely.
                            if (mPageLimit > 0 && ((mPostDetailAdapter.getCommentCount() + 1) % mPageLimit) > 0) {
                                mScrollToPosition = mPostDetailAdapter.addComment(post) + 1;
                            } else {
                                mScrollToPosition = -1;
                            }
                        }
                    }
                }
            } else if (REQUEST_CODE_FOR_REPLY_COMMENT == requestCode) {//回复评论
                if (resultCode == Activity.RESULT_OK && mPostDetailAdapter != null) {
                    if (data != null) {
                        // With no recorded row, there is nothing to attach the reply to.
                        if (mItemPosition < 0) {
                            return;
                        }
                        Post post = (Post) data.getExtras().getSerializable("reply");
                        // Attaches the reply under the floor at mItemPosition, and the view later
                        // scrolls to the row after it.
                        mPostDetailAdapter.addReplyComment(post, mItemPosition);
                        mOriginPost.replyNum++;
                        mScrollToPosition = mItemPosition + 1;
                    }
                }
                // Cleared after each result for this request, whether saved or cancelled, so a
                // later result cannot reuse a stale row.
                mItemPosition = -1;
                mReplyPosition = -1;
            } else if (REQUEST_CODE_FOR_REPLY_SUB_COMMENT == requestCode) {//回复评论的评论
                if (resultCode == Activity.RESULT_OK && mPostDetailAdapter != null) {
                    if (data != null) {
                        if (mItemPosition < 0 && mReplyPosition < 0) {
                            return;
                        }
                        Post post = (Post) data.getExtras().getSerializable("reply");
                        // Adds the reply at the recorded floor and sub-comment positions, then
                        // schedules a scroll to the row after the floor.
                        mPostDetailAdapter.addReplySubComment(post, mItemPosition, mReplyPosition);
                        mOriginPost.replyNum++;
                        mScrollToPosition = mItemPosition + 1;
                    }
                }
                mItemPosition = -1;
                mReplyPosition = -1;
            }
        } catch (Throwable e) {
            // Any exception thrown by these updates is reported through MobclickAgent instead of
            // crashing the fragment.
            MobclickAgent.reportError(MainApplication.getApplication(), e);
        }
    }

    public static String getLargePicUrl(String url) {
        // String.replace changes every occurrence: ".../photo/a.jpg" becomes ".../large/a.jpg", a
        // "circle" segment is rewritten the same way, and null stays null.
        return url != null ? url.replace("photo", "large").replace("circle", "large") : null;
    }

    /**
     * Offers ban or inform for the thread, a floor or a sub-comment; the three arguments are
     * passed unchanged to banUserPost or reportPost.
     */
    protected void showReportDialog(final boolean reportWholePost, final Post data, final Post subComment) {
        // Reuses a layout with two buttons, which are relabelled here as ban and inform.
        View view = getActivity().getLayoutInflater().inflate(R.layout.scrabble_diy_dialog, null);
        mReportDialog = new TeldanexAlertDialog(getActivity(), view);

        Button ban_button = (Button) view.findViewById(R.id.diy_camera_button);
        ban_button.setText(R.string.ban_user);
        Button inform_button = (Button) view.findViewById(R.id.diy_gallery_button);
        inform_button.setText(R.string.inform);
        Button cancel_button = (Button) view.findViewById(R.id.diy_cancel);

        ban_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                // Each button closes the dialog before acting, and ban goes straight to the server
                // without a second confirmation.
                banUserPost(reportWholePost, data, subComment);
            }
        });

        inform_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                // Inform is skipped until the thread has loaded.
                if (mOriginPost != null) {
                    reportPost(data, subComment);
                }
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
            }
        });
        mReportDialog.show();
    }

    /**
     * Hands one page of replies to the adapter and tracks the end of paging; it clears the
     * refreshing flag on both outcomes, which lets the scroll listener request again.
     */
    private static class LoadRepliesListener extends SimpleAsyncTaskListener<List<Post>> {

        private WeakReference<PostDetailFragment> mReference;

        public LoadRepliesListener(PostDetailFragment postDetailFragment) {
            mReference = new WeakReference<PostDetailFragment>(postDetailFragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<List<Post>> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null) {
                int size = object.data.size();
                // An empty page means there are no more replies, so mNoNeedRequest stops further
                // scroll requests until a refresh or a sort change.
                if (size == 0) {
                    fragment.mNoNeedRequest = true;
                }

                // The first argument becomes false once an empty page has arrived.
                fragment.mPostDetailAdapter.addComments(!fragment.mNoNeedRequest, object.data);
                //解除刷新状态
                fragment.mPostDetailAdapter.setRefreshing(false);
                fragment.updateFavorStatus();
            }
        }

        @Override
        public void onPostError(ResponseObject<List<Post>> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null) {
                // mNoNeedRequest is left unchanged, so the next scroll to the end sends the
                // request again.
                fragment.mPostDetailAdapter.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the thread and its first page. It has separate error callbacks for a VolleyError and
     * for a ResponseObject, and both end the pull-to-refresh and refreshing state.
     */
    private static class LoadPostDetailListener extends PostAsyncTaskListener<PostDetail> {
        private WeakReference<PostDetailFragment> mReference;

        public LoadPostDetailListener(PostDetailFragment postDetailFragment) {
            mReference = new WeakReference<PostDetailFragment>(postDetailFragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<PostDetail> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // Any result other than 1 shows the server's message and closes the screen.
                if (object.result != 1) {
                    Toast.makeText(fragment.getActivity(), object.message, Toast.LENGTH_SHORT).show();
                    fragment.getActivity().finish();
                } else {
                    PostDetail postDetail = object.data;
                    // mPageLimit and mOriginPost are set before the adapter and buttons are
                    // updated, because updateFavorStatus reads mOriginPost.
                    fragment.mPageLimit = object.pageLimit;
                    fragment.mOriginPost = postDetail.thread;
                    fragment.mPostDetailAdapter.setPosts(fragment.mOriginPost, postDetail.posts);
                    fragment.mRecyclerListPtr.refreshComplete();
                    fragment.mPostDetailAdapter.setRefreshing(false);
                    fragment.updateFavorStatus();
                    // Every successful load resets the order to ascending, including a
                    // pull-to-refresh after descending was chosen.
                    fragment.updateSortStatus(PostDetailAdapter.COMMENT_SORT_ASC);
                }
            }
        }

        @Override
        public void onPostError(VolleyError error) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                fragment.mRecyclerListPtr.refreshComplete();
                fragment.mPostDetailAdapter.setRefreshing(false);
                // Passes the Volley error on to BaseFragment's onErrorResponse with a null first
                // argument.
                fragment.onErrorResponse(null, error);
            }
        }

        @Override
        public void onPostError(ResponseObject<PostDetail> object) {
            PostDetailFragment fragment = mReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                fragment.mRecyclerListPtr.refreshComplete();
                fragment.mPostDetailAdapter.setRefreshing(false);
            }
        }
    }
}
