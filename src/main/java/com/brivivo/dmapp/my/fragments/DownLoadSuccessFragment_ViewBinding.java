/*
 * Looks up the fragment's state view and expandable list in the inflated layout by id and assigns
 * them to its fields; unbind nulls those fields again.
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

public class DownLoadSuccessFragment_ViewBinding implements Unbinder {
  private DownLoadSuccessFragment target;

  @UiThread
  public DownLoadSuccessFragment_ViewBinding(DownLoadSuccessFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view has the wrong type, naming the
    // field in the message.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadSuccessFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.expandableListView = null;
  }
}
