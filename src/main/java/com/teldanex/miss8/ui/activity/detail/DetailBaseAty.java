/*
 * Base screen for a content detail page: it loads the item's detail and its comments over Volley,
 * then shows them in a RecyclerView with a zoomable cover header, a title and share header, and a
 * load-more footer. The subclass supplies the adapter through newAdapter and can switch behaviour
 * on or off through the boolean hooks and onLoadDataSuccess and onLoadPushContentNews. findViews
 * must run before the other setup methods, because setListeners, setAdapter and init all use the
 * views it finds. Replying is tracked by shared state (targetUserId, targetNickname,
 * targetCommentBean, itemSelectedPosition, contentToSendType), which the reply click handlers set
 * and resetInputEditor clears. Paging uses mPageLimit, mIsLastComment and isLoading. As the list
 * scrolls, the share buttons move between the scrolling header and a fixed top bar.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.PostCustomParams;
import com.teldanex.miss8.bean.PostReplyCommentCustomParams;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.ui.activity.InformActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.UIBaseActivity;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.uiaction.IDetailCommentAction;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.KeyboardLinearLayout;
import com.teldanex.miss8.ui.view.LoadFootView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.OnEdgeScrollListener;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.FBclickAgentHelper;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LogUtils;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.CookieStringRequest;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DetailBaseAty extends UIBaseActivity implements
		View.OnClickListener, IDetailCommentAction {
	private static final String TAG = DetailBaseAty.class.getSimpleName();

	/**
	 * Format template for the remaining-reward tip, loaded in initHeadViews before it is first
	 * used; it takes the remaining amount and then the total amount.
	 */
	private static String SHARE_REWARD_REST;

	/**
	 * Duration in milliseconds shared by every share-button AnimatorSet built in this class.
	 */
	private static final int ANIMATION_DURATION = 150;
	protected RecyclerView mRecyclerList;
	/**
	 * Top-level comments in display order; replies live in each bean's replyList. The last
	 * element's tid and pid are the key for the next page request.
	 */
	protected ArrayList<DetailCommentBean> mCommentList = new ArrayList<DetailCommentBean>();
	protected ArrayList<ExamBean> mExamList = new ArrayList<ExamBean>();
	/**
	 * Page size read from the detail response's "pageLimit". A comment count that is not a
	 * multiple of it marks the last page. onLoadMore only requests a page when this is at least 1,
	 * so the modulo in nextCommentPage never divides by zero.
	 */
	protected int mPageLimit;

	protected KeyboardLinearLayout keyboard_resize_layout;
	protected DetailBaseAdapter mAdapter;
	protected LoadFootView mFooterView;
	protected DetailHeadInfoBean mInfo = new DetailHeadInfoBean();
	/**
	 * Sort order sent as the last path segment of the next-page request; it starts at 1.
	 */
	protected int sortType=1 ;
	protected News mNews;

	/**
	 * Set by OnLoadMoreListener before onLoadMore and cleared by nextCommentPage's result paths,
	 * so repeated bottom-edge events do not stack page requests.
	 */
	private boolean isLoading = false;
	/**
	 * Becomes true once a loaded batch leaves the total count off a page boundary. After that,
	 * nextCommentPage only shows the no-more footer, and doComment appends new comments locally.
	 */
	private boolean mIsLastComment = false;
	/**
	 * Decides whether the send button posts a top-level comment or a reply. Reply clicks switch it
	 * to TYPE_REPLY and resetInputEditor switches it back.
	 */
	private CONTENT_TYPE contentToSendType = CONTENT_TYPE.TYPE_COMMENT;

	private LinearLayout mShareView;

	private View layout_input_bar;
	private View btn_comment;
	protected EditText et_comment;

	/**
	 * Share buttons inside the scrolling detail header. The *_static fields below are their twins
	 * in the fixed top bar; each twin has the same view id and is looked up in a different parent.
	 */
	private View btn_share_wx_friends;
	private View btn_share_wx;
	private View btn_share_qq;
	private View btn_share_sina;
	private View btn_share_qq_space;

	private View btn_share_wx_friends_static;
	private View btn_share_wx_static;
	private View btn_share_qq_static;
	private View btn_share_sina_static;
	private View btn_share_qq_space_static;

	/**
	 * Header geometry captured on the first scroll event (while mShareItemViewTop is still 0). It
	 * is used to work out where the share buttons currently sit from the header's moving bottom
	 * edge.
	 */
	private int mHeaderViewHeight;
	private int mShareLayoutHeight;
	private int mShareLayoutBottom;
	private int mShareItemViewTop;
	private int mStaticShareItemViewTop;

	/**
	 * Share button height in pixels, taken from a dimension resource; it sets the collapse and
	 * restore thresholds in onScrolled.
	 */
	private int shareItemViewSize;

	protected TeldanexImageView img_detail_head_img;
	private TextView tv_detail_sub_title;
	private TextView tv_detail_title;
	private TextView tv_share_reward_prompt;
	private TextView tv_share_reward_rest_tip;
	private TextView tv_public_date_time;
	private TextView tv_public_author;
	private View layout_share_reward_tip;
	private View layout_share;

	private OnShareSeletecListener mOnShareSeletecListener;

	private View mZoomHeader;
	private ViewGroup mDetailHeader;
	private LinearLayoutManager mLinearLayoutMgr;

	/**
	 * True when all five share flags are off; onScrolled then skips the share animation entirely.
	 */
	private boolean NoAnyShare = false;
	/**
	 * Pixel paddings used to line the top-bar buttons up with the header buttons during the
	 * animations.
	 */
	private int top_bar_left_padding;
	private int top_bar_top_padding;

	/**
	 * Target of the reply being written. The new reply is appended to this bean's replyList, and
	 * itemSelectedPosition (-1 for none) is the adapter row that gets refreshed afterwards.
	 */
	protected DetailCommentBean targetCommentBean;
	protected String targetUserId;
	protected String targetNickname;
	/**
	 * Handler bound to the main thread; it posts the delayed reactions to keyboard resizes.
	 */
	private Handler UIHandler = new Handler();
	protected int itemSelectedPosition = -1;

	/**
	 * True while the share buttons are shown in the top bar. onScrolled checks it so that the
	 * collapse and restore animations strictly alternate.
	 */
	private boolean isShareAnimated = false;

	private PtrFrameLayout ptr_main;

	/** whether login succeeded; reported as the result when the activity finishes */
	private boolean isLoginSuccess;

	public static final int RESULTCODE_LOGIN_SUCCESS = 1;
	public static final int REQUEST_CODE_LOGIN = 1;
	/**
	 * Starts false for guests (set in init). While false, pull-to-refresh fetches push content
	 * instead of the detail; it turns true after requestPushContentDetailInfo parses its News.
	 */
	private boolean isPushContentSuccessful = false;// 拉取推送消息的内容是否成功

	/**
	 * Drops editor focus when the screen is paused; the resize listener hides the input bar only
	 * while the editor is unfocused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		et_comment.clearFocus();
	}



	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_detail_base_aty);
	}

	@Override
	protected void findViews() {
		// Views looked up with findViewById here belong to the activity layout, which includes the
		// fixed top-bar share buttons. The header views further down come from layouts inflated
		// separately.
		ptr_main = (PtrFrameLayout) findViewById(R.id.ptr_main);
		keyboard_resize_layout = (KeyboardLinearLayout) findViewById(R.id.keyboard_resize_layout);
		btn_comment = findViewById(R.id.btn_comment);
		layout_input_bar = findViewById(R.id.layout_input_bar);

		btn_share_wx_friends_static = findViewById(R.id.btn_share_wx_friends);
		btn_share_wx_static = findViewById(R.id.btn_share_wx);
		btn_share_qq_static = findViewById(R.id.btn_share_qq);
		btn_share_sina_static = findViewById(R.id.btn_share_sina);
		btn_share_qq_space_static = findViewById(R.id.btn_share_qq_space);

		// getDimension returns a float pixel value; the cast truncates it.
		shareItemViewSize = (int) getResources().getDimension(
				R.dimen.share_item_view_size);

		mRecyclerList = (RecyclerView) findViewById(R.id.rv_list);
		et_comment = (EditText) findViewById(R.id.et_comment);
		// LinearLayout
		mLinearLayoutMgr = new LinearLayoutManager(this);
		mRecyclerList.setLayoutManager(mLinearLayoutMgr);
		// 加载RecyclerView 头部信息

		mDetailHeader = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.detail_head_view, mRecyclerList, false);

		mShareView = (LinearLayout) mDetailHeader.findViewById(R.id.layout_share);
		((TextView) (mShareView.findViewById(R.id.tv_share_tip)))
				.setText("分享到：");

		// These header buttons carry the same ids as the top-bar buttons found above, so
		// OnShareSeletecListener maps both sets to the same targets.
		btn_share_wx_friends = mDetailHeader
				.findViewById(R.id.btn_share_wx_friends);
		btn_share_wx = mDetailHeader.findViewById(R.id.btn_share_wx);
		btn_share_qq = mDetailHeader.findViewById(R.id.btn_share_qq);
		btn_share_sina = mDetailHeader.findViewById(R.id.btn_share_sina);
		btn_share_qq_space = mDetailHeader.findViewById(R.id.btn_share_qq_space);
		// Cover-image header; it is given to the adapter as the zoom header, and onScrolled
		// scrolls its content for the parallax effect.
		mZoomHeader = LayoutInflater.from(this).inflate(
				R.layout.detail_zoom_head_view, mRecyclerList, false);
		img_detail_head_img = (TeldanexImageView) mZoomHeader
				.findViewById(R.id.img_detail_head_img);
		tv_detail_title = (TextView) mDetailHeader
				.findViewById(R.id.tv_detail_title);
		tv_detail_sub_title = (TextView) mDetailHeader
				.findViewById(R.id.tv_detail_sub_title);
		tv_public_date_time = (TextView) mZoomHeader
				.findViewById(R.id.tv_public_date_time);
		tv_public_author = (TextView) mZoomHeader
				.findViewById(R.id.tv_public_author);
		tv_share_reward_prompt = (TextView) mDetailHeader
				.findViewById(R.id.tv_share_reward_prompt);
		tv_share_reward_rest_tip = (TextView) mDetailHeader
				.findViewById(R.id.tv_share_reward_rest_tip);
		layout_share_reward_tip = mDetailHeader
				.findViewById(R.id.layout_share_reward_tip);
		layout_share = mDetailHeader.findViewById(R.id.layout_share);

		// 加载底部的脚布局
		mFooterView = (LoadFootView) LayoutInflater.from(this).inflate(
				R.layout.load_foot_view, mRecyclerList, false);
		// The dialog shown here stays up until a detail response, a push-content response or an
		// error hides it.
		showLoadingDialog();
	}

	protected void showLoadingDialog() {
		LoadingProgressDialog.showProgressDialog(this, true);
	}

	/**
	 * Hides or shows the container of the top-bar share buttons. INVISIBLE keeps its space in the
	 * layout.
	 */
	public void hideTopBar(boolean isHide){
		((ViewGroup)btn_share_qq_space_static.getParent()).setVisibility(isHide?View.INVISIBLE:View.VISIBLE);
		
	}

	protected void hideLoadingDialog() {
		LoadingProgressDialog.cancelDialog();
	}

	/**
	 * Fills the header from mInfo. init calls it first, and requestPushContentDetailInfo calls it
	 * again after replacing mInfo, so every view it touches must already be found.
	 */
	protected void initHeadViews() {
		SHARE_REWARD_REST = getResources().getString(
				R.string.tv_detail_share_reward_rest);
		// ----------------------------------------------
		top_bar_left_padding = (int) getResources().getDimension(
				R.dimen.top_bar_left_padding);
		top_bar_top_padding = (int) getResources().getDimension(
				R.dimen.top_bar_top_padding);

		// 只要为true则显示分享layout，都隐藏则除外。
		int shareCounter = 0;
		if (mInfo.canShareSina) {
			shareCounter++;
			btn_share_sina.setVisibility(View.VISIBLE);
			btn_share_sina_static.setVisibility(View.INVISIBLE);
		} else {
			btn_share_sina.setVisibility(View.GONE);
			btn_share_sina_static.setVisibility(View.GONE);
		}

		if (mInfo.canShareWX) {
			shareCounter++;
			btn_share_wx.setVisibility(View.VISIBLE);
			btn_share_wx_static.setVisibility(View.INVISIBLE);
		} else {
			btn_share_wx.setVisibility(View.GONE);
			btn_share_wx_static.setVisibility(View.GONE);
		}

		if (mInfo.canShareWXFriendsCircle) {
			shareCounter++;
			btn_share_wx_friends.setVisibility(View.VISIBLE);
			btn_share_wx_friends_static.setVisibility(View.INVISIBLE);
		} else {
			btn_share_wx_friends.setVisibility(View.GONE);
			btn_share_wx_friends_static.setVisibility(View.GONE);
		}

		if (mInfo.canShareQQ) {
			shareCounter++;
			btn_share_qq.setVisibility(View.VISIBLE);
			btn_share_qq_static.setVisibility(View.INVISIBLE);
		} else {
			btn_share_qq.setVisibility(View.GONE);
			btn_share_qq_static.setVisibility(View.GONE);
		}

		if (mInfo.canShareQQSpace) {
			shareCounter++;
			btn_share_qq_space.setVisibility(View.VISIBLE);
			btn_share_qq_space_static.setVisibility(View.INVISIBLE);
		} else {
			btn_share_qq_space.setVisibility(View.GONE);
			btn_share_qq_space_static.setVisibility(View.GONE);
		}

		// With no share target at all, the reward row and share layout are removed and the scroll
		// animation is switched off through NoAnyShare.
		if (shareCounter == 0) {
			NoAnyShare = true;
			mDetailHeader.findViewById(R.id.layout_share_reward_item)
					.setVisibility(View.GONE);
			layout_share.setVisibility(View.GONE);
		}

		// 设置文章标题
		String title = mInfo.title;
		// A null or blank title is replaced by a fixed placeholder; any other title is shown
		// trimmed.
		if (title == null || title.trim().equals("")) {
			title = "作者太懒了，连标题都木有" + "(。・＿・。)ﾉ";
			tv_detail_title.setText(title);
		} else {
			title = mInfo.title.trim();
			tv_detail_title.setText(title);
		}

		// The subtitle view is hidden when the subtitle is null or empty, instead of showing a
		// blank line.
		if (mInfo.subTitle == null || mInfo.subTitle.equals("")) {
			tv_detail_sub_title.setVisibility(View.GONE);
		} else {
			tv_detail_sub_title.setVisibility(View.VISIBLE);
			tv_detail_sub_title.setText(mInfo.subTitle.trim());
		}
		// -----------------------------------------------------------------------

		tv_public_date_time.setText(CalendarUtil
				.getMM_dd_HH_mm(mInfo.publicTime));

		// public_author
		String authorName;
		// A null or blank author falls back to a fixed anonymous label before it is formatted into
		// the author string resource.
		if (mInfo.publicAuthorName == null
				|| mInfo.publicAuthorName.trim().equals("")) {
			authorName = "佚名";
		} else {
			authorName = mInfo.publicAuthorName.trim();
		}
		tv_public_author.setText(String.format(
				getResources().getString(R.string.detail_tv_author),
				authorName));
		tv_share_reward_prompt.setText(mInfo.shareHint.trim());
		// Only an exact 0.0 hides the tip; Float.compare treats any other value, negative ones
		// included, as something to show.
		if (Float.compare(mInfo.restReward, 0.0f) != 0) {
			String restRewardMoneyString = Util.formatMoney(mInfo.restReward);
			SpannableStringBuilder restRewardMoneySpan = new SpannableStringBuilder(
					String.format(SHARE_REWARD_REST, restRewardMoneyString,
							Util.formatMoney(mInfo.totalReward)));
			// 奖励金额高亮显示
			ForegroundColorSpan foreSpan = new ForegroundColorSpan(0xffffcc00);
			// Highlights the remaining amount, assuming the template places its first argument at
			// character index 3. For a formatted amount 4 characters long, the span covers indices
			// 3 to 7. With INCLUSIVE_EXCLUSIVE, text inserted at index 3 would take the colour,
			// but text inserted at 7 would not.
			restRewardMoneySpan.setSpan(foreSpan, 3,
					3 + restRewardMoneyString.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_share_reward_rest_tip.setText(restRewardMoneySpan);
		} else {
			tv_share_reward_rest_tip.setVisibility(View.GONE);

		}

		// 设置Author 与分割线的宽度，使其能正确显示
		ViewGroup tv_author_parent = (ViewGroup) tv_public_author.getParent();

		// The date view is sized to its measured text plus horizontal padding. The author view
		// gets whatever is left: for example, a 1080px screen, a 300px date and 30px parent
		// padding on each side leave the author at most 720px.
		float textWidth = tv_public_date_time.getPaint().measureText(
				tv_public_date_time.getText().toString());
		int tv_public_date_time_width = Math.round(tv_public_date_time
				.getPaddingLeft()
				+ textWidth + tv_public_date_time.getPaddingRight());
		ViewGroup.LayoutParams tv_date_lp = tv_public_date_time.getLayoutParams();
		tv_date_lp.width = tv_public_date_time_width;
		tv_public_date_time.setLayoutParams(tv_date_lp);
		int tv_author_max_width = DensityUtil.getWidthInPx(this)
				- (tv_public_date_time.getLayoutParams().width
						+ tv_author_parent.getPaddingRight() + tv_author_parent
						.getPaddingLeft());
		tv_public_author.setMaxWidth(tv_author_max_width);

	}

	/**
	 * Hook: returning false keeps setListeners from adding the share-collapse and zoom scroll
	 * listener.
	 */
	protected boolean isShrinkOnScroll() {
		return true;
	}

	/**
	 * Hook: returning false keeps setListeners from adding the bottom-edge load-more listener.
	 */
	protected boolean isLoadMoreOnScroll() {
		return true;
	}

	@Override
	protected void setListeners() {
		btn_comment.setOnClickListener(this);
		if (isShrinkOnScroll())
			mRecyclerList.addOnScrollListener(new OnRecyclerViewScrollListener(
					));
		if (isLoadMoreOnScroll())
			mRecyclerList.addOnScrollListener(new OnLoadMoreListener(
					));
		// share
		mOnShareSeletecListener = new OnShareSeletecListener();
		// One listener serves all ten share buttons, because it dispatches on view id and each
		// header button shares its id with its top-bar twin.
		btn_share_qq.setOnClickListener(mOnShareSeletecListener);
		btn_share_qq_static.setOnClickListener(mOnShareSeletecListener);
		btn_share_wx_friends.setOnClickListener(mOnShareSeletecListener);
		btn_share_wx.setOnClickListener(mOnShareSeletecListener);
		btn_share_sina.setOnClickListener(mOnShareSeletecListener);
		btn_share_sina_static.setOnClickListener(mOnShareSeletecListener);
		btn_share_wx_friends_static.setOnClickListener(mOnShareSeletecListener);
		btn_share_wx_static.setOnClickListener(mOnShareSeletecListener);
		btn_share_qq_space.setOnClickListener(mOnShareSeletecListener);
		btn_share_qq_space_static.setOnClickListener(mOnShareSeletecListener);

		// The layout's height changes when the soft keyboard opens or closes. Growth is treated as
		// the keyboard closing and shrinkage as it opening; each reaction runs 100 ms later
		// through UIHandler.
		keyboard_resize_layout
				.addOnResizeListener(new KeyboardLinearLayout.OnResizeListener() {

					@Override
					public void onResizeChanged(int w, int h, int oldw, int oldh) {
						LogUtils.d("KeyboardListener", "w = " + w + ", h = "
								+ h + ", oldw = " + oldw + ", oldh = " + oldh);
						// Keyboard closed: an empty editor drops any pending reply target, and the
						// input bar is shown again.
						if (h > oldh) {
							// 软键盘收起
							if (et_comment.getText().toString().equals("")) {
								UIHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										resetInputEditor();

									}
								}, 100);
							}
							if (layout_input_bar != null) {
								UIHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										layout_input_bar
												.setVisibility(View.VISIBLE);
									}
								}, 100);
							}
						} else if (h < oldh) {
							// 软键盘弹出
							if (layout_input_bar != null) {
								UIHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										// Keyboard opened: the input bar is hidden only when the
										// comment editor is not the focused view.
										if (!et_comment.isFocused())
											layout_input_bar
													.setVisibility(View.GONE);

									}
								}, 100);
							}
						}

					}
				});
	}

	@Override
	protected void setAdapter() {

		// The adapter receives the header, zoom header and footer built in findViews before it is
		// attached to the list.
		mAdapter = newAdapter();
		mAdapter.setScrollableShareView(mDetailHeader);
		mAdapter.setZoomHeaderView(mZoomHeader);
		mAdapter.setFooterView(mFooterView);
		mRecyclerList.setAdapter(mAdapter);
	}

	@Override
	protected void init() {
		// The News passed under the "info" extra seeds mInfo; the cover image and header text are
		// then drawn from it.
		mNews = mIntent.getParcelableExtra("info");
		DetailHeadInfoBean.convertNews2Info(mInfo, mNews);
		isPushContentSuccessful = !LoginStateDao.isGuest();
		TeldanexImageLoader.displayImage(mInfo.coverUri, img_detail_head_img);
		initHeadViews();
		// Pull-to-refresh reloads the detail once content is available. Before that (a guest who
		// has not loaded push content), it fetches push content by mNews.id.
		ptr_main.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				if (isPushContentSuccessful) {
					requestDetailInfoWithType(mInfo.contentType == 1, mInfo.id);
				} else {// 拉取推送消息内容的详情
					requestPushContentDetailInfo(mNews.id);
				}
			}
		});
	}

	@Override
	protected void getData() {
		// 获取数据
		requestDetailInfoWithType(mInfo.contentType == 1, mInfo.id);
	}

	/** 回复评论 */
	@Override
	public void clickToReplyComment(int position, int index) {
		// Guests are sent to login instead. The result comes back in onActivityResult under
		// REQUEST_CODE_LOGIN.
		if (LoginStateDao.isGuest()) {
			startActivityForResult(LoginActivity.obtainIntent(this), REQUEST_CODE_LOGIN);
			return;
		} else {
			// index is the position in mCommentList; position is the adapter row, which is kept
			// for the refresh after the reply is sent.
			DetailCommentBean comment = mCommentList.get(index);
			if (LoginStateDao.getUserId().equals(comment.userId)) {// 自己不需要回复自己
			} else {
				// showIME toggles the keyboard, so it is only called when no reply target exists
				// yet. Switching targets while typing would otherwise close the open keyboard.
				if (targetNickname == null){
					showIME();
				}
				
				itemSelectedPosition = position;
				targetCommentBean = comment;
				targetUserId = comment.userId;
				targetNickname = comment.userNickname;
				contentToSendType = CONTENT_TYPE.TYPE_REPLY;
				setAtUser(targetNickname);
			}
		}

	}

	/** 删除评论 */
	@Override
	public void clickToDeleteComment(int position, final int index) {
		// Indexes outside mCommentList are ignored before any dialog is shown or any request is
		// sent.
		if (index > mCommentList.size() - 1 || index < 0)
			return;
		// position : 当前cell的索引值
		showLoadingDialog();
		DetailCommentBean comment = mCommentList.get(index);

		// 请求参数 fid：评论的fid pid：评论的pid
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// optInt returns 0 when "result" is missing, so a response without that field
				// counts as a failure here as well.
				int resultCode = response.optInt("result");
				hideLoadingDialog();
				if (resultCode == 0) {
					ToastUtil.showShortToast("删除失败");
				} else {
					ToastUtil.showShortToast("删除成功");
					// Removes by the index captured when the click happened, then redraws the
					// whole list, since every later row shifts up.
					mCommentList.remove(index);
					mAdapter.notifyDataSetChanged();
				}
			}

		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 隐藏转圈视图
				hideLoadingDialog();
				ToastUtil.showShortToast("删除失败，请检查网络");

			}
		};

		// The comment to delete is named only by its fid and pid in the URL path; the body is the
		// common parameter JSON from getCRPJson.
		String url = String.format(
				"http://backend.example:7808/api/community/delete/fid/%1$d/pid/%2$d",
				comment.fid,
				comment.pid);

		CookieJsonObjectRequest request = new CookieJsonObjectRequest(
				Request.Method.POST, url,
				MainApplication.getApplication().getCRPJson("2104"), successListener,
				errorListener);
		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue()
				.add(request);

	}

	/** 删除回复 */
	@Override
	public void clickToDeleteReply(int position, int index, int replyIndex) {

		DetailCommentBean comment = mCommentList.get(index);
		DetailCommentBean reply = comment.replyList.get(replyIndex);
		// position:当前cell的索引值
		showLoadingDialog();
		doDeleteReply(position, index, replyIndex, reply.fid, reply.pid);
	}

	private void doDeleteReply(final int position, final int index,
			final int replyIndex, int fid, int pid) {
		// 请求参数 fid：评论的fid pid：评论的pid

		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hideLoadingDialog();
				int resultCode = response.optInt("result");
				if (resultCode == 0) {
					ToastUtil.showShortToast("删除失败");
				} else {
					DetailCommentBean comment = mCommentList.get(index);
					comment.replyList.remove(replyIndex);
					// Replies are drawn inside their comment's row, so only that adapter row is
					// refreshed.
					mAdapter.notifyItemChanged(position);
					ToastUtil.showShortToast("删除成功");
				}
			}

		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 隐藏转圈视图
				hideLoadingDialog();
				ToastUtil.showShortToast("删除失败，请检查网络");
			}
		};
		String url = String.format(
				"http://backend.example:7808/api/community/delete/fid/%1$d/pid/%2$d",
				fid,
				pid);
		CookieJsonObjectRequest request = new CookieJsonObjectRequest(
				Request.Method.POST, url,
				MainApplication.getApplication().getCRPJson("2104"), successListener,
				errorListener);

		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue()
				.add(request);

	}

	/**
	 * type 0 targets the author of the clicked reply; type 1 targets the user that reply answered.
	 * Any other type keeps whatever target was set before.
	 */
	@Override
	public void clickToAtUser(int position, int index, int replyIndex, int type) {
		if (LoginStateDao.isGuest()) {
			startActivityForResult(LoginActivity.obtainIntent(this), REQUEST_CODE_LOGIN);
			return;
		} else {
			DetailCommentBean comment = mCommentList.get(index);
			ArrayList<DetailCommentBean> replies = comment.replyList;
			DetailCommentBean commentReply = replies.get(replyIndex);
			switch (type) {
			case 0:
				// 点击用户昵称回复上一级
				targetNickname = commentReply.userNickname;
				targetUserId = commentReply.userId;
				break;
			case 1:
				// 点击"回复"回复上一级
				targetUserId = commentReply.userIdReceivedReply;
				targetNickname = commentReply.userNicknameReceivedReply;
				break;
			}

			// Targeting oneself clears the target. Otherwise the keyboard opens and the reply mode
			// and the hint are set.
			if (targetUserId.equals(LoginStateDao.getUserId())) {// 自己不需要回复自己
				targetUserId = null;
				targetNickname = null;
			} else {
				showIME();
				itemSelectedPosition = position;
				targetCommentBean = comment;
				setAtUser(targetNickname);
				contentToSendType = CONTENT_TYPE.TYPE_REPLY;
			}
		}
	}

	/**
	 * Likes cannot go to one's own comment. For other comments the POST has no listeners, so
	 * nothing in the UI changes after it is sent.
	 */
	@Override
	public void clickToThumbsUp(final int position, int index, View v) {
		DetailCommentBean comment = mCommentList.get(index);
		if (comment.userId.equals(LoginStateDao.getUserId())) {
			Toast.makeText(this, "不能给自己点赞", Toast.LENGTH_SHORT).show();
		} else {
			String url = "http://backend.example:7808/api/community/praisePosts/pid/" + comment.pid;
			JSONObject crp = MainApplication.getApplication().getCRPJson("1031");
			CookieJsonObjectRequest request = new CookieJsonObjectRequest(
					Request.Method.POST, url, crp, null
					, null);

			request.setCookie(SharedPreferencesUtils
					.getCookie(MainApplication.getApplication().getApplicationContext()));
			request.setShouldCache(false);
			MainApplication.getApplication().getRequestQueue()
					.add(request);
		}

	}

	/**
	 * Starts a page load when the bottom edge is reached, unless one is already running.
	 */
	private class OnLoadMoreListener extends OnEdgeScrollListener {

		@Override
		public void onBottom() {
			if (!isLoading) {
				isLoading = true;
				DetailBaseAty.this.onLoadMore();
			}
		}
	};

	/**
	 * Guests must log in only while reward money remains. For example, allMoney 10 and loseMoney
	 * 10 leave 0, so a guest shares straight away.
	 */
	@Override
	public void shareToExternalPlatform(ShareTarget target) {
		if (LoginStateDao.isGuest()&&mNews.allMoney - mNews.loseMoney > 0) {
			startActivityForResult(LoginActivity.obtainIntent(this), REQUEST_CODE_LOGIN);
			return;
		} else {
			ShareUtil.shareNews(this, getUMService(), target, mNews);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goback:
			onGoback();
			break;
		case R.id.btn_comment: {
			// Rapid repeat taps are ignored; the return keeps them from reaching the break.
			if (!Util.isFastDoubleClick()) {
				if (LoginStateDao.isGuest()) {
					startActivityForResult(LoginActivity.obtainIntent(this), REQUEST_CODE_LOGIN);
					return;
				} else {
					String content = et_comment.getText().toString();

					// Whitespace-only text is rejected before the user id is checked.
					if (TextUtils.isEmpty(content.trim())) {
						ToastUtil.showShortToast("发送内容不能为空");
						return;
					}
					String curUserId = LoginStateDao.getUserId();
					// Blocks a reply whose target is the signed-in user.
					if (curUserId != null && curUserId.equals(targetUserId)) {
						ToastUtil.showShortToast("不能给自己回复自己");
						return;
					}

					if (curUserId != null && !"".equals(curUserId.trim())) {
						if (contentToSendType == CONTENT_TYPE.TYPE_COMMENT) {
							// 若返回类型是评论。则发送评论请求
							sendComment(content);
						} else if (contentToSendType == CONTENT_TYPE.TYPE_REPLY) {
							// 若返回的是回复。则触发回复动作
							contentToSendType = CONTENT_TYPE.TYPE_REPLY;
							sendReply(content);
						}
						// The button stays disabled until the response handlers or
						// resetInputEditor re-enable it, which stops duplicate posts while a
						// request is in flight.
						btn_comment.setEnabled(false);
					}
				}
				break;
			} else {
				return;
			}
		}
		}
	}
	
	/**
	 * Hook for the back button; by default it just closes the screen.
	 */
	protected void onGoback() {
		finish();
	}
	
	/**
	 * Tells the caller that a login happened during this screen by returning
	 * RESULTCODE_LOGIN_SUCCESS.
	 */
	@Override
	public void finish() {
		if(isLoginSuccess){
			setResult(RESULTCODE_LOGIN_SUCCESS);
		}
		super.finish();
	}

	/**
	 * Maps a share button id to its ShareTarget. Header and top-bar twins share ids, so both sets
	 * behave the same; unknown ids are ignored.
	 */
	private class OnShareSeletecListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareTarget target = null;
			switch (v.getId()) {
			case R.id.btn_share_wx_friends:
				target = ShareTarget.SHARE_WX_FIRIENDS_CIRCLE;
				break;
			case R.id.btn_share_wx:
				target = ShareTarget.SHARE_WX;
				break;
			case R.id.btn_share_qq:
				target = ShareTarget.SHARE_QQ;
				break;
			case R.id.btn_share_sina:
				target = ShareTarget.SHARE_SINA;
				break;
			case R.id.btn_share_qq_space:
				target = ShareTarget.SHARE_QQ_SPACE;
				break;
			}
			if (target != null) {
				DetailBaseAty.this.shareToExternalPlatform(target);
			}

		}

	};

	/**
	 * Moves a top-bar button from the offset set by makeScrollTopBarAnimator back to zero
	 * translation, so it slides into its own slot. The caller starts it.
	 */
	private AnimatorSet makeStaticShareAnimator(final View v) {

		ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "translationX",
				0.0f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "translationY",
				0.0f);

		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(ANIMATION_DURATION);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(animatorX, animatorY);
		animSet.setTarget(v);
		return animSet;
	}

	/**
	 * The visibility swap and the target's starting offset happen as soon as this runs, not when
	 * the returned set starts. The top-bar twin is placed over the header button, and the hidden
	 * header button is animated by (translationX, -translationY). For example, header left 100,
	 * twin left 400 and padding 20 put the twin at -280, and the caller passes offsetX 280.
	 */
	private AnimatorSet makeScrollTopBarAnimator(final View srcView,
			final View targetView, int translationX, int translationY) {

		ObjectAnimator animatorX = ObjectAnimator.ofFloat(srcView,
				"translationX", translationX);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(srcView,
				"translationY", -translationY);

		srcView.setVisibility(View.INVISIBLE);
		targetView.setVisibility(View.VISIBLE);
		targetView.setTranslationX(srcView.getLeft() - targetView.getLeft()
				+ top_bar_left_padding);
		targetView.setTranslationY(translationY);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(ANIMATION_DURATION);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(animatorX, animatorY);
		return animSet;
	}

	/**
	 * Slides the header button back to zero translation. The visibility swap waits for the
	 * animation start, and the listeners are removed once it ends.
	 */
	private AnimatorSet makeScrollBackRecyclerAnimator(final View srcView,
			final View targetView) {

		ObjectAnimator animatorX = ObjectAnimator.ofFloat(targetView,
				"translationX", 0.0f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(targetView,
				"translationY", 0.0f);
		final AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(ANIMATION_DURATION);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(animatorX, animatorY);
		animSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				srcView.setVisibility(View.INVISIBLE);
				targetView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animSet.removeAllListeners();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		return animSet;
	}

	private class OnRecyclerViewScrollListener extends
			RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Index of the first adapter item on screen; the conditions below compare it against 1
			// and 2.
			int firstVisibleItemPosition = mLinearLayoutMgr
					.findFirstVisibleItemPosition();// 即获取第一个显示的元素，假如你向上滚动了5个位子，则这个值就是5
			if (!NoAnyShare) {
				// The cached geometry is captured on the first scroll event, once layout has
				// produced real sizes. The first enabled button in this order (WX, QQ space, QQ,
				// WX friends, Sina) supplies the reference tops.
				if (mShareItemViewTop == 0) {
					if (mInfo.canShareWX) {
						mShareItemViewTop = btn_share_wx.getTop();
						mStaticShareItemViewTop = btn_share_wx_static.getTop();

					} else if (mInfo.canShareQQSpace) {
						mShareItemViewTop = btn_share_qq_space.getTop();
						mStaticShareItemViewTop = btn_share_qq_space_static.getTop();
					} else if (mInfo.canShareQQ) {
						mShareItemViewTop = btn_share_qq.getTop();
						mStaticShareItemViewTop = btn_share_qq_static.getTop();

					} else if (mInfo.canShareWXFriendsCircle) {
						mShareItemViewTop = btn_share_wx_friends.getTop();
						mStaticShareItemViewTop = btn_share_wx_friends_static
								.getTop();

					} else if (mInfo.canShareSina) {
						mShareItemViewTop = btn_share_sina.getTop();
						mStaticShareItemViewTop = btn_share_sina_static.getTop();
					}
					mHeaderViewHeight = mDetailHeader.getHeight();
					mShareLayoutHeight = mShareView.getHeight();
					mShareLayoutBottom = mShareView.getBottom();
				}
				int HeadItemBottom = mDetailHeader.getBottom();

				// Works backwards from the header's current bottom. For example, height 600, share
				// layout bottom 560, share layout height 120, item top 30 and header bottom 200
				// give a share layout bottom of 160 and a button top of 70.
				int shareLayoutBottom = HeadItemBottom
						- (mHeaderViewHeight - mShareLayoutBottom);
				int shareItemViewTop = shareLayoutBottom
						- (mShareLayoutHeight - mShareItemViewTop);
				int shareItemViewBottom = shareItemViewTop + shareItemViewSize;
				int emptyHeight = shareItemViewSize;
				// Collapse threshold: half a button plus the top padding. An 80px button with 16px
				// padding gives 56.
				int emptyHalfHeight = (emptyHeight >> 1) + top_bar_top_padding;

				int firstPosition = mLinearLayoutMgr
						.findFirstVisibleItemPosition();
				View v = mLinearLayoutMgr.getChildAt(1);
				if (v != null) {
					LogUtils.d(TAG + "2", "v.Top = " + v.getTop()
							+ ", firstVisibleItemPosition2 = " + firstPosition
							+ " ," + v.getClass().getName()
							+ ", mDetailHeader.top = "
							+ mDetailHeader.getTop());
				}

				Log.d(TAG, "shareItemViewTop = " + shareItemViewTop
						+ ", shareItemViewBottom = " + shareItemViewBottom);
				// Collapses on a downward scroll when the button top passes the threshold or the
				// first two items are already off screen.
				if (!isShareAnimated
						&& (shareItemViewTop < emptyHalfHeight || firstVisibleItemPosition > 1)
						&& dy > 0)
				{
					LogUtils.d(TAG, "触发1 b = " + isShareAnimated
							+ ", shareItemViewTop = " + shareItemViewTop
							+ ", firstVisibleItemPosition = "
							+ firstVisibleItemPosition + ", dy = " + dy
							+ ", shareItemViewBottom = " + shareItemViewBottom);
					isShareAnimated = true;
					// 假如移出recyclerViewItem，有动画效果（即收起状态）
					int offsetY = shareItemViewTop - top_bar_top_padding;// offsetY

					if (offsetY < 0) {
						LogUtils.d(TAG + "1", "offsetY = " + offsetY);
						offsetY = btn_share_wx_friends.getTop();
					}
					LogUtils.d(TAG + "1", "offsetY = " + offsetY
							+ ", shareItemViewTop = " + shareItemViewTop
							+ ", top_bar_top_padding = " + top_bar_top_padding
							+ ", mStaticShareItemViewTop = "
							+ mStaticShareItemViewTop);
					// 以下代码更改控件位置
					AnimatorSet animatorSetWX = null, animatorSetQQ = null, animatorSetSina = null, animatorSetWXFriendsCircle = null, animatorSetQQSpace = null;
					int offsetX;
					// For each enabled target, offsetX is the horizontal gap from the header
					// button to its twin, minus the left padding.
					if (mInfo.canShareWXFriendsCircle) {
						offsetX = btn_share_wx_friends_static.getLeft()
								- btn_share_wx_friends.getLeft()
								- top_bar_left_padding;
						animatorSetWXFriendsCircle = makeScrollTopBarAnimator(
								btn_share_wx_friends,
								btn_share_wx_friends_static, offsetX, offsetY);

					}
					if (mInfo.canShareWX) {
						offsetX = btn_share_wx_static.getLeft()
								- top_bar_left_padding
								- btn_share_wx.getLeft();
						animatorSetWX = makeScrollTopBarAnimator(btn_share_wx,
								btn_share_wx_static, offsetX, offsetY);
					}

					if (mInfo.canShareQQ) {
						offsetX = btn_share_qq_static.getLeft()
								- top_bar_left_padding
								- btn_share_qq.getLeft();
						animatorSetQQ = makeScrollTopBarAnimator(btn_share_qq,
								btn_share_qq_static, offsetX, offsetY);
					}
					if (mInfo.canShareSina) {
						offsetX = btn_share_sina_static.getLeft()
								- top_bar_left_padding
								- btn_share_sina.getLeft();
						animatorSetSina = makeScrollTopBarAnimator(
								btn_share_sina, btn_share_sina_static, offsetX,
								offsetY);
					}
					if (mInfo.canShareQQSpace) {
						offsetX = btn_share_qq_space_static.getLeft()
								- top_bar_left_padding
								- btn_share_qq_space.getLeft();
						animatorSetQQSpace = makeScrollTopBarAnimator(
								btn_share_qq_space,
								btn_share_qq_space_static, offsetX, offsetY);
					}

					// The header mover and the twin's slide into place start together for each
					// enabled target.
					if (animatorSetWXFriendsCircle != null) {
						AnimatorSet animSet = makeStaticShareAnimator(btn_share_wx_friends_static);
						animatorSetWXFriendsCircle.start();
						animSet.start();
					}
					if (animatorSetWX != null) {
						AnimatorSet animSet = makeStaticShareAnimator(btn_share_wx_static);
						animatorSetWX.start();
						animSet.start();
					}
					if (animatorSetQQ != null) {
						AnimatorSet animSet = makeStaticShareAnimator(btn_share_qq_static);
						animatorSetQQ.start();
						animSet.start();
					}
					if (animatorSetSina != null) {
						AnimatorSet animSet = makeStaticShareAnimator(btn_share_sina_static);
						animatorSetSina.start();
						animSet.start();
					}
					if (animatorSetQQSpace != null) {
						AnimatorSet animSet = makeStaticShareAnimator(btn_share_qq_space_static);
						animatorSetQQSpace.start();
						animSet.start();
					}
					// Returning here skips the zoom handling for the scroll event that triggered
					// the animation.
					return;
				} else if (isShareAnimated
						&& shareItemViewBottom > emptyHeight + emptyHalfHeight
						&& dy < 0 && firstVisibleItemPosition < 2) {
					// 假如recyclerViewItem，有动画效果（即正常状态）
					AnimatorSet animatorSetWX = null, animatorSetQQ = null, animatorSetQQSpace = null, animatorSetSina = null, animatorSetWXFriendsCircle = null;
					isShareAnimated = false;
					if (mInfo.canShareWXFriendsCircle) {
						animatorSetWXFriendsCircle = makeScrollBackRecyclerAnimator(
								btn_share_wx_friends_static,
								btn_share_wx_friends);

					}

					if (mInfo.canShareWX) {
						animatorSetWX = makeScrollBackRecyclerAnimator(
								btn_share_wx_static, btn_share_wx);
					}

					if (mInfo.canShareQQ) {
						animatorSetQQ = makeScrollBackRecyclerAnimator(
								btn_share_qq_static, btn_share_qq);
					}
					if (mInfo.canShareSina) {
						animatorSetSina = makeScrollBackRecyclerAnimator(
								btn_share_sina_static, btn_share_sina);
					}
					if (mInfo.canShareQQSpace) {
						animatorSetQQSpace = makeScrollBackRecyclerAnimator(
								btn_share_qq_space_static, btn_share_qq_space);
					}

					if (animatorSetWXFriendsCircle != null) {
						animatorSetWXFriendsCircle.start();
					}
					if (animatorSetWX != null) {
						animatorSetWX.start();
					}
					if (animatorSetQQ != null) {
						animatorSetQQ.start();
					}
					if (animatorSetSina != null) {
						animatorSetSina.start();
					}
					if (animatorSetQQSpace != null) {
						animatorSetQQSpace.start();
					}

					return;
				}
			}
			// 加入背景放大功能
			if (mZoomHeader != null && isPullToZoomEnabled()) {
				// The zoom applies only while item 0, the cover header, is the first visible item.
				if (firstVisibleItemPosition == 0) {
					int bottom = mZoomHeader.getBottom();
					int top = mZoomHeader.getTop();
					int mHeaderHeight = mZoomHeader.getHeight();
					// f is how far the cover has scrolled up. Its content is scrolled back by half
					// of that: height 400 and bottom 300 give f 100 and scrollTo(0, -50). Outside
					// 0 < f < height, any offset is reset.
					int f = mHeaderHeight - bottom;
					Log.d(TAG, "onScroll --> f = " + f + ", mHeaderHeight = "
							+ mHeaderHeight + ", bottom = " + bottom
							+ ", mZoomView.bottom = " + mZoomHeader.getBottom()
							+ ", top = " + top);

					if (isParallax()) {
						if (f > 0 && f < mHeaderHeight) {
							int i = (int) (0.5f * f);
							// 下拉的同时图片放大
							LogUtils.d(TAG, "moving i = " + i);
							mZoomHeader.scrollTo(0, -i);
						} else {
							if (mZoomHeader.getScrollY() != 0) {
								mZoomHeader.scrollTo(0, 0);
								LogUtils.d(TAG, "can't move");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The two modes of the send button: a top-level comment or a reply to targetCommentBean.
	 */
	protected enum CONTENT_TYPE {
		TYPE_COMMENT, TYPE_REPLY;
	}

	/**
	 * Hook: returning false turns off the cover header handling in onScrolled.
	 */
	protected boolean isPullToZoomEnabled() {
		return true;
	}

	/**
	 * Hook: returning false keeps the cover still while it scrolls.
	 */
	protected boolean isParallax() {
		return true;
	}

	protected void onLoadMore() {
		// Nothing is requested for an empty list or a non-positive page size. Otherwise the page
		// is keyed by the last comment's tid and pid.
		if (mCommentList != null && mCommentList.size() > 0) {
			DetailCommentBean lastComment = mCommentList.get(mCommentList
					.size() - 1);
			int tid = lastComment.tid;
			int minPid = lastComment.pid;
			if (mPageLimit >= 1) {
				nextCommentPage(tid, minPid, sortType);
			}
		}
	}

	/**
	 * Shows the target's nickname in the hint and clears any text typed for the previous target.
	 */
	private void setAtUser(String hint) {
		et_comment.setHint("回复" + hint + "：");
		et_comment.setText("");
	}

	/**
	 * The nickname comes from the stored login state. The keyboard closes and the dialog shows
	 * before the request, and the analytics event is logged right after it is queued.
	 */
	protected void sendReply(String content) {
		LoginState loginState = LoginStateDao.obtainLoginState();
		hideIME();
		showLoadingDialog();
		doSendReply(loginState.nick_name, content);
		FBclickAgentHelper
				.fbDetailCommentAndReplyEvent(mInfo.id, mInfo.contentType);

	}

	private void doSendReply(String username, String content) {
		PostReplyCommentCustomParams customParams = new PostReplyCommentCustomParams();
		customParams.userName = username;
		customParams.content = content;
		// The reply names its target by the fields set in clickToReplyComment or clickToAtUser.
		customParams.repliedUid = targetUserId;
		customParams.repliedUserName = targetNickname;
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hideLoadingDialog();
				int resultCode = response.optInt("result");
				if (resultCode == 0) {
					btn_comment.setEnabled(true);
					Toast.makeText(MainApplication.getApplication(),
							"回复失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainApplication.getApplication(),
							"回复成功", Toast.LENGTH_SHORT).show();
					JSONObject dataObj = response.optJSONObject("data");
					Gson gson = new Gson();
					DetailCommentBean comment = gson.fromJson(
							dataObj.toString(), DetailCommentBean.class);

					// A comment that had no replies yet gets a new list before the parsed reply is
					// appended.
					if (targetCommentBean.replyList == null) {
						targetCommentBean.replyList = new ArrayList<DetailCommentBean>();
					}

					targetCommentBean.replyList.add(comment);
					targetCommentBean.replyList.trimToSize();

					// Only the target row is redrawn; resetInputEditor then leaves reply mode and
					// re-enables the send button.
					mAdapter.notifyItemChanged(itemSelectedPosition);
					resetInputEditor();

				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				btn_comment.setEnabled(true);
				hideLoadingDialog();
				Toast.makeText(MainApplication.getApplication(),
						"回复失败", Toast.LENGTH_SHORT).show();
			}
		};

		// The path carries the target comment's fid, tid and pid, then the item's contentType and
		// id.
		String url = String.format("http://backend.example:7808/api/community/reply/%1$d/%2$d/%3$d/%4$d/%5$s",
				targetCommentBean.fid,
				targetCommentBean.tid,
				targetCommentBean.pid,
				mInfo.contentType,
				mInfo.id);

		JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2100");

		// If the custom parameters cannot be added, the exception is printed and the request is
		// still sent without them.
		try {
			Gson gson = new Gson();
			jsonObject.put("customizedParams",
					new JSONObject(gson.toJson(customParams)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CookieJsonObjectRequest request = new CookieJsonObjectRequest(
				Request.Method.POST, url, jsonObject, successListener,
				errorListener);
		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue()
				.add(request);
	}

	/**
	 * Same flow as sendReply, but posts a top-level comment to the item's thread.
	 */
	protected void sendComment(String content) {
		// 评论后清空输入框内容
		LoginState loginState = LoginStateDao.obtainLoginState();
		hideIME();
		showLoadingDialog();
		doComment(loginState.nick_name, content);
		FBclickAgentHelper
				.fbDetailCommentAndReplyEvent(mInfo.id, mInfo.contentType);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideIME() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// HIDE_NOT_ALWAYS tells the input manager it need not hide a keyboard the user opened
		// explicitly.
		imm.hideSoftInputFromWindow(et_comment.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (et_comment.getText().equals("")) {
			resetInputEditor();
		}
	}
	
	/**
	 * 显示键盘
	 */
	private void showIME() {
		// Toggling opens a closed keyboard but closes an open one, which is why the callers guard
		// when they call it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(et_comment.getWindowToken(),
						0, InputMethodManager.HIDE_NOT_ALWAYS);
				et_comment.requestFocus();
	}

	private void doComment(final String username, final String content) {
		// Uses mInfo.fid and mInfo.tid, which the detail response sets, so the thread must be
		// loaded before commenting.
		String url = "http://backend.example:7808/api/community/reply/" + mInfo.fid + "/"
				+ mInfo.tid + "/" + mInfo.contentType + "/" + mInfo.id;
		PostCustomParams customParams = new PostCustomParams();
		customParams.userName = username;
		customParams.content = content;
		Gson gson = new Gson();
		JSONObject postParamsBody = MainApplication.getApplication().getCRPJson("2100");
		try {
			postParamsBody.put("customizedParams",
					new JSONObject(gson.toJson(customParams)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CookieJsonObjectRequest request = new CookieJsonObjectRequest(
				Request.Method.POST,
				url, postParamsBody,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hideLoadingDialog();
						int resultCode = response.optInt("result");
						if (resultCode == 0) {
							btn_comment.setEnabled(true);
							// The server's "message" is shown when it is non-blank; otherwise a
							// fixed failure text is used.
							String msg = response.optString("message");
							Toast.makeText(
									MainApplication.getApplication(),
									msg == null || msg.trim().equals("") ? "评论失败"
											: msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MainApplication.getApplication(),
									"评论成功", Toast.LENGTH_SHORT).show();
							JSONObject dataObj = response
									.optJSONObject("data");

							// 已加载到最后一页时才把新评论追加到列表
							if (mIsLastComment) {
								Gson gson = new Gson();

								DetailCommentBean comment = gson.fromJson(
										dataObj.toString(),
										DetailCommentBean.class);
								mCommentList.add(comment);
								mCommentList.trimToSize();

								mAdapter.notifyItemInserted(mAdapter
										.getItemCount() - 1);
							}
							resetInputEditor();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						hideLoadingDialog();
						btn_comment.setEnabled(true);
						Toast.makeText(MainApplication.getApplication(),
								"评论失败", Toast.LENGTH_SHORT).show();
					}
				});
		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue()
				.add(request);
	}

	/**
	 * Returns the editor to plain comment mode: empty text, default hint, no target and an enabled
	 * send button.
	 */
	protected void resetInputEditor() {
		btn_comment.setEnabled(true);
		et_comment.setText("");
		et_comment.setHint("没事写两句");
		targetUserId = null;
		targetNickname = null;
		itemSelectedPosition = -1;
		targetCommentBean = null;
		contentToSendType = CONTENT_TYPE.TYPE_COMMENT;
	}

	public boolean isLoading() {
		return isLoading;
	}

	protected void nextCommentPage(int tid, int minPid, int sortType) {
		Log.d("nextCommentPage", "nextCommentPage");
		// Once the last page is reached, no request is made; the footer shows the end state and
		// the loading flag is released.
		if (mIsLastComment) {
			mFooterView.showNoMoreView();
			isLoading = false;
			return;
		} else {
			mFooterView.showLoadingView();
		}
		CookieStringRequest request = new CookieStringRequest(
                "http://backend.example:7808/api/community/threadPostsList/" + tid
                        + "/" + minPid + "/" + sortType,
                new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject responseJsonObj = null;
						try {
							responseJsonObj = new JSONObject(response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// A "result" of 0 (or a missing one) ends the load with a toast and leaves
						// the footer as it was.
						int code = responseJsonObj.optInt("result");
						if (code == 0) {
							// 结束加载并显示失败提示
							isLoading = false;
							Toast.makeText(MainApplication.getApplication(),
									"code = " + code, Toast.LENGTH_SHORT).show();
						} else {
							JSONArray dataObjArray = null;
							try {

								dataObjArray = responseJsonObj
										.getJSONArray("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}// 获取评论并刷新适配器

							// An empty or missing "data" array means there are no more pages.
							if (dataObjArray == null
									|| dataObjArray.length() <= 0) {
								mFooterView.showNoMoreView();
							} else {
								Gson gson = new Gson();
								List<DetailCommentBean> list = gson.fromJson(
										dataObjArray.toString(),
										new TypeToken<List<DetailCommentBean>>() {
										}.getType());

								if (list.size() > 0) {
									DetailCommentBean lastComment = mCommentList
											.get(mCommentList.size() - 1);
									int newSize = list.size();
									for (int i = 0; i < newSize; i++) {
										// If the new batch contains the current last comment's
										// pid, the local copy is dropped so that comment is not
										// listed twice.
										if (lastComment.pid == list.get(i).pid) {
											mCommentList.remove(mCommentList
													.size() - 1);
											break;
										}
									}

									// Item count minus one at this point is used as the start of
									// the inserted range.
									int positionStart = mAdapter.getItemCount() - 1;
									mCommentList.addAll(list);
									// For example, with a limit of 10, 10 local comments plus a
									// full page of 10 make 20, which is not the end. 10 plus 5
									// make 15, which sets the last-page flag.
									if (mCommentList.size() % mPageLimit != 0) {
										mIsLastComment = true;
									}
									mCommentList.trimToSize();

									mAdapter.notifyItemRangeInserted(
											positionStart, newSize);
								}
								mFooterView.hide();
							}

							isLoading = false;// 设置加载完毕
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mFooterView.showErrorView();
						isLoading = false;
					}
				});

		// The tag lets onDestroy cancel this request if the screen closes while it is in flight.
		request.setTag(getClass().getName() + hashCode());
		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue()
				.add(request);
	}

	/**
	 * Cancels every queued request carrying this instance's tag (those from nextCommentPage and
	 * requestDetailInfoWithType), logs the stay-time event and detaches the resize listeners.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoadingDialog();
		MainApplication.getApplication().getRequestQueue()
				.cancelAll(getClass().getName() + hashCode());
		FBclickAgentHelper.fbStayDetailEndTimeEvent(mInfo.id,mInfo.contentType);
		if(keyboard_resize_layout!=null){
			keyboard_resize_layout.removeAllOnResizeListener();
		}
	}

	protected final void requestDetailInfoWithType(final boolean isNews,
			String id) {
		String url;
		// Content-info responses nest tid, fid and the posts under "threadTopic" and its siblings;
		// the comment-list response puts tid, fid and "listOfPosts" directly under "data".
		if (!isNews) {
			url = "http://backend.example:7808/api/content/info/"
					+ id;
		} else {
			url = "http://backend.example:7808/api/article/commentlist/"
					+ id;
		}
		CookieStringRequest request = new CookieStringRequest(
                url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ptr_main.refreshComplete();
						int code;
						JSONObject responseJsonObj = null;

						try {
							// The adapter's first-load flag is cleared on any response, before the
							// result code is checked.
							mAdapter.setIsFirstLoaded(false);
							responseJsonObj = new JSONObject(response);
							code = responseJsonObj.optInt("result");
							if (code == 0) {// 接口code能取到 0说明请求失败
								hideLoadingDialog();
								ToastUtil.showShortToast("数据获取失败");
								return;
							}
							// pageLimit is read before "data" so the last-page check below can use
							// it.
							mPageLimit = responseJsonObj.optInt("pageLimit");
							JSONObject dataJsonObj = responseJsonObj
									.optJSONObject("data");

							// A response without "data" still refreshes the list and closes the
							// dialog.
							if (dataJsonObj == null) {
								mAdapter.notifyDataSetChanged();
								hideLoadingDialog();
								return;
							}
							JSONObject threadTopicObj = null;
							threadTopicObj = dataJsonObj
									.optJSONObject("threadTopic");
							Gson gson = new Gson();
							JSONArray threadTopicPostsObj=null;
							if(!isNews){
								/* 获取 fid tid */
								if (threadTopicObj != null) {
								mInfo.tid = threadTopicObj.optInt("tid");
								mInfo.fid = threadTopicObj.optInt("fid");
								
								/*
								 * 当编辑评论为null，设定值为null
								 */
								mInfo.compilerComment = threadTopicObj
										.optString("compilerComment");
								// optString returns the text "null" for a JSON null, so that text
								// is mapped back to a Java null.
								if("null".equals(mInfo.compilerComment)){
									mInfo.compilerComment = null;
								}
								}
								if (threadTopicObj != null) {
									mInfo.isShowResultButton = (threadTopicObj
											.optInt("isShowResultButton") == 1);
							
								}
								/*
								 * 题目及选项数据
								 */
								JSONArray listOfThreadTopicSubWithOptionJsonArray = dataJsonObj
										.optJSONArray("listOfThreadTopicSubWithOption");
								if (listOfThreadTopicSubWithOptionJsonArray != null
										&& listOfThreadTopicSubWithOptionJsonArray
												.length() > 0) {
									List<ExamBean> examBeanList = gson
											.fromJson(
													listOfThreadTopicSubWithOptionJsonArray
															.toString(),
													new TypeToken<List<ExamBean>>() {
													}.getType());
									// The exam list is replaced only when the response holds a
									// non-empty array; otherwise the previous entries stay.
									mExamList.clear();
									mExamList.addAll(examBeanList);
								}
								/* 评论显示部分 */
								threadTopicPostsObj = dataJsonObj
										.optJSONArray("threadTopicPosts");
							}else{//文章评论列表的 fid tid 直接位于 data 下
								mInfo.tid = dataJsonObj.optInt("tid");
								mInfo.fid = dataJsonObj.optInt("fid");
								threadTopicPostsObj = dataJsonObj.optJSONArray("listOfPosts");
								
							}
							
							
							// -----------------------------------------------------------------------
							if (threadTopicPostsObj != null) {
								List<DetailCommentBean> commentList = gson
										.fromJson(
												threadTopicPostsObj.toString(),
												new TypeToken<List<DetailCommentBean>>() {
												}.getType());
								mCommentList.clear();
								mCommentList.addAll(commentList);
								// Marks the last page when the page size is unusable, the first
								// batch is partial, or no comments came back; for example, limit
								// 10 and 7 comments.
								if (mPageLimit <= 0 || mCommentList.size() % mPageLimit != 0 || mCommentList.size() == 0) {
									mIsLastComment = true;
								}
							}
							// The subclass hook runs after mInfo, the exam list and the comments
							// are updated, and before the dialog closes and the list redraws.
							onLoadDataSuccess(dataJsonObj);
							hideLoadingDialog();
							
							mAdapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
							hideLoadingDialog();
							Toast.makeText(MainApplication.getApplication(),
									"数据格式解析失败", Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						hideLoadingDialog();
						ptr_main.refreshComplete();
						// Errors are passed to the inherited onErrorResponse with a null first
						// argument.
						DetailBaseAty.this.onErrorResponse(null,arg0);
					}
				});

		request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
		request.setShouldCache(false);
		request.setTag(this.getClass().getName() + hashCode());
		MainApplication.getApplication().getRequestQueue()
				.add(request);
	}

	/**
	 * 创建mAdapter
	 */
	protected abstract DetailBaseAdapter newAdapter();

	/**
	 * Hook for subclasses to read extra fields from the detail "data" object; it does nothing by
	 * default.
	 */
	protected void onLoadDataSuccess(JSONObject dataJsonObj) {

	}

	@Override
	public void onBackPressed() {
		// While the loading dialog is up, back only closes the dialog and the screen stays.
		if (LoadingProgressDialog.isProgressDialogShowing()) {
			LoadingProgressDialog.cancelDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// RESULT_OK keeps the user here and loads the recommended content.
			// RESULTCODE_LOGIN_SUCCESS closes the screen, and finish then passes the login result
			// on.
			if (REQUEST_CODE_LOGIN == requestCode) {
				if (resultCode == RESULT_OK) {//页面不跳转
					isLoginSuccess = true;
					requestPushContentDetailInfo(mNews.recommendContentId);
				} else if (resultCode == RESULTCODE_LOGIN_SUCCESS) {//跳转页面
					isLoginSuccess = true;
					finish();
				}
			}
		} catch (Throwable t) {
			// Any exception thrown while handling the result is sent to the analytics error report
			// instead of propagating.
			MobclickAgent.reportError(MainApplication.getApplication(), t);
		}
	}

	/**
	 * Swaps the screen to the fetched News: mInfo and the header are rebuilt, comments and exams
	 * are cleared, and mIsLastComment is reset so paging works again, before the new detail is
	 * requested.
	 */
	protected void requestPushContentDetailInfo(String id) {
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(
                 "http://backend.example:7808//api/look/getPushContent/" + id,
                 null, new Response.Listener<JSONObject>() {

                     @Override
                     public void onResponse(JSONObject jsonObject) {
                         try {
                             // A "result" of 0 just closes the dialog and keeps the current
                             // content.
                             if (jsonObject.getInt("result") == 0) {
                            	 LoadingProgressDialog.cancelDialog();  
                             } else {
                                 Gson gson = new Gson();
                                 News news = gson.fromJson(jsonObject.getString("data"),
                                         new TypeToken<News>() {
                                         }.getType());

                                 mNews = news;
                                 DetailHeadInfoBean.convertNews2Info(mInfo, news);
                                 // From here on, pull-to-refresh reloads the detail rather than
                                 // push content.
                                 isPushContentSuccessful = true;
                                 initHeadViews();
                                 // 清空评论数据以及示例数据 再进行加载新目标的数据
                                 if (mCommentList != null) {
                                     mCommentList.clear();
                                 }
                                 if (mExamList != null) {
                                     mExamList.clear();
                                 }
                                 mIsLastComment = false;
                                 onLoadPushContentNews();
                                 mAdapter.notifyDataSetChanged();
                                 ptr_main.autoRefresh();
                                 requestDetailInfoWithType(news.contentType == 1,
                                         news.id);
                             }
                         } catch (Throwable e) {
                        	 e.printStackTrace();
                        	 LoadingProgressDialog.cancelDialog();
                         }

                     }
                 }, new Response.ErrorListener() {

                     @Override
                     public void onErrorResponse(VolleyError arg0) {
                    	 LoadingProgressDialog.cancelDialog();
                     }
                 });
        
        request.setCookie(SharedPreferencesUtils
				.getCookie(MainApplication.getApplication().getApplicationContext()));
        MainApplication.getApplication().getRequestQueue().add(request);
    }

	/**
	 * Hook that runs after push content has replaced the data and before the list redraws; it does
	 * nothing by default.
	 */
	protected void onLoadPushContentNews() {
		
	}

	/**
	 * Reports the author of the comment at positionInComments; -1 as the reply index marks a
	 * comment rather than a reply.
	 */
	@Override
	public void reportComment(final int adapterPosition,
			final int positionInComments) {

		final DetailCommentBean comment = mCommentList.get(positionInComments);
		showReportDialog(comment, adapterPosition, positionInComments,-1);
	}

	/**
	 * Reports the author of one reply inside the given comment.
	 */
	@Override
	public void reportReply(final int adapterPosition,
			final int positionInComments, final int replyIndex) {
		final DetailCommentBean reply = mCommentList
				.get(positionInComments).replyList.get(replyIndex);
		showReportDialog(reply, adapterPosition, positionInComments,
				replyIndex);

	}

	private void showReportDialog(final DetailCommentBean obj,
			final int adapterPosition, final int commentIndex,
			final int replyIndex) {
		// Opens the report screen with the author's user id.
		final String targetUserId = new String(obj.userId);

		startActivity(InformActivity.obtainIntent(getActivitySelf(), targetUserId));
		

	}



	/**
	 * Callbacks for adding a user to the block list. Each one first checks through the weak
	 * reference that the activity still exists and is not finishing or destroyed.
	 */
	@TargetApi(17)
	private class AddBlackListTask extends
			SimpleAsyncTaskListener<Object> {

		private int replyIndex;
		private int commentIndex;
		private WeakReference<DetailBaseAty> atyWeakReference;
		private int adapterPosition;

		public AddBlackListTask(DetailBaseAty aty, int adapterPosition,
				int commentIndex, int replyIndex) {
			super();
			this.atyWeakReference = new WeakReference<>(aty);
			this.adapterPosition = adapterPosition;
			this.commentIndex = commentIndex;
			this.replyIndex = replyIndex;
		}

		@Override
		public void onPostSuccess(ResponseObject<Object> object) {
			DetailBaseAty obj = atyWeakReference.get();
			if (obj != null && !obj.isDestroyed()
					&& !obj.isFinishing()) {
				hideLoadingDialog();
				// A replyIndex of -1 means a whole comment is removed, which redraws the full
				// list; otherwise only the reply is removed and its row redrawn.
				if (replyIndex == -1) {// 删除评论
					removeComment(commentIndex);
					mAdapter.notifyDataSetChanged();
				} else {// 删除回复
					removeReply(commentIndex, replyIndex);
					mAdapter.notifyItemChanged(adapterPosition);
				}
			}

		}

		@Override
		public void onPostError(ResponseObject<Object> object) {
			super.onPostError(object);
			DetailBaseAty obj = atyWeakReference.get();
			if (obj != null && !obj.isDestroyed()
					&& !obj.isFinishing()) {

				hideLoadingDialog();
			}
		}

		@Override
		public void onPostSessionError() {
			super.onPostSessionError();
			DetailBaseAty obj = atyWeakReference.get();
			if (obj != null && !obj.isDestroyed()
					&& !obj.isFinishing()) {

				hideLoadingDialog();
			}
		}
	}

	/**
	 * Returns the removed comment, or null when the list is null or the index is rejected.
	 */
	public DetailCommentBean removeComment(int index) {
		if (mCommentList == null || index > mCommentList.size() || index < 0) {
			return null;
		}
		return mCommentList.remove(index);
	}

	/**
	 * Returns the removed reply, or null when the list, the comment index or the reply list
	 * rejects the request.
	 */
	public DetailCommentBean removeReply(int commentIndex, int replyIndex) {
		if (mCommentList == null || commentIndex > mCommentList.size()
				|| commentIndex < 0) {
			return null;
		} else {
			DetailCommentBean comment = mCommentList.get(commentIndex);
			if (comment.replyList == null || comment.replyList.size() < replyIndex
					|| replyIndex < 0) {
				return null;
			}
			return comment.replyList.remove(replyIndex);
		}
	}

}
