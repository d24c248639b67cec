/*
 * Connects RegisterActivity's fifteen view fields to views looked up by id and releases them on
 * unbind. The one-argument constructor searches the activity's decor view, while the two-argument
 * one accepts any root view. Each lookup is required and typed, so a missing id or a view of
 * another class fails during binding, before the activity uses the fields. unbind clears the
 * stored target first and then nulls every field, so a second call throws IllegalStateException,
 * and RegisterActivity's countdown checks getVerificationCode for null once fields may be cleared.
 */
package com.brivivo.dmapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is used as root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The string argument names the field in the failure message when the id is absent or the view
    // has another type.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.getVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.clearPhoneLayout = Utils.findRequiredViewAsType(source, R.id.clear_phone_layout, "field 'clearPhoneLayout'", LinearLayout.class);
    target.eyeLayout = Utils.findRequiredViewAsType(source, R.id.eye_layout, "field 'eyeLayout'", LinearLayout.class);
    target.goLogin = Utils.findRequiredViewAsType(source, R.id.go_login, "field 'goLogin'", TextView.class);
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.eye_image, "field 'eyeImage'", ImageView.class);
    target.agreementCb = Utils.findRequiredViewAsType(source, R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
    target.agreementContent = Utils.findRequiredViewAsType(source, R.id.agreement_content, "field 'agreementContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of nulling the fields
    // twice.
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.mobileEdit = null;
    target.codeEdit = null;
    target.getVerificationCode = null;
    target.passwordEdit = null;
    target.register = null;
    target.rootLayout = null;
    target.clearPhoneLayout = null;
    target.eyeLayout = null;
    target.goLogin = null;
    target.eyeImage = null;
    target.agreementCb = null;
    target.agreementContent = null;
  }
}
