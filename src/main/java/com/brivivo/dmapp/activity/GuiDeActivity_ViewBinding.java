/*
 * Binds GuiDeActivity's pager and start button from its layout and sets both to null on unbind,
 * throwing if unbind is called twice.
 */
package com.brivivo.dmapp.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class GuiDeActivity_ViewBinding implements Unbinder {
  private GuiDeActivity target;

  @UiThread
  public GuiDeActivity_ViewBinding(GuiDeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuiDeActivity_ViewBinding(GuiDeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The start button is looked up as a plain View, so nothing beyond its presence is checked.
    target.experience = Utils.findRequiredView(source, R.id.experience, "field 'experience'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GuiDeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.experience = null;
  }
}
