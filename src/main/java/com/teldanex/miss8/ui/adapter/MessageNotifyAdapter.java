/*
 * Feeds a RecyclerView of reply notifications. A header row showing a message count comes first,
 * fetched notification items follow, and either an empty-state row or a trailing loading row may
 * be added. The three special rows are fixed MessageInform instances kept in the same list as real
 * items. getItemViewType tells them apart by reference, and that type drives both
 * onCreateViewHolder and onBindViewHolder. Callers push each page through
 * notifyDataSetChanged(boolean, String, int, List), first calling setRefreshMode(true) if the page
 * should replace the list rather than extend it; getBeginId then gives the paging id for the next
 * request.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.MessageInform;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.activity.PostEditActivity;
import com.teldanex.miss8.ui.activity.ReplyActivity;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final static  int TYPE_ITEM_HEAD =0;
	public final static  int TYPE_ITEM_CONTENT =1;
	public final static  int TYPE_ITEM_LOADING =2;
	public final static int TYPE_ITEM_EMPTY_CONTENT = 3;	
	private Context mContext;
	
	private List<MessageInform> mData;
	
	/**
	 * Placeholder rows recognised only by identity, so the values of their fields never matter.
	 */
	private MessageInform mHeadData;
	private MessageInform mLoadingData;
	private MessageInform mEmptyContentData;
	
	private OnItemClickListener mItemClickListener;
	
	/**
	 * Count shown by the header row; it is replaced on every notifyDataSetChanged(boolean, String,
	 * int, List) call.
	 */
	private int mMessageCount;
	
	/**
	 * Paging id from the last page delivered; it may be null or empty, which getBeginId maps to
	 * "0".
	 */
	private String mBeginId;
	
	/**
	 * Only stored and returned; nothing in this adapter reads it.
	 */
	private boolean mIsRefreshing;
	/**
	 * One-shot flag: the next notifyDataSetChanged call with a non-null list replaces the items
	 * and clears it, while a null list leaves it set and keeps the old items.
	 */
	private boolean isRefreshMode;
	
	
	
	public MessageNotifyAdapter(Context context)
	{
		mContext = context;
		mHeadData = new MessageInform();
		mLoadingData = new MessageInform();
		mEmptyContentData = new MessageInform();
		mData = new ArrayList<>();
		// Starting with only the header means the first layout shows the count row before any page
		// has loaded.
		mData.add(mHeadData);
	}
	
	public Object getItemAtPostiion(int position)
	{
		return mData.get(position);
	}
	
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getItemCount() {
		
		return mData==null?0:mData.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View convertView;
		if(viewType==TYPE_ITEM_HEAD)
		{
			convertView = View.inflate(mContext, R.layout.adapter_messagenotifyhead, null);			
			viewHolder = new HeadViewHolder(convertView);
		}else if(viewType==TYPE_ITEM_CONTENT){
			convertView = View.inflate(mContext, R.layout.adapter_feedback, null);
			viewHolder = new ContentViewHolder(convertView);
		}else if(viewType==TYPE_ITEM_LOADING){		
			convertView = View.inflate(mContext, R.layout.item_recycler_view_loading, null);
			viewHolder = new LoadingViewHolder(convertView);
		}else{
			convertView = View.inflate(mContext, R.layout.load_error, null);
			viewHolder = new EmptyContentViewHolder(convertView);
		}
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		// Loading rows match no branch and get no binding; their holder only inflates the loading
		// layout.
		if(type ==TYPE_ITEM_HEAD)
		{
			HeadViewHolder mHeadViewHolder = (HeadViewHolder) holder;
			mHeadViewHolder.setData();
		}else if(type==TYPE_ITEM_CONTENT){
			MessageInform msgInform = mData.get(position);
			ContentViewHolder mContentViewHolder = (ContentViewHolder) holder;
			mContentViewHolder.setData(msgInform);
		} else if(type ==TYPE_ITEM_EMPTY_CONTENT){
			 EmptyContentViewHolder mEmptyContentViewHolder = (EmptyContentViewHolder) holder;
			 mEmptyContentViewHolder.setData();
		}
	}

	@Override
	public int getItemViewType(int position) {
		MessageInform messageInform = mData.get(position);
		// Uses reference comparison rather than equals, so a real notification whose fields match
		// a placeholder's still counts as content.
		return messageInform==mHeadData?TYPE_ITEM_HEAD:
			(messageInform==mLoadingData?TYPE_ITEM_LOADING:
				(messageInform==mEmptyContentData?TYPE_ITEM_EMPTY_CONTENT:TYPE_ITEM_CONTENT));
	}
	
	public String getBeginId()
	{
		return TextUtils.isEmpty(mBeginId)?"0":mBeginId;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mItemClickListener = listener;
	}
	
	/**
	 * Rebuilds the rows in a fixed order: strip the placeholders, add or swap in the page, add the
	 * empty row if nothing is left, put the header at index 0, then append the loading row when
	 * more pages exist. Example: [head, a, b, loading] plus page [c] with isHasNext false gives
	 * [head, a, b, c]. In refresh mode an empty page gives [head, empty].
	 */
	public void notifyDataSetChanged(boolean isHasNext,String beginId,int msgCount,List<MessageInform> list)
	{
		mBeginId = beginId;
		mMessageCount = msgCount;
		if(mData==null)
			mData = new ArrayList<>();
		else{
			// The placeholders come out first so that new items land after the old content, not
			// after the loading row.
			mData.remove(mHeadData);
			mData.remove(mLoadingData);
			mData.remove(mEmptyContentData);
		}
		
		if(list!=null)
		{
			if(isRefreshMode){
				isRefreshMode = false;
				// The caller's list object becomes the backing list and is then changed below by
				// the header and placeholder inserts.
				mData = list;
			}
			else
				mData.addAll(list);
		}
		
		if(mData.isEmpty())
		{
			// Checked before the header is added, because the header alone would make the list
			// look non-empty.
			mData.add(mEmptyContentData);
		}
		
		mData.add(0, mHeadData);
		
		if(isHasNext)
			mData.add(mLoadingData);
		
		notifyDataSetChanged();
	}
	
	public static interface OnItemClickListener
	{
		void onItemClick(RecyclerView.ViewHolder holder,int position);
	}
	
	class EmptyContentViewHolder extends RecyclerView.ViewHolder{

		private TextView textView;
		
		public EmptyContentViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.load_error_text);
			// A top padding of 100dp, converted to pixels for the screen density, pushes the empty
			// message down the page.
			textView.setPadding(0,DensityUtil.dip2px(mContext, 100), 0, 0);
		}
		
		public void setData(){
			textView.setText(R.string.empty_notification);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty_notification, 0, 0);
		}
	}
	
	class LoadingViewHolder extends RecyclerView.ViewHolder{
		
		private TextView loadingText;
		
		public LoadingViewHolder(View itemView) {
			super(itemView);
			
			loadingText = (TextView) itemView.findViewById(R.id.loadingText);
			// Keeps this holder out of the recycled pool, so it is never reused for another row.
			setIsRecyclable(false);
		}		
	}

	class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{	
		private TextView messageCountText;
		
		public HeadViewHolder(View itemView) {
			
			super(itemView);
			itemView.setOnClickListener(this);
			messageCountText = (TextView) itemView.findViewById(R.id.tv_messagenotify_number);
			
		}
		private void setData() {
			messageCountText.setText(String.valueOf(mMessageCount));
		}
		
		@Override
		public void onClick(View view) {
			if(mItemClickListener!=null)
			{
				// The position is read at click time, so it reflects the row's current place in
				// mData.
				mItemClickListener.onItemClick(this, getAdapterPosition());
			}
		}
	}
	
	class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{	
		private TeldanexImageView headImage;
		private TextView nameText;
		private TextView dateText;
		private TextView messageContent;
		private TextView messageReplyContent;
		private TextView messageReplyType;
		private TextView messageReplyButton;
		
		public ContentViewHolder(View itemView) {
			
			super(itemView);
			itemView.setOnClickListener(this);
			headImage = (TeldanexImageView) itemView.findViewById(R.id.iv_messagenotify_header);
			nameText = (TextView) itemView.findViewById(R.id.tv_mesagenotify_username);
			dateText = (TextView) itemView.findViewById(R.id.tv_messagenotify_date);
			messageContent = (TextView) itemView.findViewById(R.id.tv_mesagenotify_content);
			messageReplyContent = (TextView) itemView.findViewById(R.id.tv_mesagenotify_replycontent);
			messageReplyType = (TextView)itemView.findViewById(R.id.tv_replytype);
			messageReplyButton = (TextView)itemView.findViewById(R.id.tv_messagenotify_reply);
			
			messageReplyButton.setOnClickListener(replyListener);
			
		}
		
		private void setData(MessageInform messageInform) {
			nameText.setText(messageInform.nick_name);
			dateText.setText(TimeUtils.getFormaMonthtTime(messageInform.createTime));
			
			TeldanexImageLoader.displayImage(messageInform.image_url, headImage);
			
			messageContent.setText(messageInform.replayContent);
			// replayType 1 picks the reply-to-my-post label; any other value picks the
			// reply-to-my-comment label.
			if(messageInform.replayType==1)
			{
				messageReplyType.setText(R.string.replymypost);
			}else{
				messageReplyType.setText(R.string.replymycommet);
			}
			
			messageReplyContent.setText(messageInform.subject);
		}
		
		
		private View.OnClickListener replyListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The item is looked up by the position at click time; the button exists only on
				// content rows, so the index points at a real notification.
				MessageInform messageInform = mData.get(getAdapterPosition());
				switch (messageInform.contentType){
				// contentType 3 opens the post editor to reply to a comment. The thread ids go in
				// as the origin post, and the notification's pid is used as both pid and rpid of
				// the replied post. Every other type goes to ReplyActivity.
				case 3:
					Post originPost = new Post();
					originPost.tid = messageInform.tid;
					originPost.fid = messageInform.fid;
					Post repliedPost = new Post();
					repliedPost.pid = messageInform.pid;
					repliedPost.rpid = messageInform.pid;
					repliedPost.userName = messageInform.nick_name;
					repliedPost.userId = messageInform.user_id;
					Intent intent = PostEditActivity.obtaianIntentForReplyComment(mContext, originPost, repliedPost);
					mContext.startActivity(intent);
					break;
				default:
					Intent it = ReplyActivity.obtainIntentWithExtras(mContext, messageInform.contentType, messageInform.tid, messageInform.fid, messageInform.pid,messageInform.nick_name,
							messageInform.user_id);
					mContext.startActivity(it);
					break;
				}
			}
		}; 
		
		@Override
		public void onClick(View view) {
			// A null listener makes the click a no-op.
			if(mItemClickListener!=null)
			{
				mItemClickListener.onItemClick(this, getAdapterPosition());
			}
		}
	}
	
	public boolean isRefreshing()
	{
		return mIsRefreshing;
	}
	
	public void setRefreshing(boolean isRefreshing)
	{
		mIsRefreshing = isRefreshing;
	}
	
	public void setRefreshMode(boolean isRefreshMode)
	{
		this.isRefreshMode = isRefreshMode;
	}
	
}
