package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * Cover over the player while a video plays in audio mode: a turning icon that turns while the
 * audio plays. It is shown only when the player switches to the "audio" mode.
 */
public class PolyvPlayerAudioCoverView extends FrameLayout {

    private static final String MODE_AUDIO = "audio";

    private final ImageView discImage;

    public PolyvPlayerAudioCoverView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAudioCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        discImage = new ImageView(context);
        discImage.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        box.addView(discImage, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText("音频播放中");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.addView(label);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** Shows the cover in audio mode (turning while the video plays) and hides it otherwise. */
    public void changeModeFitCover(PolyvVideoView videoView, String mode) {
        if (MODE_AUDIO.equals(mode)) {
            setVisibility(VISIBLE);
            if (videoView != null && videoView.isPlaying()) {
                startAnimation();
            }
        } else {
            hide();
        }
    }

    /** Turns the icon while the cover is shown. */
    public void startAnimation() {
        if (getVisibility() != VISIBLE || discImage.getAnimation() != null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(4000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        discImage.startAnimation(rotate);
    }

    public void stopAnimation() {
        discImage.clearAnimation();
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }
}
