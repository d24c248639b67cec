/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it on the main thread once the video's info is loaded and it is ready to play.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * The video is prepared.
 */
public interface IPolyvOnPreparedListener2 {

    void onPrepared();
}
