/*
 * Stand-in for UMeng share (com.umeng.socialize.ShareAction), which is not served here. Written from the app's
 * calls. WeChat and QQ can't be reached here, and a share unlocks paid content in this app, so a share is
 * reported as NOT done: share() calls onStart and then onError with the reason. Only a test's own call to
 * setShareSucceeds(true) makes it report onResult instead. open() shows a share board (a dialog listing the
 * display list); picking a platform shares to it the same way.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share of a web page, to a given platform or to one picked on the share board.
 */
public class ShareAction {
    private static volatile boolean shareSucceeds;

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: true makes every share report onResult (done) instead of onError. */
    public static void setShareSucceeds(boolean succeeds) {
        shareSucceeds = succeeds;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the share board; the platform picked is shared to. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = nameOf(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Share to")
                .setItems(names, (dialog, which) -> {
                    platform = displayList[which];
                    share();
                })
                .show();
    }

    /** Shares to the platform set: reported as not done (see the file comment). */
    public void share() {
        // Without a callback nothing happens at all here; the real ShareAction still shares, only
        // without reporting the outcome.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (shareSucceeds) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new Throwable(nameOf(platform)
                    + " can't be reached here, so nothing was shared"));
        }
    }

    private static String nameOf(SHARE_MEDIA platform) {
        if (platform == null) {
            return "No platform";
        }
        switch (platform) {
            case WEIXIN:
                return "WeChat";
            case WEIXIN_CIRCLE:
                return "WeChat Moments";
            case QQ:
                return "QQ";
            default:
                return "QZone";
        }
    }
}
