/*
 * Builds short toasts from three layouts. Each toast is created on the application context, while
 * its view is inflated from the activity. The list and location toasts are placed relative to a
 * given view on screen, and the alert toast is placed relative to the screen center.
 */
package com.teldanex.miss8.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;

public class NewsToast extends Toast{

	private NewsToast(Context context) {
		super(context);
	}
	
	public static Toast makeListToast(Activity activity,View parent,String newMessage){
		View toastLayout = LayoutInflater.from(activity)
				.inflate(R.layout.toast_news, null);
		
		NewsToast mNewsToast = new NewsToast(activity.getApplicationContext());
		mNewsToast.setView(toastLayout);
		mNewsToast.setDuration(Toast.LENGTH_SHORT);
		
		int xOffset = 0;
		
		// 获得状态栏高度  
		Rect frame = new Rect();  
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The top of the visible display frame is used as the status bar height.
		int statusBarHeight = frame.top;  
		
		int[] pos = new int[2];  
		parent.getLocationOnScreen(pos);
		// This aligns the toast's top with the parent's top. For example, a parent at screen y 300
		// with a status bar of 75 gives a yOffset of 225. The parent must already be laid out, or
		// its screen position reads as 0.
		int yOffset = (int) (pos[1] - statusBarHeight);
		
		TextView toastText = (TextView) mNewsToast.getView().findViewById(R.id.toast_text);
		toastText.setText(newMessage);
		
		mNewsToast.setGravity(Gravity.TOP |Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
		
		return mNewsToast;
	}
	
	public static Toast makeLocationToast(Activity activity,View parent,String newMessage){
		View toastLayout = LayoutInflater.from(activity)
				.inflate(R.layout.toast_location, null);
		
		NewsToast mNewsToast = new NewsToast(activity.getApplicationContext());
		mNewsToast.setView(toastLayout);
		mNewsToast.setDuration(Toast.LENGTH_SHORT);
		
		
		// 获得状态栏高度  
		Rect frame = new Rect();  
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		int statusBarHeight = frame.top;  
		//从左方向偏移
		int[] pos = new int[2];  
		parent.getLocationOnScreen(pos);
		// The toast is lifted by one parent height and aligned with the parent's left edge. For
		// example, a position of (40, 300), a status bar of 75 and a height of 100 give x 40 and y
		// 125.
		int yOffset = (int) (pos[1] - statusBarHeight - parent.getHeight());
		int xOffset = (int) (pos[0]);

		TextView toastText = (TextView) mNewsToast.getView().findViewById(R.id.toast_text);
		toastText.setText(newMessage);
		
		mNewsToast.setGravity(Gravity.TOP |Gravity.LEFT, xOffset, yOffset);
		
		return mNewsToast;
	}

	public static Toast makeAlertToast(Activity activity,String newMessage,int resId){
		View toastLayout = LayoutInflater.from(activity)
				.inflate(R.layout.toast_alert, null);
		
		TextView toastText = (TextView) toastLayout.findViewById(R.id.toast_text);
		toastText.setText(newMessage);
		
		ImageView toastImage = (ImageView) toastLayout.findViewById(R.id.toast_image);
		toastImage.setImageResource(resId);
		
		NewsToast mNewsToast = new NewsToast(activity.getApplicationContext());
		mNewsToast.setView(toastLayout);
		mNewsToast.setDuration(Toast.LENGTH_SHORT);

		// 居中显示，向下偏移80dp
		int yOffset = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 80, 
				activity.getResources().getDisplayMetrics());
		mNewsToast.setGravity(Gravity.CENTER,0,yOffset);
		return mNewsToast;
	}
}
