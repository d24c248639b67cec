/*
 * Looks up twenty-four views of the personal information screen by resource id and stores each one
 * in the matching field of a PersonalInformationActivity, then clears those fields again on
 * unbind. All lookups happen when the binding is constructed, so the activity's content view must
 * already be set by then. Unbind may run only once per binding, because it nulls the stored
 * activity and a second call then fails.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose view fields are filled in. It becomes null once unbind has run, which is
   * how a repeated unbind is detected.
   */
  private PersonalInformationActivity target;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * window rather than in one subtree.
   */
  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the fields in order from views found under source. The first missing id, or a view of
   * the wrong class, stops the constructor with an exception; earlier fields stay set and later
   * ones stay untouched.
   */
  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails instead of returning null when the id is absent or the view
    // cannot be cast. The quoted field text names the field in that failure message.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    // Two different SimpleDraweeView ids are bound, headView here and headImage below, so the
    // layout must contain both.
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", SimpleDraweeView.class);
    target.personalMessage = Utils.findRequiredViewAsType(source, R.id.personal_message, "field 'personalMessage'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.regionName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'regionName'", TextView.class);
    target.QQName = Utils.findRequiredViewAsType(source, R.id.QQ_name, "field 'QQName'", TextView.class);
    target.trueName = Utils.findRequiredViewAsType(source, R.id.true_name, "field 'trueName'", TextView.class);
    target.educationName = Utils.findRequiredViewAsType(source, R.id.education_name, "field 'educationName'", TextView.class);
    target.classifyName = Utils.findRequiredViewAsType(source, R.id.classify_name, "field 'classifyName'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.nickNameLayout = Utils.findRequiredViewAsType(source, R.id.nick_name_layout, "field 'nickNameLayout'", RelativeLayout.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", RelativeLayout.class);
    target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
    target.trueNameLayout = Utils.findRequiredViewAsType(source, R.id.true_name_layout, "field 'trueNameLayout'", RelativeLayout.class);
    target.educationLayout = Utils.findRequiredViewAsType(source, R.id.education_layout, "field 'educationLayout'", RelativeLayout.class);
    target.classifyLayout = Utils.findRequiredViewAsType(source, R.id.classify_layout, "field 'classifyLayout'", RelativeLayout.class);
  }

  /**
   * Drops the activity's references to its views once this binding is no longer needed.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind finds target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is read into a local first, so the fields below can still be nulled after the
    // binding forgets it.
    this.target = null;

    // Each field set in the constructor is nulled here, in the same order. A field added to the
    // constructor must be added here too.
    target.leftImage = null;
    target.leftText = null;
    target.leftLayout = null;
    target.title = null;
    target.rightImage = null;
    target.rightText = null;
    target.rightLayout = null;
    target.headView = null;
    target.rootLayout = null;
    target.headImage = null;
    target.personalMessage = null;
    target.nickName = null;
    target.regionName = null;
    target.QQName = null;
    target.trueName = null;
    target.educationName = null;
    target.classifyName = null;
    target.mobile = null;
    target.nickNameLayout = null;
    target.regionLayout = null;
    target.qqLayout = null;
    target.trueNameLayout = null;
    target.educationLayout = null;
    target.classifyLayout = null;
  }
}
