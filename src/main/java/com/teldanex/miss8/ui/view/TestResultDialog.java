/*
 * Shows a test result as a dialog with a title, content text, an optional image, an optional
 * coloured score line, share buttons and a close button. init inflates the layout and wires every
 * click to this dialog, and onCreate only attaches that view, so the setters work before the first
 * show. show hides the share row and its divider when every share button is gone, and removes the
 * right margin of the last visible item. Share clicks pass a ShareTarget to the share listener and
 * leave the dialog open; close notifies its listener and then dismisses.
 */
package com.teldanex.miss8.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.util.TeldanexImageLoader;

public class TestResultDialog extends Dialog implements View.OnClickListener {
	private View btn_close;
	private View btn_share_wx_friends;
	private View btn_share_wx;
	private View btn_share_qq;
	private View btn_share_sina;
	private View btn_share_qq_space;

	private TextView tv_result_stat;
	private TextView tv_title;
	private TextView tv_content;
	private TeldanexImageView img;

	private View layout_share_line;
	private View layout_share_items;

	private View mContentView;

	private OnShareItemClickListener mOnShareItemClickListener;
	private OnCloseClickListener mOnCloseClickListener;

	public TestResultDialog(Context context) {
		super(context, R.style.Theme_test_dialog);
		init(context);
	}

	private void init(Context context) {
		// The back key cancels the dialog; touches outside it do not.
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		// Inflated here instead of in onCreate so the fields below are set as soon as the
		// constructor returns.
		mContentView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.detail_test_result_dialog, null);

		btn_close = mContentView.findViewById(R.id.btn_close);
		tv_result_stat = (TextView) mContentView
				.findViewById(R.id.tv_result_stat);

		btn_share_qq = mContentView.findViewById(R.id.btn_share_qq);
		btn_share_wx = mContentView.findViewById(R.id.btn_share_wx);
		btn_share_wx_friends = mContentView
				.findViewById(R.id.btn_share_wx_friends);
		btn_share_sina = mContentView.findViewById(R.id.btn_share_sina);
		btn_share_qq_space = mContentView.findViewById(R.id.btn_share_qq_space);

		tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		tv_content = (TextView) mContentView.findViewById(R.id.tv_content);
		img = (TeldanexImageView) mContentView.findViewById(R.id.img_result);

		layout_share_line = mContentView.findViewById(R.id.layout_share_line);
		layout_share_items = mContentView
				.findViewById(R.id.layout_share_items);

