/*
 * Feeds a looping ViewPager of advert pages, each showing an image, a title and, depending on the
 * advert type, hit counts and remaining money. A new list is copied into mAdvertList, where short
 * lists of two or three are appended to themselves, while the list as given is kept in mOriginList
 * for mapping pager positions back to real adverts. With two or more entries the pager reports
 * 1000 pages and folds each page position onto a list index, reusing one inflated view per index.
 * A tap on a page passes that page's Advert, stored as the view tag, to the registered listener.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<Advert> mAdvertList = new ArrayList<Advert>();
	private List<Advert> mOriginList = new ArrayList<Advert>();
	/**
	 * One inflated page view per list index, reused whenever a pager position folds to that index.
	 */
	private HashMap<Integer, View> mImageViewSet = new HashMap<Integer, View>();
	private Context mContext;
	private DisplayImageOptions mOptions;
	private final Object mLock = new Object();
	private OnAdvertItemClickListener mItemClickListener;
	/**
	 * Stored from the constructor and compared against FROM_PLAY and FROM_SEEK, but the shown code
	 * never reads it.
	 */
	private int from;
	public static final int FROM_PLAY = 0;
	public static final int FROM_SEEK = 1;

	public AdvertPagerAdapter(Context context , int from) {
		mContext = context;
		this.from=from;
		initImageOptions();
	}

	public void setItemClickListener(OnAdvertItemClickListener listener) {
		mItemClickListener = listener;
	}

	private void initImageOptions() {
		// Images are stretched to the view bounds, decoded as RGB_565, cached in memory and on
		// disk and faded in over 250 ms; the loader call in setImage does not take these options.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(250)).build();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int realPosition) {
		int size = mAdvertList.size();
		// Folds the pager position onto a list index; with four stored adverts, position 7 maps to
		// index 3. getCount returns 0 for an empty list, so size is never zero here.
		int position = realPosition % size;

		View itemView;

		if (!mImageViewSet.containsKey(position)) {
			itemView = LayoutInflater.from(mContext).inflate(R.layout.item_news_advert_pager_item, null);
			itemView.setOnClickListener(this);
			mImageViewSet.put(position, itemView);
		} else {
			itemView = mImageViewSet.get(position);
		}

		Advert advertColumn = mAdvertList.get(position);
		TeldanexImageView imageView = (TeldanexImageView) itemView.findViewById(R.id.advert_image);
		setImage(imageView, position, advertColumn.image_url);
		itemView.setTag(advertColumn);

		TextView title = (TextView) itemView.findViewById(R.id.title);
		title.setText(advertColumn.title);

		// Type 1 shows the content's hit count, a remaining-money label built from allMoney and
		// loseMoney through Util.moneySubtract when allMoney is positive, and the column name
		// followed by "/".
		if (advertColumn.type == 1 && advertColumn.content != null) {
			itemView.findViewById(R.id.hits_monry).setVisibility(View.VISIBLE);
			((TextView) itemView.findViewById(R.id.count)).setText(String.valueOf(advertColumn.content.hits));

			if (advertColumn.content.allMoney <= 0.0f) {
				itemView.findViewById(R.id.money).setVisibility(View.GONE);
			} else {
				itemView.findViewById(R.id.money).setVisibility(View.VISIBLE);
				((TextView) itemView.findViewById(R.id.money)).setText("剩"+Util.moneySubtract(advertColumn.content.allMoney, advertColumn.content.loseMoney)+"元");
			}

			if (TextUtils.isEmpty(advertColumn.content.specialColumnName)) {
				((TextView) itemView.findViewById(R.id.column)).setText("");
			} else {
				((TextView) itemView.findViewById(R.id.column)).setText(advertColumn.content.specialColumnName+"/");
			}
		} else if (advertColumn.type == 2) {
			itemView.findViewById(R.id.hits_monry).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.money).setVisibility(View.GONE);
			((TextView) itemView.findViewById(R.id.count)).setText(String.valueOf(advertColumn.hits));
			((TextView) itemView.findViewById(R.id.column)).setText("");
		}

		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewPager.LayoutParams.MATCH_PARENT;
		params.height = ViewPager.LayoutParams.MATCH_PARENT;
		// A cached view still attached to the pager is removed before being added again, since a
		// view cannot have two parents.
		if (itemView.getParent() != null) {
			destroyItem((ViewPager) container, realPosition, itemView);
		}
		((ViewPager) container).addView(itemView, params);
		return itemView;
	}

	@Override
	public int getCount() {
		if (mAdvertList == null || mAdvertList.size() == 0) {
			return 0;
		}
		// A single advert gives one page, so it does not loop; two or more give 1000 pages that
		// cycle through the list.
		if (mAdvertList.size() == 1) {
			return 1;
		}
		return 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void setImage(TeldanexImageView imageView, int position, String url) {
		TeldanexImageLoader.displayImage(url, imageView);
	}

	public void notifyDataSetChanged(List<Advert> list) {
		mOriginList = list;
		// Replacing the data must happen before notifyDataSetChanged so the pager rebuilds from
		// the new list.
		processDataSet(list);
		synchronized (mLock) {
			notifyDataSetChanged();
		}
	}

	private void processDataSet(List<Advert> list) {
		mAdvertList.clear();
		mAdvertList.addAll(list);

		// Lists of two or three are appended to themselves, so 2 becomes 4 and 3 becomes 6; this
		// gives more distinct cached views per cycle, while an empty or single list stays as is.
		if ((mAdvertList != null || mAdvertList.size() != 0) && mAdvertList.size() != 1) {

			if (mAdvertList.size() <= 3) {
				mAdvertList.addAll(mAdvertList);
			}
		}
	}

	/**
	 * Maps a pager position to an index in the list as given, not the extended one; with two
	 * originals, position 5 maps to 1. Returns -1 when there is no list.
	 */
	public int getItemPosition(int realPosition) {
		int position = -1;

		if (mOriginList == null || mOriginList.isEmpty()) {
			return position;
		}

		int size = mOriginList.size();
		if (realPosition == 0) {
			position = 0;
		} else {
			position = realPosition % size;
		}

		return position;
	}
	
	
	@Override
	public void onClick(View v) {
		// The tag is the Advert bound to this page by instantiateItem.
		Advert advert = (Advert) v.getTag();
		if (mItemClickListener != null) {
			mItemClickListener.onAdvertItemClick(advert);
		}

	}

	public interface OnAdvertItemClickListener {
		void onAdvertItemClick(Advert columnChild);
	}
}
