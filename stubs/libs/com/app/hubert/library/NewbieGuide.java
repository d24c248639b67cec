/*
 * Stand-in for NewbieGuide 1.x (com.app.hubert.library.NewbieGuide), which is not served here. Written from the
 * app's calls. What it does here: show() lays a full-screen FrameLayout on the activity's decor view, dimmed
 * except for the highlighted views, holding the given layout; a tap removes it. It shows once per label: the
 * label is remembered in the app's SharedPreferences file "NewbieGuide".
 */
package com.app.hubert.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * First-visit guide overlay.
 */
public class NewbieGuide {
    private static final String PREFERENCES = "NewbieGuide";
    private static final int DIM_COLOR = 0xB3000000;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Settings of one guide; show() puts it up. */
    public static class Builder {
        private final Activity activity;
        private final List<HighLight> highLights = new ArrayList<>();
        private String label;
        private int layoutRes;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The guide shows once per label. */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addHighLight(View view, HighLight.Type type) {
            highLights.add(new HighLight(view, type));
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Shows the guide unless it was shown for this label before. */
        public void show() {
            SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (label != null && preferences.getBoolean(label, false)) {
                return;
            }
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(DIM_COLOR);
            final FrameLayout overlay = new FrameLayout(activity) {
                @Override
                protected void dispatchDraw(Canvas canvas) {
                    // Dim everything but the highlights (even-odd: the cut-outs stay clear).
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                    for (HighLight highLight : highLights) {
                        highLight.addTo(path, this);
                    }
                    canvas.drawPath(path, paint);
                    super.dispatchDraw(canvas);
                }
            };
            if (layoutRes != 0) {
                LayoutInflater.from(activity).inflate(layoutRes, overlay, true);
            }
            overlay.setOnClickListener(v -> decor.removeView(overlay));
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (label != null) {
                preferences.edit().putBoolean(label, true).apply();
            }
        }
    }
}
