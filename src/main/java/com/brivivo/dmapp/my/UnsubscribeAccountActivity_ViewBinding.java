/*
 * Binds each @BindView field of UnsubscribeAccountActivity, including the WebView and both
 * buttons, to its view found by id under a root view, and sets them back to null on unbind. The
 * one-argument constructor searches the window decor view.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class UnsubscribeAccountActivity_ViewBinding implements Unbinder {
  private UnsubscribeAccountActivity target;

  @UiThread
  public UnsubscribeAccountActivity_ViewBinding(UnsubscribeAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnsubscribeAccountActivity_ViewBinding(UnsubscribeAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // class.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsubscribeAccountActivity target = this.target;
    // Clearing the target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null releases the activity's hold on its views, including the WebView.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.webView = null;
    target.checkBox = null;
    target.cancelButton = null;
    target.confirmButton = null;
  }
}
