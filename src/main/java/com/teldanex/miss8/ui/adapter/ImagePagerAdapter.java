/*
 * Backs a full-screen image pager: each page is a zoomable view created on demand and filled by
 * Universal Image Loader from the url list. The current page's view is handed to
 * ImageShowViewPager. downloadImage loads one page's image again with the same options and passes
 * the bitmap to SnapshotImageUtils to save, reporting progress through a DownloadImageListener
 * whose id selects the page.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldanex.miss8.ui.view.ImageShowViewPager;
import com.teldanex.miss8.ui.view.TouchImageView;
import com.teldanex.miss8.util.SnapshotImageUtils;

import java.util.ArrayList;

/**
 * One zoomable image per page, loaded from its url (remote or file://).
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> mImgsUrl;
	private DisplayImageOptions mOptions;

	public ImagePagerAdapter(Context context, ArrayList<String> imgsUrl) {
		mContext = context;
		mImgsUrl = imgsUrl;
		// Memory and disk caching let a page reload without a new fetch; RGB_565 stores 2 bytes a
		// pixel instead of 4, with no alpha, and EXIF orientation is respected.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return mImgsUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are the same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imageView = new TouchImageView(mContext);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(mImgsUrl.get(position), imageView, mOptions);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ImageShowViewPager asks the shown image whether a drag should turn the page.
		if (container instanceof ImageShowViewPager) {
			((ImageShowViewPager) container).mCurrentView = (TouchImageView) object;
		}
	}

	/**
	 * Saves the image of page listener.getId() into the Pictures folder.
	 */
	public void downloadImage(final DownloadImageListener listener) {
		// The same options let the bitmap come from the cache when the page was already shown; id
		// must be a valid position or the list lookup throws.
		ImageLoader.getInstance().loadImage(mImgsUrl.get(listener.getId()), mOptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						SnapshotImageUtils.saveSnapshotImage(loadedImage, listener);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						listener.onDownloadError();
					}
				});
	}

	/**
	 * Told about the saving of one page; id is that page's position.
	 */
	public static abstract class DownloadImageListener implements SnapshotImageUtils.ImageSaveListener {
		/**
		 * Position of the page to save, fixed at construction.
		 */
		private int mId;

		public DownloadImageListener(int id) {
			mId = id;
		}

		public int getId() {
			return mId;
		}

		public abstract void onDownloadStart();

		public abstract void onDownloadSuccess(String path);

		public abstract void onDownloadError();

		/**
		 * The save callbacks are forwarded under download names, so onDownloadStart fires when
		 * saving begins, not when loading does.
		 */
		@Override
		public void onSaveStart() {
			onDownloadStart();
		}

		@Override
		public void onSaveError() {
			onDownloadError();
		}

		@Override
		public void onSaveSuccessed(String path) {
			onDownloadSuccess(path);
		}
	}
}
