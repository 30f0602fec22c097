/*
 * A JSON-object request with an explicit method that adds no headers or parsing of its own, so any
 * cookie in the response body is left to the listener.
 */
package com.teldanex.miss8.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 登录请求：新的会话cookie在响应体的cookie字段中，由调用方的监听器保存
 */
public class SaveCookieJsonObjectRequest extends JsonObjectRequest {

	public SaveCookieJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
