/*
 * A JSON-object Volley request that can carry a session cookie. The caller sets the cookie before
 * queuing the request, and getHeaders then adds it to the headers the parent supplies.
 */
package com.teldanex.miss8.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带会话cookie的JSON请求
 */
public class CookieJsonObjectRequest extends JsonObjectRequest {
	private String mCookie;

	public CookieJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public CookieJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The parent's headers are copied into a new map, so adding Cookie leaves the parent's map
		// as it was. An existing Cookie entry is replaced. With no cookie set, the copy goes out
		// unchanged.
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		if (mCookie != null) {
			headers.put("Cookie", mCookie);
		}
		return headers;
	}
}
