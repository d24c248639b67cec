/*
 * Binds and releases CollectCourseFragment's three views. The constructor finds recyclerView,
 * refreshLayout and stateView in the source view by id through ButterKnife, which fails if any of
 * them is missing or of another type, and unbind sets them back to null.
 */
package com.brivivo.dmapp.my.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class CollectCourseFragment_ViewBinding implements Unbinder {
  private CollectCourseFragment target;

  @UiThread
  public CollectCourseFragment_ViewBinding(CollectCourseFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectCourseFragment target = this.target;
    // A second unbind throws, because the first one clears target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.stateView = null;
  }
}
