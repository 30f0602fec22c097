/*
 * Feeds a RecyclerView that shows one forum thread. Row 0 is the opening post, drawn as plain
 * content or as one of three poll layouts, and the rows after it are comments, with the thread
 * starter's later posts in their own layout. PostDetailAdapter keeps one list, mPostList, and most
 * mutators rewrite it and then call setLoaidngAndNoCommentItem, so that a "no comment" row follows
 * a lone content post or, when enabled, a "loading" row trails the comments, before
 * notifyDataSetChanged. getItemViewType reads row position and object identity to pick a holder,
 * and onBindViewHolder hands the Post to that holder's setData. Clicks inside holders look the
 * row's Post up again through getItemAtPosition and pass it to an OnPostReplyListener; only vote
 * clicks change data in place.
 */
package com.teldanex.miss8.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.PollInfo;
import com.teldanex.miss8.bean.PollInfo.Option;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.ImageShowActivity;
import com.teldanex.miss8.ui.fragment.PostDetailFragment;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.ui.view.ProgressTextView;
import com.teldanex.miss8.ui.view.SingleTapClickListener;
import com.teldanex.miss8.util.CommonUtils;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the thread as a flat list in which index 0 is the opening post whenever the list is
 * non-empty. Holders rely on that, since getItemViewType treats position 0 as content whatever
 * object sits there.
 */
public class PostDetailAdapter extends BaseRefreshAdapter {

    /**
     * View types 0 to 2 are the three poll layouts, chosen by the poll's pollType; getItemViewType
     * gives them only to position 0.
     */
    public static final int TYPE_ITEM_CONTENT_VOTE0 = 0;
    public static final int TYPE_ITEM_CONTENT_VOTE1 = 1;
    public static final int TYPE_ITEM_CONTENT_VOTE2 = 2;
    /**
     * Non-poll opening post at position 0.
     */
    public static final int TYPE_ITEM_CONTENT_NORMAL = 3;
    /**
     * A comment whose userId equals mHostUserId, that is, a later post by the thread starter.
     */
    public static final int TYPE_ITEM_ADD_CONTENT = 4;
    /**
     * Type for other users' comments. Types 6 and 7 belong to the two sentinel rows, which are
     * matched by object identity, not by content.
     */
    public static final int TYPE_ITEM_COMMENT = 5;
    public static final int TYPE_ITEM_NO_COMMENT = 6;
    public static final int TYPE_ITEM_LOADING = 7;

    /**
     * Sort values come from CommunityLocation. addComment compares only against COMMENT_SORT_ASC,
     * so any other value is handled as descending there.
     */
    public static final int COMMENT_SORT_ASC = CommunityLocation.POST_SORTTYPE_ASC;
    public static final int COMMENT_SORT_DESC = CommunityLocation.POST_SORTTYPE_DESC;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The single backing list: index 0 is the opening post, comments follow, and at most one
     * sentinel trails them. Click handlers read rows from it through getItemAtPosition.
     */
    private List<Post> mPostList;

    /**
     * Defaults to ascending. Only addComment reads it; setting it never reorders rows already in
     * the list.
     */
    private int mCurrentCommentType = COMMENT_SORT_ASC;
    /**
     * Loaded once in the constructor from string resources and filled with String.format in the
     * holders. The reply format takes two names and the floor format takes the floor number.
     */
    private String mReplyCommentFormat;
    private String mFloorFormat;

    /**
     * Set only by setPosts from a non-null content post; getItemViewType compares each later row's
     * userId with it.
     */
    private String mHostUserId; // 楼主

    /**
     * True by default, and only addComments changes it. When false, setLoaidngAndNoCommentItem
     * adds no loading row after the comments.
     */
    private boolean mShowLoadingView = true;
    /**
     * Two empty Posts used as sentinel rows. getItemViewType finds them with ==, and the mutators
     * take them out with List.remove before changing the list.
     */
    private Post mLoadingItem;
    private Post mNoComment;

    /**
     * Receives clicks from every holder. Null is allowed, and every call site checks for it before
     * calling.
     */
    private OnPostReplyListener mPostReplyListener;
    /**
     * May be null. Holders then show report buttons instead of delete, and reply clicks on a
     * comment row are dropped.
     */
    private LoginState mLoginState;

    /**
     * Pids of the first and last comment in the list, not counting sentinels, and 0 when no
     * comment is loaded. They are set by setPosts, replaceComments, addComments, addComment,
     * resetPost and deleteAllComments, and read through getBeginPid and getEndPid.
     */
    private int mBeginPid;
    private int mEndPid;

    /**
     * The context is also cast to Activity for the vote toasts, so it must be an Activity whenever
     * a poll is shown. The list stays null until setPosts or a reset, and getItemCount reports 0
     * until then.
     */
    public PostDetailAdapter(Context context, LoginState loginState) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLoginState = loginState;

        mReplyCommentFormat = mContext.getString(R.string.reply_comment);
        mFloorFormat = mContext.getString(R.string.post_floor);
        
