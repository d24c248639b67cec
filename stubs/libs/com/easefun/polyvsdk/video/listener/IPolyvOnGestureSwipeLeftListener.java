/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it while a finger swipes left over the video (end false), then once when it lifts (end true).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Horizontal swipe to the left (seek back).
 */
public interface IPolyvOnGestureSwipeLeftListener {

    void callback(boolean start, boolean end);
}
