/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
 * Update checks are a service not rebuilt here: this only lets the app's code run.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Update checks. There is no update service, so a check always finds no newer version.
 */
public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Checks now and gives the answer to the listener on the main thread.
     */
    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /**
     * A silent check shows something only when a newer version exists, which never happens here.
     */
    public static void silentUpdate(Context context) {
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Toast.makeText(context, response.version + "\n" + response.updateLog, Toast.LENGTH_LONG).show();
    }
}
