/*
 * Shows the about screen with the installed version name prefixed by "V", such as "V2.1", and
 * opens the debug screen on a long press of that version text.
 */
package com.teldanex.miss8.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * The about page, with the app's version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.title_content)).setText(R.string.setting_about);
		// If the package lookup fails, the version line keeps the text from the layout.
		try {
			((TextView) findViewById(R.id.tv_version)).setText("V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The long press opens DebugActivity and consumes the event.
		findViewById(R.id.tv_version).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startActivity(DebugActivity.obtainIntent(AboutActivity.this));
				return true;
			}
		});
	}
}
