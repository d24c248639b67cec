/*
 * Stand-in for UMeng push (com.umeng.message.api.UPushRegisterCallback), which is not served here. Written from
 * the app's calls: the answer to PushAgent.register().
 */
package com.umeng.message.api;

/**
 * Result of registering the device for push.
 */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
