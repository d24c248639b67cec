/*
 * Binds PracticeTestActivity's @BindView fields to the views with matching ids and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view. Each lookup uses
 * ButterKnife's findRequiredViewAsType, which fails for a missing id or a wrong view type. unbind
 * runs once: it drops the target and nulls all bound fields, and a repeat call throws
 * IllegalStateException.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class PracticeTestActivity_ViewBinding implements Unbinder {
  private PracticeTestActivity target;

  @UiThread
  public PracticeTestActivity_ViewBinding(PracticeTestActivity target) {
    // Uses the decor view as the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeTestActivity_ViewBinding(PracticeTestActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeTestActivity target = this.target;
    // Only the first unbind finds a target; later calls throw rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.stateView = null;
  }
}
