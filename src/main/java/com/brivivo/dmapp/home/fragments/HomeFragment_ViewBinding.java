/*
 * Butter Knife binding that fills each of HomeFragment's eleven annotated view fields from the
 * inflated layout and clears them on unbind. The constructor must run after the layout is
 * inflated, and unbind may run only once.
 */
package com.brivivo.dmapp.home.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.brivivo.dmapp.views.NoScrollGridView;
import com.brivivo.dmapp.views.NoScrollListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, which marks the bindings as
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.courseListView = Utils.findRequiredViewAsType(source, R.id.courseListView, "field 'courseListView'", NoScrollListView.class);
    target.bookGridView = Utils.findRequiredViewAsType(source, R.id.bookGridView, "field 'bookGridView'", NoScrollGridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.courseMoreLayout = Utils.findRequiredViewAsType(source, R.id.course_more_layout, "field 'courseMoreLayout'", LinearLayout.class);
    target.bookMoreLayout = Utils.findRequiredViewAsType(source, R.id.book_more_layout, "field 'bookMoreLayout'", LinearLayout.class);
    target.recommendImage = Utils.findRequiredViewAsType(source, R.id.recommend_image, "field 'recommendImage'", SimpleDraweeView.class);
    target.closeAdLayout = Utils.findRequiredViewAsType(source, R.id.close_ad_layout, "field 'closeAdLayout'", LinearLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws, so unbinding happens only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.banner = null;
    target.gridView = null;
    target.courseListView = null;
    target.bookGridView = null;
    target.recyclerView = null;
    target.courseMoreLayout = null;
    target.bookMoreLayout = null;
    target.recommendImage = null;
    target.closeAdLayout = null;
    target.adLayout = null;
  }
}
