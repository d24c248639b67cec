/*
 * Connects OffCourseActivity's eleven annotated view fields to views found by id under a root
 * view, and clears them in unbind so the activity holds no views afterwards.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.google.android.material.tabs.TabLayout;

public class OffCourseActivity_ViewBinding implements Unbinder {
  private OffCourseActivity target;

  @UiThread
  public OffCourseActivity_ViewBinding(OffCourseActivity target) {
    // The one-argument form binds against the window's decor view, which needs the activity's
    // layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffCourseActivity_ViewBinding(OffCourseActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another class, so a layout change must keep all eleven ids.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", TextView.class);
    target.selectNumber = Utils.findRequiredViewAsType(source, R.id.select_number, "field 'selectNumber'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffCourseActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // setSuccessState in the activity checks viewPager, so after this it returns without touching
    // any view.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rightText = null;
    target.rightLayout = null;
    target.bottomLayout = null;
    target.allSelect = null;
    target.selectNumber = null;
    target.deleteLayout = null;
  }
}
