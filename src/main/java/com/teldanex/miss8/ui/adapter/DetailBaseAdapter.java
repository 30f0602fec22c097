/*
 * Turns a detail screen into a single RecyclerView list. The rows are, in order: two fixed header
 * rows built from views supplied from outside, a run of exam rows whose types a subclass picks in
 * getChildExamType, one comment-prompt row, then either the comments or one no-comment row, and
 * finally a footer when comments exist. getItemCount and getItemViewType derive every row from the
 * same count methods. Each comment click handler turns the adapter position stored in a view tag
 * back into a comment index using the same subtraction. The context given to the full constructor
 * must implement IDetailCommentAction, which receives every comment and reply action.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.ui.uiaction.IDetailCommentAction;
import com.teldanex.miss8.ui.view.CenterVeiticalImageSpan;
import com.teldanex.miss8.ui.view.DetailCommentView;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadFootView;
import com.teldanex.miss8.ui.view.flowlayout.FlowLayout;
import com.teldanex.miss8.ui.view.flowlayout.TagAdapter;
import com.teldanex.miss8.ui.view.flowlayout.TagFlowLayout;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses give the exam rows real types by overriding getChildExamType, and may override the
 * count methods. Any count override must stay consistent with getItemViewType and with the index
 * subtraction the click listeners use.
 */
