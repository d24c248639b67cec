package com.brivivo.dmapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout for screens that hold horizontal scrollers (banners, tabs): it intercepts a
 * drag only when the vertical move exceeds the horizontal one past the touch slop, so a sideways
 * swipe never starts a refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    // Set once the gesture has gone sideways; it then stays with the child until the next down.
    private boolean horizontalDrag;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A down always reaches super and clears the sideways flag for the new gesture.
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Once past the slop, a tie counts as sideways, and the child keeps every later
                // move of the gesture.
                if (dx > touchSlop && dx >= dy) {
                    horizontalDrag = true;
                    return false;
                }
                // Only a move past the slop that is more vertical than sideways reaches super,
                // which then decides whether to start a refresh. Up and cancel always reach super.
                if (dy <= touchSlop || dy <= dx) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
