/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it on the main thread when playback starts, pauses or reaches the end.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Playback state changes.
 */
public interface IPolyvOnPlayPauseListener {

    void onPause();

    void onPlay();

    void onCompletion();
}