public abstract class DetailBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Wrapped as-is by the position-0 holder, so setZoomHeaderView must be called before the list
	 * first lays out; the same goes for scrollableShareLayout and mFooterView.
	 */
	private View zoomHeaderView;
	private View scrollableShareLayout;
	protected Context context;
	protected final LayoutInflater mLayoutInflater;
	protected IDetailCommentAction mDetailCommentAction;
	protected int commentPromptPaddingTop;
	private TagAdapter tagAdapter;
	private LoadFootView mFooterView;
	/**
	 * Starts true, so the comment prompt and no-comment rows bind as INVISIBLE until the caller
	 * sets it to false and the rows are bound again.
	 */
	private boolean isFirstLoaded=true;
	public boolean isFirstLoaded(){
		return isFirstLoaded;
	}
	public void setIsFirstLoaded(boolean isFirstLoad){
		this.isFirstLoaded=isFirstLoad;
	}
	/**
	 * Only prepares the inflater; context, data lists and listeners stay null. The four-argument
	 * constructor chains here and then fills them in.
	 */
	public DetailBaseAdapter(Context context){
		mLayoutInflater = LayoutInflater.from(context);
	}
	public void setFooterView(LoadFootView v){
		mFooterView = v;
	}
	public void setZoomHeaderView(View v){
		zoomHeaderView = v;
	}
	public void setScrollableShareView(View v){
		scrollableShareLayout = v;
	}
	public DetailBaseAdapter(Context context,DetailHeadInfoBean info,List<ExamBean> examList,List<DetailCommentBean> commentList) {
		this(context);
		this.context=context;
		this.mExamList = examList;
		this.mCommentList = commentList;
		this.mDetailHeadInfo = info;
		// Converts 40dp to pixels for the prompt row's top padding; at a density of 3.0 this gives
		// 120px.
		commentPromptPaddingTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
		mDetailHeadInfo = info;
		// A static field, rewritten by every construction, because the static nested
		// CommentViewHolder reads it and cannot reach instance fields.
		REPLY_COMMENT_USER_SPAN_FORMAT = context.getResources()
				.getString(R.string.reply_comment_user_span_format);
		// Throws ClassCastException unless the hosting context implements IDetailCommentAction.
		// Comment, reply, thumbs-up, delete and report events all go to this object.
		mDetailCommentAction = (IDetailCommentAction) context;
		String[] tags = info.tagGroup;
		// When info has no tags, tagAdapter stays null. The tag-group row is then collapsed to
		// zero height in onCreateViewHolder and gets no adapter in onBindViewHolder.
		if (tags != null && tags.length > 0) {
			tagAdapter = new TagAdapter<String>(tags) {
				@Override
				public View getView(FlowLayout parent, int position, String s) {
					TextView tv = (TextView) mLayoutInflater.inflate(
							R.layout.tag_view, parent, false);
					tv.setText(s);
					return tv;
				}
			};
		}
		// One instance of each listener is shared by every comment row; each click finds its row
		// through the position stored in the clicked view's tag.
		mCommentItemOnClickListener = new CommentItemOnClickListener(mDetailCommentAction);
		mCommentOnClickListener = new CommentFunctionOnClickListener(mDetailCommentAction);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == DETAIL_ITEM_TYPE.TYPE_TOP_HEAD_VIEW) {
			// Reuses the single externally supplied view, so only one holder of this type can show
			// it at a time.
			holder = new TopHeadViewHolder(zoomHeaderView);
		} else if (viewType == DETAIL_ITEM_TYPE.TYPE_HEAD) {
			holder = new DetailHeadViewHolder(scrollableShareLayout);
		} else if (viewType == DETAIL_ITEM_TYPE.TYPE_TAG_GROUP) {
			View v = mLayoutInflater.inflate(R.layout.detail_tag_group_item, parent, false);
			if(tagAdapter==null){
				// Setting the height to zero keeps the row in the list but takes no space, so
				// positions stay the same whether or not tags exist.
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.height = 0;
				v.setLayoutParams(lp);
			}
			holder = new TagGroupViewHolder(v);
		} else if (viewType == DETAIL_ITEM_TYPE.TYPE_TAG_COMMENT_PROMPT) {
			holder = new CommentPromptViewHolder(
					mLayoutInflater.inflate(R.layout.detail_comment_prompt_item, parent, false));
		} else if (viewType == DETAIL_ITEM_TYPE.TYPE_COMMENT) {
			View v = mLayoutInflater.inflate(R.layout.detail_comment_item,
					parent, false);
			holder = new CommentViewHolder(mLayoutInflater, v, mDetailCommentAction);
		} else if (viewType == DETAIL_ITEM_TYPE.TYPE_NONE_COMMENT) {
			holder = new DetailNoneCommentViewHolder(
					mLayoutInflater.inflate(R.layout.detail_none_comment_view,
					parent, false));
		} else if(viewType == DETAIL_ITEM_TYPE.TYPE_FOOT_VIEW){
			holder = new LoadFootViewHolder(mFooterView);
		} else {
			// Covers TYPE_UNKNOW, which the base getChildExamType returns for every exam row, and
			// any type number without its own branch here.
			holder = new UnknowViewHolder(
					mLayoutInflater.inflate(R.layout.detail_unknow_item_view,parent, false));
		}
		return holder;
	}
	
	protected List<ExamBean> mExamList;
	protected List<DetailCommentBean> mCommentList;
	/** 详情信息 */
	protected  DetailHeadInfoBean mDetailHeadInfo;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TagGroupViewHolder){/*评论标签*/
			TagGroupViewHolder sHolder = (TagGroupViewHolder) holder;
			if(tagAdapter!=null){
				sHolder.flowlayout_tags.setAdapter(tagAdapter);
			}
		} else if (holder instanceof CommentViewHolder){	/*评论文字*/
			CommentViewHolder sHolder = (CommentViewHolder) holder;
			// Same subtraction as getItemViewType. With two headers, three exams and one prompt
			// slot, position 6 maps to comment index 0.
			int index = position - getHeaderViewCount() - getExamCount() - getCountBetweenExamAndComment();
			sHolder.commentContentFrame.setOnClickListener(mCommentItemOnClickListener);
			// The tags hold the adapter position, not the comment index, so the listeners
			// recompute the index at click time from the current counts.
			sHolder.commentContentFrame.setTag(position);
			sHolder.btn_detail_comment_thumb_up.setTag(position);
			sHolder.btn_detail_comment_delete.setTag(position);
			sHolder.tv_detail_report.setTag(position);
			sHolder.btn_detail_comment_thumb_up.setOnClickListener(mCommentOnClickListener);
			sHolder.btn_detail_comment_delete.setOnClickListener(mCommentOnClickListener);
			sHolder.tv_detail_report.setOnClickListener(mCommentOnClickListener);
			sHolder.bindData(mCommentList.get(index),position,index,mDetailCommentAction);
		} else if(holder instanceof LoadFootViewHolder){
		} else if(holder instanceof CommentViewHolder2){
			CommentViewHolder2 sHolder = (CommentViewHolder2) holder;
			int index = position - getHeaderViewCount() - getExamCount() - getCountBetweenExamAndComment();
			sHolder.bindData(mCommentList.get(index),position,index,mDetailCommentAction);
			sHolder.commentContentFrame.setTag(position);
			sHolder.btn_detail_comment_thumbup.setTag(position);
			sHolder.btn_detail_comment_delete.setTag(position);
			sHolder.commentContentFrame.setOnClickListener(mCommentItemOnClickListener);
			sHolder.btn_detail_comment_thumbup.setOnClickListener(mCommentOnClickListener);
			sHolder.btn_detail_comment_delete.setOnClickListener(mCommentOnClickListener);
		} else if(holder instanceof DetailNoneCommentViewHolder){
			// INVISIBLE rather than GONE keeps the row's space reserved while the first load is
			// pending.
			if(isFirstLoaded())
				holder.itemView.setVisibility(View.INVISIBLE);
			else 
				holder.itemView.setVisibility(View.VISIBLE);
		} else if(holder instanceof CommentPromptViewHolder){
			if(isFirstLoaded()){
				holder.itemView.setVisibility(View.INVISIBLE);
			}else{
				// The 40dp top padding is applied only once the prompt becomes visible; the other
				// three paddings are kept as inflated.
				holder.itemView.setPadding(holder.itemView.getPaddingLeft(), commentPromptPaddingTop, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
				holder.itemView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Position 0 is the zoom header and position 1 is the scrollable share/head view;
	 * getItemViewType hard-codes both positions.
	 */
	protected static final int DEFAULT_HEAD_VIEW_COUNT = 2;
	public int getHeaderViewCount() {
		/* 包含头部伸缩视图和头部图片视图 */
		return DEFAULT_HEAD_VIEW_COUNT;
	}

	public int getExamCount() {
		return mExamList == null ? 0 : mExamList.size();
	}
	
	/**
	 * The single slot taken by the comment-prompt row between the exams and the comments.
	 */
	public int getCountBetweenExamAndComment(){
		return 1;
	}
	
	public int getCommentCount() {
		return mCommentList == null ? 0 : mCommentList.size();
	}
	
	/**
	 * Returns 1 when the list is null or empty, and getFooterCount returns 0 in exactly those
	 * cases, so the list ends with either the no-comment row or the footer, never both.
	 */
	public int getNoCommentCount() {
		return (mCommentList == null || mCommentList.size() == 0) ? 1 : 0;
	}
	
	public int getFooterCount() {
		return (mCommentList == null || mCommentList.size() == 0) ? 0 : 1;
	}
	
	@Override
	public int getItemCount() {
		// With three exams and four comments this is 2+3+1+0+4+1 = 11 rows; with three exams and
		// no comments it is 2+3+1+1+0+0 = 7.
		return getHeaderViewCount() + getExamCount() + getCountBetweenExamAndComment() + getNoCommentCount() + getCommentCount() + getFooterCount();
	}

	@Override
	public int getItemViewType(int position) {
		int headerCount = getHeaderViewCount();
		if (position == 0)/* 第一行永远是头部伸缩视图 */{
			return DETAIL_ITEM_TYPE.TYPE_TOP_HEAD_VIEW;
		} else if (position == 1)/* 头部图,描述,标签视图 */{
			return DETAIL_ITEM_TYPE.TYPE_HEAD;
		} else if (mExamList != null && mExamList.size() > 0
				&& position - headerCount < mExamList.size()) /* 显示图片的条数根据具体情况而定，要有容错处理 */{
			return getChildExamType(position);
		} else if (canShowCommentPrompt(position)) {
			return DETAIL_ITEM_TYPE.TYPE_TAG_COMMENT_PROMPT;
		} else {
			// Three exams and four comments give comment indexes 0–3 for positions 6–9; position
			// 10 then falls to canShowFooter.
			int commentIndex = position - headerCount - getExamCount() - getCountBetweenExamAndComment();
			// A null list makes every remaining position a no-comment row, but getItemCount counts
			// just one such row, so only the position right after the prompt is reached.
			if (mCommentList == null || (mCommentList.size() == 0 && commentIndex == 0)) {
				return DETAIL_ITEM_TYPE.TYPE_NONE_COMMENT;
			} else if (mCommentList.size() > 0 && commentIndex >= 0 && commentIndex < mCommentList.size()) {
				return DETAIL_ITEM_TYPE.TYPE_COMMENT;
			} else if(canShowFooter(position)){
				return DETAIL_ITEM_TYPE.TYPE_FOOT_VIEW;
			} else {
				return DETAIL_ITEM_TYPE.TYPE_UNKNOW;
			}
		}
	}
	
	protected int getChildExamType(int position) {
		return DETAIL_ITEM_TYPE.TYPE_UNKNOW;
	}
	
	/**
	 * True only at the position just after the last comment, and only when comments exist. Two
	 * headers, three exams, four comments and the prompt slot give position 10.
	 */
	public boolean canShowFooter(int position){
		boolean result = false;
		if(getNoCommentCount()==0 && (getHeaderViewCount()+getExamCount()+getCommentCount()+getCountBetweenExamAndComment()==position))
			result = true ;
		return result;
	}
	public boolean canShowCommentPrompt(int position){
		boolean result = false;
		// The prompt sits right after the exams, at headerCount plus examCount; with three exams
		// that is position 5.
		if(position == (getHeaderViewCount() + getExamCount() + getCountBetweenExamAndComment() -1))
			result = true ;
		return result;
	}
	private static String REPLY_COMMENT_USER_SPAN_FORMAT;
	
	/**
	 * Attached to the report icon inside a reply line written by another user; a tap forwards the
	 * row, comment and reply indexes to reportReply.
	 */
	private static class ReplyReportClickableSpan extends ClickableSpan{

		private IDetailCommentAction mAction;
		public ReplyReportClickableSpan(int adapterPosition, int commentIndex, int replyPosition, IDetailCommentAction action){
			this.adapterPosition = adapterPosition;
			this.commentIndex = commentIndex;
			this.replyPosition = replyPosition;
			mAction = action;
		}
		int replyPosition ,commentIndex ,adapterPosition;
		@Override
		public void onClick(View widget) {
			this.mAction.reportReply(adapterPosition, commentIndex, replyPosition);
		}
	}

	/**
	 * Carries the same three indexes as ReplyClickableSpan but as a view click listener. Nothing
	 * in this adapter attaches it.
	 */
	private static class ReplyOnClickListener implements View.OnClickListener{
		private IDetailCommentAction mAction;
		public ReplyOnClickListener(int positionInAdapter, int positionInComments, int replyPosition, IDetailCommentAction action){
			this.positionInAdapter = positionInAdapter;
			this.positionInComments = positionInComments;
			this.replyPosition = replyPosition;
			this.mAction = action;
		}
		int positionInAdapter , positionInComments , replyPosition;
		@Override
		public void onClick(View v) {
			if(mAction!=null)
				mAction.clickToAtUser(positionInAdapter, positionInComments, replyPosition,0);
		}
	}
	private class CommentFunctionOnClickListener implements View.OnClickListener{
		private IDetailCommentAction mAction;
		public CommentFunctionOnClickListener(IDetailCommentAction action) {
			this.mAction = action;
		}
		@Override
		public void onClick(View v) {
			// Unboxes the Integer tag set in onBindViewHolder; a view clicked before it was bound
			// would have no tag to unbox.
			int position = (int) v.getTag();
			int index = position  - getHeaderViewCount() - getExamCount() - getCountBetweenExamAndComment();
			switch (v.getId()) {
			case R.id.btn_detail_comment_thumbsup:
				Button thumbupView = (Button)v;
				DetailCommentBean comment = mCommentList.get(index);
				// Only the first thumbs-up on a comment counts. The bean's flag and count are
				// updated and the button is restyled before the action is notified. The button is
				// passed along, so the action can change it again if its request fails.
				if(!comment.thumbUped){
					comment.thumbUped = true;
					comment.thumbUpNum++;
					int colorSelected = MainApplication.getApplication().getResources().getColor(R.color.detail_comment_thunmb_up_selected);
					thumbupView.setTextColor(colorSelected);
					thumbupView.setText(String.valueOf(comment.thumbUpNum));
					Drawable thumbupedDrawable = MainApplication.getApplication().getResources().getDrawable(R.drawable.detail_comment_thumbup_checked);
					thumbupView.setCompoundDrawablesWithIntrinsicBounds(thumbupedDrawable,null,null,null);
					mAction.clickToThumbsUp(position,index,thumbupView);
				}
				break;
			case R.id.btn_detail_comment_delete:
				mAction.clickToDeleteComment(position,index);
				break;
			case R.id.tv_detail_report:
				// The delete and report buttons go straight to the action with both the adapter
				// position and the comment index, leaving removal or reporting to the host.
				mAction.reportComment(position,index);
			default:
				break;
			}
		}
	}
	private CommentFunctionOnClickListener mCommentOnClickListener;
	private CommentItemOnClickListener mCommentItemOnClickListener;
	private class CommentItemOnClickListener implements View.OnClickListener{
		private IDetailCommentAction mAction;
		public CommentItemOnClickListener(IDetailCommentAction action){
			this.mAction = action;
		}
		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			int index = position  - getHeaderViewCount() - getExamCount() - getCountBetweenExamAndComment();
			// The reply callback runs only when an action and a comment list exist and the
			// computed index is not negative.
			if(mAction!=null && mCommentList!=null && index>=0 && index<=mCommentList.size())
				mAction.clickToReplyComment(position, index);
		}
	}
	/**
	 * Attached to the delete icon on replies written by the current user; it passes the reply's
	 * index within its comment.
	 */
	private static class ReplyDeleteClickableSpan extends ClickableSpan{

		int replyIndex , commentIndex , adapterPosition;
		private IDetailCommentAction mAction;
		public ReplyDeleteClickableSpan(int adapterPosition, int commentIndex, int replyIndex, IDetailCommentAction action){
			this.adapterPosition = adapterPosition;
			this.commentIndex = commentIndex;
			this.replyIndex = replyIndex;
			this.mAction = action;
		}

		@Override
		public void onClick(View widget) {
			this.mAction.clickToDeleteReply(adapterPosition, commentIndex, replyIndex);
		}
	}
	/**
	 * Covers the text of a reply line, so tapping the text starts an @-reply to that reply.
	 */
	private static class ReplyClickableSpan extends ClickableSpan{
		int replyPosition , positionInComments, adapterPosition;
		private IDetailCommentAction mAction;
		public ReplyClickableSpan(int adapterPosition, int index, int replyPosition, IDetailCommentAction action){
			this.adapterPosition = adapterPosition;
			this.positionInComments = index;
			this.replyPosition = replyPosition;
			this.mAction = action;
		}

		@Override
		public void onClick(View widget) {
			if(mAction!=null)
    		mAction.clickToAtUser(adapterPosition, positionInComments, replyPosition,0);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 不改变文字的颜色和下划线
		}
	}

	/**
	 * bindData is empty; the head row shows whatever the supplied scrollableShareLayout already
	 * contains.
	 */
	private static class DetailHeadViewHolder extends RecyclerView.ViewHolder {
		public DetailHeadViewHolder(View itemView) {
			super(itemView);
		}
		public void bindData(DetailHeadInfoBean info){
			
		}
	}
	private static class DetailNoneCommentViewHolder extends RecyclerView.ViewHolder {
		public DetailNoneCommentViewHolder(View itemView) {
			super(itemView);
		}
		
	}
	private static class LoadFootViewHolder extends RecyclerView.ViewHolder{

		LoadFootView footer;
		public LoadFootViewHolder(View itemView) {
			super(itemView);
			// Casts the supplied footer view, so setFooterView must receive a LoadFootView before
			// any footer row is created.
			footer = (LoadFootView)itemView;
		}
	}
	private static class TopHeadViewHolder extends RecyclerView.ViewHolder {
		public TopHeadViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class UnknowViewHolder extends RecyclerView.ViewHolder {
		public UnknowViewHolder(View itemView) {
			super(itemView);
		}
	}

	protected static class CommentPromptViewHolder extends RecyclerView.ViewHolder {
		TextView tv_next_part_prompt;
		public CommentPromptViewHolder(View itemView) {
			super(itemView);
			tv_next_part_prompt = (TextView) itemView.findViewById(R.id.tv_next_part_prompt);
		}
		
	}

	/** 用于声明条目类型 */
	public static class DETAIL_ITEM_TYPE {
		/**
		 * These numbers are RecyclerView view types, which recycles holders by type, so each must
		 * stay distinct. Position 0 always uses -1.
		 */
		public static final int TYPE_TOP_HEAD_VIEW = -1;
		public static final int TYPE_HEAD =  0;
		public static final int TYPE_TAG_GROUP =  1;
		public static final int TYPE_EXAM_IMAGE = 2;
		public static final int TYPE_EXAM_TEXT = 3;
		public static final int TYPE_TAG_COMMENT_PROMPT = 4;
		public final static int TYPE_COMMENT = 5;
		public static final int TYPE_NONE_COMMENT= 6;
		public static final int TYPE_FOOT_VIEW =7;
		public static final int TYPE_NO_EXAM =8;
		public static final int TYPE_UNKNOW =9;
		public static final int TYPE_EXAM_INPUT =10;
		public static final int TYPE_EXAM_DRAW =11;
		public static final int TYPE_EDITOR_SUMMARY =12;
		public static final int TYPE_TEST_RESULT =13;
		public static final int TYPE_NEWS_MORE_ITEM =14;
		public static final int TYPE_NEWS_WEB =15;
	}
	
	private static class TagGroupViewHolder extends RecyclerView.ViewHolder {

		TagFlowLayout flowlayout_tags;

		public TagGroupViewHolder(View itemView) {
			super(itemView);
			flowlayout_tags = (TagFlowLayout) itemView
					.findViewById(R.id.flowlayout_tags);
		}
	}

	private static class CommentViewHolder extends RecyclerView.ViewHolder {
		TextView tv_user_nickname;
		TextView tv_content;
		TextView tv_time;
		ViewGroup layout_replies_container;
		Button btn_detail_comment_thumb_up , btn_detail_comment_delete;
		TextView tv_detail_report;
		TeldanexImageView img_comment_user_icon;
		LayoutInflater mLayoutInflater;
		/**
		 * A pool of reply rows kept per holder: replyContainerList and replyContentList grow
		 * together, one entry per added row, and are reused across binds.
		 */
		ArrayList<LinearLayout> replyContainerList;
		ArrayList<TextView> replyContentList;
		View commentContentFrame;
		IDetailCommentAction mAction;
		CommentViewHolder(LayoutInflater layoutInflater, View view, IDetailCommentAction action){
			super(view);
			this.mAction = action;
			mLayoutInflater = layoutInflater;
			replyContainerList = new ArrayList<LinearLayout>();
			replyContentList = new ArrayList<TextView>();
			tv_user_nickname = (TextView) view
					.findViewById(R.id.tv_detail_comment_user_nickname);
			tv_content = (TextView) view
					.findViewById(R.id.tv_detail_comment_content);
			tv_time = (TextView) view.findViewById(R.id.tv_detail_comment_time);
			img_comment_user_icon = (TeldanexImageView)view.findViewById(R.id.img_detail_comment_user_icon);
			layout_replies_container = (ViewGroup) view.findViewById(R.id.layout_reply_container);
			commentContentFrame =view.findViewById(R.id.commentContentFrame);
			btn_detail_comment_thumb_up = (Button)view.findViewById(R.id.btn_detail_comment_thumbsup);
			btn_detail_comment_delete = (Button)view.findViewById(R.id.btn_detail_comment_delete);
			tv_detail_report = (TextView)view.findViewById(R.id.tv_detail_report);
		}
		/**
		 * Fills in the comment itself, then rebuilds the reply lines and picks the owner-only
		 * buttons in setCommentReplies.
		 */
		void bindData(DetailCommentBean bean, int position, int index, IDetailCommentAction action) {
			tv_user_nickname.setText(bean.userNickname);
			tv_time.setText(CalendarUtil.getMM_dd_HH_mm(bean.publishTime));
			tv_content.setText(bean.content);
			TeldanexImageLoader.displayImage(bean.userIconUri, img_comment_user_icon);
			setCommentReplies(bean,position,index,action);
		}
		
		private void setCommentReplies(DetailCommentBean bean,int position,int index,IDetailCommentAction action){
			// 将回复的个数和界面上预备的条目个数进行对比，并添加差值个数的条目
			// 然后将回复布局逐条显示并设置内容，或者隐藏
			int layoutSize = replyContainerList.size();
			// A null reply list counts as zero replies and hides the whole reply container.
			int replySize = (bean.replyList==null?0:bean.replyList.size());
			layout_replies_container.setVisibility(replySize==0?View.GONE:View.VISIBLE);
			// The pool only grows. With two pooled rows and five replies, three rows are added; a
			// later bind with one reply shows row 0 and hides rows 1–4.
			if(layoutSize<replySize){
				int count = replySize-layoutSize;
				for(int i=0;i<count;i++)
					addCommentLayout(mLayoutInflater);
			}
			// trimToSize changes only the list's capacity, not its size, so layoutSize below
			// equals the grown pool size.
			replyContainerList.trimToSize();
			layoutSize = replyContainerList.size();
			ArrayList<DetailCommentBean> replyPostList = bean.replyList;
			// The current user id decides the owner controls. equals is called on it, so the login
			// state must always supply a non-null user_id.
			LoginState loginState = LoginStateDao.obtainLoginState();
			String currentUserId = loginState.user_id;
			// On the user's own comment only delete is shown; on others' comments thumbs-up and
			// report are shown, with the count and checked or normal styling taken from the bean.
			if(currentUserId.equals(bean.userId)){
				btn_detail_comment_delete.setVisibility(View.VISIBLE);
				btn_detail_comment_thumb_up.setVisibility(View.GONE);
				tv_detail_report.setVisibility(View.GONE);
			}else{
				btn_detail_comment_thumb_up.setVisibility(View.VISIBLE);
				btn_detail_comment_delete.setVisibility(View.GONE);
				tv_detail_report.setVisibility(View.VISIBLE);
				btn_detail_comment_thumb_up.setText(String.valueOf(bean.thumbUpNum));
				Resources res = MainApplication.getApplication().getResources();
				if(bean.thumbUped){
					Drawable thumbupedDrawable = res.getDrawable(R.drawable.detail_comment_thumbup_checked);
					btn_detail_comment_thumb_up.setCompoundDrawablesWithIntrinsicBounds(thumbupedDrawable,null,null,null);
					int colorSelected = res.getColor(R.color.detail_comment_thunmb_up_selected);
					btn_detail_comment_thumb_up.setTextColor(colorSelected);
				}else{
					Drawable thumbupDrawable = res.getDrawable(R.drawable.detail_comment_thumbup_normal);
					btn_detail_comment_thumb_up.setCompoundDrawablesWithIntrinsicBounds(thumbupDrawable,null,null,null);
					int colorSelected = res.getColor(R.color.detail_comment_thunmb_up_unselected);
					btn_detail_comment_thumb_up.setTextColor(colorSelected);
				}
			}
			for(int i=0 ;i<layoutSize ;i++){
				if(i<replySize){
					DetailCommentBean replyPost = replyPostList.get(i);
					View replyView = replyContainerList.get(i);
					replyView.setVisibility(View.VISIBLE);
					String userName = replyPost.userNickname;
					// Shows the literal "我" in place of the user's nickname when the reply author
					// or the person replied to is the current user.
					if(currentUserId.equals(replyPost.userId)){
						userName= "我";
					}
					String replyUseName = replyPost.userNicknameReceivedReply;
					if(currentUserId.equals(replyPost.userIdReceivedReply)){
						replyUseName= "我";
					}
					SpannableStringBuilder replySp = new SpannableStringBuilder();
					setUserSpan(replySp,userName,replyUseName,position,index,i);
					// Each reply line is built as the users span, the content (at most 140
					// characters), a space, the grey time text, then a clickable icon.
					setReplyContentSpan(replySp,replyPost.content);
					replySp.append(" ");
					String formatTime = CalendarUtil.getMM_dd_HH_mm(replyPost.publishTime);
					setReplyTimeSpan(replySp,formatTime);
					TextView contentText = replyContentList.get(i);
					// LinkMovementMethod is needed for the ClickableSpans in this text to receive
					// taps.
					contentText.setMovementMethod(LinkMovementMethod.getInstance());
					// Added before the icon, this span runs from 0 to one short of the current
					// end, which leaves the last character of the time text uncovered.
					replySp.setSpan(new ReplyClickableSpan(position,index,i,mAction),0,replySp.length()-1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					// Own replies get a delete icon, and others' replies get a report icon.
					// replyPost.userId must be non-null, because equals is called on it.
					if(replyPost.userId.equals(currentUserId))
						addImageSpan(replySp, R.drawable.detail_comment_delete,new ReplyDeleteClickableSpan(position,index,i,mAction));
					else
						addImageSpan(replySp, R.drawable.icon_post_report,new ReplyReportClickableSpan(position,index,i,mAction));
					// Covers the last of the three trailing spaces that addImageSpan appends, so
					// tapping just past the icon also starts an @-reply.
					replySp.setSpan(new ReplyClickableSpan(position,index,i,mAction),replySp.length() - 1, replySp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// A transparent highlight stops the pressed span from drawing a coloured
					// background on tap.
					contentText.setHighlightColor(Color.TRANSPARENT);
					contentText.setText(replySp, BufferType.SPANNABLE);
				}else{
					replyContainerList.get(i).setVisibility(View.GONE);
				}
			}
		}
		public void addCommentLayout(LayoutInflater mLayoutInflater) {
			// Inflated with no parent and then added with explicit full-width, wrap-height params,
			// because layout params from the XML root are not applied without a parent.
			LinearLayout replyContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.detail_reply_comment_item, null);
			TextView replyContentText = (TextView) replyContainer .findViewById(R.id.tv_reply_content);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout_replies_container.addView(replyContainer, params);
			replyContainerList.add(replyContainer);
			replyContentList.add(replyContentText);
		}

		private int setUserSpan(SpannableStringBuilder replySp,
								String firstUserName, String secondUserName,
								int adapterPosition,int commentIndex, int replyIndex) {
			replySp.append(String.format(REPLY_COMMENT_USER_SPAN_FORMAT,
					firstUserName, secondUserName));
			int len1 = firstUserName.length();
			int len2 = secondUserName.length();
			// The colouring assumes the format string starts with the first name and puts exactly
			// two characters before the second name. With firstUserName "Ann" and a four-letter
			// second name, the spans cover 0–3 and 5–9.
			replySp.setSpan(new ForegroundColorSpan(0xff333333), 0, len1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			replySp.setSpan(new ForegroundColorSpan(0xff333333), len1 + 2, len1
					+ 2 + len2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			return replySp.length();
		}

		private int setReplyContentSpan(SpannableStringBuilder replySp,
										String replyContent) {
			int len = replyContent.length();
			// Long replies are cut to 140 characters plus "...", so a 200-character reply shows as
			// 143 characters.
			replySp.append(len > 140 ? (replyContent.substring(0, 140) + "...")
					: replyContent);
			return replySp.length();
		}

		private int setReplyTimeSpan(SpannableStringBuilder replySp,
									 String formatTime) {
			int prevContentLen = replySp.length();
			int timeLen = formatTime.length();
			replySp.append(formatTime);
			int start = prevContentLen;
			int end = start + timeLen;
			replySp.setSpan(new ForegroundColorSpan(0xffcccccc), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The true flag makes 10 a dip size, so the time text scales with screen density.
			replySp.setSpan(new AbsoluteSizeSpan(10, true), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			return replySp.length();
		}
		private void addImageSpan(SpannableStringBuilder replySp, int resId, ClickableSpan clickableSpan){
			// Three spaces are appended and the icon replaces the middle one. If the builder held
			// 20 characters, the length becomes 23, and both the image and its click span cover
			// index 21 only.
			replySp.append("   ");
			int start = replySp.length()-2;
			int end = start + 1;
			Resources res = MainApplication.getApplication().getResources();
			Drawable d = res.getDrawable(resId);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ImageSpan span = new CenterVeiticalImageSpan(d);
			replySp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			replySp.setSpan(clickableSpan,start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}
	
	private static class CommentViewHolder2 extends RecyclerView.ViewHolder{
		DetailCommentView commentView;
		View commentContentFrame;
		Button btn_detail_comment_thumbup;
		Button btn_detail_comment_delete;
		public CommentViewHolder2(View itemView) {
			super(itemView);
			// Casts the whole item view, so this holder only fits item views that are a
			// DetailCommentView.
			commentView = (DetailCommentView) itemView;
			commentContentFrame = itemView.findViewById(R.id.commentContentFrame);
			btn_detail_comment_thumbup = (Button)itemView.findViewById(R.id.btn_detail_comment_thumbsup);
			btn_detail_comment_delete = (Button)itemView.findViewById(R.id.btn_detail_comment_delete);
		}
		void bindData(DetailCommentBean obj, int position, int index, IDetailCommentAction action){
			commentView.setContent(obj,position,index,action);
		}
	}
}
