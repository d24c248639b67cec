/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it holds the
 * listeners of the stand-in's PolyvVideoView (its subclass), which calls them on the main thread.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnChangeModeListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;

/**
 * The player's listener setters.
 */
public class PolyvVideoViewListenerEvent extends FrameLayout {

    IPolyvOnPreparedListener2 onPreparedListener;
    IPolyvOnPreloadPlayListener onPreloadPlayListener;
    IPolyvOnPlayPauseListener onPlayPauseListener;
    IPolyvOnChangeModeListener onChangeModeListener;
    IPolyvOnVideoTimeoutListener onVideoTimeoutListener;
    IPolyvOnVideoStatusListener onVideoStatusListener;
    IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener;
    IPolyvOnAdvertisementEventListener2 onAdvertisementEventListener;
    IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    IPolyvOnGestureRightUpListener onGestureRightUpListener;
    IPolyvOnGestureRightDownListener onGestureRightDownListener;
    IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;
    IPolyvOnGestureClickListener onGestureClickListener;
    IPolyvOnGestureDoubleClickListener onGestureDoubleClickListener;

    public PolyvVideoViewListenerEvent(Context context) {
        super(context);
    }

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener = listener;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
        onPreloadPlayListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setOnChangeModeListener(IPolyvOnChangeModeListener listener) {
        onChangeModeListener = listener;
    }

    public void setOnVideoTimeoutListener(IPolyvOnVideoTimeoutListener listener) {
        onVideoTimeoutListener = listener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
        onVideoStatusListener = listener;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
        onVideoPlayErrorListener = listener;
    }

    public void setOnAdvertisementEventListener(IPolyvOnAdvertisementEventListener2 listener) {
        onAdvertisementEventListener = listener;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
        onGestureLeftUpListener = listener;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
        onGestureLeftDownListener = listener;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
        onGestureRightUpListener = listener;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
        onGestureRightDownListener = listener;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener listener) {
        onGestureSwipeLeftListener = listener;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener listener) {
        onGestureSwipeRightListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    public void setOnGestureDoubleClickListener(IPolyvOnGestureDoubleClickListener listener) {
        onGestureDoubleClickListener = listener;
    }
}
