/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it on the main thread when loading the video's info times out.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Loading took too long.
 */
public interface IPolyvOnVideoTimeoutListener {

    void onBufferTimeout(int timeoutSecond, int times);
}
