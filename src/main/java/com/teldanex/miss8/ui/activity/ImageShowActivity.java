/*
 * Pages full-screen through a list of image URLs in a ViewPager, starting at a given index, with a
 * page counter and an optional download button. obtainIntentWithExtras packs the list, the start
 * index and the downloadable flag. onCreate reads them, builds the views, then attaches
 * ImagePagerAdapter only when the list is not empty. Downloads go through the adapter for the
 * current page, and pages already saved are recorded so a repeat tap does nothing.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener {
	
	private ImagePagerAdapter mAdapter;
	private ViewPager image_pager;
	private ArrayList<String> mImgsUrl;
	/**
	 * Page indexes whose download succeeded; onClick checks it before starting another download.
	 */
	private ArrayList<Integer> mDownloadedRecord = new ArrayList<Integer>();
	private int mIndex;
	private TextView page_number;
	private ImageButton download;
	
	private static final String EXTRA_URL_LIST = "url_list";
	private static final String EXTRA_CURR_INDEX = "curr_index";
	private static final String EXTRA_DOWNLOADABLE = "downloadable";

	private boolean mDownloadable;

	public static Intent obtainIntentWithExtras(Context packageContext,
			ArrayList<String> urlList, int position, boolean downloadable) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra(EXTRA_URL_LIST, urlList);
		intent.putExtra(EXTRA_CURR_INDEX, position);
		intent.putExtra(EXTRA_DOWNLOADABLE, downloadable);
		intent.setClass(packageContext, ImageShowActivity.class);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		initData();
		initView();
		initViewPager();
	}

	private void initData() {
		mImgsUrl = getIntent().getStringArrayListExtra(EXTRA_URL_LIST);
		// Without the extra the index is -1, so the counter shows 0 of n.
		mIndex = getIntent().getIntExtra(EXTRA_CURR_INDEX, -1);
		mDownloadable = getIntent().getBooleanExtra(EXTRA_DOWNLOADABLE, false);
	}

	private void initView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		page_number = (TextView) findViewById(R.id.page_number);
		// mIndex + 1 is added as numbers before the string concatenation, so index 2 of 5 images
		// shows "3/5". A null list counts as 0.
		page_number.setText(mIndex + 1 + "/" + (mImgsUrl == null ? 0 : mImgsUrl.size()));
		download = (ImageButton) findViewById(R.id.download_button);
		if (!mDownloadable) {
			download.setVisibility(View.GONE);
		}

		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				page_number.setText(position + 1 + "/" + mImgsUrl.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		download.setOnClickListener(this);
	}

	private void initViewPager() {
		// With no images no adapter is set, and downloadImge then returns early because mAdapter
		// is null.
		if (mImgsUrl == null || mImgsUrl.size() == 0) {
			return;
		}
		mAdapter = new ImagePagerAdapter(this, mImgsUrl);
		image_pager.setAdapter(mAdapter);
		image_pager.setCurrentItem(mIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_button:
			if (mDownloadedRecord.contains(image_pager.getCurrentItem())) {
				return;
			}
			downloadImge();
			break;

		default:
			break;
		}
	}

	private void downloadImge() {
		if (mAdapter == null) {
			return;
		}
		// The listener is built with the page index at the moment of the click. On success its
		// getId() is added to mDownloadedRecord, which onClick checks against the current page.
		mAdapter.downloadImage(new ImagePagerAdapter.DownloadImageListener(image_pager
				.getCurrentItem()) {

			@Override
			public void onDownloadStart() {
			}

			@Override
			public void onDownloadSuccess(String path) {
				mDownloadedRecord.add(getId());
				Toast.makeText(
						ImageShowActivity.this,
						ImageShowActivity.this.getString(R.string.download_success_with_path) + path,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloadError() {
				Toast.makeText(ImageShowActivity.this, R.string.sd_card_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
