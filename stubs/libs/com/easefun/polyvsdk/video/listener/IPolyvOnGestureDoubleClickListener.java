/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it when the video is tapped twice.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Double tap on the video.
 */
public interface IPolyvOnGestureDoubleClickListener {

    void callback();
}
