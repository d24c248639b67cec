/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it draws the
 * item's text (with its stroke) rolling from the right edge to the left over the item's duration,
 * then waits the item's interval and rolls again on another line, while the video plays.
 */
package com.easefun.polyvsdk.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

/**
 * Overlay that rolls the marquee text over the video.
 */
public class PolyvMarqueeView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private PolyvMarqueeItem item;
    private long passStart;
    private float lineFraction;

    private final Runnable frame = this::invalidate;

    public PolyvMarqueeView(Context context) {
        this(context, null);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Starts (or restarts) rolling the item's text. Added for the stand-in's PolyvVideoView (other
     * package), which calls it when the video plays.
     */
    public void start(PolyvMarqueeItem item) {
        this.item = item;
        newPass(SystemClock.uptimeMillis());
        removeCallbacks(frame);
        invalidate();
    }

    /** Stops rolling and clears the text. Added for the stand-in's PolyvVideoView. */
    public void stop() {
        item = null;
        removeCallbacks(frame);
        invalidate();
    }

    private void newPass(long now) {
        passStart = now;
        lineFraction = random.nextFloat();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item == null || item.text.isEmpty() || getWidth() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int duration = Math.max(item.duration, 1);
        if (now - passStart >= duration + Math.max(item.interval, 0)) {
            newPass(now);
        }
        long elapsed = now - passStart;
        if (elapsed < duration) {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.size, getResources().getDisplayMetrics());
            textPaint.setTextSize(textSize);
            textPaint.setColor(withAlpha(item.color, item.textAlpha));
            float textWidth = textPaint.measureText(item.text);
            float x = getWidth() - (getWidth() + textWidth) * elapsed / duration;
            float y = textSize + (getHeight() - textSize * 1.5f) * lineFraction;
            if (item.hasStroke) {
                strokePaint.setTextSize(textSize);
                strokePaint.setStrokeWidth(item.strokeWidth);
                strokePaint.setColor(withAlpha(item.strokeColor, item.strokeAlpha));
                canvas.drawText(item.text, x, y, strokePaint);
            }
            canvas.drawText(item.text, x, y, textPaint);
        }
        postDelayed(frame, 16);
    }

    private static int withAlpha(int color, int alphaPercent) {
        int alpha = Math.max(0, Math.min(100, alphaPercent)) * 255 / 100;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
