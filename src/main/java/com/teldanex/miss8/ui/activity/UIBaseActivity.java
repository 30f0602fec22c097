/*
 * A template base activity: onCreate runs the subclass hooks in a fixed order (layout, intent
 * capture, findViews, setListeners, init, setAdapter, getData), so views exist before they are
 * wired and data loads last. It also keeps a paging cursor, lastId, which starts at "0".
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public  abstract class UIBaseActivity extends BaseActivity {
	protected Intent mIntent;
	private static final String FIRST_ID = "0";

	private String lastId = FIRST_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		// Captured after the layout is set but before findViews, so every later hook can read it.
		mIntent = getIntent();
		findViews();
		setListeners();
		init();
		setAdapter();

		getData();
	}

	protected String getLastId() {
		return lastId;
	}

	protected void resetLastId() {
		lastId = FIRST_ID;
	}

	/**
	 * Subclasses pass the id of the last item loaded, and getLastId returns it for the next
	 * request; resetLastId restarts from the first page.
	 */
	public void nextPage(String id) {
		lastId = id;
	}

	public Activity getActivitySelf() {
		return this;
	}

	protected abstract void setContentView();
	protected abstract void findViews();
	protected abstract void setListeners();
	protected abstract void init();
	protected abstract void setAdapter();
	protected abstract void getData();

}
