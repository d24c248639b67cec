/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it while a finger moves down on the left half of the video (end false), then once when it lifts (end true).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Downward swipe on the left half (brightness down).
 */
public interface IPolyvOnGestureLeftDownListener {

    void callback(boolean start, boolean end);
}
