/*
 * Binds each @BindView field of SystemActivity to its view found by id under a root view, and sets
 * the fields back to null on unbind. The one-argument constructor searches the activity's window
 * decor view, and the two-argument one searches the given view. A second unbind throws.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class SystemActivity_ViewBinding implements Unbinder {
  private SystemActivity target;

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different class. Renaming or retyping these views in the layout therefore breaks binding.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cacheSizeText = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSizeText'", TextView.class);
    target.exitLogin = Utils.findRequiredViewAsType(source, R.id.exit_login, "field 'exitLogin'", TextView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'aboutLayout'", RelativeLayout.class);
    target.networkCb = Utils.findRequiredViewAsType(source, R.id.network_cb, "field 'networkCb'", CheckBox.class);
    target.clearLayout = Utils.findRequiredViewAsType(source, R.id.clear_layout, "field 'clearLayout'", RelativeLayout.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    target.versionLayout = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'versionLayout'", RelativeLayout.class);
    target.userAgreementLayout = Utils.findRequiredViewAsType(source, R.id.user_agreement_layout, "field 'userAgreementLayout'", RelativeLayout.class);
    target.userPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.user_privacy_layout, "field 'userPrivacyLayout'", RelativeLayout.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind throws "Bindings already
    // cleared." instead of running twice.
    SystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.cacheSizeText = null;
    target.exitLogin = null;
    target.aboutLayout = null;
    target.networkCb = null;
    target.clearLayout = null;
    target.versionName = null;
    target.versionLayout = null;
    target.userAgreementLayout = null;
    target.userPrivacyLayout = null;
    target.accountLayout = null;
  }
}
