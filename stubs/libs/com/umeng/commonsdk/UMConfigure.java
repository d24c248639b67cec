/*
 * Stand-in for UMeng's common SDK (com.umeng.commonsdk.UMConfigure), which is not served here. Written from the
 * app's calls. There is no UMeng service to reach here, so it only keeps what it was told: the keys given to
 * init() and whether the user granted the privacy policy.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * UMeng start-up settings.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;
    private static boolean policyGranted;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }

    /** Records the user's answer to the privacy policy. */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
