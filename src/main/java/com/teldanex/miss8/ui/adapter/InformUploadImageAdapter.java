/*
 * Backs a grid of the images picked for a report. Positions below the list size show an image tile
 * with a delete button. While fewer than IMAGE_SIZE_LIMIT images are held, one add tile follows
 * them. Every change to the list, whether from addImage, addImages or a delete click, calls
 * notifyDataSetChanged, so getCount, getItemViewType and getView are read again against the new
 * list.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Images of a report, followed by an add tile (view type 0) while fewer than IMAGE_SIZE_LIMIT are
 * chosen. Each image has a delete button.
 */
public class InformUploadImageAdapter extends BaseAdapter {
	public static final int ITEM_TYPE_ADD = 0;
	public static final int ITEM_TYPE_IMAGE = 1;
	public static final int IMAGE_SIZE_LIMIT = 3;

	private LayoutInflater mInflater;
	private List<ImageInfo> mImageList = new ArrayList<ImageInfo>();
	/**
	 * Pixel size of 50 dp on this device, passed as both target dimensions when each thumbnail is
	 * loaded.
	 */
	private int mImageSize;

	public InformUploadImageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mImageSize = DensityUtil.dip2px(context, 50);
	}

	@Override
	public int getCount() {
		// With 2 images the count is 3 (two images plus the add tile); with 3 images it stays 3
		// and the add tile is gone.
		return mImageList.size() < IMAGE_SIZE_LIMIT ? mImageList.size() + 1 : mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		// The add tile has no item behind it, so its position yields null.
		return position < mImageList.size() ? mImageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < mImageList.size() ? ITEM_TYPE_IMAGE : ITEM_TYPE_ADD;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == ITEM_TYPE_ADD) {
			// The add tile has no per-position content, so a recycled view is returned unchanged.
			return convertView != null ? convertView
					: mInflater.inflate(R.layout.report_image_add_item, parent, false);
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.report_image_item, parent, false);
		}
		TeldanexImageView uploadImage = (TeldanexImageView) convertView.findViewById(R.id.uploadImage);
		uploadImage.setAspectRatio(1f);
		TeldanexImageLoader.displayImage(mImageList.get(position).url, uploadImage, mImageSize, mImageSize);
		// The listener is set again on each bind, so it removes the position this view shows now,
		// not the one it was inflated for.
		convertView.findViewById(R.id.deleteImageButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void addImage(ImageInfo info) {
		mImageList.add(info);
		notifyDataSetChanged();
	}

	public void addImages(ArrayList<ImageInfo> infos) {
		mImageList.addAll(infos);
		notifyDataSetChanged();
	}

	public int getImageCount() {
		return mImageList.size();
	}

	public boolean hasImage() {
		return !mImageList.isEmpty();
	}

	/**
	 * A copy, so changing it does not touch the adapter.
	 */
	public List<ImageInfo> getImages() {
		return new ArrayList<ImageInfo>(mImageList);
	}
}
