/*
 * ButterKnife view binder for CourseDetailsNewActivity. The constructor looks up every annotated
 * field by id under a root view and assigns it to the activity, and unbind later sets them all
 * back to null. Every lookup is required: a missing id or a view of the wrong type throws, and the
 * message names the field. The one-argument constructor uses the window's decor view as the root.
 * The target reference is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.brivivo.dmapp.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerLightView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerMediaControllerNew;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerProgressView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class CourseDetailsNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private CourseDetailsNewActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs or the required lookups fail.
   */
  @UiThread
  public CourseDetailsNewActivity_ViewBinding(CourseDetailsNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view that contains all the listed ids.
   */
  @UiThread
  public CourseDetailsNewActivity_ViewBinding(CourseDetailsNewActivity target, View source) {
    this.target = target;

    // Each lookup stands alone. If one throws, the fields assigned before it stay set on the
    // activity.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
    target.polyvCoverView = Utils.findRequiredViewAsType(source, R.id.polyv_cover_view, "field 'polyvCoverView'", PolyvPlayerAudioCoverView.class);
    target.lightView = Utils.findRequiredViewAsType(source, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.polyv_marquee_view, "field 'marqueeView'", PolyvMarqueeView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaControllerNew.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvAuxiliaryVideoView.class);
    target.auxiliaryLoadingProgress = Utils.findRequiredViewAsType(source, R.id.auxiliary_loading_progress, "field 'auxiliaryLoadingProgress'", ProgressBar.class);
    target.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
    target.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_route_view, "field 'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.refreshPlayLayout = Utils.findRequiredViewAsType(source, R.id.refresh_play_layout, "field 'refreshPlayLayout'", LinearLayout.class);
    target.lijiBuy = Utils.findRequiredViewAsType(source, R.id.liji_buy, "field 'lijiBuy'", TextView.class);
    target.auditionLayout = Utils.findRequiredViewAsType(source, R.id.audition_layout, "field 'auditionLayout'", LinearLayout.class);
    target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbar_layout, "field 'topbarLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", ImageView.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.consultDownLayout = Utils.findRequiredViewAsType(source, R.id.consult_down_layout, "field 'consultDownLayout'", LinearLayout.class);
    target.buyLayout = Utils.findRequiredViewAsType(source, R.id.buy_layout, "field 'buyLayout'", LinearLayout.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.consultDownImage = Utils.findRequiredViewAsType(source, R.id.consult_down_image, "field 'consultDownImage'", ImageView.class);
    target.constultDownText = Utils.findRequiredViewAsType(source, R.id.constult_down_text, "field 'constultDownText'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.buyState = Utils.findRequiredViewAsType(source, R.id.buy_state, "field 'buyState'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentNoBuy = Utils.findRequiredViewAsType(source, R.id.comment_no_buy, "field 'commentNoBuy'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // Uses findRequiredView with no type check, so any view with this id is accepted for
    // bottomLine.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable while the field is cleared and the views are
    // released.
    CourseDetailsNewActivity target = this.target;
    // Bindings can be cleared only once; a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder drops its reference to the activity.
    this.target = null;

    // Nulling every field releases the activity's references to its views. Each field assigned in
    // the constructor has a matching line here, and both lists must change together.
    target.viewLayout = null;
    target.videoView = null;
    target.polyvCoverView = null;
    target.lightView = null;
    target.volumeView = null;
    target.progressView = null;
    target.marqueeView = null;
    target.mediaController = null;
    target.loadingProgress = null;
    target.auxiliaryVideoView = null;
    target.auxiliaryLoadingProgress = null;
    target.polyvPlayerPlayErrorView = null;
    target.polyvPlayerPlayRouteView = null;
    target.draweeView = null;
    target.refreshPlayLayout = null;
    target.lijiBuy = null;
    target.auditionLayout = null;
    target.topbarLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.commentEdit = null;
    target.backImage = null;
    target.shareImage = null;
    target.collectImage = null;
    target.consultDownLayout = null;
    target.buyLayout = null;
    target.send = null;
    target.consultDownImage = null;
    target.constultDownText = null;
    target.money = null;
    target.buyState = null;
    target.bottomLayout = null;
    target.commentLayout = null;
    target.commentNoBuy = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.bottomLine = null;
    target.toolbarLayout = null;
  }
}
