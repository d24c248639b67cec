/*
 * Connects the fragment's expandable list and state view fields to the views with matching ids in
 * the inflated layout, and clears them again on unbind. findRequiredViewAsType fails when a view
 * is missing or has a different type.
 */
package com.brivivo.dmapp.my.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class DownLoadingFragment_ViewBinding implements Unbinder {
  private DownLoadingFragment target;

  @UiThread
  public DownLoadingFragment_ViewBinding(DownLoadingFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadingFragment target = this.target;
    // A second unbind throws, so bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.stateView = null;
  }
}