        mNoComment = new Post(); //用来存储评论为空的时候的显示
        mLoadingItem = new Post();
    }

    @Override
    public void clearDatas() {

    }

    /**
     * Maps each view type to its layout and holder. Any type outside the known ones, as well as
     * TYPE_ITEM_LOADING, falls to the loading layout. Holders are built once and refilled on every
     * bind, so each must set every view it shows inside setData.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_CONTENT_NORMAL) {
            View convertView = mInflater.inflate(R.layout.item_post_content_normal, null);
            return new NormalContentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_CONTENT_VOTE0) {
            View convertView = mInflater.inflate(R.layout.item_post_content_vote0, null);
            return new Vote0ContentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_CONTENT_VOTE1) {
            View convertView = mInflater.inflate(R.layout.item_post_content_vote1, null);
            return new Vote1ContentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_CONTENT_VOTE2) {
            View convertView = mInflater.inflate(R.layout.item_post_content_vote2, null);
            return new Vote2ContentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_ADD_CONTENT) {
            View convertView = mInflater.inflate(R.layout.item_post_content_addcontent_, null);
            return new AddContentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_COMMENT) {
            View convertView = mInflater.inflate(R.layout.item_post_content_comment, null);
            return new CommentViewHolder(convertView);
        } else if (viewType == TYPE_ITEM_NO_COMMENT) {
            View convertView = mInflater.inflate(R.layout.item_post_content_no_comment, null);
            return new NoCommentViewHolder(convertView);
        } else {
            View convertView = mInflater.inflate(R.layout.item_recycler_view_loading, null);
            return new LoadingViewHolder(convertView);
        }
    }

    /**
     * All holders extend BaseViewHolder, so the cast holds. The two sentinel holders ignore the
     * Post they receive.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Post post = mPostList.get(position);
        ((BaseViewHolder) holder).setData(post);
    }

    /**
     * Position 0 is read as the opening post: a poll gets the layout for its pollType, and a
     * pollType other than 0, 1 or 2 keeps the VOTE0 default. Later rows are checked for the two
     * sentinels first and then split by author. Example: with host id "7" and comments by users 7
     * and 9, the rows come out as content, ADD_CONTENT, COMMENT, LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = TYPE_ITEM_CONTENT_VOTE0;
        if (position == 0) {
            Post post = mPostList.get(position);
            String type = post.special;
            if ("poll".equals(type)) {
                int pollType = post.pollInfo.pollType;
                switch (pollType) {
                    case 0:
                        itemType = TYPE_ITEM_CONTENT_VOTE0;
                        break;
                    case 1:
                        itemType = TYPE_ITEM_CONTENT_VOTE1;
                        break;
                    case 2:
                        itemType = TYPE_ITEM_CONTENT_VOTE2;
                        break;
                }
            } else {
                itemType = TYPE_ITEM_CONTENT_NORMAL;
            }
        } else {
            // Sentinels are tested before the author check, so the sentinel rows never reach the
            // userId comparison below.
            if (mPostList.get(position) == mNoComment){
                itemType = TYPE_ITEM_NO_COMMENT;
            } else if (mPostList.get(position) == mLoadingItem){
                itemType = TYPE_ITEM_LOADING;
            } else {
                Post post = mPostList.get(position);
                // Compared with equals on the row's userId. A comment by the thread starter
                // therefore uses the follow-up layout, which has its own praise, delete and reply
                // controls.
                if (post.userId.equals(mHostUserId)) {
                    itemType = TYPE_ITEM_ADD_CONTENT;
                } else {
                    itemType = TYPE_ITEM_COMMENT;
                }
            }
        }
        return itemType;
    }

    /**
     * Returns null for a negative or too-large position, for an empty or unset list, and for the
     * loading sentinel's position, so click handlers can skip those rows. The no-comment sentinel
     * is not filtered here. getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, while
     * a row is being removed, and that lands in the null case.
     */
    public Object getItemAtPosition(int position) {
        if (mPostList != null && !mPostList.isEmpty() && mPostList.indexOf(mLoadingItem) != position
                && mPostList.size() > position && position >= 0) {
            return mPostList.get(position);
        }
        return null;
    }

    /**
     * The id is just the position, so it changes whenever rows are inserted or removed above a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 until the first setPosts or reset creates the list.
     */
    @Override
    public int getItemCount() {
        return mPostList == null ? 0 : mPostList.size();
    }
    
    /**
     * Exposes the pid range of the loaded comments to callers; both values are 0 when no comment
     * is loaded.
     */
    public int getBeginPid(){
        return mBeginPid;
    }
    
    public int getEndPid(){
        return mEndPid;
    }

    // - ---------------------------------  数据部分 ----------------------------------
    private void resetPost() {
        // Starts over with an empty list and zero pids. No row appears, not even a sentinel,
        // because index 0 is kept for the content post.
        mPostList = new ArrayList<Post>();
        mBeginPid = 0;
        mEndPid = 0;
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the content post at index 0 followed by the given comments in
     * the given order. The pid range is read from the given list before the content post is
     * prepended, so it covers comments only. Example: comments with pids 101, 102 and 105 give
     * begin 101 and end 105.
     */
    public void setPosts(Post contentPost, List<Post> commentPostList) {
        if(mPostList == null){
            mPostList = new ArrayList<Post>();
        }
        if(commentPostList != null && commentPostList.size() > 0){
            mBeginPid = commentPostList.get(0).pid;
            mEndPid = commentPostList.get(commentPostList.size() - 1).pid;
        } else {
            mBeginPid = 0;
            mEndPid = 0;
        }
        // A null content post leaves the previous host id in place, and null is still added at
        // index 0.
        if(contentPost != null){
            mHostUserId = contentPost.userId;
        }
        // clear keeps the same list instance, unlike replaceComments and resetPost, which swap in
        // a new one.
        mPostList.clear();
        mPostList.add(contentPost);
        mPostList.addAll(commentPostList);
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }

    /**
     * Reloads the comments as a whole. The list must already hold the content post; otherwise this
     * falls back to resetPost and the given replies are not added.
     */
    public void replaceComments(List<Post> repliesPlostList) {
        if(mPostList != null && mPostList.size() > 0){
            // A new list holds the content post followed by the new replies. Earlier comments
            // are dropped.
            mPostList = new ArrayList<Post>(mPostList.subList(0, 1));
            mPostList.addAll(repliesPlostList);
            // The pids follow the new replies. With an empty reply list, both pids become 0.
            if(mPostList.size() > 1){
                mBeginPid = mPostList.get(1).pid;
                mEndPid = mPostList.get(mPostList.size() - 1).pid;
            } else {
                mBeginPid = 0;
                mEndPid = 0;
            }
            setLoaidngAndNoCommentItem();
            notifyDataSetChanged();
        } else {
            resetPost();
        }
    }
    
    /**
     * Appends a page of comments after the ones already shown and records through showLoadingView
     * whether a loading row follows. With an empty list it resets and the page is not added.
     * Example: content plus pids 1 to 20, then a page 21 to 40, gives begin 1 and end 40 and, with
     * showLoadingView true, a loading row at index 41.
     */
    public void addComments(boolean showLoadingView, List<Post> repliesPlostList){
        mShowLoadingView = showLoadingView;
        if(mPostList != null && mPostList.size() > 0){
            // Both sentinels are taken out first, so the new comments follow the last comment and
            // the pids are read from comments only. The sentinel call below puts them back.
            mPostList.remove(mNoComment);
            mPostList.remove(mLoadingItem);
            mPostList.addAll(repliesPlostList);
            // With the sentinels gone, index 1 is the first comment and the last index is the
            // newest append. If only the content post is left, the old pids stay.
            if(mPostList.size() > 1){
                mBeginPid = mPostList.get(1).pid;
                mEndPid = mPostList.get(mPostList.size() - 1).pid;
            }
            setLoaidngAndNoCommentItem();
            notifyDataSetChanged();
        } else {
            resetPost();
        }
    }
    
    /**
     * Inserts one new comment where the current sort order puts it and returns its row, or -1 when
     * the list has no content post and is reset instead. Example in ascending order: content, c1,
     * c2, loading becomes content, c1, c2, new with 3 returned, and the loading row is put back at
     * index 4.
     */
    public int addComment(Post post){
        int position = -1;
        if(mPostList != null && mPostList.size() > 0){
            mPostList.remove(mNoComment);
            mPostList.remove(mLoadingItem);
            if(mCurrentCommentType == COMMENT_SORT_ASC){
                mPostList.add(post);
                position = mPostList.size() - 1;
            } else { //desc
                // After the outer size check the content post is still at index 0, so index 1 puts
                // the newest comment right under it.
                if(mPostList.size() > 0){
                    mPostList.add(1, post);
                    position = 1;
                }
            }
            // Recomputed from the whole list, so in descending order begin becomes the new
            // comment's pid while end stays with the oldest comment.
            if(mPostList.size() > 1){
                mBeginPid = mPostList.get(1).pid;
                mEndPid = mPostList.get(mPostList.size() - 1).pid;
            }
            setLoaidngAndNoCommentItem();
            notifyDataSetChanged();
        } else {
            resetPost();
        }
        return position;
    }

    /**
     * Appends a reply under the comment at itemPostion, creating its replies list on first use.
     * The row is redrawn through notifyDataSetChanged, and the holder inflates extra reply rows as
     * needed. itemPostion is an index into mPostList, which includes the sentinel rows.
     */
    public void addReplyComment(Post repliedPost, int itemPostion) {
        Post post = mPostList.get(itemPostion);
        ArrayList<Post> repliesPostList = post.replies;
        if(repliesPostList == null){
            repliesPostList = new ArrayList<Post>();
            post.replies = repliesPostList;
        }
        // Adding at size() is the same as appending, so replies stay in the order they arrive.
        repliesPostList.add(repliesPostList.size(), repliedPost);
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }

    /**
     * Appends the reply to the end of the comment's replies list, creating the list when it is
     * null, just as addReplyComment does.
     */
    public void addReplySubComment(Post repliedPost, int itemPostion, int replyPosition) {
        Post post = mPostList.get(itemPostion);
        ArrayList<Post> repliesPostList = post.replies;
        if(repliesPostList == null){
            repliesPostList = new ArrayList<Post>();
            post.replies = repliesPostList;
        }
        repliesPostList.add(repliesPostList.size(), repliedPost);
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }
    
    /**
     * Removes the given comment with List.remove, so it must be the row's object or equal to it;
     * nothing is taken out when it is not present. The pid fields are not recomputed here.
     */
    public void deleteComment(Post replyPost){
        mPostList.remove(replyPost);
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }

    /**
     * Removes one reply from a comment's replies. When the comment has no replies list, nothing is
     * redrawn.
     */
    public void deleteSubComment(Post post, Post replyPost) {
        ArrayList<Post> repliesPostList = post.replies;
        if (repliesPostList != null) {
            repliesPostList.remove(replyPost);
            setLoaidngAndNoCommentItem();
            notifyDataSetChanged();
        }
    }
    
    /**
     * 赞评论
     * @param replyPost
     */
    public void praiseComment(Post replyPost){
        // Updates the flag and count on the Post itself, so the change shows on the next bind. The
        // holders' praise listeners check hasPraised and make no further praise calls for this
        // Post.
        replyPost.hasPraised = true;
        replyPost.praiseNum++;
        setLoaidngAndNoCommentItem();
        notifyDataSetChanged();
    }

    /**
     * delete all comments but keep the content post
     */
    public void deleteAllComments() {
        // Acts only when there is more than the content row. The list is cleared and only the
        // object at index 0 is put back, so any sentinel is dropped too. This method neither
        // re-adds a sentinel nor calls notifyDataSetChanged; the next mutator that runs
        // setLoaidngAndNoCommentItem and notifies brings the view in line.
        if(mPostList != null && mPostList.size() > 1){
            Post thread = mPostList.get(0);
            mPostList.clear();
            mPostList.add(thread);
            
            mBeginPid = 0;
            mEndPid = 0;
        }
    }
    
    /**
     * Size minus the content row, or 0 when the list is unset or holds only index 0.
     */
    public int getCommentCount(){
        return mPostList != null && mPostList.size() > 1 ? mPostList.size() - 1 : 0;
    }

    public String getHostUserId() {
        return mHostUserId;
    }
    
    /**
     * Called after each change and safe to repeat: both sentinels are removed before one of them
     * is added back, so repeated calls never stack sentinels.
     */
    public void setLoaidngAndNoCommentItem(){
        if(mPostList != null){
            mPostList.remove(mNoComment);
            mPostList.remove(mLoadingItem);
            // The size is checked after both sentinels are gone, so 1 means only the content post
            // is left. An empty list gets neither row.
            if(mPostList.size() == 1){
                // Index 1 is the end of the list here, so the no-comment row sits right under the
                // content post. Example: content alone becomes content, noComment; content, c1
                // with loading enabled becomes content, c1, loading.
                mPostList.add(1, mNoComment);
            } else if(mShowLoadingView && mPostList.size() > 1){
                mPostList.add(mLoadingItem);
            }
        }
    }

    public int getCurrentCommentType() {
        return mCurrentCommentType;
    }

    /**
     * Changes only where later addComment calls insert; rows already present keep their order.
     */
    public void setCurrentCommentType(int which) {
        mCurrentCommentType = which;
    }

    // --------------------------------- view holder部分 ----------------------------------------
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Formats a millisecond timestamp with date, abbreviated month and time, following the
         * device's locale and time settings through the adapter's context.
         */
        protected String parseDateTime(long timeMills) {
            return DateUtils.formatDateTime(mContext, timeMills, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                    | DateUtils.FORMAT_SHOW_TIME);
        }

        /**
        * 获取百分比
        *
        * @return int[] 百分比结果，归一和100 如甲33%，乙33%，丙33%，返回{ 33, 33, 34 }
        */
        public int[] getVotePercent(PollInfo pollInfo) {
            // Each option but the last is rounded on its own, and the last takes 100 minus their
            // sum, so a poll with votes sums to exactly 100. Example: votes 2, 1, 1 give
            // round(50)=50, round(25)=25 and then 100-75=25; votes 1, 2 give 33 and then 67.
            ArrayList<Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();
            int[] result = new int[optionSize];
            // A null or empty option list returns an empty array; the poll holders index it only
            // below the option count.
            if (optionSize != 0) {
                int totalVoteNum = 0;
                int otherTotalVoteExceptFirst = 0;

                // get the total vote number
                for (int i=0; i<optionSize; i++){
                    Option option = options.get(i);
                    totalVoteNum += option.voted_num;
                }

                // compute vote percent
                if (totalVoteNum > 0) {
                    // Stops one short of the last option, which is filled from the remainder.
                    // Math.round on the float ratio rounds halves up, so 1 vote out of 8 gives
                    // 12.5 and then 13.
                    for (int i=0; i<optionSize - 1; i++) {
                        Option option = options.get(i);
                        result[i] = Math.round((option.voted_num * 1f / totalVoteNum) * 100);
                        otherTotalVoteExceptFirst += result[i];
                    }

                    // the last vote number set left percent value
                    result[result.length - 1] = 100 - otherTotalVoteExceptFirst;
                } else {
                    // No votes yet: every option shows 0, and the ratio is never computed with a
                    // zero total.
                    for (int i=0; i<optionSize; i++){
                        result[i] = 0;
                    }
                }
            }

            return result;
    }
        
        /**
         * 设置数据
         * @param post
         */
        public abstract void setData(Post post);
    }
    
    /**
     * Shared part of the four opening-post layouts: author name, avatar, date, thread-starter mark
     * and one action button that deletes the post for its own author and reports it for anyone
     * else.
     */
    private abstract class BaseContentViewHolder extends BaseViewHolder {
        protected TextView nameText;
        protected TextView hostMarkText;
        protected TextView dateText;
        protected TeldanexImageView headImage;
        protected TextView replyText;
        protected TextView levelMarkText;
        /**
         * Per holder: true until results have been drawn once, so the percent bars animate on the
         * first display and are set without animation on later binds of the same holder. A
         * recycled holder keeps false when it is bound to another poll.
         */
        protected boolean playVoteAnimate = true;

        public BaseContentViewHolder(View convertView) {
            super(convertView);
            nameText = (TextView) convertView.findViewById(R.id.nameText);
            hostMarkText = (TextView) convertView.findViewById(R.id.hostMarkText);
            dateText = (TextView) convertView.findViewById(R.id.dateText);
            headImage = (TeldanexImageView) convertView.findViewById(R.id.headImage);
            replyText = (TextView) convertView.findViewById(R.id.replyText);
            levelMarkText = (TextView) convertView.findViewById(R.id.levelMarkText);
            levelMarkText.setVisibility(View.VISIBLE);
        }

        @Override
        public void setData(Post post) {
            // Compares the post's author id with the logged-in user id. With no login state, the
            // report action is always shown.
            if (mLoginState != null && post.userId.equals(mLoginState.user_id)) {
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.detail_comment_delete), null, null, null);
                replyText.setText(R.string.delete_my_post);
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(deletePostListener);
            } else {
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.icon_post_report), null, null, null);
                replyText.setText("");
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(reportPostListener);
            }
            // 设置楼主标示
            hostMarkText.setVisibility(View.VISIBLE);

            // The level text is filled but kept hidden on the opening post.
            levelMarkText.setVisibility(View.GONE);
            levelMarkText.setText("LV" + post.userStarLevel);

            // 昵称
            nameText.setText(post.userName);

            // 日期
            dateText.setText(parseDateTime(post.publishTime));

            // 头像
            TeldanexImageLoader.displayImage(post.userImagePath, headImage);
            headImage.setOnClickListener(headClickListener);

        }
        
        private OnClickListener headClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        };

        /**
         * The listeners look the Post up again by adapter position on each click instead of
         * keeping the bound Post, so they report the row's current object; a null from
         * getItemAtPosition ends the click.
         */
        private OnClickListener deletePostListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onDeletePost(post);
                    }
                }
            }
        };
        
        /**
         * Report action for someone else's opening post; passes the row's Post to onReportPost.
         */
        private OnClickListener reportPostListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onReportPost(post);
                    }
                }
            }
        };
    }
    
    /**
     * Opening post without a poll: optional title, text and up to nine images that open a
     * full-screen viewer.
     */
    private class NormalContentViewHolder extends BaseContentViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TeldanexImageView[] images;

        public NormalContentViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            contentText = (TextView) convertView.findViewById(R.id.contentText);
            initPostImages(convertView);
        }

        /**
         * Inflates all nine image stubs once, at creation, so setData only toggles visibility. The
         * switch maps slot i to stub i+1, and the tag stores the slot index, which the click
         * listener uses as the viewer's start page.
         */
        private void initPostImages(View convertView) {
            int count = 9;
            images = new TeldanexImageView[count];
            for (int i = 0; i < count; i++) {
                ViewStub stubImage = null;
                switch (i) {
                case 0:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image1);
                    break;
                case 1:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image2);
                    break;
                case 2:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image3);
                    break;
                case 3:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image4);
                    break;
                case 4:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image5);
                    break;
                case 5:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image6);
                    break;
                case 6:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image7);
                    break;
                case 7:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image8);
                    break;
                case 8:
                    stubImage = (ViewStub) convertView.findViewById(R.id.stub_image9);
                    break;
                default:
                    break;
                }
                // A stub missing from the layout leaves its slot null, while setContentPostImages
                // touches every slot, so the layout must contain all nine stubs.
                if (stubImage != null) {
                    images[i] = (TeldanexImageView) stubImage.inflate();
                    images[i].setScaleType(ScaleType.FIT_XY);
                    images[i].setOnClickListener(imageClickListener);
                    images[i].setTag(i);
                }
            }
        }

        @Override
        public void setData(Post post) {
            super.setData(post);
            // merge title
            if (post.hasTitle == 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(post.title);
                titleText.setVisibility(View.VISIBLE);
            }

            // merge text content
            contentText.setText(post.content);

            setContentPostImages(post);
        }
        
        /**
         * Builds the list of large-picture URLs from all of the post's images and opens the viewer
         * at the tapped slot. Example: tapping the third of five images starts the viewer at index
         * 2 with five URLs.
         */
        private OnClickListener imageClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if (post != null) {
                    int index = (Integer) v.getTag();
                    ArrayList<ImageInfo> imageInfoList = post.pics;
                    if (imageInfoList != null && imageInfoList.size() != 0) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (ImageInfo info : imageInfoList) {
                            String realUrl = PostDetailFragment.getLargePicUrl(info.url);
                            imagePathList.add(realUrl);
                        }
                        Intent intent = ImageShowActivity.obtainIntentWithExtras(v.getContext(), imagePathList, index, true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };

        // 设置文中的图片。
        private void setContentPostImages(Post post) {
            // Shows the first min(size, 9) images and hides the rest. Every slot is set on each
            // bind because the holder is reused for other posts.
            ArrayList<ImageInfo> imageInfoList = post.pics;
            int size = imageInfoList == null ? 0 : Math.min(imageInfoList.size(), 9);
            for (int i = 0; i < 9; i++) {
                if (i < size) {
                    ImageInfo imageInfo = imageInfoList.get(i);
                    // Aspect ratio is width over height in double, so an 800 by 600 picture is
                    // passed to setAspectRatio as 1.333.
                    double ratio = (double)imageInfo.width / imageInfo.height;
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setAspectRatio((float)ratio);
                    String realUrl = PostDetailFragment.getLargePicUrl(imageInfoList.get(i).url);
                    TeldanexImageLoader.displayImage(realUrl, images[i]);
                } else {
                    images[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Poll without images: title, description and up to four text options, each a clickable frame
     * with a percent bar.
     */
    private class Vote0ContentViewHolder extends BaseContentViewHolder {
        private TextView titleText;
        private TextView voteGlobalText;

        private TextView[] voteItemTexts;
        private LinearLayout[] voteItemFrames;
        private ProgressTextView[] voteItemPercentTexts;

        /**
         * The three arrays are filled in the same order, so index i in each refers to option i;
         * the vote listener finds the tapped option by its frame's index.
         */
        public Vote0ContentViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);

            // create vote item views
            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[]{voteItemText1, voteItemText2, voteItemText3, voteItemText4};

            // create vote item views
            LinearLayout voteItemFrame1 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame1);
            LinearLayout voteItemFrame2 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame2);
            LinearLayout voteItemFrame3 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame3);
            LinearLayout voteItemFrame4 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new LinearLayout[]{voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4};
            for(int i=0; i<voteItemFrames.length; i++){
                voteItemFrames[i].setOnClickListener(voteListener);
            }
            
            // create percent text views
            ProgressTextView percentText1 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[]{percentText1, percentText2, percentText3, percentText4};
        }
        
        /**
         * The title follows hasTitle: 0 hides it, and any other value shows it.
         */
        @Override
        public void setData(Post post) {
            super.setData(post);
            // 设置标题标题
            if (post.hasTitle == 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(post.title);
                titleText.setVisibility(View.VISIBLE);
            }

            // 设置投票的描述
            voteGlobalText.setText(post.content);
            
            // show vote result
            showVoteResult(post);
        }
        
        /**
         * Redraws the options from PollInfo. Results show when the user has voted or the poll's
         * expiry, stored in seconds and scaled to milliseconds, has passed. Options past the
         * fourth are not drawn, and frames without an option are hidden with GONE.
         */
        public void showVoteResult(Post post){
            PollInfo pollInfo = post.pollInfo;
            ArrayList<Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            // should show percent of vote
            boolean showResult = pollInfo.isVoter > 0 || pollInfo.expired_time * 1000L < System.currentTimeMillis();

            // calculate vote percent
            int[] result = getVotePercent(pollInfo);

            for (int i=0; i<4; i++){
                if(i < optionSize){
                    Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    // The frame is marked selected when its option id matches the option the user
                    // voted for.
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());
                    if(showResult){
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        // result has one entry per option, so result[i] exists for every option
                        // drawn here.
                        voteItemPercentTexts[i].setRatio(result[i], playVoteAnimate);
                    } else {
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.GONE);
                }
            }

            if(showResult && playVoteAnimate){
                playVoteAnimate = false;
            }
        }
        
        /**
         * Runs the vote locally: a repeated or late vote shows a toast; otherwise the tapped
         * option's count goes up by one, the user is marked as voter for it, the bars are redrawn
         * and onVotePost receives the option. The change lives on the Post object, so a later
         * rebind shows the same numbers.
         */
        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                // isFastDoubleClick comes from SingleTapClickListener; a tap it flags is dropped
                // with no effect.
                if(!isFastDoubleClick()){
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        PollInfo pollInfo = post.pollInfo;
                        // The repeat check comes before the expiry check, so a voter on an expired
                        // poll sees the repeat toast.
                        if(pollInfo.isVoter != 0){
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if(pollInfo.expired_time * 1000L <= System.currentTimeMillis()){
                                NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            // Arrays.asList wraps the frame array so indexOf can find the clicked
                            // view; View equality is identity, so the index is the tapped option's
                            // position.
                            List<LinearLayout> itemTextList = Arrays.asList(voteItemFrames);
                            int index = itemTextList.indexOf(v);
                            // Frames are shown only for existing options, so a visible frame's
                            // index is below the option count.
                            if(index < pollInfo.options.size()){
                                Option option = pollInfo.options.get(index);
                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;
                                
                                // show result
                                showVoteResult(post);

                                // notify listener
                                if(mPostReplyListener != null){
                                    mPostReplyListener.onVotePost(option);
                                }
                            }
                        }

                    }
                }
            }
        };
    }
    
    /**
     * Poll with one cover image above up to four text options; vote handling and result drawing
     * match the image-free poll holder.
     */
    private class Vote1ContentViewHolder extends BaseContentViewHolder {
        private TextView titleText;
        private TextView voteGlobalText;
        private TeldanexImageView voteGlobalImage;

        private TextView[] voteItemTexts;
        private LinearLayout[] voteItemFrames;
        private ProgressTextView[] voteItemPercentTexts;

        public Vote1ContentViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);
            voteGlobalImage = (TeldanexImageView) convertView.findViewById(R.id.voteGlobalImage);

            // create vote item views
            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[]{voteItemText1, voteItemText2, voteItemText3, voteItemText4};

            // create vote item views
            LinearLayout voteItemFrame1 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame1);
            LinearLayout voteItemFrame2 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame2);
            LinearLayout voteItemFrame3 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame3);
            LinearLayout voteItemFrame4 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new LinearLayout[]{voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4};
            for(int i=0; i<voteItemFrames.length; i++){
                voteItemFrames[i].setOnClickListener(voteListener);
            }

            // create percent text views
            ProgressTextView percentText1 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[]{percentText1, percentText2, percentText3, percentText4};
            
            // Only the cover image opens the viewer; the option frames take votes.
            voteGlobalImage.setOnClickListener(imageClickListener);
        }

        @Override
        public void setData(Post post) {
            super.setData(post);
            // 设置标题标题
            if (post.hasTitle == 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(post.title);
                titleText.setVisibility(View.VISIBLE);
            }

            // 设置投票的描述
            voteGlobalText.setText(post.content);

            // 设置投票图片
            ArrayList<ImageInfo> imageInfoList = post.pics;
            // The cover uses the post's first picture only, shaped by width over height, so 1200
            // by 800 gives 1.5.
            if(imageInfoList != null && !imageInfoList.isEmpty()){
                ImageInfo imageInfo = imageInfoList.get(0);
                String realUrl = PostDetailFragment.getLargePicUrl(imageInfo.url);

                // show full image
                voteGlobalImage.setAspectRatio(imageInfo.width / (float)imageInfo.height);
                TeldanexImageLoader.displayImage(realUrl, voteGlobalImage);
            }
            
            // show vote result
            showVoteResult(post);
        }
        
        /**
         * Same drawing rules as the image-free poll holder: results after a vote or after expiry,
         * and GONE for frames without an option.
         */
        public void showVoteResult(Post post){
            // 设置投票项目
            PollInfo pollInfo = post.pollInfo;
            ArrayList<Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();
            
            // should show percent of vote
            boolean showResult = pollInfo.isVoter > 0 || pollInfo.expired_time * 1000L < System.currentTimeMillis();

            // calculate vote percent
            int[] result = getVotePercent(pollInfo);

            for (int i=0; i<4; i++){
                if(i < optionSize){
                    Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());
                    if(showResult){
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        voteItemPercentTexts[i].setRatio(result[i], playVoteAnimate);
                    } else {
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.GONE);
                }
            }

            if(showResult && playVoteAnimate){
                playVoteAnimate = false;
            }
        }
        
        /**
         * Same checks and local update as the image-free poll's listener: repeat vote, then
         * expiry, then increment, mark, redraw and notify.
         */
        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                if(!isFastDoubleClick()){
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        PollInfo pollInfo = post.pollInfo;
                        if(pollInfo.isVoter != 0){
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if(pollInfo.expired_time * 1000L <= System.currentTimeMillis()){
                                NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            List<LinearLayout> itemTextList = Arrays.asList(voteItemFrames);
                            int index = itemTextList.indexOf(v);
                            if(index < pollInfo.options.size()){
                                Option option = pollInfo.options.get(index);
                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;
                                
                                // show result
                                showVoteResult(post);

                                // notify listener
                                if(mPostReplyListener != null){
                                    mPostReplyListener.onVotePost(option);
                                }
                            }
                        }

                    }
                }
            }
        };
        
        /**
         * Opens the viewer with a one-item list holding the cover's large URL, starting at index
         * 0.
         */
        private OnClickListener imageClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    ArrayList<ImageInfo> imageInfoList = post.pics;
                    if (imageInfoList != null && imageInfoList.size() != 0) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        imagePathList.add(PostDetailFragment.getLargePicUrl(imageInfoList.get(0).url));
                        Intent intent = ImageShowActivity.obtainIntentWithExtras(v.getContext(), imagePathList, 0, true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };
    }
    
    /**
     * Poll whose options carry pictures, laid out two per row in two rows.
     */
    private class Vote2ContentViewHolder extends BaseContentViewHolder {
        private TextView titleText;
        private TextView voteGlobalText;

        private TeldanexImageView[] voteItemImages;
        private TextView[] voteItemTexts;
        private ViewGroup[] voteItemFrames;
        private ViewGroup voteItemLine1;
        private ViewGroup voteItemLine2;

        private ProgressTextView[] voteItemPercentTexts;
        
        public Vote2ContentViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);

            // create vote item views
            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[]{voteItemText1, voteItemText2, voteItemText3, voteItemText4};

            // create vote item image views
            TeldanexImageView voteItemImage1 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage1);
            TeldanexImageView voteItemImage2 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage2);
            TeldanexImageView voteItemImage3 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage3);
            TeldanexImageView voteItemImage4 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage4);
            // Option images are fixed at 1.33 width to height, whatever the source picture's
            // shape.
            voteItemImage1.setAspectRatio(1.33f);
            voteItemImage2.setAspectRatio(1.33f);
            voteItemImage3.setAspectRatio(1.33f);
            voteItemImage4.setAspectRatio(1.33f);
            voteItemImages = new TeldanexImageView[]{voteItemImage1, voteItemImage2, voteItemImage3, voteItemImage4};

            // create vote frame views
            ViewGroup voteItemFrame1 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame1);
            ViewGroup voteItemFrame2 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame2);
            ViewGroup voteItemFrame3 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame3);
            ViewGroup voteItemFrame4 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new ViewGroup[]{voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4};
            for(int i=0; i<voteItemFrames.length; i++){
                voteItemFrames[i].setOnClickListener(voteListener);
            }

            // create percent text views
            ProgressTextView percentText1 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView.findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[]{percentText1, percentText2, percentText3, percentText4};
            
            // Row containers; showVoteResult hides the second row for polls with two options or
            // fewer.
            voteItemLine1 = (ViewGroup) convertView.findViewById(R.id.voteItemLine1);
            voteItemLine2 = (ViewGroup) convertView.findViewById(R.id.voteItemLine2);
        }

        @Override
        public void setData(Post post) {
            super.setData(post);
            // 设置标题标题
            if (post.hasTitle == 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(post.title);
                titleText.setVisibility(View.VISIBLE);
            }
            // 设置投票的描述
            voteGlobalText.setText(post.content);

            // 设置投票项图片
            ArrayList<Option> options = post.pollInfo.options;
            // Loads a picture only for options that have one. This loop requires at most four
            // options, since the image array has four slots.
            int optionSize = options == null ? 0 : options.size();
            for (int i=0; i<optionSize; i++){
                if(!TextUtils.isEmpty(options.get(i).image)){
                    TeldanexImageLoader.displayImage(options.get(i).image, voteItemImages[i]);
                }
            }
            
            // show vote result
            showVoteResult(post);
        }



        public void showVoteResult(Post post){
            // 设置投票项目
            PollInfo pollInfo = post.pollInfo;
            ArrayList<Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            // 设置每行的显示
            voteItemLine1.setVisibility(optionSize > 0 ? View.VISIBLE : View.GONE);
            // Row 1 shows when there is any option and row 2 when there are more than two.
            // Example: three options show both rows, fill frames 0 to 2 and make frame 3
            // INVISIBLE, so the empty cell still takes its space in the second row.
            voteItemLine2.setVisibility(optionSize > 2 ? View.VISIBLE : View.GONE);

            // should show percent of vote
            boolean showResult = pollInfo.isVoter > 0 || pollInfo.expired_time * 1000L < System.currentTimeMillis();

            // calculate vote percent
            int[] result = getVotePercent(pollInfo);

            for (int i=0; i<4; i++){
                if(i < optionSize){
                    Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());
                    if(showResult){
                        // While results show, a color filter is laid over each option image and
                        // the percent appears; without results the filter is cleared, which
                        // matters because the holder is reused.
                        voteItemImages[i].setColorFilter(0x7F000000);
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        voteItemPercentTexts[i].setRatio(result[i], playVoteAnimate);
                    } else {
                        voteItemImages[i].clearColorFilter();
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.INVISIBLE);
                }
            }

            if(showResult && playVoteAnimate){
                playVoteAnimate = false;
            }
        }
        
        
        /**
         * Same vote flow as the other poll holders, with the clicked frame found in the ViewGroup
         * array.
         */
        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                if(!isFastDoubleClick()){
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        PollInfo pollInfo = post.pollInfo;
                        if(pollInfo.isVoter != 0){
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if(pollInfo.expired_time * 1000L <= System.currentTimeMillis()){
                                NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            List<ViewGroup> itemFrameList = Arrays.asList(voteItemFrames);
                            int index = itemFrameList.indexOf(v);
                            if(index < pollInfo.options.size()){
                                Option option = pollInfo.options.get(index);
                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;
                                
                                // show result
                                showVoteResult(post);

                                // notify listener
                                if(mPostReplyListener != null){
                                    mPostReplyListener.onVotePost(option);
                                }
                            }
                        }

                    }
                }
            }
        };
        
        private OnClickListener imageClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int index = 0;
                switch (v.getId()) {
                case R.id.voteItemImage1:
                    index = 0;
                    break;
                case R.id.voteItemImage2:
                    index = 1;
                    break;
                case R.id.voteItemImage3:
                    index = 2;
                    break;
                case R.id.voteItemImage4:
                    index = 3;
                    break;
                default:
                    break;
                }

                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    ArrayList<Option> options = post.pollInfo.options;
                    if (options != null && !options.isEmpty()) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (Option option : options){
                            imagePathList.add(PostDetailFragment.getLargePicUrl(option.image));
                        }
                        Intent intent = ImageShowActivity.obtainIntentWithExtras(v.getContext(), imagePathList, index, true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };
    }
    
    /**
     * Row for a comment by the thread starter: praise counter, delete or report action, floor
     * number, text, up to nine images and a nested list of replies.
     */
    private class AddContentViewHolder extends BaseViewHolder {
        private TextView nameText;
        private TextView hostMarkText;
        private TextView dateText;
        private TextView floorText;
        private TextView contentText;
        private TeldanexImageView headImage;
        private TextView replyText;
        private LinearLayout contentImageFrame;
        private TeldanexImageView[] images;
        private TextView levelMarkText;
        private LinearLayout commentReplyFrame;
        private LinearLayout commentContentFrame;

        private TextView commentFavorText;

        /**
         * Pool of inflated reply rows kept in four parallel lists; index i of each list belongs to
         * the same reply row. The pool only grows and is reused across binds.
         */
        private ArrayList<LinearLayout> replyContainerList = new ArrayList<LinearLayout>();
        private ArrayList<TextView> replyContentList = new ArrayList<TextView>();
        private ArrayList<TextView> replyTimeList = new ArrayList<TextView>();
        private ArrayList<ImageView> deleteReplyButtonList = new ArrayList<ImageView>();

        /**
         * Click listeners are set once here; they read the row's current Post at click time, so
         * they stay correct after the holder is rebound.
         */
        public AddContentViewHolder(View convertView) {
            super(convertView);
            nameText = (TextView) convertView.findViewById(R.id.nameText);
            hostMarkText = (TextView) convertView.findViewById(R.id.hostMarkText);
            levelMarkText = (TextView) convertView.findViewById(R.id.levelMarkText);
            dateText = (TextView) convertView.findViewById(R.id.dateText);
            floorText = (TextView) convertView.findViewById(R.id.floorText);
            contentText = (TextView) convertView.findViewById(R.id.contentText);
            replyText = (TextView) convertView.findViewById(R.id.replyText);
            commentFavorText = (TextView) convertView.findViewById(R.id.commentFavorText);
            commentFavorText.setVisibility(View.VISIBLE);
            commentFavorText.setOnClickListener(commentPraiseListener);
            headImage = (TeldanexImageView) convertView.findViewById(R.id.headImage);
            headImage.setOnClickListener(headClickListener);

            contentImageFrame = (LinearLayout) convertView.findViewById(R.id.contentImageFrame);
            commentReplyFrame = (LinearLayout) convertView.findViewById(R.id.commentReplyFrame);
            commentContentFrame = (LinearLayout) convertView.findViewById(R.id.commentContentFrame);
            commentContentFrame.setOnClickListener(replyCommentListener);

            initPostImages(convertView);
        }

        /**
         * Unlike the plain opening-post holder, the nine images are regular views in the layout.
         * The loop tags each with its slot index 0 to 8 for the viewer.
         */
        private void initPostImages(View convertView) {
            images = new TeldanexImageView[9];
            images[0] = (TeldanexImageView) convertView.findViewById(R.id.image1);
            images[1] = (TeldanexImageView) convertView.findViewById(R.id.image2);
            images[2] = (TeldanexImageView) convertView.findViewById(R.id.image3);
            images[3] = (TeldanexImageView) convertView.findViewById(R.id.image4);
            images[4] = (TeldanexImageView) convertView.findViewById(R.id.image5);
            images[5] = (TeldanexImageView) convertView.findViewById(R.id.image6);
            images[6] = (TeldanexImageView) convertView.findViewById(R.id.image7);
            images[7] = (TeldanexImageView) convertView.findViewById(R.id.image8);
            images[8] = (TeldanexImageView) convertView.findViewById(R.id.image9);

            int i = 0;
            for (TeldanexImageView imageView : images) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setOnClickListener(imageClickListener);
                imageView.setTag(i++);
            }
        }

        @Override
        public void setData(Post post) {
            // 楼中楼点赞数
            commentFavorText.setText(CommonUtils.getAbbreviatoryNumber(post.praiseNum));
            // Icon and text color show whether this user has praised the comment; both branches
            // set both, so a reused holder does not keep the old state.
            if (post.hasPraised) {
                commentFavorText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.detail_comment_thumbup_checked, 0, 0, 0);
                commentFavorText.setTextColor(0xffffcc00);
            } else {
                commentFavorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_comment_thumbup_normal,
                        0, 0, 0);
                commentFavorText.setTextColor(0xff999999);
            }

            // 自己的楼中有删除，其他楼有举报
            if (mLoginState != null && post.userId.equals(mLoginState.user_id)) {
                // Delete for the author's own comment and report otherwise; with no login state it
                // is always report.
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.detail_comment_delete), null, null, null);
                replyText.setText(R.string.delete_my_supplement);
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(deleteCommentListener);
            } else {
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.icon_post_report), null, null, null);
                replyText.setText(null);
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(reportCommentListener);
            }

            // 设置楼主标示
            hostMarkText.setVisibility(View.VISIBLE);
            levelMarkText.setVisibility(View.GONE);
            // 昵称
            nameText.setText(post.userName);
            // 日期
            dateText.setText(parseDateTime(post.publishTime));
            // 楼层
            if (post.floorNumber > 0) {
                floorText.setVisibility(View.VISIBLE);
                // Floor text is built from the floor format and shows only for positive floor
                // numbers.
                floorText.setText(String.format(mFloorFormat, post.floorNumber));
            } else {
                floorText.setVisibility(View.GONE);
            }

            contentText.setText(post.content);
            
            // 头像
            TeldanexImageLoader.displayImage(post.userImagePath, headImage);
            
            // 文中的图片。
            setAddContentPostImages(post);
            // 评论和回复
            setCommentPostReplies(post, getAdapterPosition());
        }

        /**
         * With no pictures the whole image frame is hidden; otherwise slots past the picture count
         * are set GONE. Each visible slot gets FIT_XY scaling and the picture's width-to-height
         * ratio, and loads the large URL.
         */
        private void setAddContentPostImages(Post post){
            ArrayList<ImageInfo> imageInfoList = post.pics;
            if (imageInfoList != null && imageInfoList.size() != 0) {
                contentImageFrame.setVisibility(View.VISIBLE);
                int size = imageInfoList.size();
                for (int i=0; i<images.length; i++) {
                    TeldanexImageView imageView = images[i];
                    if(i < size){
                        ImageInfo imageInfo = imageInfoList.get(i);
                        double ratio = (double)imageInfo.width / imageInfo.height;

                        imageView.setScaleType(ScaleType.FIT_XY);
                        imageView.setAspectRatio((float)ratio);
                        imageView.setVisibility(View.VISIBLE);
                        String realUrl = PostDetailFragment.getLargePicUrl(imageInfo.url);
                        TeldanexImageLoader.displayImage(realUrl, imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                contentImageFrame.setVisibility(View.GONE);
            }
        }
        
        /**
         * Shows post.replies under the comment using the pooled reply rows: missing rows are
         * inflated first, then each pooled row either shows reply i or is hidden. Example: a pool
         * of 5 rows and 2 replies shows rows 0 and 1 and sets rows 2 to 4 GONE; 7 replies inflate
         * 2 more rows first. position is the adapter position at bind time and goes into each
         * reply's click callback.
         */
        private void setCommentPostReplies(Post post, int position){
            // 回复
            int layoutSize = replyContainerList.size();
            int replySize = post.replies == null ? 0 : post.replies.size();
            if (replySize == 0) {
                commentReplyFrame.setVisibility(View.GONE);
            } else {
                commentReplyFrame.setVisibility(View.VISIBLE);
                // count is fixed before the loop because addCommentLayout grows
                // replyContainerList, which would move any bound read from the list's size during
                // the loop.
                if (layoutSize < replySize) {
                    int count = replySize - layoutSize;
                    // 一定要这么写，在循环中写的话不准
                    for (int i = 0; i < count; i++) {
                        addCommentLayout(mInflater);
                    }
                }
                layoutSize = replyContainerList.size();
                ArrayList<Post> replyPostList = post.replies;
                // 根据数据和总共的item数目来更新。
                for (int i = 0; i < layoutSize; i++) {
                    if (i < replySize) {
                        final Post replyPost = replyPostList.get(i);
                        final int replyPosition = i; // 供点击回调使用
                        final int itemPosition = position;

                        replyContainerList.get(i).setVisibility(View.VISIBLE);
                        replyTimeList.get(i).setText(parseDateTime(replyPost.publishTime));
                        String userName = replyPost.userName;
                        String repliedUserName = replyPost.repliedUserName;

                        // Names equal to the logged-in nickname are replaced by the fixed
                        // first-person label before formatting, and the span lengths below follow
                        // the replaced names.
                        if (mLoginState != null) {
                            if (mLoginState.nick_name.equals(replyPost.userName)) {
                                userName = "我";
                            }
                            if (mLoginState.nick_name.equals(replyPost.repliedUserName)) {
                                repliedUserName = "我";
                            }
                        }
                        String reply = String.format(mReplyCommentFormat, userName, repliedUserName);

                        // The formatted prefix is followed directly by the reply text.
                        StringBuffer replyBuffer = new StringBuffer(reply).append(replyPost.content);
                        int len1 = userName.length();
                        int len2 = repliedUserName.length();
                        SpannableStringBuilder replySp = new SpannableStringBuilder(replyBuffer.toString());

                        // The two colored spans assume the format string starts with the first
                        // name and puts the second name two characters after it. Example: names of
                        // 3 and 2 characters color ranges 0 to 3 and 5 to 7. A change to the
                        // reply_comment text must keep that shape or move these offsets.
                        replySp.setSpan(new ForegroundColorSpan(0xff063e79), 0, len1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        replySp.setSpan(new ForegroundColorSpan(0xff063e79), len1 + 2, len1 + 2
                                + len2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        TextView contentText = replyContentList.get(i);
                        contentText.setText(replySp, BufferType.SPANNABLE);

                        ImageView deleteButton = deleteReplyButtonList.get(i);
                        // The tag holds the reply index, which the delete and report listeners use
                        // to fetch the reply from post.replies at click time.
                        deleteButton.setTag(i);
                        // The button is visible in both branches; only its icon and listener
                        // change between delete for the reply's author and report for others.
                        if (mLoginState != null && replyPost.userId.equals(mLoginState.user_id)) {
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setImageResource(R.drawable.detail_comment_delete);
                            deleteButton.setOnClickListener(deleteSubCommentListener);
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setImageResource(R.drawable.icon_post_report);
                            deleteButton.setOnClickListener(reportSubCommentListener);
                        }

                        // A new listener is made on each bind and captures the reply, its index
                        // and the row position from bind time. Taps on one's own reply, judged by
                        // nickname, do nothing; other taps pass the reply, the row and the reply
                        // index plus one to onReplySubComment.
                        replyContainerList.get(i).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if(mLoginState == null || !mLoginState.nick_name.equals(replyPost.userName)){ //不是自己
                                        if(mPostReplyListener != null){
                                            mPostReplyListener.onReplySubComment(replyPost, itemPosition, replyPosition + 1);
                                        }
                                }
                            }
                        });
                    } else {
                        replyContainerList.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
        
        /**
         * Inflates one reply row, appends it to the reply frame at full width and content height,
         * and records its views in the four lists at the same index.
         */
        public void addCommentLayout(LayoutInflater inflater) {
            LinearLayout replyContainer = (LinearLayout) inflater.inflate(R.layout.item_post_content_reply, null);
            TextView replyContentText = (TextView) replyContainer.findViewById(R.id.replyText);
            TextView replyTimeText = (TextView) replyContainer.findViewById(R.id.replyTimeText);
            ImageView deleteButton = (ImageView) replyContainer.findViewById(R.id.deleteReplyButton);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            commentReplyFrame.addView(replyContainer, params);

            replyContainerList.add(replyContainer);
            replyContentList.add(replyContentText);
            replyTimeList.add(replyTimeText);
            deleteReplyButtonList.add(deleteButton);
        }
        
        
        /**
         * Opens the viewer on all of the comment's large picture URLs, starting at the tapped
         * slot's tag index.
         */
        private OnClickListener imageClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if (post != null) {
                    int index = (Integer) v.getTag();
                    ArrayList<ImageInfo> imageInfoList = post.pics;
                    if (imageInfoList != null && imageInfoList.size() != 0) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (ImageInfo info : imageInfoList) {
                            imagePathList.add(PostDetailFragment.getLargePicUrl(info.url));
                        }
                        Intent intent = ImageShowActivity.obtainIntentWithExtras(v.getContext(), imagePathList, index, true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };
        
        /**
         * Tapping the comment body asks to reply to it, but only with a login state and only when
         * the comment is someone else's.
         */
        private OnClickListener replyCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    if (mLoginState != null && !post.userId.equals(mLoginState.user_id) && mPostReplyListener != null) {
                        mPostReplyListener.onReplyComment(post, getAdapterPosition());
                    }
                }
            }
        };
        
        private OnClickListener headClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        };
        
        /**
         * Hands the row's Post to onDeleteComment; this listener itself does not change the list.
         */
        private OnClickListener deleteCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onDeleteComment(post);
                    }
                }
            }
        };
        
        /**
         * Reports the comment together with its current adapter position.
         */
        private OnClickListener reportCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onReportComment(post, getAdapterPosition());
                    }
                }
            }
        };

        /**
         * Forwards a praise only while hasPraised is false; praiseComment sets that flag, which
         * stops repeat praise.
         */
        private OnClickListener commentPraiseListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    if (!post.hasPraised && mPostReplyListener != null) {
                        mPostReplyListener.onCommentPraise(post);
                    }
                }
            }
        };
        
        /**
         * Resolves the tapped reply from the button's tag index against the row's current replies
         * list.
         */
        private OnClickListener deleteSubCommentListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    int replyPosition = (Integer)v.getTag();
                    Post replyPost = post.replies.get(replyPosition);
                    if (mPostReplyListener != null) {
                        mPostReplyListener.onDeleteSubComment(post, replyPost);
                    }
                }
            }
        };
        
        /**
         * Same reply lookup as the delete listener, passed to onReportSubComment.
         */
        private OnClickListener reportSubCommentListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    int replyPosition = (Integer)v.getTag();
                    Post replyPost = post.replies.get(replyPosition);
                    if (mPostReplyListener != null) {
                        mPostReplyListener.onReportSubComment(post, replyPost);
                    }
                }
            }
        };

    }
    
    /**
     * Row for a comment by anyone other than the thread starter. It shares the praise, action and
     * reply handling of the follow-up holder, but shows its pictures as a square grid of up to
     * three rows of three.
     */
    private class CommentViewHolder extends BaseViewHolder {
        private TextView nameText;
        private TextView levelMarkText;
        private TextView dateText;
        private TextView floorText;
        private TextView contentText;
        private TextView replyText;
        private TeldanexImageView headImage;
        private LinearLayout commentContentFrame;
        private LinearLayout commentImageFrame;
        private TeldanexImageView[] images;

        private TextView commentFavorText;

        private ArrayList<LinearLayout> replyContainerList = new ArrayList<LinearLayout>();
        private ArrayList<TextView> replyContentList = new ArrayList<TextView>();
        private ArrayList<TextView> replyTimeList = new ArrayList<TextView>();
        private ArrayList<ImageView> deleteReplyButtonList = new ArrayList<ImageView>();

        private LinearLayout commentReplyFrame;
        private LinearLayout imageFrame1;
        private LinearLayout imageFrame2;
        private LinearLayout imageFrame3;

        public CommentViewHolder(View convertView) {
            super(convertView);
            nameText = (TextView) convertView.findViewById(R.id.nameText);
            levelMarkText = (TextView) convertView.findViewById(R.id.levelMarkText);
            dateText = (TextView) convertView.findViewById(R.id.dateText);
            floorText = (TextView) convertView.findViewById(R.id.floorText);
            contentText = (TextView) convertView.findViewById(R.id.contentText);
            replyText = (TextView) convertView.findViewById(R.id.replyText);

            commentFavorText = (TextView) convertView.findViewById(R.id.commentFavorText);
            commentFavorText.setVisibility(View.VISIBLE);
            commentFavorText.setOnClickListener(commentPraiseListener);
            headImage = (TeldanexImageView) convertView.findViewById(R.id.headImage);

            commentContentFrame = (LinearLayout) convertView.findViewById(R.id.commentContentFrame);
            commentContentFrame.setOnClickListener(replyCommentListener);

            commentImageFrame = (LinearLayout) convertView.findViewById(R.id.commentImageFrame);
            commentReplyFrame = (LinearLayout) convertView.findViewById(R.id.commentReplyFrame);
            imageFrame1 = (LinearLayout) convertView.findViewById(R.id.imageFrame1);
            imageFrame2 = (LinearLayout) convertView.findViewById(R.id.imageFrame2);
            imageFrame3 = (LinearLayout) convertView.findViewById(R.id.imageFrame3);

            images = new TeldanexImageView[9];
            images[0] = (TeldanexImageView) convertView.findViewById(R.id.image1);
            images[1] = (TeldanexImageView) convertView.findViewById(R.id.image2);
            images[2] = (TeldanexImageView) convertView.findViewById(R.id.image3);
            images[3] = (TeldanexImageView) convertView.findViewById(R.id.image4);
            images[4] = (TeldanexImageView) convertView.findViewById(R.id.image5);
            images[5] = (TeldanexImageView) convertView.findViewById(R.id.image6);
            images[6] = (TeldanexImageView) convertView.findViewById(R.id.image7);
            images[7] = (TeldanexImageView) convertView.findViewById(R.id.image8);
            images[8] = (TeldanexImageView) convertView.findViewById(R.id.image9);

            // Grid cells are square, with ratio 1, and center-cropped, unlike the follow-up rows,
            // which keep each picture's own shape.
            for (int i = 0; i < images.length; i++) {
                images[i].setOnClickListener(imageClickListener);
                images[i].setScaleType(ScaleType.CENTER_CROP);
                images[i].setAspectRatio(1);
                images[i].setTag(i);
            }
        }

        @Override
        public void setData(Post post) {
            levelMarkText.setVisibility(View.GONE);

            // 点赞数
            commentFavorText.setText(CommonUtils.getAbbreviatoryNumber(post.praiseNum));
            if (post.hasPraised) {
                commentFavorText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.detail_comment_thumbup_checked, 0, 0, 0);
                commentFavorText.setTextColor(0xffffcc00);
            } else {
                commentFavorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_comment_thumbup_normal,
                        0, 0, 0);
                commentFavorText.setTextColor(0xff999999);
            }

            nameText.setText(post.userName);
            dateText.setText(parseDateTime(post.publishTime));
            floorText.setVisibility(View.VISIBLE);
            if (post.floorNumber > 0) {
                floorText.setVisibility(View.VISIBLE);
                floorText.setText(String.format(mFloorFormat, post.floorNumber));
            } else {
                floorText.setVisibility(View.GONE);
            }
            contentText.setText(post.content);
            TeldanexImageLoader.displayImage(post.userImagePath, headImage);
            headImage.setOnClickListener(headClickListener);
            
            setReplyTextImages(post);
            setCommentPostImages(post);
            
            setCommentPostReplies(post, getAdapterPosition());
        }
        
        /**
         * Sets the action to a labelled delete for the reader's own comment and to a bare report
         * icon otherwise.
         */
        public void setReplyTextImages(Post post){
            // 自己的楼中有删除，其他楼有举报
            if (mLoginState != null && post.userId.equals(mLoginState.user_id)) {
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.detail_comment_delete), null, null, null);
                replyText.setText(R.string.delete);
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(deleteCommentListener);
            } else {
                replyText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.icon_post_report), null, null, null);
                replyText.setText(null);
                replyText.setVisibility(View.VISIBLE);
                replyText.setOnClickListener(reportCommentListener);
            }
        }
        
        /**
         * Shows grid rows by picture count: row 1 whenever there is a picture, row 2 above three
         * and row 3 above six. Example: five pictures show rows 1 and 2, fill cells 0 to 4 and
         * make cells 5 to 8 INVISIBLE so row 2 keeps its grid spacing. Cells load the plain
         * picture URL, while a tap opens the large URLs.
         */
        public void setCommentPostImages(Post post){
            ArrayList<ImageInfo> imageInfoList = post.pics;
            if (imageInfoList != null && imageInfoList.size() != 0) {
                commentImageFrame.setVisibility(View.VISIBLE);
                int size = imageInfoList.size();

                imageFrame3.setVisibility(size > 6 ? View.VISIBLE : View.GONE);
                imageFrame2.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
                imageFrame1.setVisibility(View.VISIBLE);

                for (int i=0; i<images.length; i++) {
                    if(size > i){
                        images[i].setVisibility(View.VISIBLE);
                        ImageInfo imageInfo = imageInfoList.get(i);
                        TeldanexImageLoader.displayImage(imageInfo.url, images[i]);
                    } else {
                        images[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                commentImageFrame.setVisibility(View.GONE);
            }
        }
        
        /**
         * Same reply pooling, name replacement, spans and callbacks as in the follow-up holder; a
         * change to one of the two copies needs the same change in the other.
         */
        private void setCommentPostReplies(Post post, int position){
            int layoutSize = replyContainerList.size();
            int replySize = post.replies == null ? 0 : post.replies.size();
            if (replySize == 0) {
                commentReplyFrame.setVisibility(View.GONE);
            } else {
                commentReplyFrame.setVisibility(View.VISIBLE);
                // The shortfall is inflated before binding; the pool never shrinks.
                if (layoutSize < replySize) {
                    int count = replySize - layoutSize;
                    // 一定要这么写，在循环中写的话不准
                    for (int i = 0; i < count; i++) {
                        addCommentLayout(mInflater);
                    }
                }
                layoutSize = replyContainerList.size();
                ArrayList<Post> replyPostList = post.replies;
                // 根据数据和总共的item数目来更新。
                for (int i = 0; i < layoutSize; i++) {
                    if (i < replySize) {
                        final Post replyPost = replyPostList.get(i);
                        final int replyPosition = i; // 供点击回调使用
                        final int itemPosition = position;

                        replyContainerList.get(i).setVisibility(View.VISIBLE);
                        replyTimeList.get(i).setText(parseDateTime(replyPost.publishTime));
                        String userName = replyPost.userName;
                        String repliedUserName = replyPost.repliedUserName;

                        if (mLoginState != null) {
                            if (mLoginState.nick_name.equals(replyPost.userName)) {
                                userName = "我";
                            }
                            if (mLoginState.nick_name.equals(replyPost.repliedUserName)) {
                                repliedUserName = "我";
                            }
                        }
                        String reply = String.format(mReplyCommentFormat, userName, repliedUserName);

                        StringBuffer replyBuffer = new StringBuffer(reply).append(replyPost.content);
                        int len1 = userName.length();
                        int len2 = repliedUserName.length();
                        SpannableStringBuilder replySp = new SpannableStringBuilder(replyBuffer.toString());

                        // The span offsets rest on the same reply_comment shape: first name at 0,
                        // second name two characters after it.
                        replySp.setSpan(new ForegroundColorSpan(0xff063e79), 0, len1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        replySp.setSpan(new ForegroundColorSpan(0xff063e79), len1 + 2, len1 + 2
                                + len2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        TextView contentText = replyContentList.get(i);
                        contentText.setText(replySp, BufferType.SPANNABLE);

                        ImageView deleteButton = deleteReplyButtonList.get(i);
                        deleteButton.setTag(i);
                        // Delete icon and listener for the reader's own reply, report for everyone
                        // else's.
                        if (mLoginState != null && replyPost.userId.equals(mLoginState.user_id)) {
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setImageResource(R.drawable.detail_comment_delete);
                            deleteButton.setOnClickListener(deleteSubCommentListener);
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setImageResource(R.drawable.icon_post_report);
                            deleteButton.setOnClickListener(reportSubCommentListener);
                        }

                        // Own replies, matched by nickname, ignore taps; other taps go to
                        // onReplySubComment with the reply index plus one.
                        replyContainerList.get(i).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if(mLoginState == null || !mLoginState.nick_name.equals(replyPost.userName)){ //不是自己
                                        if(mPostReplyListener != null){
                                            mPostReplyListener.onReplySubComment(replyPost, itemPosition, replyPosition + 1);
                                        }
                                }
                            }
                        });
                    } else {
                        replyContainerList.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Adds one pooled reply row to the frame and records its views at the same index in all
         * four lists.
         */
        public void addCommentLayout(LayoutInflater inflater) {
            LinearLayout replyContainer = (LinearLayout) inflater.inflate(R.layout.item_post_content_reply, null);
            TextView replyContentText = (TextView) replyContainer.findViewById(R.id.replyText);
            TextView replyTimeText = (TextView) replyContainer.findViewById(R.id.replyTimeText);
            ImageView deleteButton = (ImageView) replyContainer.findViewById(R.id.deleteReplyButton);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            commentReplyFrame.addView(replyContainer, params);

            replyContainerList.add(replyContainer);
            replyContentList.add(replyContentText);
            replyTimeList.add(replyTimeText);
            deleteReplyButtonList.add(deleteButton);
        }
        
        /**
         * Opens the viewer on the large URLs of all the comment's pictures, starting at the tapped
         * cell.
         */
        private OnClickListener imageClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if (post != null) {
                    int index = (Integer) v.getTag();
                    ArrayList<ImageInfo> imageInfoList = post.pics;
                    if (imageInfoList != null && imageInfoList.size() != 0) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (ImageInfo info : imageInfoList) {
                            imagePathList.add(PostDetailFragment.getLargePicUrl(info.url));
                        }
                        Intent intent = ImageShowActivity.obtainIntentWithExtras(v.getContext(), imagePathList, index, true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };
        
        private OnClickListener headClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        };
        
        /**
         * Replying to the comment itself needs a login state and someone else's comment.
         */
        private OnClickListener replyCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    if (mLoginState != null && !post.userId.equals(mLoginState.user_id) && mPostReplyListener != null) {
                        mPostReplyListener.onReplyComment(post, getAdapterPosition());
                    }
                }
            }
        };
        
        /**
         * onDeleteComment gets the row's Post; the list is not changed here.
         */
        private OnClickListener deleteCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onDeleteComment(post);
                    }
                }
            }
        };
        
        /**
         * Reports the comment with its current adapter position.
         */
        private OnClickListener reportCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPostReplyListener != null) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());
                    if(post != null){
                        mPostReplyListener.onReportComment(post, getAdapterPosition());
                    }
                }
            }
        };
        
        /**
         * Same one-time praise check as in the follow-up holder.
         */
        private OnClickListener commentPraiseListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    if (!post.hasPraised && mPostReplyListener != null) {
                        mPostReplyListener.onCommentPraise(post);
                    }
                }
            }
        };
        
        /**
         * Fetches the reply by its tag index from the comment's current replies.
         */
        private OnClickListener deleteSubCommentListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    int replyPosition = (Integer)v.getTag();
                    Post replyPost = post.replies.get(replyPosition);
                    if (mPostReplyListener != null) {
                        mPostReplyListener.onDeleteSubComment(post, replyPost);
                    }
                }
            }
        };
        
        private OnClickListener reportSubCommentListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Post post = (Post) getItemAtPosition(getAdapterPosition());
                if(post != null){
                    int replyPosition = (Integer)v.getTag();
                    Post replyPost = post.replies.get(replyPosition);
                    if (mPostReplyListener != null) {
                        mPostReplyListener.onReportSubComment(post, replyPost);
                    }
                }
            }
        };
    }
    
    /**
     * Row shown under a content post that has no comments; its layout is static, so setData does
     * nothing.
     */
    private class NoCommentViewHolder extends BaseViewHolder {
        public NoCommentViewHolder(View convertView) {
            super(convertView);
        }
        
        @Override
        public void setData(Post post) {
        }
        
    }
    
    /**
     * Trailing row shown after the comments while the loading flag is on; setData leaves the
     * inflated layout as it is.
     */
    private class LoadingViewHolder extends BaseViewHolder {
        private TextView loadingText;
        public LoadingViewHolder(View convertView) {
            super(convertView);
            loadingText = (TextView) convertView.findViewById(R.id.loadingText);
        }
        
        @Override
        public void setData(Post post) {
        }
        
    }

    // 回复评论或者删除评论的事件
    public interface OnPostReplyListener {
        /**
         * Delete, report, reply and praise clicks only reach these methods; the list changes
         * through the adapter's mutators such as deleteComment or praiseComment. Voting differs:
         * the poll holder has already updated the counts and marks before onVotePost is called.
         */
        void onReplyComment(Post post, int itemPosition);
        void onReportComment(Post post, int itemPosition);
        void onDeleteComment(Post comment);
        void onDeletePost(Post comment);
        void onReportPost(Post comment);
        /**
         * replyPostion is one-based: the first reply under a comment arrives as 1.
         */
        void onReplySubComment(Post post, int itemPosition, int replyPostion);
        /**
         * hostPost is the comment row that owns the replies list, which may or may not be by the
         * thread starter.
         */
        void onDeleteSubComment(Post hostPost, Post replyPost);
        void onReportSubComment(Post hostPost, Post replyPost);
        void onVotePost(Option option);
        void onCommentPraise(Post post);
    }

    /**
     * Replaces any earlier listener; null turns all callbacks off.
     */
    public void setPostReplyListener(OnPostReplyListener l) {
        mPostReplyListener = l;
    }
}
