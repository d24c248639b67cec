/*
 * Stand-in for UMeng push (com.umeng.message.UmengNotificationClickHandler), which is not served here. Written
 * from the app's calls. Handles a tap on a push notification (see PushAgent.click).
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * What a tapped notification opens.
 */
public class UmengNotificationClickHandler {

    /** Starts the app through its launcher intent. */
    public void launchApp(Context context, UMessage uMessage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The messages here name no activity, so there is nothing to open. */
    public void openActivity(Context context, UMessage uMessage) {
    }

    /** The messages here carry no url, so there is nothing to open. */
    public void openUrl(Context context, UMessage uMessage) {
    }

    /** A message with a custom action: left to the app. */
    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}
