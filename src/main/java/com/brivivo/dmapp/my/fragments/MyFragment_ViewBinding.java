/*
 * Butter Knife binding for MyFragment. The constructor looks up each view by id in the source view
 * and stores it in the fragment's fields, and unbind nulls those fields again. Each binding allows
 * one unbind; a second call throws.
 */
package com.brivivo.dmapp.my.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the personal centre's header, module grid and option list by id and clears them on unbind.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here instead of
    // touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once they are unbound.
    target.headImage = null;
    target.name = null;
    target.headLayout = null;
    target.gridView = null;
    target.listView = null;
  }
}
