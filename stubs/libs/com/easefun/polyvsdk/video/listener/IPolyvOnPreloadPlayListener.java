/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it on the main thread when a prepared video starts playing for the first time (preload on).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * First play after preparing.
 */
public interface IPolyvOnPreloadPlayListener {

    void onPlay();
}
