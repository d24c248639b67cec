/*
 * Binds CourseCatalogueFragment's two view fields to views found by id under the given root view,
 * and sets them back to null on unbind.
 */
package com.brivivo.dmapp.course.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class CourseCatalogueFragment_ViewBinding implements Unbinder {
  private CourseCatalogueFragment target;

  @UiThread
  public CourseCatalogueFragment_ViewBinding(CourseCatalogueFragment target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a view of the wrong type throws instead of
    // leaving the field null.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCatalogueFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.stateView = null;
  }
}
