/*
 * A GET request for a string that sends a session cookie when one was set. setCookie stores it,
 * and getHeaders copies the parent's headers and adds a Cookie entry.
 */
package com.teldanex.miss8.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 带会话cookie的GET字符串请求
 */
public class CookieStringRequest extends StringRequest {
	private String mCookie;

	public CookieStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		// The cookie is null until setCookie is called, and a null cookie leaves the copied
		// headers as the parent gave them.
		if (mCookie != null) {
			headers.put("Cookie", mCookie);
		}
		return headers;
	}
}
