package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

import com.brivivo.dmapp.polyvsdk.utils.PolyvTimeUtils;

/**
 * Overlay in the middle of the player that shows the seek target ("快进/快退 mm:ss / mm:ss") while
 * the video is swiped sideways; it goes away shortly after the swipe ends.
 */
public class PolyvPlayerProgressView extends PolyvPlayerOverlayView {

    /**
     * 0 until setViewMaxValue is called, so a progress without a duration shows a total of
     * "00:00".
     */
    private int maxValue;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video's length in ms, used when a progress value comes without one. */
    public void setViewMaxValue(int duration) {
        maxValue = duration;
    }

    /**
     * After this, a progress value without a duration shows a total of "00:00".
     */
    public void resetMaxValue() {
        maxValue = 0;
    }

    /**
     * Shows the seek target pos (ms; a negative value counts as 0) of duration ms, forward or
     * back; when end is true the overlay hides shortly after.
     */
    public void setViewProgressValue(int pos, int duration, boolean end, boolean forward) {
        // A duration of 0 or less falls back to maxValue, e.g. pos 65000, duration 0 and maxValue
        // 600000 show "快进 01:05 / 10:00".
        int total = duration > 0 ? duration : maxValue;
        showValue((forward ? "快进 " : "快退 ") + PolyvTimeUtils.generateTime(Math.max(pos, 0))
                + " / " + PolyvTimeUtils.generateTime(total), end);
    }
}
