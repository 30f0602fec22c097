package com.teldanex.miss8.umeng.message;

import android.content.Context;

import com.teldanex.miss8.util.LoginStateDao;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 友盟推送: push switch and the device alias that addresses pushes to the logged-in user.
 */
public class UMMessageService {
    /** Alias type the user id is bound under. */
    private static final String ALIAS_TYPE = "user_id";

    /**
     * 开启推送
     */
    public static void openMessageService(Context context, IUmengCallback callback) {
        PushAgent.getInstance(context).enable(callback);
    }

    /**
     * 关闭推送
     */
    public static void closeMessageService(Context context, IUmengCallback callback) {
        PushAgent.getInstance(context).disable(callback);
    }

    /**
     * Binds (bind true) the current user id as this device's alias, replacing the one bound before,
     * or removes it (bind false). The SDK's answer reaches the listener.
     */
    public static void bindAliasSync(Context context, boolean bind, final BindAliasListener listener) {
        UTrack.ICallBack callBack = new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (listener == null) {
                    return;
                }
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }
        };
        String userId = LoginStateDao.getUserId();
        if (bind) {
            PushAgent.getInstance(context).setAlias(userId, ALIAS_TYPE, callBack);
        } else {
            PushAgent.getInstance(context).deleteAlias(userId, ALIAS_TYPE, callBack);
        }
    }

    public interface BindAliasListener {
        void onSuccess();

        void onFailed();
    }
}
