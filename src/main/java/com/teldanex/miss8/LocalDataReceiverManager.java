/*
 * Carries two kinds of in-app events over LocalBroadcastManager: pushed custom-message text and a
 * splash advert. Senders call the static send methods. A screen registers a LocalDataReceiver
 * subclass, which unpacks each broadcast and calls the hook for its action. Registering and
 * sending share the action strings kept here, so a receiver hears only these two actions, and it
 * must be unregistered with the same instance.
 */
package com.teldanex.miss8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.teldanex.miss8.bean.Advert;

/**
 * 应用内的本地广播：自定义推送消息、开屏广告
 */
public class LocalDataReceiverManager {
    private static final String ACTION_NEW_CUSTOM_MESSAGE = "com.teldanex.miss8.ACTION_NEW_CUSTOM_MESSAGE";
    private static final String ACTION_SEND_SPLASH_ADVERT = "com.teldanex.miss8.ACTION_SEND_SPLASH_ADVERT";
    private static final String EXTRA_CUSTOM_MESSAGE = "customMessage";

    public static void registLocalDataReceiver(Context context, LocalDataReceiver receiver) {
        // One filter listens for both actions; onReceive sorts them again by action.
        IntentFilter filter = new IntentFilter(ACTION_NEW_CUSTOM_MESSAGE);
        filter.addAction(ACTION_SEND_SPLASH_ADVERT);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregistLcoalDataReceiver(Context context, LocalDataReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendNewCustomMessageBroadcast(Context context, String content) {
        Intent intent = new Intent(ACTION_NEW_CUSTOM_MESSAGE);
        intent.putExtra(EXTRA_CUSTOM_MESSAGE, content);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPlayAdvertBroadcast(Context context, Advert advert) {
        Intent intent = new Intent(ACTION_SEND_SPLASH_ADVERT);
        // The advert goes under its own key, and the receiver gets the whole extras Bundle, so a
        // reader must look up "splashAdvert" there.
        intent.putExtra("splashAdvert", advert);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static abstract class LocalDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_NEW_CUSTOM_MESSAGE.equals(intent.getAction())) {
                onNewCustomMessage(intent.getStringExtra(EXTRA_CUSTOM_MESSAGE));
            } else if (ACTION_SEND_SPLASH_ADVERT.equals(intent.getAction())) {
                onSendSplashAdvert(intent.getExtras());
            }
        }

        /**
         * Both hooks are empty by default, so a subclass overrides only the events it cares about;
         * a broadcast with any other action reaches neither.
         */
        public void onNewCustomMessage(String content) {
        }

        public void onSendSplashAdvert(Bundle bundle) {
        }
    }
}
