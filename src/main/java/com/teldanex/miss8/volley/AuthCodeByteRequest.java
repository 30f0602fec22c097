/*
 * Byte request that hands the raw NetworkResponse to its listener and can replace its request
 * headers. Volley calls parseNetworkResponse before delivering the result, so mResponse is already
 * set when the listener receives the bytes.
 */
package com.teldanex.miss8.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

public class AuthCodeByteRequest extends ByteRequest {
	public static abstract class AuthCodeRequestListener implements
			Response.Listener<byte[]> {
		protected NetworkResponse mResponse;
	}

	public AuthCodeByteRequest(int method, String url,
			AuthCodeRequestListener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		((AuthCodeRequestListener) mListener).mResponse = response;
		return super.parseNetworkResponse(response);
	}
	
	private Map<String, String> mHeaders;
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A map set through setHeaders replaces the inherited headers entirely; setting null
		// restores them.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}
	
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}
}
