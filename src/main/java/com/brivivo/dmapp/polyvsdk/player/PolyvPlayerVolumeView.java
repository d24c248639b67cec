package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Overlay in the middle of the player that shows the volume while the right half of the video
 * is swiped; it goes away shortly after the swipe ends.
 */
public class PolyvPlayerVolumeView extends PolyvPlayerOverlayView {

    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the volume (0..100); when end is true the overlay hides shortly after. */
    public void setViewVolumeValue(int volume, boolean end) {
        // The value is printed as given with no clamping, so callers keep it in 0..100; the
        // newline puts the label above the number.
        showValue("音量\n" + volume + "%", end);
    }
}
