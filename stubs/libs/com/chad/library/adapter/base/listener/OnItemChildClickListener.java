/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemChildClickListener
 * (com.chad.library.adapter.base.listener), which is not served here. Written from the app's calls. What it
 * does here: within the row tapped (see SimpleClickListener), finds the child registered with
 * BaseViewHolder.addOnClickListener under the finger, and reports that child.
 */
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with recyclerView.addOnItemTouchListener; onSimpleItemChildClick gets the tapped registered child.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, RecyclerView.ViewHolder holder, int position, MotionEvent event) {
        if (!(holder instanceof BaseViewHolder)) {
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
