/*
 * Shows the system notification list. onCreate sets the title and the back button, then
 * requestSystemMessageData sends a GET with the app's common parameters and the stored cookie.
 * MyListener parses the reply with Gson and binds the entries to the list through
 * SystemMessageNotifyAdapter, while ErrorListener shows a toast. Both listeners hold the activity
 * weakly and do nothing once it has been collected.
 */
package com.teldanex.miss8.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.SystemMessageNotifyBean;
import com.teldanex.miss8.ui.adapter.SystemMessageNotifyAdapter;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SystemMessageNotifyActivity extends BaseActivity{
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmessagenotify);
		
		TextView titleText = (TextView) this.findViewById(R.id.title_content);
		titleText.setText(getString(R.string.system_notify));
		
		mListView = (ListView) findViewById(R.id.lv_systemmessagenotify);
		
		this.findViewById(R.id.im_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMessageNotifyActivity.this.finish();
			}
		});
		
		requestSystemMessageData();
	}
	
	
	public void requestSystemMessageData(){
		String url = "http://api.example:7808//api/users//listOfSystemMsg";
		CookieJsonObjectRequest myReq = new CookieJsonObjectRequest(Method.GET, url, MainApplication.getApplication().getCRPJson(), new MyListener(this), new ErrorListener(this));
        myReq.setCookie(SharedPreferencesUtils.getCookie(this));
        // Caching is disabled so each visit fetches the current list instead of a stored reply.
        myReq.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(myReq);
	}
	
	/**
	 * A static class with a weak reference, so a request still in flight does not keep a closed
	 * screen in memory.
	 */
	private static class ErrorListener implements com.android.volley.Response.ErrorListener {

		private final WeakReference<SystemMessageNotifyActivity> mActivity;

		public ErrorListener(SystemMessageNotifyActivity activity) {
			mActivity = new WeakReference<SystemMessageNotifyActivity>(activity);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			SystemMessageNotifyActivity activity = mActivity.get();
			if (activity != null) {
				Toast.makeText(activity, "服务器错误，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private static class MyListener implements com.android.volley.Response.Listener<JSONObject>{

		private final WeakReference<SystemMessageNotifyActivity> mActivity;
		
		public MyListener(SystemMessageNotifyActivity activity) {
			mActivity = new WeakReference<SystemMessageNotifyActivity>(activity);
		}
		
		@Override
		public void onResponse(JSONObject response) {
			SystemMessageNotifyActivity activity = mActivity.get();
			if(activity != null){
				// A null or empty data list leaves the list without an adapter, so the screen
				// stays blank and no message is shown.
				SystemMessageNotifyBean bean = new Gson().fromJson(response.toString(), SystemMessageNotifyBean.class);
				List<SystemMessageNotifyBean.SystemMessageNotifyData> datas = bean.getData();
				if(datas != null && datas.size() > 0){
					activity.mListView.setAdapter(new SystemMessageNotifyAdapter(activity, datas));
				}
			}
		}
		
	}
}
