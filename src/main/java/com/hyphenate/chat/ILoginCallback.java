/*
 * Receives the outcome of a login and passes it on to two optional listeners: an SDK-init callback
 * and an auto-login callback. Each outcome is logged with the name given at construction.
 */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.util.Log;

/**
 * 自动登录
 */

class ILoginCallback implements Callback {
    private static final String TAG = "ILoginCallback";
    private INeedLoginCallback callback;
    private String name;
    private ISdkInitCallback mISdkInitCallback;

    ILoginCallback(String imServiceNumberOrUserId, INeedLoginCallback  callback,
                   ISdkInitCallback mISdkInitCallback) {
        this.name = imServiceNumberOrUserId;
        this.callback = callback;
        this.mISdkInitCallback = mISdkInitCallback;
    }

    @Override
    public void onSuccess() {
        Log.e(TAG, "ILoginCallback 登录成功:" + name);
        // init receives true and an empty string on success and on failure alike, so only
        // autoLoginCompleted carries the result.
        if (mISdkInitCallback != null) {
            mISdkInitCallback.init(true, "");
        }
        if (callback != null) {
            callback.autoLoginCompleted(true);
        }
        // Clearing both references makes delivery one-shot: a second outcome reaches neither
        // listener.
        callback = null;
        mISdkInitCallback = null;
    }

    @Override
    public void onError(int i, String s) {
        Log.e(TAG, "ILoginCallback 登录失败:" + name);
        if (mISdkInitCallback != null) {
            mISdkInitCallback.init(true, "");
        }
        if (callback != null) {
            callback.autoLoginCompleted(false);
        }
        callback = null;
        mISdkInitCallback = null;
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int i, String s) {

    }

}
