/*
 * A service that can only be started, not bound (onBind returns null). It binds or closes the push
 * message service and then stops itself.
 */
package com.teldanex.miss8.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldanex.miss8.umeng.message.UMMessageService;

public class UMBindService extends Service {

    public static final String ACTION_MESSAGE_BIND = "com.teldanex.bapi.ACTION_MESSAGE_BIND";

    public UMBindService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Stops the service on either outcome, so for a bind request the service lives only until
     * bindAliasSync reports back.
     */
    UMMessageService.BindAliasListener mListener = new UMMessageService.BindAliasListener() {
        @Override
        public void onSuccess() {
            stopSelf();
        }

        @Override
        public void onFailed() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the service. The service stops at once
        // and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        } else {
            String action = intent.getAction();
            if (ACTION_MESSAGE_BIND.equals(action)) {
                UMMessageService.bindAliasSync(getApplicationContext(), true, mListener);
            } else {
                // Any other action closes the message service and stops immediately, without
                // waiting for a callback.
                UMMessageService.closeMessageService(getApplicationContext(), null);
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
