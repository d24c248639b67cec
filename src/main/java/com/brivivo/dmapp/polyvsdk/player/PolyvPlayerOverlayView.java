package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text in the middle of the player, shown while a gesture changes a value (brightness, volume,
 * seek target) and gone shortly after the gesture ends.
 */
abstract class PolyvPlayerOverlayView extends FrameLayout {

    private static final int HIDE_DELAY_MS = 500;

    private final TextView valueText;
    private final Runnable hideRunnable = this::hide;

    PolyvPlayerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        valueText = new TextView(context);
        valueText.setTextColor(Color.WHITE);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueText.setGravity(Gravity.CENTER);
        valueText.setBackgroundColor(0x99000000);
        valueText.setPadding(padding, padding, padding, padding);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** Shows the text; when end is true the overlay hides shortly after. */
    void showValue(String text, boolean end) {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        valueText.setText(text);
        if (end) {
            postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }
}
