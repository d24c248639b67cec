/*
 * Stand-in for UMeng push (com.umeng.message.PushAgent), which is not served here. Written from the app's
 * calls. There is no push service to reach here: the settings and handlers the app sets are kept, register()
 * answers with a device token made here, and dispatch()/click() are this stand-in's way to deliver a push
 * message through the app's handlers and to tap its notification.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * The app's push client (one per process).
 */
public class PushAgent {
    private static PushAgent instance;

    private int displayNotificationNumber;
    private int notificationPlaySound;
    private boolean pushCheck;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private String deviceToken;
    private int lastNotificationId;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setPushCheck(boolean check) {
        pushCheck = check;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** Registers this device: answers onSuccess with a token made here, the same for the whole process. */
    public void register(UPushRegisterCallback callback) {
        synchronized (this) {
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
            }
        }
        // The callback runs on the caller's thread before register returns, and onFailure is never
        // called here; the real agent answers later, once the push service has replied.
        callback.onSuccess(deviceToken);
    }

    /**
     * Delivers a push message (this stand-in's way in): the message handler builds its notification, which
     * is then posted. Returns that notification (null if the handler gave none).
     */
    public Notification dispatch(Context context, UMessage message) {
        Notification notification = messageHandler.getNotification(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && manager != null) {
            manager.notify(++lastNotificationId, notification);
        }
        return notification;
    }

    /** Taps the notification of a delivered message (this stand-in's way in): a custom action of the app. */
    public void click(Context context, UMessage message) {
        notificationClickHandler.dealWithCustomAction(context, message);
    }
}
