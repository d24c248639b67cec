/*
 * Binds LoginActivity's annotated view fields: the constructor looks up each id in the source
 * view, assigns it with the expected widget type, and unbind releases them all. The one-argument
 * constructor uses the activity window's decor view as the search root. Both constructors are
 * marked for the UI thread.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException when an id is missing from the
    // source, naming the quoted field in its message, so all fourteen ids must exist in the
    // layout.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    target.clearPhoneLayout = Utils.findRequiredViewAsType(source, R.id.clear_phone_layout, "field 'clearPhoneLayout'", LinearLayout.class);
    target.eyeLayout = Utils.findRequiredViewAsType(source, R.id.eye_layout, "field 'eyeLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.eye_image, "field 'eyeImage'", ImageView.class);
    target.agreementCb = Utils.findRequiredViewAsType(source, R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
    target.agreementContent = Utils.findRequiredViewAsType(source, R.id.agreement_content, "field 'agreementContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds the target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so they are not kept after
    // unbinding.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.register = null;
    target.accountEdit = null;
    target.passwordEdit = null;
    target.login = null;
    target.forgetPassword = null;
    target.clearPhoneLayout = null;
    target.eyeLayout = null;
    target.rootLayout = null;
    target.eyeImage = null;
    target.agreementCb = null;
    target.agreementContent = null;
  }
}
