package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Overlay in the middle of the player that shows the brightness while the left half of the video
 * is swiped; it goes away shortly after the swipe ends.
 */
public class PolyvPlayerLightView extends PolyvPlayerOverlayView {

    public PolyvPlayerLightView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the brightness (0..100); when end is true the overlay hides shortly after. */
    public void setViewLightValue(int brightness, boolean end) {
        showValue("亮度\n" + brightness + "%", end);
    }
}
