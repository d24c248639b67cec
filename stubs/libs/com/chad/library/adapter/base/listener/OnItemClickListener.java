/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener
 * (com.chad.library.adapter.base.listener), which is not served here. Written from the app's calls. What it
 * does here: reports the row tapped (see SimpleClickListener).
 */
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added with recyclerView.addOnItemTouchListener; onSimpleItemClick gets the tapped row.
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, RecyclerView.ViewHolder holder, int position, MotionEvent event) {
        onSimpleItemClick(adapter, holder.itemView, position);
    }
}
