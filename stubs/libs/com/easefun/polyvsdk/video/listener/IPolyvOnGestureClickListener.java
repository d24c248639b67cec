/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it when the video is tapped once (start and end both true).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Single tap on the video.
 */
public interface IPolyvOnGestureClickListener {

    void callback(boolean start, boolean end);
}
