/*
 * Looks up each view BeginExamActivity needs by resource id and stores it in the activity's
 * matching field, then sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any root view it is given.
 * Each binding can be unbound once, because unbind nulls target and a second call finds it null
 * and throws.
 */
package com.brivivo.dmapp.exam;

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

public class BeginExamActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it stays set until unbind, and null afterwards marks the
   * binding as cleared.
   */
  private BeginExamActivity target;

  @UiThread
  public BeginExamActivity_ViewBinding(BeginExamActivity target) {
    // The decor view is the window's top-level view, so every view in the content layout can be
    // found under it, provided the layout has already been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeginExamActivity_ViewBinding(BeginExamActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view is
    // not of the given class. A layout missing any of these ids therefore fails here rather than
    // later on a null field.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
    target.allNumberText = Utils.findRequiredViewAsType(source, R.id.all_number_text, "field 'allNumberText'", TextView.class);
    target.currentNumberText = Utils.findRequiredViewAsType(source, R.id.current_number_text, "field 'currentNumberText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.daoTime = Utils.findRequiredViewAsType(source, R.id.dao_time, "field 'daoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeginExamActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding itself no longer points at the activity.
    this.target = null;

    // Dropping these references stops the activity from keeping the old view tree reachable after
    // unbind.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.cardLayout = null;
    target.collectImage = null;
    target.collectText = null;
    target.collectLayout = null;
    target.stateTitle = null;
    target.allNumberText = null;
    target.currentNumberText = null;
    target.viewPager = null;
    target.daoTime = null;
  }
}
