/*
 * Binds the sixteen annotated view fields of RechargeActivity to views found by id, and nulls them
 * again on unbind. All lookups happen in the constructor, so the recharge layout must be in place
 * first. Unbind may run only once per binding.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Searches from the window's decor view, so ids anywhere in the window can be found.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // The requested class must match the layout. left_layout, wxpay_layout and alipay_layout are
    // requested as AutoLinearLayout, so a plain LinearLayout under those ids would fail the type
    // check and throw.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", AutoLinearLayout.class);
    target.priceOne = Utils.findRequiredViewAsType(source, R.id.price_one, "field 'priceOne'", TextView.class);
    target.priceTwo = Utils.findRequiredViewAsType(source, R.id.price_two, "field 'priceTwo'", TextView.class);
    target.priceThree = Utils.findRequiredViewAsType(source, R.id.price_three, "field 'priceThree'", TextView.class);
    target.priceFour = Utils.findRequiredViewAsType(source, R.id.price_four, "field 'priceFour'", TextView.class);
    target.priceFive = Utils.findRequiredViewAsType(source, R.id.price_five, "field 'priceFive'", TextView.class);
    target.priceSix = Utils.findRequiredViewAsType(source, R.id.price_six, "field 'priceSix'", TextView.class);
    // Must be an EditText, because RechargeActivity reads its text, changes its focus and listens
    // for its editor actions.
    target.inputPrice = Utils.findRequiredViewAsType(source, R.id.input_price, "field 'inputPrice'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", AutoRelativeLayout.class);
    target.confirmOrder = Utils.findRequiredViewAsType(source, R.id.confirm_order, "field 'confirmOrder'", Button.class);
    target.wxpayLayout = Utils.findRequiredViewAsType(source, R.id.wxpay_layout, "field 'wxpayLayout'", AutoLinearLayout.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", AutoLinearLayout.class);
    target.wxpayImage = Utils.findRequiredViewAsType(source, R.id.wxpay_image, "field 'wxpayImage'", ImageView.class);
    target.alipayImage = Utils.findRequiredViewAsType(source, R.id.alipay_image, "field 'alipayImage'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Guards against a second unbind, since target is null only after an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled, so RechargeActivity must not use its views
    // after unbind.
    target.leftLayout = null;
    target.priceOne = null;
    target.priceTwo = null;
    target.priceThree = null;
    target.priceFour = null;
    target.priceFive = null;
    target.priceSix = null;
    target.inputPrice = null;
    target.rootLayout = null;
    target.confirmOrder = null;
    target.wxpayLayout = null;
    target.alipayLayout = null;
    target.wxpayImage = null;
    target.alipayImage = null;
    target.leftImage = null;
    target.title = null;
  }
}
