/*
 * Shows a caller-supplied view in a dialog with the transparentFrameWindowStyle theme. The view
 * spans the full width and wraps its height. The dialog opens with a custom animation and closes
 * when the user touches outside it.
 */
package com.teldanex.miss8.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldanex.miss8.R;

public class TeldanexAlertDialog extends Dialog{
	public TeldanexAlertDialog(Context context,View contentView) {
		super(context,R.style.transparentFrameWindowStyle);
		init(context, contentView);
	}
	
	/**
	 * The context must be an Activity, because it is cast to one below to read the display height.
	 */
	public void init(Context context,View contentView) {
		//设置Dialog中的内容。
		this.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.login_dialog_animstyle);
        window.getAttributes();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        //如果不能出现在底部，只能赋值比较大的值，这里采用了全屏高度
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        this.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void setContentView(View view){
		// Any later single-argument setContentView also gets full width and wrapped height.
		super.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
