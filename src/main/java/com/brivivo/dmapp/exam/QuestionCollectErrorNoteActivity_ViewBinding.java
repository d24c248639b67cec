/*
 * Fills the view fields of QuestionCollectErrorNoteActivity by looking up each one by id under a
 * root view, and clears them on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. findRequiredViewAsType fails when a view is missing or has the wrong
 * type, and names the quoted field in its message. The target reference works as a one-shot guard,
 * so unbind succeeds only once.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

public class QuestionCollectErrorNoteActivity_ViewBinding implements Unbinder {
  private QuestionCollectErrorNoteActivity target;

  @UiThread
  public QuestionCollectErrorNoteActivity_ViewBinding(QuestionCollectErrorNoteActivity target) {
    // The decor view is the top of the window hierarchy, so every id laid out by the activity can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionCollectErrorNoteActivity_ViewBinding(QuestionCollectErrorNoteActivity target,
      View source) {
    this.target = target;

    // Each id must exist in the layout that initContentView returns, with the class given here.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.childStateView = Utils.findRequiredViewAsType(source, R.id.child_stateView, "field 'childStateView'", StateView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCollectErrorNoteActivity target = this.target;
    // The target was set to null by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view references are dropped so the activity no longer holds its views after unbinding.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.childStateView = null;
    target.stateView = null;
    target.refreshLayout = null;
  }
}
