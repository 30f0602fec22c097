/*
 * Base popup that wraps a content view, keeps a list for subclasses to display, and closes itself
 * on touches outside it. Its constructor sets up the window, then calls initViews and initEvents
 * in that order. Subclasses look up views through findViewById, which searches only the content
 * view, before they wire listeners.
 */
package com.teldanex.miss8.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindowForListView<T> extends PopupWindow
{
	protected View mContentView;
	protected Context context;
	protected List<T> mDatas;

	/**
	 * 外面调用传入上下文以及视图
	 * @param contentView
	 * @param width
	 * @param height
	 */
	public BasePopupWindowForListView(View contentView, int width, int height, boolean tag)
	{
		this(contentView, width, height, tag, null);
	}

	public BasePopupWindowForListView(View contentView, int width, int height, boolean tag, List<T> datas)
	{
		// tag is passed as PopupWindow's focusable flag.
		super(contentView, width, height, tag);

		mContentView = contentView;

		this.context = contentView.getContext();
		this.mDatas = datas;

 		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体可点击
		this.setTouchable(true);
		// 设置弹出窗体显示时的交互,这里也可以在xml文件里面写

		this.setOutsideTouchable(true);

		// 触摸弹出窗体外部时关闭窗体
		this.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_OUTSIDE is consumed, after dismissing; returning false for other
				// events leaves them to normal handling.
				boolean tag = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					BasePopupWindowForListView.this.dismiss();
					tag = true;
				}
				return tag;
			}
		});

		// These run before any subclass constructor body, so subclass fields that are assigned
		// after super are still unset at this point.
		initViews();
		initEvents();
	}


	/**
	 * 初始化视图
	 */
	public abstract void initViews();

	/**
	 * 初始化事件
	 */
	public abstract void initEvents(); 


	public View findViewById(int id)
	{
		return mContentView.findViewById(id);
	}

	
}
