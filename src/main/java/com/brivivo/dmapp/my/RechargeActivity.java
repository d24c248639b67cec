/*
 * Lets the user pick a preset recharge amount or type one, choose a WeChat or Alipay payment, and
 * start the payment. Confirming sends the amount to createRechargeOrder, and the requestId it
 * returns feeds getOrderInfo. That response then goes to goWeiXinPay or goAlipay, depending on
 * payType. The fields price and payType hold the current selection, and price is emptied while the
 * text field is in use. Alipay results come back through mHandler on the main thread, while a
 * WeChat payment closes this screen only through the paySuccess event when the wxBalance
 * preference flag is set.
 */
package com.brivivo.dmapp.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.alipay.PayResult;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值的界面
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    AutoLinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.price_one)
    TextView priceOne;
    @BindView(R.id.price_two)
    TextView priceTwo;
    @BindView(R.id.price_three)
    TextView priceThree;
    @BindView(R.id.price_four)
    TextView priceFour;
    @BindView(R.id.price_five)
    TextView priceFive;
    @BindView(R.id.price_six)
    TextView priceSix;
    @BindView(R.id.input_price)
    EditText inputPrice;
    @BindView(R.id.root_layout)
    AutoRelativeLayout rootLayout;
    @BindView(R.id.confirm_order)
    Button confirmOrder;
    @BindView(R.id.wxpay_layout)
    AutoLinearLayout wxpayLayout;
    @BindView(R.id.alipay_layout)
    AutoLinearLayout alipayLayout;
    @BindView(R.id.wxpay_image)
    ImageView wxpayImage;
    @BindView(R.id.alipay_image)
    ImageView alipayImage;

    /**
     * Selected amount as text. It starts at "100" to match priceThree, which initView highlights,
     * and becomes empty when the user switches to typing an amount.
     */
    private String price = "100";
    /**
     * Either "weixin" or "alipay". getOrderInfo uses it to choose the payment path, and any other
     * value would start no payment.
     */
    private String payType = "weixin";
    private InputMethodManager imm;
    /**
     * Read once in initView from SPUtils. A missing entry gives an empty string, which is still
     * sent with the order.
     */
    private String userId;

    @Override
    public void initView() {
        // Paired with unregister in onDestroy, so paySuccess receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);

        userId = (String) SPUtils.get(this,"userId","");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("充值");
        // Resets every amount to the plain color and clears the field before priceThree is
        // highlighted below, so only one amount is marked.
        setPriceBackGround();

        // The cast requires confirm_order's background to be a GradientDrawable. Setting a
        // zero-width stroke and the main color gives the button a borderless fill.
        GradientDrawable drawable = (GradientDrawable) confirmOrder.getBackground();
        drawable.setStroke(0, getResources().getColor(R.color.color_main));
        drawable.setColor(getResources().getColor(R.color.color_main));

        priceThree.setTextColor(getResources().getColor(R.color.color_main));
        // Leaves the text field unfocusable at start, so it does not take focus or raise the
        // keyboard until tapped.
        setEditFocus(false);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        priceOne.setOnClickListener(this);
        priceTwo.setOnClickListener(this);
        priceThree.setOnClickListener(this);
        priceFour.setOnClickListener(this);
        priceFive.setOnClickListener(this);
        priceSix.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        inputPrice.setOnClickListener(this);
        confirmOrder.setOnClickListener(this);
        // Done on the keyboard hides it and consumes the action. Any other action returns false,
        // so the field's default handling still runs.
        inputPrice.setOnEditorActionListener((v,actionId,event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // peekDecorView returns null while the window has no decor yet, and the keyboard calls
        // below are skipped in that case.
        View view = getWindow().peekDecorView();
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.confirm_order:
                // A preset amount wins, and the typed text is used only when price is empty, which
                // happens after tapping the field. Example: tap the field, type 30 and confirm,
                // and "30" is sent. Tapping the 50 preset afterwards clears the typed text, and
                // "50" is sent instead.
                if (!TextUtils.isEmpty(price)) {
                    createRechargeOrder(price);
                } else {
                    String typed = inputPrice.getText().toString();
                    if (!TextUtils.isEmpty(typed)) {
                        createRechargeOrder(typed);
                    } else {
                        showToast("请选择或输入金额");
                    }
                }
                break;
            // Every preset case follows the same steps: reset all highlights and the field, hide
            // the keyboard, mark the tapped option, then store its amount.
            case R.id.price_one:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceOne.setTextColor(getResources().getColor(R.color.color_main));
                price = "20";
                break;
            case R.id.price_two:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceTwo.setTextColor(getResources().getColor(R.color.color_main));
                price = "50";
                break;
            case R.id.price_three:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceThree.setTextColor(getResources().getColor(R.color.color_main));
                price = "100";
                break;
            case R.id.price_four:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceFour.setTextColor(getResources().getColor(R.color.color_main));
                price = "200";
                break;
            case R.id.price_five:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceFive.setTextColor(getResources().getColor(R.color.color_main));
                price = "500";
                break;
            case R.id.price_six:
                setPriceBackGround();
                if (view != null) {//隐藏小键盘
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceSix.setTextColor(getResources().getColor(R.color.color_main));
                price = "1000";
                break;
            case R.id.input_price:
                setPriceBackGround();
                inputPrice.setBackgroundColor(getResources().getColor(R.color.white));
                inputPrice.setTextColor(getResources().getColor(R.color.color_33));
                // Replaces the color_33 hint set by setPriceBackGround with color_9b while the
                // field is active.
                inputPrice.setHintTextColor(getResources().getColor(R.color.color_9b));

                // Needed because setPriceBackGround just made the field unfocusable. showSoftInput
                // only acts on a view that has focus.
                setEditFocus(true);
                if (view != null) {//显示小键盘
                    imm.showSoftInput(inputPrice, 0);
                }

                // Emptying price makes confirm read the typed text instead of a preset.
                price = "";
                break;
            // The two payment cases swap the on and off images and set payType to match, so one
            // method is always shown as chosen.
            case R.id.wxpay_layout:
                wxpayImage.setBackgroundResource(R.drawable.lesson_order_on);
                alipayImage.setBackgroundResource(R.drawable.lesson_order_off);
                payType = "weixin";
                break;
            case R.id.alipay_layout:
                wxpayImage.setBackgroundResource(R.drawable.lesson_order_off);
                alipayImage.setBackgroundResource(R.drawable.lesson_order_on);
                payType = "alipay";
                break;
        }
    }

    /**
     * With true, the field becomes focusable, including in touch mode, and requests focus. With
     * false, it loses focus and focusability. A field that cannot take focus still delivers
     * clicks, which is how the input_price case is reached.
     */
    private void setEditFocus(boolean isFocus) {
        if (isFocus) {
            inputPrice.clearFocus();
            inputPrice.setFocusable(true);
            inputPrice.setFocusableInTouchMode(true);
            inputPrice.requestFocus();
            inputPrice.findFocus();

        } else {
            inputPrice.clearFocus();
            inputPrice.setFocusable(false);
        }
    }

//生成充值订单
    private void createRechargeOrder(String price) {
        // The map goes through RetrofitUtils.getSecretKey before userId and payCash are added.
        // payCash is the amount string exactly as chosen or typed.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId",userId);
        map.put("payCash",price);

        // Runs the request on the io scheduler and delivers the callbacks on the main thread, so
        // the dialog and toast calls inside touch the UI safely.
        RetrofitUtils.getApiService().getCreateRechareOrder(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<OrderEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(OrderEntity orderEntity, String message) {

                // Only the requestId from the order is used, to start the second request. If
                // reading it throws, the exception is caught and no payment request follows.
                try {
                    String requestId = orderEntity.getRequestId();
                    getOrderInfo(requestId);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailMessage(String message) {
                showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("失败了");
            }

            // Dismisses the progress dialog that onStart opened.
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgressDialog();
            }
        });
    }

//获取微信、支付宝支付信息
    private void getOrderInfo(String requestId){
        // Second step: asks for the payment data of the order that createRechargeOrder identified
        // by requestId.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("requestId",requestId);

        RetrofitUtils.getApiService().getOrderInfor(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<OrderEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(OrderEntity orderEntity, String message) {
                // payType is read when this response arrives, not when the order was confirmed, so
                // a method tapped in between is the one used.
                try {
                    if ("weixin".equals(payType)){
                        goWeiXinPay(orderEntity);
                    }else if ("alipay".equals(payType)){
                        goAlipay(orderEntity);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailMessage(String message) {
                showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("失败了");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Tags Alipay results in messages sent to mHandler, so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;  //支付宝
    //支付宝支付
    public void goAlipay(OrderEntity entity) {
        final String orderInfo = entity.getAliPayOrderInfo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 waits until the Alipay flow finishes, so it runs on its own thread instead
                // of the main thread.
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result map to mHandler moves it back to the main thread, where
                // showToast and finish are called.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field initializer while the activity is built on the main thread, so its
     * messages are handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // RESULT_OK lets a caller that started this screen for a result see the
                        // successful recharge before the screen closes. Any other status only
                        // shows a failure toast and keeps the screen open.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    //重置金额选项和输入框的颜色
    public void setPriceBackGround() {
        // Called before every amount or field selection, so at most one option is highlighted
        // afterwards.
        priceOne.setTextColor(getResources().getColor(R.color.color_33));
        priceTwo.setTextColor(getResources().getColor(R.color.color_33));
        priceThree.setTextColor(getResources().getColor(R.color.color_33));
        priceFour.setTextColor(getResources().getColor(R.color.color_33));
        priceFive.setTextColor(getResources().getColor(R.color.color_33));
        priceSix.setTextColor(getResources().getColor(R.color.color_33));

        // Clearing the text here means a typed amount is lost when a preset is chosen.
        inputPrice.setText("");
        inputPrice.setBackgroundColor(getResources().getColor(R.color.white));
        inputPrice.setTextColor(getResources().getColor(R.color.color_33));
        inputPrice.setHintTextColor(getResources().getColor(R.color.color_33));

        // Also removes focus, so a caller that wants the field active must call setEditFocus(true)
        // afterwards, as the input_price case does.
        setEditFocus(false);
    }

    //调起微信
    private void goWeiXinPay(OrderEntity entity){
        // Set before launching WeChat, so paySuccess can tell that a "wxPay" event follows a
        // payment started from this screen.
        SPUtils.put(this,"wxBalance",true);
        // The WeChat fields come from a nested OrderEntity returned by getWxPayMap. The app id is
        // the fixed Address.WXAPPID, not a value from the response.
        OrderEntity map = entity.getWxPayMap();
        IWXAPI api = WXAPIFactory.createWXAPI(this, Address.WXAPPID);
        PayReq req = new PayReq();
        req.appId = Address.WXAPPID;
        req.partnerId = map.getPartnerid();
        req.prepayId = map.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = map.getNoncestr();
        req.timeStamp = map.getTimestamp();
        req.sign = map.getPaySign();
        // sendReq returns without a payment result. This screen learns of success only through
        // paySuccess.
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(BaseEvent.PaySuccess event) {
        // Only a "wxPay" type closes the screen, and only while the wxBalance flag is true; other
        // types are ignored. The flag is not reset here.
        String type = StringUtil.isStringEmpty(event.getType());
        if (!TextUtils.isEmpty(type)) {
            if ("wxPay".equals(type)) {
                boolean tag = (boolean) SPUtils.get(this, "wxBalance", false);
                if (tag) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, matching the register call in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
