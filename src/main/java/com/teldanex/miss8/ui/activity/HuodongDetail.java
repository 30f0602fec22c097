/*
 * Shows one activity's web page in a WebView, taking the activity id and name either from the
 * extras set by obtainIntent or from the query parameters of a VIEW intent's link. onCreate builds
 * a token URL from the shared request parameters, the id and the stored session cookie, loads it,
 * then sets up the title bar and the WebView settings and clients. The page's own title replaces
 * the activity name once it arrives, and a progress dialog covers each page load. Both the back
 * key and fbback step back through web history before leaving the screen.
 */
package com.teldanex.miss8.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.net.URLDecoder;

public class HuodongDetail extends BaseActivity {
	private WebView webView;
	private WebSettings webSet;
	private String DEFAULT_URL;
	private LinearLayout ll_webview;
	private int activityId;

	private ProgressDialog progDlg;
	private TextView tv_title;
	private String activityName;
	private View view;
	private final int VALIDATECODE_MSG = 1;
	@SuppressWarnings("unused")
	private String validateCode;
	private String TAG = "HuodongDetail";

	/**
	 * Builds the extras that onCreate reads when the action is not VIEW, so these keys must match
	 * its getIntExtra and getStringExtra calls.
	 */
	public static Intent obtainIntent(Context context, int activityId,
			String activityName) {
		Intent intent = new Intent();
		intent.setClass(context, HuodongDetail.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdetail);
		ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
		webView = (WebView) findViewById(R.id.webView);
		CommonRequestParam crp = MainApplication.getApplication().getCRP();
		String userId = crp.userID;
		String udid = crp.mobileCode;
		// 说明是分享点开的打开应用
		Intent intent = getIntent();
		String action = intent.getAction();
		// A VIEW intent carries its values as query parameters of the data URI, e.g. activityId=12
		// gives id 12. A missing or non-numeric activityId makes parseInt throw
		// NumberFormatException, which falls back to 0.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			try {
				activityId = Integer.parseInt(uri
						.getQueryParameter("activityId"));
			} catch (NumberFormatException e) {
				activityId = 0;
			}
			activityName = uri.getQueryParameter("activityName");
		} else {
			// 以正常方式打开
			activityId = intent.getIntExtra("activityId", 0);
			activityName = intent.getStringExtra("activityName");
		}
		// Every request carries the user id, device code, activity id, mobile type 2 and the
		// cookie from SharedPreferencesUtils as sessionid.
		DEFAULT_URL = "http://api.example:7808/activity/getToken?userId=" + userId
				+ "&udid=" + udid + "&activityId=" + activityId
				+ "&mobileType=2" + "&sessionid="
				+ SharedPreferencesUtils.getCookie(this);
		webView.loadUrl(DEFAULT_URL);
		initTiTle();
		initWeb();
	}

	private void initTiTle() {
		view = findViewById(R.id.il_title);
		tv_title = (TextView) view.findViewById(R.id.title_content);
		tv_title.setText(activityName);
		ImageView rightimage = (ImageView) view
				.findViewById(R.id.im_title_right);
		rightimage.setVisibility(View.VISIBLE);
		rightimage.setImageResource(R.drawable.icon_refresh);
		// The refresh icon reloads whatever page the WebView currently shows.
		rightimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.im_title_right:
					webView.reload();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initWeb() {
		webSet = webView.getSettings();
		// 设置是否支持缩放
		webSet.setSupportZoom(true);
		// 设置缩放比例
		webSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置是否支持JS
		webSet.setJavaScriptEnabled(true);
		// 设置是否使用缓存
		webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Once the page reports its title, it overwrites the activityName that initTiTle put in
		// the title bar.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_title.setText(title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			private String shareindex;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					String deurl = URLDecoder.decode(url, "utf-8");
					if (deurl.contains("teldanex://share_content?sharedata=")) {
						shareindex = deurl.replace(
								"teldanex://share_content?sharedata=", "");
					}else{
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progDlg == null) {
					progDlg = new ProgressDialog(HuodongDetail.this);
					progDlg.setMessage(getString(R.string.netloading));
				}
				progDlg.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progDlg.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void fbback(View view) {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			ll_webview.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
