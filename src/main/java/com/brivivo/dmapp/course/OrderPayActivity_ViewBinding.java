/*
 * Binds the payment screen's views. The two-argument constructor looks up each id under the given
 * root view and stores the view in the activity's matching field, and unbind nulls the fields
 * again. Utils.findRequiredViewAsType throws if a view is missing or has another type, so the
 * layout must contain all thirteen ids with these widget classes.
 */
package com.brivivo.dmapp.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, which marks the binding as cleared.
   */
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so the binding must be created after the content
    // view is set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when a lookup fails.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.affirmPay = Utils.findRequiredViewAsType(source, R.id.affirm_pay, "field 'affirmPay'", Button.class);
    target.moneyImage = Utils.findRequiredViewAsType(source, R.id.money_image, "field 'moneyImage'", ImageView.class);
    target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.money_layout, "field 'moneyLayout'", LinearLayout.class);
    target.chatImage = Utils.findRequiredViewAsType(source, R.id.chat_image, "field 'chatImage'", ImageView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
    target.payImage = Utils.findRequiredViewAsType(source, R.id.pay_image, "field 'payImage'", ImageView.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    target.recharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'recharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.price = null;
    target.balance = null;
    target.affirmPay = null;
    target.moneyImage = null;
    target.moneyLayout = null;
    target.chatImage = null;
    target.chatLayout = null;
    target.payImage = null;
    target.payLayout = null;
    target.recharge = null;
  }
}
