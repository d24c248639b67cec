/*
 * Stand-in for UMeng push (com.umeng.message.UmengMessageHandler), which is not served here. Written from the
 * app's calls. Builds the notification for an incoming push message (see PushAgent.dispatch).
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/**
 * Turns a push message into the notification to post.
 */
public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";

    /** A plain notification titled with the app's name. */
    public Notification getNotification(Context context, UMessage uMessage) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        ApplicationInfo info = context.getApplicationInfo();
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(info.loadLabel(context.getPackageManager()))
                .setAutoCancel(true)
                .build();
    }
}
