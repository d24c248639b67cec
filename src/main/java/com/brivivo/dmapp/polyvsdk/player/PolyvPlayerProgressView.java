package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivo.dmapp.polyvsdk.utils.PolyvTimeUtils;

/**
 * Overlay in the middle of the player that shows the seek target ("快进/快退 mm:ss / mm:ss") while
 * the video is swiped sideways; it goes away shortly after the swipe ends.
 */
public class PolyvPlayerProgressView extends FrameLayout {

    private static final int HIDE_DELAY_MS = 500;

    private final TextView valueText;
    private final Runnable hideRunnable = this::hide;
    private int maxValue;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        valueText = new TextView(context);
        valueText.setTextColor(Color.WHITE);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueText.setGravity(Gravity.CENTER);
        valueText.setBackgroundColor(0x99000000);
        valueText.setPadding(padding, padding, padding, padding);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** The video's length in ms, used when a progress value comes without one. */
    public void setViewMaxValue(int duration) {
        maxValue = duration;
    }

    public void resetMaxValue() {
        maxValue = 0;
    }

    /**
     * Shows the seek target pos (ms; a negative value counts as 0) of duration ms, forward or
     * back; when end is true the overlay hides shortly after.
     */
    public void setViewProgressValue(int pos, int duration, boolean end, boolean forward) {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        int total = duration > 0 ? duration : maxValue;
        valueText.setText((forward ? "快进 " : "快退 ") + PolyvTimeUtils.generateTime(Math.max(pos, 0))
                + " / " + PolyvTimeUtils.generateTime(total));
        if (end) {
            postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
