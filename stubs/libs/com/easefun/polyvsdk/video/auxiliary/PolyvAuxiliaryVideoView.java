/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. It would play
 * advertisements and teasers before the video; the stand-in has none, so it only hides itself
 * and its buffering indicator.
 */
package com.easefun.polyvsdk.video.auxiliary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Player for advertisements and teasers.
 */
public class PolyvAuxiliaryVideoView extends FrameLayout {

    private View bufferingIndicator;

    public PolyvAuxiliaryVideoView(Context context) {
        super(context);
    }

    public PolyvAuxiliaryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** View shown while an advertisement buffers. */
    public void setPlayerBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void hide() {
        setVisibility(GONE);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }
}
