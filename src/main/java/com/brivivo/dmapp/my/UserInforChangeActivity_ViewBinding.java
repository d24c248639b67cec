/*
 * Connects UserInforChangeActivity's annotated view fields to the views in its layout, and later
 * releases them. The one-argument constructor searches the activity window's decor view. The
 * two-argument one looks up each id under the given root and assigns it to the matching field,
 * throwing if a view is missing or of the wrong type. unbind nulls the same fields.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class UserInforChangeActivity_ViewBinding implements Unbinder {
  private UserInforChangeActivity target;

  @UiThread
  public UserInforChangeActivity_ViewBinding(UserInforChangeActivity target) {
    // Uses the whole window as search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInforChangeActivity_ViewBinding(UserInforChangeActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.clearLayout = Utils.findRequiredViewAsType(source, R.id.clear_layout, "field 'clearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInforChangeActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.contentText = null;
    target.contentEdit = null;
    target.clearLayout = null;
  }
}
