/*
 * Binds CourseChildFragment's list, refresh layout and state view to views found by id under the
 * given root view, and sets all three fields back to null on unbind.
 */
package com.brivivo.dmapp.course.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class CourseChildFragment_ViewBinding implements Unbinder {
  private CourseChildFragment target;

  @UiThread
  public CourseChildFragment_ViewBinding(CourseChildFragment target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a layout that lacks one of these ids, or holds
    // the wrong view type under it, fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChildFragment target = this.target;
    // Because the target is cleared at the first unbind, calling unbind a second time throws
    // instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.stateView = null;
  }
}
