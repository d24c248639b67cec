/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvVideoView never calls it: the stand-in does no video verification that reports a status.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * Status code of the video's verification.
 */
public interface IPolyvOnVideoStatusListener {

    void onStatus(int status);
}