		btn_share_qq.setOnClickListener(this);
		btn_share_wx.setOnClickListener(this);
		btn_share_wx_friends.setOnClickListener(this);
		btn_share_qq_space.setOnClickListener(this);
		btn_share_sina.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContentView);
	}

	/**
	 * 设置标题
	 */
	public void setResultTitle(CharSequence txt) {
		tv_title.setText(txt);
	}

	/**
	 * 设置内容
	 */
	public void setResultContent(CharSequence txt) {
		tv_content.setText(txt);
	}

	/**
	 * 设置结果信息
	 */
	public void setResultStatInfo(final int totalSize, final int correctSize,
			boolean isVisible) {
		if (isVisible) {
			tv_result_stat.setVisibility(View.VISIBLE);
			String formmater = getContext()
					.getString(R.string.test_result_stat);
			String result = String.format(formmater, totalSize, correctSize);
			String totalSizeString = Integer.toString(totalSize, 10);
			String correctSizeString = Integer.toString(correctSize, 10);

			// Span offsets are fixed, not searched for: the first number must start at index 2 of
			// the formatted text, and the second six characters after the first ends. With total
			// 10 and correct 7, the colour covers [2,4) and [10,11).
			int leftIndex = 0;
			int totalSizeStringStartIndex = leftIndex + 2;
			int totalSizeStringEndIndex = totalSizeStringStartIndex
					+ totalSizeString.length();
			int topIndex = totalSizeStringEndIndex + 6;
			int correctSizeStringStartIndex = topIndex;
			int correctSizeStringEndIndex = correctSizeStringStartIndex
					+ correctSizeString.length();

			SpannableStringBuilder ssb = new SpannableStringBuilder(result);
			ssb.setSpan(new ForegroundColorSpan(0xFFFEB64E),
					totalSizeStringStartIndex, totalSizeStringEndIndex,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(0xFFFEB64E),
					correctSizeStringStartIndex, correctSizeStringEndIndex,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_result_stat.setText(ssb);
		} else {
			tv_result_stat.setVisibility(View.GONE);
		}
	}

	public void setShareQQVisibility(boolean isShow) {
		btn_share_qq.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setShareQQSpaceVisibility(boolean isShow) {
		btn_share_qq_space.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setShareSinaVisibility(boolean isShow) {
		btn_share_sina.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setShareWXVisibility(boolean isShow) {
		btn_share_wx.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setShareWXFriendsVisibility(boolean isShow) {
		btn_share_wx_friends.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setResultImageUri(final String path) {

		// Uses a default aspect ratio of 1.67.
		setResultImageUri(path, 1.67f);
	}

	public void setResultImageUri(final String path, float ratio) {

		// The ratio is applied even when the image ends up hidden; a null, empty or
		// whitespace-only path hides it.
		img.setAspectRatio(ratio);
		if (path != null && !path.trim().equals("")) {
			TeldanexImageLoader.displayImage(path, img);
		} else {
			img.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {

		// Runs on every show and only ever hides the share row; nothing here shows it again.
		if (btn_share_qq.getVisibility() == View.GONE
				&& btn_share_qq_space.getVisibility() == View.GONE
				&& btn_share_sina.getVisibility() == View.GONE
				&& btn_share_wx.getVisibility() == View.GONE
				&& btn_share_wx_friends.getVisibility() == View.GONE) {
			layout_share_items.setVisibility(View.GONE);
			layout_share_line.setVisibility(View.GONE);
		}

		// the last visible share item gets no right margin
		final int childCount = ((ViewGroup) layout_share_items).getChildCount();
		// Walks back from the end and stops at the first visible child. This requires the share
		// row to be a ViewGroup whose children use LinearLayout.LayoutParams; margins zeroed on
		// earlier shows stay zero.
		for (int i = childCount - 1; i >= 0; i--) {
			View v = ((ViewGroup) layout_share_items).getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
						.getLayoutParams();
				lp.rightMargin = 0;
				v.setLayoutParams(lp);
				break;
			}
		}

		super.show();
	}

	@Override
	public void onClick(View v) {
		// Share buttons report a target but keep the dialog open; only close dismisses it.
		switch (v.getId()) {
		case R.id.btn_share_wx_friends:
			if (mOnShareItemClickListener != null) {
				mOnShareItemClickListener
						.onItemClick(ShareTarget.SHARE_WX_FIRIENDS_CIRCLE);

			}
			break;
		case R.id.btn_share_wx:
			if (mOnShareItemClickListener != null) {
				mOnShareItemClickListener.onItemClick(ShareTarget.SHARE_WX);

			}
			break;
		case R.id.btn_share_qq:
			if (mOnShareItemClickListener != null) {
				mOnShareItemClickListener.onItemClick(ShareTarget.SHARE_QQ);

			}
			break;
		case R.id.btn_share_sina:
			if (mOnShareItemClickListener != null) {
				mOnShareItemClickListener.onItemClick(ShareTarget.SHARE_SINA);

			}
			break;
		case R.id.btn_share_qq_space:
			if (mOnShareItemClickListener != null) {
				mOnShareItemClickListener.onItemClick(ShareTarget.SHARE_QQ_SPACE);

			}
			break;

		case R.id.btn_close:
			if (mOnCloseClickListener != null) {
				// The close listener runs before dismiss, so it sees the dialog still showing.
				mOnCloseClickListener.onClick(btn_close);

			}

			dismiss();
			break;
		}
	}

	public interface OnShareItemClickListener {
		void onItemClick(ShareTarget shareTarget);
	}

	public interface OnCloseClickListener {
		void onClick(View v);
	}

	public void setOnShareItemClickListener(OnShareItemClickListener l) {
		mOnShareItemClickListener = l;
	}
	
	public void setOnCloseClickListener(OnCloseClickListener l) {
		mOnCloseClickListener = l;
	}
}
