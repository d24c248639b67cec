/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it while a finger moves up on the right half of the video (end false), then once when it lifts (end true).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Upward swipe on the right half (volume up).
 */
public interface IPolyvOnGestureRightUpListener {

    void callback(boolean start, boolean end);
}
