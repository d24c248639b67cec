/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's row touch listeners (com.chad.library.adapter.base.listener),
 * which are not served here. Written from the app's calls. What it does here: a RecyclerView touch listener that,
 * on a single tap, finds the row under the finger and hands it on with its data position when the RecyclerView's
 * adapter is a BaseQuickAdapter; the row and its children still get the touch.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    /** A tap at the event on the data row of the holder. */
    abstract void onTap(BaseQuickAdapter adapter, RecyclerView.ViewHolder holder, int position, MotionEvent event);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            // Only single taps are reported here. The library's listener also reports long presses
            // and sets the pressed state of the touched view.
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                        int position = recyclerView.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION && position < adapter.getData().size()) {
                            onTap(adapter, recyclerView.getChildViewHolder(child), position, event);
                        }
                    }
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
