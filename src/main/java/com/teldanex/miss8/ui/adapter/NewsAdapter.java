/*
 * Feeds a mixed home list into a RecyclerView: advert banners, news and big-post cards, two-option
 * votes, video rows and countdown quick-buy cards, each taking its view type from the class or
 * contentType of the item in mDatas. Binding reads mDatas at the adapter position minus the header
 * count. The advert banner shares its pager, indicator and pager adapter with a Handler that
 * advances the banner every four seconds. Video rows share one NewsVideoItemAccess that records
 * the single playing view, and scrolling and lifecycle calls stop or pause that view. Vote clicks
 * update the option maps in place, animate the percentages and post the choice.
 */
package com.teldanex.miss8.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.BuyQuickItem;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.NewsVideoItemAccess;
import com.teldanex.miss8.ui.uiaction.OnVideoControlListener;
import com.teldanex.miss8.ui.view.CircleAdvertIndicator;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.NewsVideoItemView;
import com.teldanex.miss8.ui.view.UniversalVideoView;
import com.teldanex.miss8.util.CommonUtils;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends BaseRecyclerViewAdapter implements OnVideoControlListener {

	/**
	 * Offset between server and device clock in milliseconds, set by setSeverTime and passed to
	 * every quick-buy countdown and purchase call.
	 */
	private long difftime;
	/**
	 * Pager and indicator of the most recently bound advert row; the autoplay Handler and the page
	 * listener work on these fields, not on a holder.
	 */
	private ViewPager mAdvertViewPager;
	private CircleAdvertIndicator mPageIndicator;
	AdvertPagerAdapter.OnAdvertItemClickListener mAdvertListener;
	private AdvertPagerAdapter mAdvertPagerAdapter;
	/**
	 * Set only by OnVideoViewCallback: true on start, false on pause or completion.
	 */
	private boolean isPlaying = false;
	/**
	 * Playback position of the active video saved in onPause, restored in onResume and reset to 0
	 * when a new video is chosen.
	 */
	private int currentPosition = 0;
	private static final int MSG_PLAY_ADVERT = 1;
	/**
	 * Last banner list given to insertAdvert, kept so a refresh can put it back at the top of the
	 * list.
	 */
	private ArrayList advertList;

	public void setAdvertItemListener(AdvertPagerAdapter.OnAdvertItemClickListener listener) {
		mAdvertListener = listener;
	}

	public void setSeverTime(long severTime) {
		// Adding difftime to the device clock estimates server time, e.g. server 1,000,600 and
		// device 1,000,000 give 600.
		difftime = severTime - System.currentTimeMillis();
	}

	public static final int TYPE_ADVERT = 0;
	public static final int TYPE_NEWS = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_POST = 3;
	public static final int TYPE_VOTE = 4;
	public static final int TYPE_SUBJECT = 5;
	public static final int TYPE_BUY_QUICK = 1024;
	/**
	 * Delay between automatic banner page changes: 4000 ms.
	 */
	private static final long PLAY_ADVERT_DELAYED = 4 * 1000;
	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// TYPE_POST and TYPE_SUBJECT share the big-card layout and holder; an unknown view type
		// returns null.
		if (viewType == TYPE_NEWS) {
			return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, null));
		} else if (viewType == TYPE_VIDEO) {
			return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_video_item, null));
		} else if (viewType == TYPE_POST) {
			return new BigNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_big, null));
		} else if (viewType == TYPE_VOTE) {
			return new VoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_vote, null));
		} else if (viewType == TYPE_SUBJECT) {
			return new BigNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_big, null));
		} else if (viewType == TYPE_ADVERT) {
			return new AdvertViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_advert_header, null));
		} else if (viewType == TYPE_BUY_QUICK) {
			return new QuickBuyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_buy_quick, null));
		}
		return null;
	}

	public void insertAdvert(ArrayList list) {
		// Stored even when it cannot be inserted yet, so notifyDataSetChanged(String, List) can
		// prepend it later.
		advertList = list;
		// With no data there is nothing to put the banner above; it is added on the next data
		// load.
		if (mDatas == null || mDatas.isEmpty()) {
		   return;
		} else if (!(mDatas.get(0) instanceof ArrayList)) {
			if (list == null || list.isEmpty()) {
			   return;
			} else {
			   mDatas.add(0,list);
			   notifyDataSetChanged();
			}
		} else if (list == null || !(mDatas.get(0) instanceof ArrayList) || 
				!CommonUtils.compareList((ArrayList) mDatas.get(0), list)){
		   // Head is already a banner and the new list is null or differs by
		   // CommonUtils.compareList: the old one is dropped and a non-empty new one takes its
		   // place, so an empty list removes the banner. An equal list leaves the data untouched.
		   mDatas.remove(0);
		   if (list != null && !list.isEmpty()) {
			   mDatas.add(0,list);
		   }
		   notifyDataSetChanged();
		}
	}

	public void updateHits(String updateId) {
		if (mDatas == null || mDatas.isEmpty() ||TextUtils.isEmpty(updateId) ) {
			return;
		}
		// Only the first News with a matching id gets one extra hit; the count changes locally
		// without a server call.
		for(Object item : mDatas) {
			if (item instanceof News) {
				String id = ((News) item).id;
				if (updateId.equals(id)) {
					((News) item).hits +=1;
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public void deletePost(String updateId) {
		if (mDatas == null || mDatas.isEmpty() ||TextUtils.isEmpty(updateId) ) {
			return;
		}
		for(Object item : mDatas) {
			if (item instanceof News) {
				String id = ((News) item).id;
				if (updateId.equals(id)) {
					// Returning right after the removal keeps the for-each loop from stepping over
					// the changed list.
					mDatas.remove(item);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Data index = adapter position minus header rows, e.g. one header and position 3 give
		// mDatas index 2.
		final int dataItemPostion = position - getHeaderItemCount();
		// The separator is hidden for the first row, right after the banner, between two News of
		// equal contentType and between two quick-buy items; it shows everywhere else.
		if(viewHolder.itemView.findViewById(R.id.line) != null){
		if(dataItemPostion == 0
				|| mDatas.get(dataItemPostion - 1) instanceof ArrayList
				|| ((mDatas.get(dataItemPostion-1) instanceof News) && mDatas.get(dataItemPostion) instanceof News  //前后两个不一样 才会有line
				&& ((News)mDatas.get(dataItemPostion)).contentType == ((News)mDatas.get(dataItemPostion-1)).contentType)
				|| (mDatas.get(dataItemPostion - 1) instanceof BuyQuickItem
				&& mDatas.get(dataItemPostion) instanceof BuyQuickItem)){
			viewHolder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
		}else{
			viewHolder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		}
		if (viewHolder instanceof NewsViewHolder || viewHolder instanceof BigNewsViewHolder) {
			// BigNewsViewHolder extends NewsViewHolder, so one cast serves both card types.
			final NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
			News model = (News) mDatas.get(dataItemPostion);
			newsViewHolder.title.setText(model.title);
			newsViewHolder.count.setText(model.hits + "");
			// Remaining money = allMoney minus loseMoney via Util.moneySubtract, shown in
			// highlighted HTML; hidden when allMoney is zero or less.
			if(model.allMoney<=0){
				newsViewHolder.money.setVisibility(View.GONE);
			}else{
				newsViewHolder.money.setVisibility(View.VISIBLE);
				newsViewHolder.money.setText(Html.fromHtml("剩<font color=\"#FED23A\">"+ Util.moneySubtract(model.allMoney, model.loseMoney)+"</font>元"));
			}
			
			if (TextUtils.isEmpty(model.specialColumnName)) {
				newsViewHolder.column.setText("");
			} else {
				newsViewHolder.column.setText(model.specialColumnName + "/");
			}

			String imageUrl = model.image_url;
			// For contentType 1 each occurrence of "large" in the image URL is replaced with
			// "photo".
			if (model.contentType == 1 && !TextUtils.isEmpty(imageUrl)) {
				imageUrl = imageUrl.replace("large", "photo");
			}
			TeldanexImageLoader.displayImage(imageUrl, newsViewHolder.image);
		} else if (viewHolder instanceof VoteViewHolder) {
			final VoteViewHolder voteViewHolder = (VoteViewHolder) viewHolder;
			final News data = (News) mDatas.get(dataItemPostion);
			voteViewHolder.title.setText((String) data.SelectInfo.get("title"));
			final ArrayList listOfThreadTopicSubOption = (ArrayList) data.SelectInfo.get("listOfThreadTopicSubOption");
			String userSelectOptionId = (String) data.SelectInfo.get("userSelectOptionId");
			// No choice recorded: both option buttons show and the result bars hide. The code
			// reads exactly two options, at index 0 and 1.
			if (TextUtils.isEmpty((String) data.SelectInfo.get("userSelectOptionId"))) {
				final Map threadTopicSubOption1 = (Map) listOfThreadTopicSubOption.get(0);
				final Map threadTopicSubOption2 = (Map) listOfThreadTopicSubOption.get(1);
				voteViewHolder.layout_option.setVisibility(View.VISIBLE);
				voteViewHolder.layout_radio1.setVisibility(View.GONE);
				voteViewHolder.layout_radio2.setVisibility(View.GONE);
				voteViewHolder.option1.setText((String) threadTopicSubOption1.get("content"));
				voteViewHolder.option1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen option gains one vote; the other count is written back
						// through getInt so both values become Integer before showResult reads
						// them.
						threadTopicSubOption1.put("priseCount", getInt(threadTopicSubOption1.get("priseCount"))+1);
						threadTopicSubOption2.put("priseCount", getInt(threadTopicSubOption2.get("priseCount")));
						// Storing the option id in SelectInfo makes a later rebind take the result
						// branch instead of showing the buttons again.
						data.SelectInfo.put("userSelectOptionId", threadTopicSubOption1.get("id"));
						showResult(false, 0, voteViewHolder,listOfThreadTopicSubOption);
					}
				});
				voteViewHolder.option2.setText((String) threadTopicSubOption2.get("content"));
				voteViewHolder.option2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						threadTopicSubOption1.put("priseCount", getInt(threadTopicSubOption1.get("priseCount")));
						threadTopicSubOption2.put("priseCount", getInt(threadTopicSubOption2.get("priseCount"))+1);
						data.SelectInfo.put("userSelectOptionId", threadTopicSubOption2.get("id"));
						showResult(false, 1, voteViewHolder,listOfThreadTopicSubOption);
					}
				});
			} else {
				int index = 0;
				// Index 0 if the stored choice equals the first option's id, else 1; isResult true
				// shows the percentages without animating or posting.
				if (((String) data.SelectInfo.get("userSelectOptionId")).equals(((Map) listOfThreadTopicSubOption.get(0)).get("id"))) {
					index = 0;
				} else {
					index = 1;
				}
				showResult(true,index,voteViewHolder,listOfThreadTopicSubOption);
			}
		} else if (viewHolder instanceof VideoViewHolder) {
			VideoViewHolder holder = (VideoViewHolder) viewHolder;
			News model = (News)mDatas.get(dataItemPostion);
			// bindData already calls setContent on the same view, so the content is set twice on
			// each bind.
			holder.bindData(model, dataItemPostion);
			((NewsVideoItemView) holder.itemView).setContent(model);
		} else if (viewHolder instanceof AdvertViewHolder) {
			ArrayList<Advert> listAdvert = (ArrayList<Advert>) mDatas.get(dataItemPostion);
			// A fresh pager adapter is built on every bind and kept in a field, so the Handler and
			// page listener always use the newest banner.
			mAdvertPagerAdapter = new AdvertPagerAdapter(mContext, 1);
			mAdvertPagerAdapter.setItemClickListener(mAdvertListener);
			mAdvertViewPager = ((AdvertViewHolder)viewHolder).mAdvertViewPager;
			mAdvertViewPager.setAdapter(mAdvertPagerAdapter);
			// Removing before adding keeps rebinding from attaching the same listener twice.
			mAdvertViewPager.removeOnPageChangeListener(mPagerChangeListener);
			mAdvertViewPager.addOnPageChangeListener(mPagerChangeListener);
			mPageIndicator = ((AdvertViewHolder)viewHolder).mPageIndicator;
			mAdvertPagerAdapter.notifyDataSetChanged(listAdvert);
			// Zero dots for a null or one-item list; otherwise one dot per advert, with the
			// current page mapped through getItemPosition.
			mPageIndicator.setIndicator(listAdvert == null || listAdvert.size() == 1 ? 0 : listAdvert.size(),
					mAdvertPagerAdapter.getItemPosition(mAdvertViewPager.getCurrentItem()));
			// Clearing pending messages before scheduling keeps only one autoplay message queued.
			stopPlayAdvert();
			playbackAdvert();
		}else if (viewHolder instanceof QuickBuyViewHolder){
			QuickBuyViewHolder commodityViewHolder = (QuickBuyViewHolder)viewHolder;
			final BuyQuickItem detail = (BuyQuickItem) mDatas.get(dataItemPostion);
			// Countdown digits, separators and info text are filled by BuyItemAdapter with the
			// server offset.
			BuyItemAdapter.setCommodityTime(commodityViewHolder.tv_hh,commodityViewHolder.space1,
					commodityViewHolder.tv_mm,commodityViewHolder.space2,commodityViewHolder.tv_ss,commodityViewHolder.tv_quick_info,
					commodityViewHolder.tv_quick_count,detail,difftime);
			TeldanexImageLoader.displayImage(detail.image_url,commodityViewHolder.image);
			commodityViewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BuyItemAdapter.toBuy(mContext,detail,difftime);
					HashMap<String,String> map=new HashMap<String,String>(1);
					map.put("id",detail.id);
					// Logs a click event carrying the item id after starting the purchase flow.
					FBclickAgent.onEventValue(10011, map);
				}
			});
		}
	}

	/**
	 * Refreshes the countdown of an already laid-out quick-buy view; position is an mDatas index
	 * and is bounds- and type-checked, so other rows are ignored.
	 */
	public void setCommodityTime(View commodityView, int position) {
		if(mDatas != null && position >= 0 && position < mDatas.size()
				&& mDatas.get(position) instanceof BuyQuickItem){
			BuyItemAdapter.setCommodityTime((TextView)commodityView.findViewById(R.id.tv_hh),commodityView.findViewById(R.id.space1),
				(TextView)commodityView.findViewById(R.id.tv_mm),commodityView.findViewById(R.id.space2),(TextView)commodityView.findViewById(R.id.tv_ss),
					(TextView)commodityView.findViewById(R.id.tv_quick_info),
					(TextView)commodityView.findViewById(R.id.tv_quick_count),(BuyQuickItem) mDatas.get(position),difftime);
		}

	}

	/**
	 * Vote counts may be stored as Double or Integer; a Double is truncated (2.7 gives 2) and any
	 * other value, null included, counts as 0.
	 */
	private int getInt(Object obj) {
		if (obj instanceof Double) {
			return (int) ((Double) obj).doubleValue();
		} else if (obj instanceof Integer) {
			return (Integer) obj;
		}
		return 0;
	}

	private void playbackAdvert() {
		mPlaybackAdvertHandler.sendEmptyMessageDelayed(MSG_PLAY_ADVERT, PLAY_ADVERT_DELAYED);
	}

	private void stopPlayAdvert() {
		// The null token drops every message and callback queued on this Handler.
		mPlaybackAdvertHandler.removeCallbacksAndMessages(null);
	}


	private final ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// Dragging cancels autoplay so the banner does not move under the finger; going idle
			// queues a fresh 4-second wait.
			case ViewPager.SCROLL_STATE_DRAGGING:
				mPlaybackAdvertHandler.removeMessages(MSG_PLAY_ADVERT);
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				mPlaybackAdvertHandler.removeMessages(MSG_PLAY_ADVERT);
				mPlaybackAdvertHandler.sendEmptyMessageDelayed(MSG_PLAY_ADVERT, PLAY_ADVERT_DELAYED);
				break;
			default:
				break;
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the indicator dot to the adapter's index for the selected page.
			mPageIndicator.indicateItem(mAdvertPagerAdapter.getItemPosition(position));
		}
	};

	private final Handler mPlaybackAdvertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Autoplay runs only for more than one page and reschedules itself after each step.
			// Not at the last page it moves forward; at the last page it steps back one. With 3
			// pages: 0, 1, 2, 1, 2, 1.
			if (mAdvertPagerAdapter != null && mAdvertPagerAdapter.getCount() > 1) {
				int count = mAdvertPagerAdapter.getCount();
				int item = mAdvertViewPager.getCurrentItem();
				if (count > item + 1) {
					mAdvertViewPager.setCurrentItem(item + 1, true);
				} else if (count == item + 1) {
					mAdvertViewPager.setCurrentItem(item - 1, true);
				}
				mPlaybackAdvertHandler.sendEmptyMessageDelayed(MSG_PLAY_ADVERT, PLAY_ADVERT_DELAYED);
			}
		}
	};

	/**
	 * Hides the option buttons, shows both result bars, highlights the chosen one and fills in
	 * percentages; when isResult is false it also animates them and posts the vote.
	 */
	private void showResult(boolean isResult,int index, final VoteViewHolder voteViewHolder,final ArrayList listOfThreadTopicSubOption) {
		voteViewHolder.layout_option.setVisibility(View.GONE);
		voteViewHolder.layout_radio1.setVisibility(View.VISIBLE);
		voteViewHolder.layout_radio2.setVisibility(View.VISIBLE);
		
		if (index == 0) {
			voteViewHolder.layout_radio1.setBackgroundResource(R.drawable.bg_new_vote_selected);
			voteViewHolder.radio1.setImageResource(R.drawable.icon_new_vote_selected);
			voteViewHolder.layout_radio2.setBackgroundResource(R.drawable.bg_new_vote_unselected);
			voteViewHolder.radio2.setImageResource(R.drawable.icon_new_vote_unselected);
		} else {
			voteViewHolder.layout_radio1.setBackgroundResource(R.drawable.bg_new_vote_unselected);
			voteViewHolder.radio1.setImageResource(R.drawable.icon_new_vote_unselected);
			voteViewHolder.layout_radio2.setBackgroundResource(R.drawable.bg_new_vote_selected);
			voteViewHolder.radio2.setImageResource(R.drawable.icon_new_vote_selected);
		}

		Map threadTopicSubOption1 = (Map) listOfThreadTopicSubOption.get(0);
		final Map threadTopicSubOption2 = (Map) listOfThreadTopicSubOption.get(1);
		voteViewHolder.result1.setText((String) threadTopicSubOption1.get("content"));
		voteViewHolder.result2.setText((String) threadTopicSubOption2.get("content"));

		int option1Count = getInt(threadTopicSubOption1.get("priseCount"));
		int option2Count = getInt(threadTopicSubOption2.get("priseCount"));
		int option1Persent = 0;
		int option2Persent = 0;

		// Counts 3 and 1 give round(300/4) = 75 and 25. With both counts 0, 0f/0 is NaN and
		// Math.round gives 0, so the bars show 0% and 100%.
		option1Persent = Math.round(option1Count * 100f / (option1Count + option2Count));

		option2Persent = 100 - option1Persent;

		if (!isResult) {
			final int _option1Persent = option1Persent;
			final int _option2Persent = option2Persent;
			// 增加动画效果
			ValueAnimator anim = new ValueAnimator();
			// Over one second each frame shows animatedValue * percent / 100 with integer
			// division, e.g. 50 of 100 with 75% shows 37%.
			anim.setIntValues(0, 100);
			anim.setDuration(1000); // duration = 1 second
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					voteViewHolder.number1.setText(((Integer) animation.getAnimatedValue() * _option1Persent / 100) + "%");
					voteViewHolder.number2.setText(((Integer) animation.getAnimatedValue() * _option2Persent / 100) + "%");
				}
			});
			anim.start();

			String url = "http://api.example:7808/api/content/selectOne";
			// The path gets "/0/", then the chosen option's threadTopicSubId and id.
			if (index == 0) {
				url += "/0/" + threadTopicSubOption1.get("threadTopicSubId") + "/" + threadTopicSubOption1.get("id");
			} else {
				url += "/0/" + threadTopicSubOption2.get("threadTopicSubId") + "/" + threadTopicSubOption2.get("id");
			}

			// POST with the application's JSON body and the stored cookie; both listeners are
			// null, so the response is not handled here.
			CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(com.android.volley.Request.Method.POST, url, MainApplication.getApplication()
					.getCRPJson(), null, null);
			jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
			MainApplication.getApplication().getRequestQueue().add(jsonRequest);
		} else {
			// A recorded vote shows the final percentages at once.
			voteViewHolder.number1.setText(option1Persent + "%");
			voteViewHolder.number2.setText(option2Persent + "%");
		}

	}

	@Override
	public int getChildItemViewType(int position) {
		int viewType = TYPE_NEWS;
		// Position 0 holding a List is the banner; any other item is a quick-buy card or a News
		// whose contentType picks the layout.
		if (position == 0 && mDatas.get(position) instanceof List) {
			viewType = TYPE_ADVERT;
		} else if(mDatas.get(position - getHeaderItemCount()) instanceof BuyQuickItem){
			viewType = TYPE_BUY_QUICK;
		}else{
			News data = (News) mDatas.get(position - getHeaderItemCount());
			if (TYPE_NEWS == data.contentType) {
				// 图文
				viewType = TYPE_NEWS;
			} else if (TYPE_VIDEO == data.contentType) {
				// 视频
				hasVideo = true;
				// Seeing a video row turns on hasVideo, which the lifecycle and scroll methods
				// check before touching the player.
				viewType = TYPE_VIDEO;
			} else if (TYPE_POST == data.contentType) {
				// 帖子
				viewType = TYPE_POST;
			} else if (TYPE_VOTE == data.contentType) {
				// 投票
				viewType = TYPE_VOTE;
			} else if (TYPE_SUBJECT == data.contentType || 6 == data.contentType
					|| 7 == data.contentType
					|| 8 == data.contentType
					|| 9 == data.contentType
					|| 10 == data.contentType  ) {
				// 专题
				viewType = TYPE_SUBJECT;
			}
		}
		return viewType;
	}

	@Override
	public void onPause() {
		if (mNewsVideoItemAccess.view != null && hasVideo) {
			Log.d("NewsVideoItem", "stopPlaybcak, onPause");
			// The position is saved even when it is 0, but the player is paused only once it has
			// moved past the start.
			currentPosition = mNewsVideoItemAccess.view.getCurrentPosition();
			if (currentPosition > 0) {
				mNewsVideoItemAccess.view.pause();
			}
		}
		// Banner autoplay stops while paused and is queued again in onResume.
		if (mAdvertViewPager != null) {
			stopPlayAdvert();
		}
	}

	@Override
	public void onResume() {
		if (mNewsVideoItemAccess.view != null && currentPosition > 0 && hasVideo) {
			Log.d("NewsVideoItem", "stopPlaybcak, onResume");
			// On resume the player is paused and moved to the saved position, not restarted.
			mNewsVideoItemAccess.view.pause();
			mNewsVideoItemAccess.view.seekTo(currentPosition);
		}
		if (mAdvertViewPager != null) {
			playbackAdvert();
		}
	}

	@Override
	public void onDestroy() {
		if (mNewsVideoItemAccess.view != null && hasVideo) {
			Log.d("NewsVideoItem", "stopPlaybcak, dy onDestroy");
			mNewsVideoItemAccess.view.stopPlayback();
		}
	}

	// 新闻视频播放
	private class OnVideoViewCallback implements UniversalVideoView.VideoViewCallback {
		/**
		 * Item view this callback drives; one callback is made per play click.
		 */
		private NewsVideoItemView mNewsVideoItemView;

		OnVideoViewCallback(NewsVideoItemView videoItemView) {
			mNewsVideoItemView = videoItemView;
		}

		@Override
		public void onScaleChange(boolean isFullscreen) {

		}

		@Override
		public void onPause(MediaPlayer mp) {
			Log.d("TransparentFrame", "onPause");
			isPlaying = false;
		}

		@Override
		public void onStart(MediaPlayer mp) {
			Log.d("TransparentFrame", "onStart");
			isPlaying = true;
		}

		@Override
		public void onBufferingStart(MediaPlayer mp) {// 开始缓冲
			Log.d("TransparentFrame", "onBufferingStart");
		}

		@Override
		public void onBufferingEnd(MediaPlayer mp) {// 缓冲结束
			Log.d("TransparentFrame", "onBufferingEnd");
			// The loading indicator is shown on prepare and surface creation and hidden once
			// buffering ends, rendering starts, the track lags or any info event arrives.
			mNewsVideoItemView.showHideFliker(false);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			isPlaying = false;
			// On completion the player stops and the cover image returns, ready for another play
			// click.
			mNewsVideoItemView.stopPlayback();
			mNewsVideoItemView.showCover(true);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.d("TransparentFrame", "onPrepared");
			mNewsVideoItemView.showHideFliker(true);
		}

		@Override
		public void onRenderingStart() {// 开始渲染
			Log.d("TransparentFrame", "onRenderingStart");
			mNewsVideoItemView.showHideFliker(false);
		}

		@Override
		public void onVideoTrackLagging() {// 视频延迟
			mNewsVideoItemView.showHideFliker(false);
		}

		@Override
		public void onInfoEvent(int what, int extra) {
			mNewsVideoItemView.showHideFliker(false);
		}

		@Override
		public void onSurfaceChanged(int width, int height, int fps) {

		}

		@Override
		public void onSurfaceCreated() {
			mNewsVideoItemView.showHideFliker(true);
		}

		@Override
		public void onSurfaceDestroyed() {

		}
	}

	private class NewsViewHolder extends BaseRecyclerViewAdapter.BaseClickViewHolder {
		private TeldanexImageView image;
		private TextView title;
		private TextView count;
		private TextView column;
		private TextView money;

		public NewsViewHolder(View itemView) {
			super(itemView);
			// Views are looked up once here; item_news and item_news_big must both contain these
			// ids.
			image = (TeldanexImageView)itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.title);
			count = (TextView) itemView.findViewById(R.id.count);
			column = (TextView) itemView.findViewById(R.id.column);
			money = (TextView) itemView.findViewById(R.id.money);
		}
	}

	private class BigNewsViewHolder extends NewsViewHolder {

		public BigNewsViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class VoteViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private View layout_option;
		private View layout_radio1;
		private View layout_radio2;
		private ImageView radio1;
		private ImageView radio2;
		private TextView option1;
		private TextView option2;
		private TextView result1;
		private TextView result2;
		private TextView number1;
		private TextView number2;
		private TextView count;
		private TextView money;

		public VoteViewHolder(View itemView) {
			super(itemView);
			title = (TextView)itemView.findViewById(R.id.title);
			layout_option = itemView.findViewById(R.id.layout_option);
			layout_radio1 = itemView.findViewById(R.id.layout_radio1);
			layout_radio2 = itemView.findViewById(R.id.layout_radio2);
			radio1 = (ImageView)itemView.findViewById(R.id.radio1);
			radio2 = (ImageView)itemView.findViewById(R.id.radio2);
			option1 = (TextView)itemView.findViewById(R.id.option1);
			option2 = (TextView)itemView.findViewById(R.id.option2);
			result1 = (TextView)itemView.findViewById(R.id.result1);
			result2 = (TextView)itemView.findViewById(R.id.result2);
			number1 = (TextView)itemView.findViewById(R.id.number1);
			number2 = (TextView)itemView.findViewById(R.id.number2);
			count = (TextView) itemView.findViewById(R.id.count);
			money = (TextView) itemView.findViewById(R.id.money);
		}
	}

	private class AdvertViewHolder extends RecyclerView.ViewHolder {
		private ViewPager mAdvertViewPager;
		private CircleAdvertIndicator mPageIndicator;

		public AdvertViewHolder(View itemView) {
			super(itemView);
			mAdvertViewPager = (ViewPager)itemView.findViewById(R.id.advert_viewpager);
			mPageIndicator = (CircleAdvertIndicator)itemView.findViewById(R.id.advert_indicator);
			// Banner height is 0.64 of screen width, e.g. 1080 px wide gives 691 px.
			int advertHeight = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.64);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, advertHeight);
			mAdvertViewPager.setLayoutParams(params);
		}
	}

	/**
	 * Set only in getChildItemViewType; it stays false until a video row's type is asked for.
	 */
	private boolean hasVideo = false;
	protected class VideoViewHolder extends RecyclerView.ViewHolder{
		NewsVideoItemView videoItemView;


		public VideoViewHolder(View itemView) {
			super(itemView);
			videoItemView = (NewsVideoItemView) itemView;
		}

		public void bindData(final News data, final int position) {
			videoItemView.setContent(data);

			videoItemView.setOnNewsVideoItemClickLisenter(new NewsVideoItemView.OnNewsVideoItemClickLisenter() {
				@Override
				public boolean onClickToPlay(View view) {
					// Only one video plays at a time: the previous player is stopped and shows its
					// cover before the clicked view becomes the active one.
					if (mNewsVideoItemAccess.view != null) {
						mNewsVideoItemAccess.view.stopPlayback();
						mNewsVideoItemAccess.view.showCover(true);
					}
					mNewsVideoItemAccess.view = (NewsVideoItemView) view;
					// The data index is stored; onRecyclerScroll adds the header count to compare
					// it with adapter positions.
					mNewsVideoItemAccess.position = position;
					// Resetting the saved position keeps onResume from seeking the new video to
					// where the old one was.
					currentPosition = 0;
					mNewsVideoItemAccess.callback = new OnVideoViewCallback(mNewsVideoItemAccess.view);
					mNewsVideoItemAccess.view.setVideoCallback(mNewsVideoItemAccess.callback);
					return false;
				}

				@Override
				public void onClickLookVideoDetail(View view) {
					if (mNewsVideoItemAccess.view != null) {
						mNewsVideoItemAccess.view.stopPlayback();
						mNewsVideoItemAccess.view.showCover(true);
					}
				}
			});
		}
	}


	@Override
	public void onRecyclerScroll(RecyclerView recyclerView, int dx, int dy, RecyclerView.LayoutManager layoutMgr) {
		// Stops the active video once its row leaves the visible range; position -1 means none is
		// tracked, so later scrolls skip the check.
		if (mNewsVideoItemAccess.view != null && hasVideo) {
			int first = -1;
			int last = -1;
			if (layoutMgr instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutMgr;
				first = linearLayoutManager.findFirstVisibleItemPosition();
				last = linearLayoutManager.findLastVisibleItemPosition();
			} else if (layoutMgr instanceof GridLayoutManager) {
				GridLayoutManager linearLayoutManager = (GridLayoutManager) layoutMgr;
				first = linearLayoutManager.findFirstVisibleItemPosition();
				last = linearLayoutManager.findLastVisibleItemPosition();
			}
			Log.d("NewsVideoItem", "onRecyclerScroll , dy = " + dy + ", firstVisibleItemPosition = " + first + ", lastVisibleItemPosition = " + last);
			boolean needToStop = false;
			if (first > -1 && mNewsVideoItemAccess.position > -1) {
				// Scrolling down with the first visible row past the video row means it left the
				// top, e.g. header 1, video index 3 (adapter 4), first visible 5.
				if (dy > 0 && first > mNewsVideoItemAccess.position + getHeaderItemCount()) {//划出屏幕
					needToStop = true;
					Log.d("NewsVideoItem", "onRecyclerScroll , stopPlayback = 1" + dy);
				} else if (mNewsVideoItemAccess.position + getHeaderItemCount() > last) {
					needToStop = true;
				}
			}
			if (needToStop) {
				mNewsVideoItemAccess.view.stopPlayback();
				// Rewinding to 0 makes a later play start from the beginning.
				mNewsVideoItemAccess.view.seekTo(0);
				mNewsVideoItemAccess.position = -1;
				Log.d("NewsVideoItem", "onRecyclerScroll , stopPlayback = 2" + dy);
			}
		}
	}

	/**
	 * Shared record of the one active video view, its data index and its callback, used by every
	 * video holder and the scroll and lifecycle methods.
	 */
	private NewsVideoItemAccess mNewsVideoItemAccess = new NewsVideoItemAccess();


	@Override
	public void onDragDownRefresh() {

	}

	@Override
	public void onDragUpRefresh() {

	}

	@Override
	public void notifyDataSetChanged(String lastBottomId, List list) {
		// A null list is ignored. In refresh mode a stored non-empty banner list is put at index 0
		// of the incoming list before the base adapter takes it, so the banner stays on top.
		if(list != null) {
			if(mDatas != null && advertList != null && !advertList.isEmpty() && isRefreshMode){
				list.add(0,advertList);
			}
			super.notifyDataSetChanged(lastBottomId,list);
		}
	}

	public boolean hasQuickBuy(){
		boolean result = false;
		if(mDatas != null && !mDatas.isEmpty()){
			// Stops at the first quick-buy item; an empty or null list gives false.
			for(int i = 0 ; i < mDatas.size();i++){
				if(mDatas.get(i) instanceof BuyQuickItem){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	private class QuickBuyViewHolder extends BaseRecyclerViewAdapter.BaseClickViewHolder {

		private TextView tv_hh;
		private View space1;
		private TextView tv_mm;
		private View space2;
		private TextView tv_ss;
		private TextView tv_quick_info;
		private TeldanexImageView image;
		private TextView tv_quick_count;

		public QuickBuyViewHolder(View view) {
			super(view);
			// Ids must match item_buy_quick; these views are handed straight to
			// BuyItemAdapter.setCommodityTime on bind.
			tv_hh = (TextView)view.findViewById(R.id.tv_hh);
			space1 = view.findViewById(R.id.space1);
			tv_mm = (TextView)view.findViewById(R.id.tv_mm);
			space2 = view.findViewById(R.id.space2);
			tv_ss = (TextView)view.findViewById(R.id.tv_ss);
			tv_quick_info = (TextView)view.findViewById(R.id.tv_quick_info);
			image = (TeldanexImageView)view.findViewById(R.id.image);
			tv_quick_count = (TextView)view.findViewById(R.id.tv_quick_count);
		}
	}

}
