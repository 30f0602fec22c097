/*
 * Groups two nested contracts: IBase hands implementers a shared UMShareService and Volley
 * RequestQueue. ConnectivityStateChangeListener receives network loss and reconnection by type,
 * the last case carrying the NetworkInfo.
 */
package com.teldanex.miss8.ui.uiaction;

import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.teldanex.miss8.umeng.share.UMShareService;

public class BaseInterface {
	
	public interface IBase {
		UMShareService getUMService();
		
	    RequestQueue getRequestQueue();
	}

    public interface ConnectivityStateChangeListener {
        void onNetworkUnavailable();

        void onWifiReconnected();

        void onMobileNetworkReconnected();

        void onOtherNetworkReconnected(NetworkInfo info);
    }
}
