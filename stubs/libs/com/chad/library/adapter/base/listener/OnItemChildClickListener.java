/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemChildClickListener
 * (com.chad.library.adapter.base.listener), which is not served here. Written from the app's calls. What it
 * does here: a RecyclerView touch listener that, on a single tap, finds the row under the finger and, within it,
 * the child registered with BaseViewHolder.addOnClickListener under the finger, and reports that child.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with recyclerView.addOnItemTouchListener; onSimpleItemChildClick gets the tapped registered child.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(event);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Only watches: the row and its children still get the touch.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = holder.getAdapterPosition();
        if (!(holder instanceof BaseViewHolder) || position == RecyclerView.NO_POSITION
                || position >= adapter.getData().size()) {
            return;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        for (int id : viewHolder.getChildClickViewIds()) {
            View view = viewHolder.getView(id);
            if (view != null && view.isShown() && isUnder(view, event.getX(), event.getY())) {
                onSimpleItemChildClick(adapter, view, position);
                return;
            }
        }
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls inside the view. */
    private boolean isUnder(View view, float x, float y) {
        float left = 0;
        float top = 0;
        View current = view;
        while (current != recyclerView) {
            left += current.getLeft() + current.getTranslationX();
            top += current.getTop() + current.getTranslationY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            current = (View) parent;
            left -= current.getScrollX();
            top -= current.getScrollY();
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
