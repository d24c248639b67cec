/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView calls it on the main thread when the video cannot be played (unknown vid, service unreachable).
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Playback error; return true when the app handled it.
 */
public interface IPolyvOnVideoPlayErrorListener2 {

    boolean onVideoPlayError(int playErrorReason);
}
