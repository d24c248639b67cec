/*
 * Stand-in for NewbieGuide 1.x (com.app.hubert.library.HighLight), which is not served here. Written from the
 * app's calls. A view the guide leaves undimmed, in the given shape.
 */
package com.app.hubert.library;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * A highlighted view and the shape of its cut-out in the guide's dim layer.
 */
public class HighLight {
    private final View view;
    private final Type type;

    HighLight(View view, Type type) {
        this.view = view;
        this.type = type;
    }

    /** Adds the cut-out of the view, in the overlay's coordinates, to the path. */
    void addTo(Path path, View overlay) {
        int[] viewLocation = new int[2];
        int[] overlayLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        overlay.getLocationInWindow(overlayLocation);
        float left = viewLocation[0] - overlayLocation[0];
        float top = viewLocation[1] - overlayLocation[1];
        RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        switch (type) {
            case CIRCLE:
                path.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW);
                break;
            case OVAL:
                path.addOval(rect, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                float radius = 8 * view.getResources().getDisplayMetrics().density;
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                break;
            default:
                path.addRect(rect, Path.Direction.CW);
                break;
        }
    }

    /** Shape of the cut-out. */
    public enum Type {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
