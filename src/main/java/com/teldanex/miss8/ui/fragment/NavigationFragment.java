/*
 * Shows a swipeable introduction: a ViewPager whose adapter builds all pages once, four image
 * pages followed by a final entry page, plus a dot indicator that follows the selected page. The
 * adapter is created in onActivityCreated because its constructor inflates through getActivity().
 * Swiping onto the last page, or tapping the enter button on the page before it, calls
 * onStartExperience on the listener given to newInstance.
 */
package com.teldanex.miss8.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.view.CircleAdvertIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NavigationFragment extends BaseFragment {

	private ViewPager mNavViewPager;
	private NavigationAdapter mNavAdapter;
	private CircleAdvertIndicator mPageIndicator;

	/**
	 * Receives onStartExperience; it can be null, so both places that call it check first.
	 */
	private NavigationPlayListener mPlayListener;

	public static NavigationFragment newInstance(NavigationPlayListener advertPlayListener) {
		NavigationFragment fragment = new NavigationFragment();
		fragment.setNavigationPlayListener(advertPlayListener);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.navigation_fragment, null);
		mNavViewPager = (ViewPager) layout.findViewById(R.id.navigation_viewpager);
		mPageIndicator = (CircleAdvertIndicator) layout.findViewById(R.id.navigation_indicator);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNavAdapter = new NavigationAdapter();
		mNavViewPager.setAdapter(mNavAdapter);
		mNavViewPager.setOnPageChangeListener(mPagerChangeListener);
		// Passes getCount() - 1, which is 4 for the five pages, and starts at position 0; the
		// final entry page is left out here, just as onPageSelected never passes it to
		// indicateItem.
		mPageIndicator.setIndicator(mNavAdapter.getCount() - 1, 0);
	}

	public void setNavigationPlayListener(NavigationPlayListener listener) {
		this.mPlayListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class NavigationAdapter extends PagerAdapter implements View.OnClickListener {

		/**
		 * Holds every page view for the adapter's lifetime; instantiateItem hands these out by
		 * position instead of inflating new ones.
		 */
		private ArrayList<View> pagerList = new ArrayList<View>();
		private int[] navPages;
		private ViewPager.LayoutParams params;
		private DisplayImageOptions mOptions;

		public NavigationAdapter() {
			initImageOptions();
			navPages = new int[] { R.drawable.navigation_page4, R.drawable.navigation_page3, R.drawable.navigation_page2, R.drawable.navigation_page1 };
			params = new ViewPager.LayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;

			// pages are built in reverse order; the last one (i == 0) is the final entry page
			for (int i = navPages.length; i >= 0; i--) {
				// With navPages of length 4 the loop runs i = 4 down to 0, so list index 0 shows
				// navPages[3] (navigation_page1), index 3 shows navPages[0] (navigation_page4),
				// and i == 0 appends the entry layout at index 4.
				if (i == 0) {
					View navigationView = getActivity().getLayoutInflater().inflate(R.layout.navigation_page_item2, null);
					pagerList.add(navigationView);
				} else {
					View navigationView = getActivity().getLayoutInflater().inflate(R.layout.navigation_page_item, null);
					ImageView imageView = (ImageView) navigationView.findViewById(R.id.navagation_image);
					ImageLoader.getInstance().displayImage("drawable://" + navPages[i - 1], imageView,
							mOptions);
					pagerList.add(navigationView);
					// i == 1 is list index 3, the last image page; it is the only one whose enter
					// button is shown and wired to onClick.
					if (i == 1) {
						TextView enterButton = (TextView) navigationView.findViewById(R.id.navagation_enter_btn);
						enterButton.setVisibility(View.VISIBLE);
						enterButton.setOnClickListener(this);
					}
				}
			}
		}

		/**
		 * Keeps decoded pages in the memory cache, skips the disk cache, and decodes at full size
		 * with ARGB_8888.
		 */
		private void initImageOptions() {
			mOptions = new DisplayImageOptions.Builder().
					cacheInMemory(true).
					cacheOnDisk(false).
					imageScaleType(ImageScaleType.NONE).
					bitmapConfig(Bitmap.Config.ARGB_8888).
					build();
		}

		/**
		 * Pages are reused views, so a view that still has a parent is detached first; adding a
		 * view that already has a parent would throw.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = pagerList.get(position);
			if (view.getParent() != null)
				destroyItem((ViewPager) container, position, view);

			((ViewPager) container).addView(view, params);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * One page per image plus the entry page: 4 + 1 = 5.
		 */
		@Override
		public int getCount() {
			return navPages.length + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View v) {
			if (mPlayListener != null) {
				mPlayListener.onStartExperience();
			}
		}
	}

	private final ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Positions 0 to 3 move the indicator; position 4, the entry page, fires onStartExperience
		// instead, so swiping onto it has the same effect as the enter button.
		@Override
		public void onPageSelected(int position) {
			if (position < mNavAdapter.getCount() - 1) {
				mPageIndicator.indicateItem(position);
			}
			if (position == mNavAdapter.getCount() - 1 && mPlayListener != null) {
				mPlayListener.onStartExperience();
			}
		}
	};

	/**
	 * Implemented by the host to leave the introduction.
	 */
	public interface NavigationPlayListener {
		public void onStartExperience();
	}

}
