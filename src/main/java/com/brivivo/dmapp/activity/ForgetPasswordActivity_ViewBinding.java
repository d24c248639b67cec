/*
 * Connects ForgetPasswordActivity's bound fields to the views in its layout and releases them
 * again. The constructor looks up each view id under a root view and assigns it, typed, to the
 * matching field. Unbind clears the target reference and sets every field to null. After unbind
 * the activity's view fields are null, which is why the countdown's finish step checks for null
 * before touching the code link.
 */
package com.brivivo.dmapp.activity;

import android.view.View;
import android.widget.Button;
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

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view is not of the given class;
        // the quoted field name goes into that message.
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
        target.clearPhoneLayout = Utils.findRequiredViewAsType(source, R.id.clear_phone_layout, "field 'clearPhoneLayout'", LinearLayout.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
        target.getVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
        target.eyeLayout = Utils.findRequiredViewAsType(source, R.id.eye_layout, "field 'eyeLayout'", LinearLayout.class);
        target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
        target.eyeImage = Utils.findRequiredViewAsType(source, R.id.eye_image, "field 'eyeImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.rootLayout = null;
        target.mobileEdit = null;
        target.clearPhoneLayout = null;
        target.codeEdit = null;
        target.getVerificationCode = null;
        target.passwordEdit = null;
        target.eyeLayout = null;
        target.register = null;
        target.eyeImage = null;
    }
}
