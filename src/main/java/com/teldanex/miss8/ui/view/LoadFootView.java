/*
 * Shows one of three overlapping states in a list footer: a load error, no more data, or loading.
 * Each show method makes the footer visible and exactly one of its three groups visible. INVISIBLE
 * is used rather than GONE, so the hidden groups still take up space.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldanex.miss8.R;

public class LoadFootView extends FrameLayout{
	private ViewGroup layout_load_more_error;
	
	private ViewGroup layout_load_more_no_more;
	
	private ViewGroup layout_load_more_loading;
	
	public LoadFootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadFootView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The three groups must exist in the inflated layout. The show methods use these fields
		// and would fail if they were called before inflation finished.
		layout_load_more_error = (ViewGroup)findViewById(R.id.layout_load_more_error);
		layout_load_more_no_more = (ViewGroup)findViewById(R.id.layout_load_more_no_more);
		layout_load_more_loading = (ViewGroup)findViewById(R.id.layout_load_more_loading);
		
		layout_load_more_error.setVisibility(INVISIBLE);
		layout_load_more_no_more.setVisibility(INVISIBLE);
		// A freshly inflated footer starts in the loading state.
		layout_load_more_loading.setVisibility(VISIBLE);
	}
	
	public void showErrorView(){
		setVisibility(VISIBLE);
		layout_load_more_error.setVisibility(VISIBLE);
		layout_load_more_no_more.setVisibility(INVISIBLE);
		layout_load_more_loading.setVisibility(INVISIBLE);
	}
	
	public void showLoadingView(){
		setVisibility(VISIBLE);
		layout_load_more_error.setVisibility(INVISIBLE);
		layout_load_more_no_more.setVisibility(INVISIBLE);
		layout_load_more_loading.setVisibility(VISIBLE);
	}
	
	public void showNoMoreView(){
		setVisibility(VISIBLE);
		layout_load_more_error.setVisibility(INVISIBLE);
		layout_load_more_no_more.setVisibility(VISIBLE);
		layout_load_more_loading.setVisibility(INVISIBLE);
	}
	
	public void show(){
		setVisibility(VISIBLE);
	}
	
	public void hide(){
		// The footer keeps its space while hidden, because INVISIBLE does not remove it from
		// layout.
		setVisibility(INVISIBLE);
	}
}
