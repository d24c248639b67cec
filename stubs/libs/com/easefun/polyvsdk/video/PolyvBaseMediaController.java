/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it is the
 * base of the app's player controls: PolyvVideoView.setMediaController hands the controller the
 * video view through setAnchorView.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Player controls shown over the video.
 */
public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context) {
        super(context);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void hide();

    public abstract boolean isShowing();

    /** Receives the video view the controls drive. */
    public abstract void setAnchorView(android.view.View view);

    /** Shows the controls for a default time. */
    public abstract void show();

    /** Shows the controls for timeout ms (0: until hidden). */
    public abstract void show(int timeout);
}
