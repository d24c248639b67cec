package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay in the middle of the player that shows the volume while the right half of the video
 * is swiped; it goes away shortly after the swipe ends.
 */
public class PolyvPlayerVolumeView extends FrameLayout {

    private static final int HIDE_DELAY_MS = 500;

    private final TextView valueText;
    private final Runnable hideRunnable = this::hide;

    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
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

    /** Shows the volume (0..100); when end is true the overlay hides shortly after. */
    public void setViewVolumeValue(int volume, boolean end) {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        valueText.setText("音量\n" + volume + "%");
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
