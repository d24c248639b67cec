/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView never calls it: the stand-in has no audio mode to switch to.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Play mode changed ("video" or "audio").
 */
public interface IPolyvOnChangeModeListener {

    void onChangeMode(String changedMode);
}
