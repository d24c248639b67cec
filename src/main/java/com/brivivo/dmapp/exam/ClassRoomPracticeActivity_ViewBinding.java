/*
 * Finds the eight views ClassRoomPracticeActivity uses by resource id and assigns them to its
 * fields, and clears them all on unbind. Views are looked up under the decor view or under a given
 * root. Unbinding twice throws, because target is nulled on the first call.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

public class ClassRoomPracticeActivity_ViewBinding implements Unbinder {
  private ClassRoomPracticeActivity target;

  @UiThread
  public ClassRoomPracticeActivity_ViewBinding(ClassRoomPracticeActivity target) {
    // Starts the lookup from the window's top-level view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassRoomPracticeActivity_ViewBinding(ClassRoomPracticeActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // class.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    // stateView and childStateView share the StateView class but use separate ids: one covers the
    // whole page and the other covers only the point list.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.childStateView = Utils.findRequiredViewAsType(source, R.id.child_stateView, "field 'childStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRoomPracticeActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view references held by the activity.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.tabLayout = null;
    target.expandableListView = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.childStateView = null;
  }
}
