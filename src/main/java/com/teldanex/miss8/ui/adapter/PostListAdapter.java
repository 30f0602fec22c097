/*
 * Supplies a RecyclerView with a list of community posts and gives each row one of six layouts:
 * topped rows, normal text-and-picture rows, three poll layouts, and a trailing loading row.
 * notifyDataSetChanged(list, mode, showLoadingView) owns the list. It replaces the list, appends
 * to it or inserts after the topped posts. Before each change it strips a shared sentinel Post
 * that stands for the loading row, re-adds it afterwards if asked, and recounts the leading topped
 * posts, which getItemViewType and addNewPost depend on. Holders bind a Post through setData: the
 * header base class draws author, date and counters and runs the praise and delete requests, while
 * the poll holders record a vote locally, redraw percentages and report it through
 * OnItemClickListener.
 */
package com.teldanex.miss8.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.PollInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.ImageShowActivity;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.ImageViewCheckbox;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.ui.view.ProgressTextView;
import com.teldanex.miss8.ui.view.SingleTapClickListener;
import com.teldanex.miss8.util.CommonUtils;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostListAdapter extends BaseRefreshAdapter {

    /**
     * Backing list. It is null until the first load. After a mode-0 load it is the very list
     * object the caller passed in, so later appends, inserts and removals change that caller's
     * list too.
     */
    protected List<Post> mPostList;

    /**
     * Read once from resources and filled in with post.picNum when a normal post reports more than
     * three pictures.
     */
    protected String mPicNumberFormatStr;

    /**
     * Length of the leading run of posts whose listOfType contains 1. Positions below it render as
     * topped rows, mode-1 pages are inserted at this index, and addNewPost inserts here.
     */
    protected int mToppedPostCount = 0;// 置顶帖子数

    /**
     * Sentinel row, compared by identity and never sent to the server. notifyDataSetChanged
     * appends it last when a loading row is wanted and removes it before every change.
     * getItemAtPosition and getBeginUpdateTime skip it.
     */
    protected Post mLoadingData; // 底部的loadingView

    /**
     * Fetched once in the constructor. setData compares its user_id with each post's userId to
     * decide whether to show the delete button.
     */
    protected LoginState mLoginState;

    /**
     * View-type values returned by getItemViewType and dispatched on in onCreateViewHolder and
     * onBindViewHolder. Poll posts map pollType 1 to VOTE1, 2 to VOTE2 and any other value to
     * VOTE0.
     */
    public static final int TYPE_ITEM_VOTE0 = 0; // 0-投票只有文字

    public static final int TYPE_ITEM_VOTE1 = 1; // 1-投票文字+图片

    public static final int TYPE_ITEM_VOTE2 = 2; // 2-投票上图下文

    public static final int TYPE_ITEM_NORMAL = 3;// 正常的帖子都（文字+图片）

    public static final int TYPE_ITEM_TOPPED = 4;// 置顶帖子只有文字

    public static final int TYPE_LOADING_VIEW = 5;// 底部的加载View

    /**
     * Set through setOnItemClickListener. Every holder checks it for null before calling, so
     * leaving it unset only silences row clicks and vote reports.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * The marker spans are built once in the constructor, and one instance is shared by every row
     * that shows that marker.
     */
    protected ImageSpan mTopImageSpan;// 置顶的标识

    protected ImageSpan mQualityImageSpan;// 精华的标识

    protected ImageSpan mVoteImageSpan;// 投票标识

    protected ImageSpan mActivityImageSpan;// 活动标识

    /**
     * Runs once per adapter. It reads the picture-count format, creates the loading sentinel,
     * snapshots the login state and turns four marker drawables into reusable ImageSpans.
     */
    public PostListAdapter(Context context) {
        super(context);
        mPicNumberFormatStr = context.getString(R.string.pic_number);
        mLoadingData = new Post();
        mLoginState = LoginStateDao.obtainLoginState();

        // A Drawable from resources starts with empty bounds, so each marker gets its intrinsic
        // size here; without that the span would measure and draw as zero-sized.
        Drawable topDrawable = context.getResources().getDrawable(R.drawable.post_top_marker_bg);
        topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(),
                topDrawable.getIntrinsicHeight());

        Drawable qualityDrawable = context.getResources().getDrawable(R.drawable.post_quality_marker_bg);
        qualityDrawable.setBounds(0, 0, qualityDrawable.getIntrinsicWidth(),
                qualityDrawable.getIntrinsicHeight());

        Drawable voteDrawable = context.getResources().getDrawable(R.drawable.post_vote_marker_bg);
        voteDrawable.setBounds(0, 0, voteDrawable.getIntrinsicWidth(),
                voteDrawable.getIntrinsicHeight());

        Drawable activityDrawable = context.getResources().getDrawable(R.drawable.post_activity_marker_bg);
        activityDrawable.setBounds(0, 0, activityDrawable.getIntrinsicWidth(),
                activityDrawable.getIntrinsicHeight());

        // ALIGN_BASELINE puts the bottom of each marker on the text baseline, so the icon sits
        // level with the glyphs that follow it.
        mTopImageSpan = new ImageSpan(topDrawable, ImageSpan.ALIGN_BASELINE);
        mQualityImageSpan = new ImageSpan(qualityDrawable, ImageSpan.ALIGN_BASELINE);
        mVoteImageSpan = new ImageSpan(voteDrawable, ImageSpan.ALIGN_BASELINE);
        mActivityImageSpan = new ImageSpan(activityDrawable, ImageSpan.ALIGN_BASELINE);
    }

    /** @return position代表的数据，有可能返回null */
    public Object getItemAtPosition(int position) {
        // Returns a Post only for a valid index that is not the sentinel's. A missing or empty
        // list, a negative position such as RecyclerView.NO_POSITION, an index past the end and
        // the sentinel's index all give null. Click handlers can therefore cast straight to Post
        // and check only for null. Example: for [a, b, sentinel], position 1 gives b and position
        // 2 gives null.
        if (mPostList != null && !mPostList.isEmpty()) {
            if (mPostList.indexOf(mLoadingData) != position && mPostList.size() > position
                    && position >= 0) {
                return mPostList.get(position);
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so a post's id changes whenever something is inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A list that has not been loaded yet counts as empty, so the RecyclerView never calls the
        // methods below that read mPostList without a null check.
        return mPostList == null ? 0 : mPostList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so mPostList is non-null here.
        Post post = mPostList.get(position);

        // The topped check comes first, so any row inside the leading topped run renders with the
        // topped layout even if it is a poll.
        if (position < mToppedPostCount) {//判断是否是置顶
            return TYPE_ITEM_TOPPED;
        } else if (post == mLoadingData) {//底部的加载view
            return TYPE_LOADING_VIEW;
        }

        // Poll posts must carry a non-null pollInfo, because its pollType is read straight away.
        if ("poll".equals(post.special)) {// 投票帖子

            // Example: pollType 2 gives TYPE_ITEM_VOTE2. A pollType of 0, 3 or any other value
            // falls to TYPE_ITEM_VOTE0.
            switch (post.pollInfo.pollType) {
                case 1:
                    return TYPE_ITEM_VOTE1;

                case 2:
                    return TYPE_ITEM_VOTE2;

                default:
                    return TYPE_ITEM_VOTE0;
            }
        } else {// 正常帖子(普通帖子、自由分享帖子、首页top帖子、提问帖子、提问帖子回复、回复帖子)

            return TYPE_ITEM_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, without a parent, and wraps it in the matching holder
        // class. onBindViewHolder relies on this pairing when it casts.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM_NORMAL) {

            View v = mInflater.inflate(R.layout.item_post_list_normal, null);
            holder = new NormalViewHolder(v);
        } else if (viewType == TYPE_ITEM_VOTE0) {

            View v = mInflater.inflate(R.layout.item_post_list_vote0, null);
            holder = new Vote0ViewHolder(v);
        } else if (viewType == TYPE_ITEM_VOTE1) {

            View v = mInflater.inflate(R.layout.item_post_list_vote1, null);
            holder = new Vote1ViewHolder(v);
        } else if (viewType == TYPE_ITEM_VOTE2) {

            View v = mInflater.inflate(R.layout.item_post_list_vote2, null);
            holder = new Vote2ViewHolder(v);
        } else if (viewType == TYPE_ITEM_TOPPED) {

            View v = mInflater.inflate(R.layout.item_post_list_topped, null);
            holder = new ToppedViewHolder(v);
        } else {

            // The final branch catches TYPE_LOADING_VIEW and any unexpected value, so some holder
            // is always returned.
            View v = mInflater.inflate(R.layout.item_recycler_view_loading, null);
            holder = new LoadingViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the cast below matches the holder
        // class created for the same type. Loading rows match no branch and are never bound.
        int type = getItemViewType(position);
        Post post = mPostList.get(position);

        if (type == TYPE_ITEM_NORMAL) {

            ((NormalViewHolder) holder).setData(post);
        } else if (type == TYPE_ITEM_VOTE0) {

            ((Vote0ViewHolder) holder).setData(post);
        } else if (type == TYPE_ITEM_VOTE1) {

            ((Vote1ViewHolder) holder).setData(post);
        } else if (type == TYPE_ITEM_VOTE2) {

            ((Vote2ViewHolder) holder).setData(post);
        } else if (type == TYPE_ITEM_TOPPED) {

            ((ToppedViewHolder) holder).setData(post);
        }
    }

    /**
     * Empties the list in place instead of dropping it, so a list adopted from a mode-0 caller is
     * emptied too. Also resets the inherited refreshing flag and the topped count before
     * redrawing.
     */
    @Override
    public void clearDatas() {
        if (mPostList != null) {
            mPostList.clear();
        }
        mIsRefreshing = false;
        mToppedPostCount = 0;
        notifyDataSetChanged();
    }

    /**
     * notify data set changed
     * @param postList 刷新的数据
     * @param mode 1-append data from top;2-append data from bottom ; 0-replace the old data with
     *            new one
     * @param showLoadingView true-add the loading view at the bottom
     */
    public void notifyDataSetChanged(List<Post> postList, int mode, boolean showLoadingView) {
        // Checked before anything is touched, so a bad mode throws with the list and topped count
        // unchanged.
        if (mode != 0
                && mode != 1
                && mode != 2) {
            throw new IllegalArgumentException("wrong mode");
        }

        // A null list is created lazily. Otherwise the sentinel is taken out first, so an append
        // can never leave it in the middle; it is added back at the end below if requested.
        if (mPostList == null) {
            mPostList = new ArrayList<Post>();
        } else {
            mPostList.remove(mLoadingData);
        }

        switch (mode) {
            case 0:

                // Mode 0 clears for null or empty input. Otherwise it adopts the caller's list
                // object itself rather than copying it.
                if (postList == null || postList.isEmpty()) {
                    mPostList.clear();
                } else {
                    mPostList = postList;
                }
                break;
            case 2:

                // Mode 2 appends a page after the existing posts. Null or empty input leaves the
                // list as it is.
                if (postList != null && !postList.isEmpty()) {
                    mPostList.addAll(postList);
                }
                break;
            case 1:

                // Mode 1 inserts a page just below the topped run, using the count from the
                // previous recalculation. Example: with a count of 2, [t1, t2, a, b] plus [x, y]
                // becomes [t1, t2, x, y, a, b].
                if (postList != null && !postList.isEmpty()) {
                    mPostList.addAll(mToppedPostCount, postList);
                }
                break;
        }

        // The sentinel always goes last, after the new data is in place.
        if (showLoadingView) {
            mPostList.add(mLoadingData);
        }
        // Must run before notifying: new pages can change how many leading posts are topped, and
        // getItemViewType reads this count during the redraw.
        calculateToppedCount();
        // Calls the adapter's plain full refresh; every visible row is rebound.
        super.notifyDataSetChanged();
    }

    /** 计算置顶的数量 */
    protected void calculateToppedCount() {
        // Counts only the leading run. It stops at the first post whose listOfType is present but
        // lacks 1. Posts with a null listOfType are neither counted nor end the run. Example: [T,
        // T, null, N, T] gives 2, because the null entry is skipped and N stops the loop before
        // the last T.
        mToppedPostCount = 0;// 置顶帖子数

        int count = mPostList != null ? mPostList.size() : 0;

        for (int i = 0; i < count; i++) {
            Post post = mPostList.get(i);
            ArrayList<Integer> astType = post.listOfType;

            if (astType != null) {
                // contains(1) boxes the literal to Integer 1, so it compares by value.
                if (astType.contains(1)) {
                    mToppedPostCount++;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Puts a freshly created post directly below the topped run, making it the first ordinary row.
     * The topped count itself is not recalculated.
     */
    public void addNewPost(Post newPost) {
        if (mPostList == null) {
            mPostList = new ArrayList<Post>();
        }

        // Example: with two topped posts the new post goes to index 2, and every later post moves
        // down one position.
        mPostList.add(mToppedPostCount, newPost);
        notifyDataSetChanged();
    }

    /** 更新回复数、赞、投票 */
    public void updatePost(Post updatePost) {
        // Finds the first post with the same tid and copies the reply count, the praise state and
        // count, the view count and, for polls only, the poll info. Null input or an unloaded list
        // does nothing.
        if (mPostList != null && updatePost != null) {
            for (Post post : mPostList) {
                if (post.tid == updatePost.tid) {
                    post.replyNum = updatePost.replyNum;
                    post.hasPraised = updatePost.hasPraised;
                    post.praiseNum = updatePost.praiseNum;
                    // Stores one more than the incoming value, e.g. hits of 41 become 42.
                    post.hits = updatePost.hits + 1;

                    if ("poll".equals(post.special)) {
                        post.pollInfo = updatePost.pollInfo;
                    }

                    // Redraws and stops at the first match. Later posts with the same tid are left
                    // untouched.
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Removes the first post whose tid matches. Null input, an unloaded list or no match leaves
     * everything unchanged.
     */
    public void deletePost(Post deletedPost) {
        if (mPostList != null && deletedPost != null) {
            for (Post post : mPostList) {
                if (post.tid == deletedPost.tid) {
                    // Removing from an ArrayList while a for-each loop runs over it makes the next
                    // iteration throw ConcurrentModificationException. The break straight after
                    // this call is what keeps the loop from advancing.
                    mPostList.remove(post);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Walks backwards from the end, skipping the loading sentinel, and returns the updateTime of
     * the last real post as a string. Returns null when there is none. Example: for [a(100),
     * b(90), sentinel] the result is "90".
     */
    public String getBeginUpdateTime() {
        int count = mPostList == null ? 0 : mPostList.size();

        for (int i = count - 1; i >= 0; i--) {
            Post post = mPostList.get(i);

            if (post != mLoadingData) {
                return String.valueOf(post.updateTime);
            }
        }

        return null;
    }

    /**
     * Takes element 0 as it stands, which may be a topped post, and returns its updateTime as a
     * string. Returns null for an unloaded or empty list.
     */
    public String getEndUpdateTime() {
        if (mPostList != null && mPostList.size() > 0) {
            Post post = mPostList.get(0);

            return String.valueOf(post.updateTime);
        }

        return null;
    }

    /**
     * 底部laodingViewHolder
     */
    private class LoadingViewHolder extends BaseViewHolder {

        /**
         * Looked up once. Nothing in this adapter changes its text.
         */
        private TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            loadingText = (TextView) itemView.findViewById(R.id.loadingText);
        }

        /**
         * Left empty because onBindViewHolder never dispatches to the loading holder; the row
         * shows only what its layout defines.
         */
        @Override
        public void setData(Post post) {}
    }

    /**
     * 普通的帖子ViewHolder(文字+图片)
     */
    public class NormalViewHolder extends BaseViewHolderWithHeader implements View.OnClickListener {

        /**
         * The title is hidden when the post has none; the vote marker span then goes on the
         * content text.
         */
        private TextView titleText;

        private TextView contentText;

        /**
         * Shown only when post.picNum is above three, because at most three previews fit in the
         * row.
         */
        private TextView imageCountText;

        /**
         * The three preview slots. Each one opens the full gallery at its own index when tapped.
         */
        private TeldanexImageView imageView1;

        private TeldanexImageView imageView2;

        private TeldanexImageView imageView3;

        /**
         * Wraps all previews and is hidden entirely for posts without pictures.
         */
        private FrameLayout imageFrame;

        public NormalViewHolder(View convertView) {
            super(convertView);
            // A click on the row background goes to onItemClick. Taps on the previews are taken by
            // imageClickListener instead and do not reach this listener.
            convertView.setOnClickListener(this);

            titleText = (TextView) convertView.findViewById(R.id.titleText);
            contentText = (TextView) convertView.findViewById(R.id.contentText);
            imageCountText = (TextView) convertView.findViewById(R.id.imageCountText);

            imageView1 = (TeldanexImageView) convertView.findViewById(R.id.image1);
            imageView2 = (TeldanexImageView) convertView.findViewById(R.id.image2);
            imageView3 = (TeldanexImageView) convertView.findViewById(R.id.image3);

            // imageClickListener is a field initializer. Java runs those after super() and before
            // the rest of this constructor, so it is already non-null here even though it is
            // declared further down.
            imageView1.setOnClickListener(imageClickListener);
            imageView2.setOnClickListener(imageClickListener);
            imageView3.setOnClickListener(imageClickListener);

            imageFrame = (FrameLayout) convertView.findViewById(R.id.imageFrame);
        }

        /** Called when the user clicks on the image */
        private View.OnClickListener imageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time. If the row is no longer laid out,
                // getItemAtPosition returns null and the tap does nothing.
                Post post = (Post) getItemAtPosition(getAdapterPosition());

                if (post != null) {
                    int imageIndex = 0;
                    int viewId = v.getId();

                    // Turns the tapped view into a starting index. Any id other than image1 or
                    // image2 is treated as the third slot.
                    if (viewId == R.id.image1) {
                        imageIndex = 0;
                    } else if (viewId == R.id.image2) {
                        imageIndex = 1;
                    } else {
                        imageIndex = 2;
                    }

                    // The gallery gets every picture of the post, not only the three previews. The
                    // index only chooses which picture opens first.
                    ArrayList<ImageInfo> imageInfoList = post.pics;

                    if (imageInfoList != null && imageInfoList.size() != 0) {
                        ArrayList<String> imagePathList = new ArrayList<String>();

                        for (ImageInfo imageInfo : imageInfoList) {
                            // Each URL has every occurrence of "circle" replaced by "large" before
                            // it is handed to the gallery. A null url would throw here.
                            imagePathList.add(imageInfo.url.replace("circle", "large"));
                        }

                        Intent intent = ImageShowActivity
                                .obtainIntentWithExtras(v.getContext(), imagePathList, imageIndex,
                                        true);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        };

        @Override
        public void onClick(View v) {

            // getAdapterPosition can be NO_POSITION (-1) after a removal, so the listener has to
            // tolerate that value.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(NormalViewHolder.this, getAdapterPosition());
            }
        }

        @Override
        public void setData(Post post) {
            // Draws the shared header (author, date, praise, comments, views) before the body.
            super.setData(post);

            // Without a title the content carries the marker span and the title view is hidden.
            // With a title, the title carries the span and the content is set as plain text.
            if (post.hasTitle == 0) {// 没有title
                titleText.setVisibility(View.GONE);
                setContentWithImageSpans(contentText, post.special, post.content);
            } else {// 有title

                titleText.setVisibility(View.VISIBLE);
                setContentWithImageSpans(titleText, post.special, post.title);
                contentText.setText(post.content);
            }

            setImagesPreview(post);

            // post.picNum is a separate field from post.pics. Example: picNum 7 shows the counter
            // filled with 7, while still only three previews appear.
            if (post.picNum > 3) {
                imageCountText.setVisibility(View.VISIBLE);
                imageCountText.setText(String.format(mPicNumberFormatStr, post.picNum));
            } else {
                imageCountText.setVisibility(View.GONE);
            }
        }

        /**
         * 显示最多三张预览图，只有一张图片时按宽高比显示
         */
        private void setImagesPreview(Post post) {
            // Chooses a layout by the number of pictures actually present in post.pics, not by
            // picNum.
            List<ImageInfo> imageInfoList = post.pics;
            int picNum = imageInfoList == null ? 0 : imageInfoList.size();

            // With no pictures the whole preview area collapses.
            if (picNum <= 0) {// 没有图片
                imageFrame.setVisibility(View.GONE);
            } else {// 显示图片

                // All three slots are made visible again first, because a recycled holder may
                // still have slots hidden from the post it showed before.
                imageFrame.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);

                // Three or more pictures: the first three show as squares.
                if (picNum >= 3) {// 3张或者大于三张
                    String url1 = imageInfoList.get(0).url;
                    String url2 = imageInfoList.get(1).url;
                    String url3 = imageInfoList.get(2).url;

                    imageView1.setAspectRatio(1);
                    imageView2.setAspectRatio(1);
                    imageView3.setAspectRatio(1);

                    // The URL is stored as a tag keyed by the view's own id. Binding the same post
                    // again skips the reload, and a fresh view has a null tag, so its picture
                    // always loads. The url must not be null, since equals is called on it.
                    if (!url1.equals(imageView1.getTag(R.id.image1))) {// 重新加载
                        imageView1.setTag(R.id.image1, url1);
                        TeldanexImageLoader.displayImage(url1, imageView1);
                    }
                    if (!url2.equals(imageView2.getTag(R.id.image2))) {// 重新加载
                        imageView2.setTag(R.id.image2, url2);
                        TeldanexImageLoader.displayImage(url2, imageView2);
                    }
                    if (!url3.equals(imageView3.getTag(R.id.image3))) {// 重新加载
                        imageView3.setTag(R.id.image3, url3);
                        TeldanexImageLoader.displayImage(url3, imageView3);
                    }
                } else if (picNum == 2) {// 2张

                    String url1 = imageInfoList.get(0).url;
                    String url2 = imageInfoList.get(1).url;

                    // Ratio 1 is also reapplied to the unused third slot, undoing any ratio left
                    // from a one-picture post.
                    imageView1.setAspectRatio(1);
                    imageView2.setAspectRatio(1);
                    imageView3.setAspectRatio(1);

                    if (!url1.equals(imageView1.getTag(R.id.image1))) {// 重新加载
                        imageView1.setTag(R.id.image1, url1);
                        TeldanexImageLoader.displayImage(url1, imageView1);
                    }
                    if (!url2.equals(imageView2.getTag(R.id.image2))) {// 重新加载
                        imageView2.setTag(R.id.image2, url2);
                        TeldanexImageLoader.displayImage(url2, imageView2);
                    }

                    // INVISIBLE keeps the third slot's space in the layout, while the two pictures
                    // show in the first two slots.
                    imageView3.setVisibility(View.INVISIBLE);
                } else if (picNum == 1) {// 1张

                    ImageInfo imageInfo = imageInfoList.get(0);
                    String url1 = imageInfo.url;
                    // The width-to-height ratio is floored at 0.33; the cast to double avoids
                    // integer division. Example: 1200x400 gives 3.0, and 300x1200 gives 0.25,
                    // which is raised to 0.33.
                    double radio = Math.max((double) imageInfo.width / imageInfo.height, 0.33F);

                    // All three slots receive the same ratio, although only the first shows a
                    // picture.
                    imageView1.setAspectRatio((float) radio);
                    imageView2.setAspectRatio((float) radio);
                    imageView3.setAspectRatio((float) radio);

                    if (!url1.equals(imageView1.getTag(R.id.image1))) {// 重新加载
                        imageView1.setTag(R.id.image1, url1);
                        TeldanexImageLoader.displayImage(url1, imageView1);
                    }

                    // The second slot always collapses for a single picture.
                    imageView2.setVisibility(View.GONE);

                    // Only a wide picture, one with ratio above 2 and width above 500, also
                    // collapses the third slot; otherwise that slot stays INVISIBLE and keeps its
                    // space. Example: 1200x400 (ratio 3) collapses it, while 600x400 (ratio 1.5)
                    // or 450x200 (width not above 500) does not.
                    if (radio > 2 && imageInfo.width >500) {
                        imageView3.setVisibility(View.GONE);
                    } else {
                        imageView3.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 投票模式2 ViewHolder (上图下文)
     */
    private class Vote2ViewHolder extends BaseViewHolderWithHeader implements View.OnClickListener {

        private TextView titleText;

        /**
         * Holds the content when the post has a title, or the marked content when it has none.
         */
        private TextView voteGlobalText;

        /**
         * Per-option views indexed by option position 0 to 3. setData indexes voteItemImages by
         * option index, so a poll in this layout must have at most four options.
         */
        private TeldanexImageView[] voteItemImages;

        private TextView[] voteItemTexts;

        private ViewGroup[] voteItemFrames;

        /**
         * Options are laid out two per line: the first line shows when there is any option, the
         * second only when there are more than two.
         */
        private ViewGroup voteItemLine1;

        private ViewGroup voteItemLine2;

        private ProgressTextView[] voteItemPercentTexts;

        public Vote2ViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);

            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);

            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[] {
                    voteItemText1, voteItemText2, voteItemText3, voteItemText4
            };

            TeldanexImageView voteItemImage1 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage1);
            TeldanexImageView voteItemImage2 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage2);
            TeldanexImageView voteItemImage3 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage3);
            TeldanexImageView voteItemImage4 = (TeldanexImageView) convertView.findViewById(R.id.voteItemImage4);
            // Option pictures use a fixed 1.33 ratio regardless of the picture's real size.
            voteItemImage1.setAspectRatio(1.33F);
            voteItemImage2.setAspectRatio(1.33F);
            voteItemImage3.setAspectRatio(1.33F);
            voteItemImage4.setAspectRatio(1.33F);
            voteItemImages = new TeldanexImageView[] {
                    voteItemImage1, voteItemImage2, voteItemImage3, voteItemImage4
            };

            ViewGroup voteItemFrame1 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame1);
            ViewGroup voteItemFrame2 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame2);
            ViewGroup voteItemFrame3 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame3);
            ViewGroup voteItemFrame4 = (ViewGroup) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new ViewGroup[] {
                    voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4
            };

            // All four frames share one vote listener. It finds which option was tapped by looking
            // up the clicked frame in voteItemFrames.
            for (int i = 0; i < voteItemFrames.length; i++) {
                voteItemFrames[i].setOnClickListener(voteListener);
            }

            voteItemLine1 = (ViewGroup) convertView.findViewById(R.id.voteItemLine1);
            voteItemLine2 = (ViewGroup) convertView.findViewById(R.id.voteItemLine2);

            ProgressTextView percentText1 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[] {
                    percentText1, percentText2, percentText3, percentText4
            };
        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(Vote2ViewHolder.this, getAdapterPosition());
            }
        }

        /**
         * Handles a tap on an option frame. Clicks that isFastDoubleClick flags are dropped, and
         * the current post is fetched again from the adapter.
         */
        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());

                    if (post != null) {

                        PollInfo pollInfo = post.pollInfo;

                        // The voting rules are checked in order: a user who already voted gets a
                        // toast, then a poll whose expired_time in seconds, times 1000, is at or
                        // before now gets an expiry toast. Both toasts cast mContext to Activity,
                        // so the adapter must be built with an Activity.
                        if (pollInfo.isVoter != 0) {
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if (pollInfo.expired_time * 1000L <= System.currentTimeMillis()) {
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            // View does not override equals, so indexOf matches the clicked frame
                            // by identity. The result is its slot index, 0 to 3.
                            List<ViewGroup> itemFrameList = Arrays.asList(voteItemFrames);
                            int index = itemFrameList.indexOf(v);

                            // Frames beyond the number of options have no option behind them, so
                            // taps there are ignored.
                            if (index < pollInfo.options.size()) {
                                PollInfo.Option option = pollInfo.options.get(index);

                                // The vote is applied locally before anyone is told: the option's
                                // count goes up by one, the poll is marked as voted and the chosen
                                // option id is stored. The row then redraws with animation, and
                                // only then is the option passed to onVotePost.
                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;

                                showVoteResult(post, true);

                                if (mItemClickListener != null) {
                                    mItemClickListener.onVotePost(option);
                                }
                            }
                        }
                    }
                }
            }
        };

        @Override
        public void setData(Post post) {
            super.setData(post);

            // Same title and content rule as the normal row: the marker goes on whichever text
            // leads the row.
            if (post.hasTitle == 0) {// 没有title

                titleText.setVisibility(View.GONE);
                setContentWithImageSpans(voteGlobalText, post.special, post.content);
            } else {// 有title

                titleText.setVisibility(View.VISIBLE);
                setContentWithImageSpans(titleText, post.special, post.title);
                voteGlobalText.setText(post.content);
            }

            // Options with an image load it. Options without one keep their slot INVISIBLE, so the
            // grid does not shift. These images carry no URL tag, so every bind reloads them.
            ArrayList<PollInfo.Option> options = post.pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            for (int i = 0; i < optionSize; i++) {
                if (!TextUtils.isEmpty(options.get(i).image)) {
                    voteItemImages[i].setVisibility(View.VISIBLE);
                    TeldanexImageLoader.displayImage(options.get(i).image, voteItemImages[i]);
                } else {
                    voteItemImages[i].setVisibility(View.INVISIBLE);
                }
            }

            // Percentages are drawn without animation on a normal bind; only the vote click
            // animates them.
            showVoteResult(post, false);
        }

        /**
         * Redraws all four option slots from pollInfo. The vote click calls it after changing the
         * counts.
         */
        public void showVoteResult(Post post, boolean withAnim) {
            PollInfo pollInfo = post.pollInfo;
            ArrayList<PollInfo.Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            voteItemLine1.setVisibility(optionSize > 0 ? View.VISIBLE : View.GONE);
            voteItemLine2.setVisibility(optionSize > 2 ? View.VISIBLE : View.GONE);

            // Percentages appear once the user has voted or the poll's end, converted from seconds
            // to milliseconds, lies strictly before now.
            boolean showPercent = pollInfo.isVoter > 0
                    || (pollInfo.expired_time * 1000L < System.currentTimeMillis());
            // Computed once for all options and read by index below.
            int[] pollPercents = getVotePercent(pollInfo);

            // Always walks four slots. Slots beyond the option count turn INVISIBLE in this
            // layout, which keeps the two-column grid in shape.
            for (int i = 0; i < 4; i++) {
                if (i < optionSize) {
                    PollInfo.Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    // Marks the frame of the option this user chose. Before a vote, voterOpId
                    // matches no option only if it differs from every option_id.
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());

                    if (showPercent) {
                        // 0x7F000000 is black at about half alpha; it darkens each option picture
                        // while the percentages are shown. clearColorFilter removes it again for
                        // rows not yet voted.
                        voteItemImages[i].setColorFilter(0x7F000000);
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        // Feeds the rounded percentage to the progress text; withAnim is true only
                        // when the user has just voted.
                        voteItemPercentTexts[i].setRatio(pollPercents[i], withAnim);
                    } else {
                        voteItemImages[i].clearColorFilter();
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 投票模式1的ViewHolder (文字+图片)
     */
    private class Vote1ViewHolder extends BaseViewHolderWithHeader implements View.OnClickListener {

        private TextView titleText;

        /**
         * Holds the content when the post has a title, or the marked content when it has none.
         */
        private TextView voteGlobalText;

        /**
         * A single picture for the whole poll, taken from the first entry of post.pics.
         */
        private TeldanexImageView voteGlobalImage;

        /**
         * space1 fills in when there is no poll picture. space2 is also kept or collapsed
         * depending on the picture's shape, as in the normal row's third slot.
         */
        private Space space1;

        private Space space2;

        private TextView[] voteItemTexts;

        /**
         * Per-option frames indexed 0 to 3, all wired to voteListener.
         */
        private LinearLayout[] voteItemFrames;

        private ProgressTextView[] voteItemPercentTexts;

        public Vote1ViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);

            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);
            voteGlobalImage = (TeldanexImageView) convertView.findViewById(R.id.voteGlobalImage);

            space1 = (Space) convertView.findViewById(R.id.space1);
            space2 = (Space) convertView.findViewById(R.id.space2);

            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[] {
                    voteItemText1, voteItemText2, voteItemText3, voteItemText4
            };

            LinearLayout voteItemFrame1 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame1);
            LinearLayout voteItemFrame2 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame2);
            LinearLayout voteItemFrame3 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame3);
            LinearLayout voteItemFrame4 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new LinearLayout[] {
                    voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4
            };

            for (int i = 0; i < voteItemFrames.length; i++) {
                // Every frame shares one listener; the tapped frame's position in voteItemFrames
                // gives the option index.
                voteItemFrames[i].setOnClickListener(voteListener);
            }

            ProgressTextView percentText1 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[] {
                    percentText1, percentText2, percentText3, percentText4
            };
        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(Vote1ViewHolder.this, getAdapterPosition());
            }
        }

        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the picture-grid poll: ignore rapid repeats, refuse repeat or
                // expired votes with a toast, otherwise count the vote locally, redraw with
                // animation and report the option.
                if (!isFastDoubleClick()) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());

                    if (post != null) {

                        PollInfo pollInfo = post.pollInfo;

                        if (pollInfo.isVoter != 0) {
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if (pollInfo.expired_time * 1000L <= System.currentTimeMillis()) {
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            List<LinearLayout> itemTextList = Arrays.asList(voteItemFrames);
                            int index = itemTextList.indexOf(v);

                            // Frames past the option count are GONE in this layout, so normally
                            // only real options can be tapped; this check still guards the lookup.
                            if (index < pollInfo.options.size()) {
                                PollInfo.Option option = pollInfo.options.get(index);

                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;

                                showVoteResult(post, true);

                                if (mItemClickListener != null) {
                                    mItemClickListener.onVotePost(option);
                                }
                            }
                        }
                    }
                }
            }
        };

        @Override
        public void setData(Post post) {
            super.setData(post);

            if (post.hasTitle == 0) {// 没有title
                titleText.setVisibility(View.GONE);
                setContentWithImageSpans(voteGlobalText, post.special, post.content);
            } else {// 有title

                titleText.setVisibility(View.VISIBLE);
                setContentWithImageSpans(titleText, post.special, post.title);
                voteGlobalText.setText(post.content);
            }

            ArrayList<ImageInfo> imageInfoList = post.pics;

            // The poll picture is sized by its real width-to-height ratio, floored at 0.33.
            // Example: 800x200 gives 4.0, and with width above 500 space2 collapses.
            if (imageInfoList != null && !imageInfoList.isEmpty()) {
                ImageInfo imageInfo = imageInfoList.get(0);
                double radio = Math.max((double) imageInfo.width / imageInfo.height, 0.33F);

                voteGlobalImage.setAspectRatio((float) radio);
                voteGlobalImage.setVisibility(View.VISIBLE);
                TeldanexImageLoader.displayImage(imageInfo.url, voteGlobalImage);

                space1.setVisibility(View.GONE);

                if (radio > 2 && imageInfo.width > 500) {
                    space2.setVisibility(View.GONE);
                } else {
                    space2.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a picture both spacers show in place of the image.
                voteGlobalImage.setVisibility(View.GONE);
                space1.setVisibility(View.VISIBLE);
                space2.setVisibility(View.VISIBLE);
            }

            showVoteResult(post, false);
        }

        public void showVoteResult(Post post, boolean withAnim) {
            PollInfo pollInfo = post.pollInfo;
            ArrayList<PollInfo.Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            // Same reveal rule as the other poll rows: shown after the user votes, or once the end
            // time in seconds times 1000 is before now.
            boolean showPercent = pollInfo.isVoter > 0
                    || (pollInfo.expired_time * 1000L < System.currentTimeMillis());
            int[] pollPercents = getVotePercent(pollInfo);

            // Walks four slots; unused slots are GONE here, so the option list shrinks to its real
            // length.
            for (int i = 0; i < 4; i++) {
                if (i < optionSize) {
                    PollInfo.Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    // Highlights the option this user voted for.
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());

                    if (showPercent) {
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        // withAnim is true only right after the user's own vote.
                        voteItemPercentTexts[i].setRatio(pollPercents[i], withAnim);
                    } else {
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 投票模式0的ViewHolder (文字)
     */
    private class Vote0ViewHolder extends BaseViewHolderWithHeader implements View.OnClickListener {

        private TextView titleText;

        /**
         * Holds the content when the post has a title, or the marked content when it has none.
         */
        private TextView voteGlobalText;

        private TextView[] voteItemTexts;

        /**
         * Four option frames indexed by option position and wired to voteListener below.
         */
        private LinearLayout[] voteItemFrames;

        private ProgressTextView[] voteItemPercentTexts;

        public Vote0ViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);

            titleText = (TextView) convertView.findViewById(R.id.titleText);
            voteGlobalText = (TextView) convertView.findViewById(R.id.voteGlobalText);

            TextView voteItemText1 = (TextView) convertView.findViewById(R.id.voteItemText1);
            TextView voteItemText2 = (TextView) convertView.findViewById(R.id.voteItemText2);
            TextView voteItemText3 = (TextView) convertView.findViewById(R.id.voteItemText3);
            TextView voteItemText4 = (TextView) convertView.findViewById(R.id.voteItemText4);
            voteItemTexts = new TextView[] {
                    voteItemText1, voteItemText2, voteItemText3, voteItemText4
            };

            LinearLayout voteItemFrame1 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame1);
            LinearLayout voteItemFrame2 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame2);
            LinearLayout voteItemFrame3 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame3);
            LinearLayout voteItemFrame4 = (LinearLayout) convertView.findViewById(R.id.voteItemFrame4);
            voteItemFrames = new LinearLayout[] {
                    voteItemFrame1, voteItemFrame2, voteItemFrame3, voteItemFrame4
            };

            for (int i = 0; i < voteItemFrames.length; i++) {
                // A single listener serves all four frames and resolves the option by the frame's
                // index.
                voteItemFrames[i].setOnClickListener(voteListener);
            }

            ProgressTextView percentText1 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent1);
            ProgressTextView percentText2 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent2);
            ProgressTextView percentText3 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent3);
            ProgressTextView percentText4 = (ProgressTextView) convertView
                    .findViewById(R.id.voteItemPercent4);
            voteItemPercentTexts = new ProgressTextView[] {
                    percentText1, percentText2, percentText3, percentText4
            };
        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(Vote0ViewHolder.this, getAdapterPosition());
            }
        }

        private SingleTapClickListener voteListener = new SingleTapClickListener() {

            @Override
            public void onClick(View v) {
                // Same vote flow as the other poll rows: drop rapid repeats, refuse repeat or
                // expired votes, otherwise count the vote locally, redraw with animation and
                // report the option.
                if (!isFastDoubleClick()) {
                    Post post = (Post) getItemAtPosition(getAdapterPosition());

                    if (post != null) {

                        PollInfo pollInfo = post.pollInfo;

                        if (pollInfo.isVoter != 0) {
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_repeated),
                                    R.drawable.icon_toast_error).show();
                        } else if (pollInfo.expired_time * 1000L <= System.currentTimeMillis()) {
                            // 时间超时
                            NewsToast.makeAlertToast((Activity) mContext,
                                    mContext.getString(R.string.toast_post_vote_over_time),
                                    R.drawable.icon_toast_error).show();
                        } else {
                            List<LinearLayout> itemTextList = Arrays.asList(voteItemFrames);
                            int index = itemTextList.indexOf(v);

                            // Guards the option lookup against frames that have no option.
                            if (index < pollInfo.options.size()) {
                                PollInfo.Option option = pollInfo.options.get(index);

                                option.voted_num++;
                                pollInfo.isVoter = 1;
                                pollInfo.voterOpId = option.option_id;

                                showVoteResult(post, true);

                                if (mItemClickListener != null) {
                                    mItemClickListener.onVotePost(option);
                                }
                            }
                        }
                    }
                }
            }
        };

        @Override
        public void setData(Post post) {
            super.setData(post);

            // The marker span goes on the title when there is one, otherwise on the content.
            if (post.hasTitle == 0) {// 没有title
                titleText.setVisibility(View.GONE);
                setContentWithImageSpans(voteGlobalText, post.special, post.content);
            } else {// 有title

                titleText.setVisibility(View.VISIBLE);
                setContentWithImageSpans(titleText, post.special, post.title);
                voteGlobalText.setText(post.content);
            }

            // This text-only layout has no pictures to load, so binding ends with the vote
            // results.
            showVoteResult(post, false);
        }

        public void showVoteResult(Post post, boolean withAnim) {
            PollInfo pollInfo = post.pollInfo;
            ArrayList<PollInfo.Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();

            // Percentages show after the user votes or once the poll's end, converted from seconds
            // to milliseconds, has passed.
            boolean showPercent = pollInfo.isVoter > 0
                    || (pollInfo.expired_time * 1000L < System.currentTimeMillis());
            int[] pollPercents = getVotePercent(pollInfo);

            // Slots beyond the option count are GONE.
            for (int i = 0; i < 4; i++) {
                if (i < optionSize) {
                    PollInfo.Option option = options.get(i);
                    voteItemFrames[i].setVisibility(View.VISIBLE);
                    voteItemFrames[i].setSelected(pollInfo.voterOpId == option.option_id);
                    voteItemTexts[i].setText(option.getContent());

                    if (showPercent) {
                        voteItemPercentTexts[i].setVisibility(View.VISIBLE);
                        voteItemPercentTexts[i].setRatio(pollPercents[i], withAnim);
                    } else {
                        voteItemPercentTexts[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    voteItemFrames[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Topped rows show only one line of text with the marker span, and no header, counters or
     * pictures. A tap goes to onItemClick.
     */
    private class ToppedViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView contentText; // 置顶帖子的标题

        private Space topDivider;

        public ToppedViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);
            contentText = (TextView) convertView.findViewById(R.id.contentText);
            topDivider = (Space) convertView.findViewById(R.id.topDivider);
        }

        @Override
        public void onClick(View v) {

            // The position may be NO_POSITION if the row was removed before the click was
            // delivered.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(ToppedViewHolder.this, getAdapterPosition());
            }
        }

        @Override
        public void setData(Post post) {

            // The title is used when present, otherwise the content; either way it goes through
            // the marker logic.
            if (post.hasTitle == 0) {// 没有title
                setContentWithImageSpans(contentText, post.special, post.content);
            } else {// 有title

                setContentWithImageSpans(contentText, post.special, post.title);
            }

            // The spacer shows only on the very first row of the list, above the first topped
            // post.
            topDivider.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标记 (投票标记)，计算投票百分比
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Base for every bound row. It supplies the marker-span text helper and the vote
         * percentage arithmetic shared by the poll holders.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A null, empty or "0" special gives plain text. "poll" prefixes two spaces and lays the
         * vote marker over the first one, leaving the second as a gap before the text. Any other
         * special value also gives plain text. Example: "Best?" becomes "  Best?", with the marker
         * spanning index 0 to 1, since 2 / 2 = 1.
         */
        protected void setContentWithImageSpans(TextView contentText, String special,
                                                String content) {

            if (TextUtils.isEmpty(special) || "0".equals(special)) {
                contentText.setText(content);
            } else if ("poll".equals(special)) {// 投票
                String replaceStr = "  ";
                SpannableString contentSpan = new SpannableString(replaceStr + content);
                contentSpan.setSpan(mVoteImageSpan, 0, replaceStr.length() / 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentText.setText(contentSpan);
            } else {
                contentText.setText(content);
            }
        }

        public abstract void setData(Post post);

        /** @return 投票百分比 */
        public int[] getVotePercent(PollInfo pollInfo) {
            // Returns one whole-number percentage per option that always sums to 100 when any
            // votes exist. Every option but the last is rounded to the nearest percent, and the
            // last gets the remainder. Example: votes 1, 1, 1 give 33, 33 and 100 - 66 = 34. No
            // votes gives all zeros; no options gives an empty array.
            ArrayList<PollInfo.Option> options = pollInfo.options;
            int optionSize = options == null ? 0 : options.size();
            int[] percent = new int[optionSize];

            if (optionSize != 0) {
                int totalVote = 0;

                for (int i = 0; i < optionSize; i++) {
                    PollInfo.Option option = options.get(i);
                    totalVote += option.voted_num;
                }

                if (totalVote > 0) {// 有参与投票

                    // Holds the sum of the rounded shares of every option except the last.
                    int totalVoteExceptFirst = 0;

                    for (int i = 0; i < optionSize - 1; i++) {
                        PollInfo.Option option = options.get(i);
                        // The 1F factor forces float division before rounding; otherwise integer
                        // division would give 0 for every option short of all votes. Example: 2 of
                        // 3 votes gives 66.67, rounded to 67.
                        percent[i] = Math.round(1F * option.voted_num / totalVote * 100);
                        totalVoteExceptFirst += percent[i];
                    }

                    // The last option takes 100 minus the others, so the bars always add up to
                    // exactly 100.
                    percent[percent.length - 1] = 100 - totalVoteExceptFirst;
                } else {
                    for (int i = 0; i < optionSize; i++) {
                        percent[i] = 0;
                    }
                }
            }

            return percent;
        }
    }

    /**
     * 公共部分 ( 头像和用户名，点赞、评论和浏览)
     */
    private abstract class BaseViewHolderWithHeader extends BaseViewHolder {

        /**
         * Header and counter views shared by the normal and poll rows. Subclasses call setData
         * here before drawing their own body.
         */
        protected TextView nameText;

        protected TextView levelMarkText;

        protected TextView dateText;

        protected TeldanexImageView headImage;

        protected TextView replyText;

        protected ImageViewCheckbox favorCheckBox;

        protected TextView favorText;

        protected LinearLayout favorFrame;

        protected TextView commentText;

        protected TextView pageviewText;

        /**
         * The name and time block and the avatar both use headClickListener.
         */
        protected ViewGroup ll_name_time;

        /**
         * Its body is empty. Because a click listener is set, taps on the avatar and the name
         * block are consumed here and do not fall through to the row's own click listener.
         */
        protected View.OnClickListener headClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        protected BaseViewHolderWithHeader(View convertView) {
            super(convertView);

            // All field initializers, including favorClickListener and deletePostListener declared
            // below, run before this constructor body, so none of the listeners used here is null.
            ll_name_time = (ViewGroup) convertView.findViewById(R.id.ll_name_time);
            ll_name_time.setOnClickListener(headClickListener);
            nameText = (TextView) convertView.findViewById(R.id.nameText);
            levelMarkText = (TextView) convertView.findViewById(R.id.levelMarkText);
            // The level marker is always hidden in list rows.
            levelMarkText.setVisibility(View.GONE);
            dateText = (TextView) convertView.findViewById(R.id.dateText);

            headImage = (TeldanexImageView) convertView.findViewById(R.id.headImage);
            headImage.setOnClickListener(headClickListener);

            replyText = (TextView) convertView.findViewById(R.id.replyText);
            // Starts blank. setData turns it into a delete button only on the logged-in user's own
            // posts.
            replyText.setText("");// 初始化为空

            // This text view serves as the delete button; tapping it opens the confirmation
            // dialog.
            replyText.setOnClickListener(deletePostListener);
            replyText.setClickable(true);

            favorCheckBox = (ImageViewCheckbox) convertView.findViewById(R.id.favorCheckbox);
            favorText = (TextView) convertView.findViewById(R.id.favorCountText);

            favorFrame = (LinearLayout) convertView.findViewById(R.id.favorFrame);
            // The whole praise area, not just the checkbox, starts a praise request.
            favorFrame.setOnClickListener(favorClickListener);// 点赞

            commentText = (TextView) convertView.findViewById(R.id.commentCountText);
            pageviewText = (TextView) convertView.findViewById(R.id.pageviewText);
        }

        protected View.OnClickListener favorClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row is looked up at tap time. A stale position yields null, and the tap is
                // ignored.
                Post post = (Post) getItemAtPosition(getAdapterPosition());

                if (post != null) {
                    Context context = v.getContext();

                    // A post already praised only shows a hint, and offline taps show a network
                    // toast. Neither sends a request.
                    if (post.hasPraised) {// 如果已经点过赞
                        Toast.makeText(context, R.string.praise_repetition_hint, Toast.LENGTH_SHORT).show();
                    } else if (!ConnectivityUtil.isNetworkConnected(context)) {
                        ToastUtil.showNetworkUnableToast(context);
                    } else {
                        doPraiseTask(context, post, favorCheckBox, favorText);
                    }
                }
            }
        };

        protected View.OnClickListener deletePostListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion is always confirmed first. Cancel only dismisses; OK dismisses and then
                // starts the request.
                final DialogOfMessage dialog = new DialogOfMessage(mContext);

                dialog.setContentText(mContext.getString(R.string.delete_post_hint));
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

                        // The position is resolved when OK is pressed, not when the dialog opened,
                        // so the post deleted is the one this holder shows at that moment.
                        Post post = (Post) getItemAtPosition(getAdapterPosition());
                        if (post != null) {
                            deletePostTask(mContext, post);
                        }
                    }
                });

                dialog.show();

            }
        };

        @Override
        public void setData(Post post) {
            // Fills the header from the post. publishTime is passed to DateUtils, which reads it
            // as milliseconds.
            nameText.setText(post.userName);
            dateText.setText(parseDateTime(post.publishTime));

            // Same URL-tag cache as the previews: the avatar reloads only when the path differs
            // from the one last loaded. post.userImagePath must not be null.
            if (!post.userImagePath.equals(headImage.getTag(R.id.headImage))) {
                headImage.setTag(R.id.headImage, post.userImagePath);
                TeldanexImageLoader.displayImage(post.userImagePath, headImage);
            }

            // 自己的帖子显示删除按钮
            if(mLoginState!=null&&post.userId.equals(mLoginState.user_id)){
                // Shown only when a login state exists and its user_id equals post.userId;
                // post.userId must not be null. Otherwise the button turns INVISIBLE and keeps its
                // space.
                replyText.setVisibility(View.VISIBLE);
                replyText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                        .getDrawable(R.drawable.detail_comment_delete), null, null, null);
                replyText.setText(R.string.delete_my_post);
            }else{
                replyText.setVisibility(View.INVISIBLE);
            }

            // The praise checkbox and count follow the post; the count goes through CommonUtils'
            // abbreviated number format.
            favorCheckBox.setChecked(post.hasPraised);
            favorText.setText(CommonUtils.getAbbreviatoryNumber(post.praiseNum));

            if (post.hasPraised) {// 如果已经点过赞
                // Praised posts get a highlighted count color and others a grey one. Both are set
                // on every bind because holders are reused.
                favorText.setTextColor(0xFFFFCC00);
            } else {
                favorText.setTextColor(0xFF999999);
            }

            // Reply and view counts use the same abbreviated format as the praise count.
            commentText.setText(CommonUtils.getAbbreviatoryNumber(post.replyNum));
            pageviewText.setText(CommonUtils.getAbbreviatoryNumber(post.hits));
        }

        private String parseDateTime(long dateValue) {
            // Formats the date and the time together, with abbreviated month and weekday names, in
            // the device's locale and time zone.
            int flag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
            return DateUtils.formatDateTime(mContext, dateValue, flag);
        }
        /**
         * 删除帖子 网络请求
         */
        public void deletePostTask(final Context context, final Post post) {
            // Shows a blocking progress dialog, which needs an Activity context, and sends the
            // delete request by forum id and tid. On success that post object is removed from the
            // list and every row redraws. On error the dialog closes and the list is untouched.
            LoadingProgressDialog.showProgressDialog((Activity) context);
            CommunityLocation.deletePost(post.fid, post.tid,
                    new SimpleAsyncTaskListener<Post>() {
                        @Override
                        public void onPostSuccess(ResponseObject<Post> response) {
                            LoadingProgressDialog.cancelDialog();
                            // Removes by object rather than by position, so the right post goes
                            // even if the list shifted while the request ran.
                            mPostList.remove(post);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onPostError(ResponseObject<Post> response) {
                            LoadingProgressDialog.cancelDialog();
                        }
                    });
        }

        /**
         * 点赞
         */
        public void doPraiseTask(final Context context, final Post post,
                                 final ImageViewCheckbox checkBox, final TextView favorText) {
            // Same pattern as delete: a progress dialog, then a praise request by tid, and on
            // error only the dialog closes, leaving the post unpraised.
            LoadingProgressDialog.showProgressDialog((Activity) context);
            CommunityLocation.doPraise(post.tid, new SimpleAsyncTaskListener<Post>() {
                @Override
                public void onPostSuccess(ResponseObject<Post> response) {
                    LoadingProgressDialog.cancelDialog();
                    // On success the post is marked praised and its count raised locally. The
                    // checkbox and text passed in at click time are updated directly, while the
                    // holder still shows this post, instead of binding the row again.
                    post.hasPraised = true;
                    post.praiseNum++;
                    // Compares by identity against whatever post now sits at this holder's current
                    // position.
                    if (getItemAtPosition(getAdapterPosition()) == post) {
                        checkBox.setChecked(true);
                        // Writes the raw count. setData's abbreviated form and its praised text
                        // color are applied on the next bind.
                        favorText.setText(String.valueOf(post.praiseNum));
                    }
                }

                @Override
                public void onPostError(ResponseObject<Post> response) {
                    LoadingProgressDialog.cancelDialog();
                }
            });
        }
    }

    /**
     * Host callbacks. onItemClick gets the tapped holder and its adapter position, which may be
     * NO_POSITION. onVotePost gets the option after its local count, the voter flag and the chosen
     * id have already been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int pos);

        void onVotePost(PollInfo.Option votedOption);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns off row clicks and vote reports.
        mItemClickListener = listener;
    }
}
