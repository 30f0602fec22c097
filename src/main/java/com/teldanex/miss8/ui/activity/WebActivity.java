/*
 * Opens the url from its intent in a WebView with JavaScript enabled. The screen is titled by the
 * given title, or else by the page's own title as it loads, and Back steps through the page
 * history before leaving the screen. obtainIntent builds the intent with the two extras onCreate
 * reads.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * Shows a web page. Without a title the page's own title is shown.
 */
public class WebActivity extends BaseActivity {
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";

	private WebView mWebView;

	public static Intent obtainIntent(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		final TextView titleView = (TextView) findViewById(R.id.title_content);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		mWebView = (WebView) findViewById(R.id.wv_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		// An empty or missing title hands the title bar to the page: each title the page reports
		// replaces the text.
		if (TextUtils.isEmpty(title)) {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					titleView.setText(title);
				}
			});
		} else {
			titleView.setText(title);
		}
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public void onBackPressed() {
		// Back goes one page back in the WebView first, and only closes the activity when there is
		// no history left.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
