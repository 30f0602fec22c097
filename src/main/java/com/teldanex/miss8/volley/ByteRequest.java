/*
 * A Volley request whose result is the response body as raw bytes, unparsed; cache entries come
 * from the response headers, so the queue's usual cache rules apply to it.
 */
package com.teldanex.miss8.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 返回原始字节的请求
 */
public class ByteRequest extends Request<byte[]> {
	protected final Response.Listener<byte[]> mListener;

	public ByteRequest(int method, String url, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		// The listener given to the constructor must be non-null, because it is called here with
		// no check.
		mListener.onResponse(response);
	}
}
