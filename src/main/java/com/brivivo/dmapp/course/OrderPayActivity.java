/*
 * Runs the checkout screen for one order passed in the launching intent: it shows the amount,
 * loads the user's wallet balance and lets the user pick one of three channels (balance, WeChat
 * Pay or Alipay), which is kept in payType. Confirming either charges the balance through the
 * server or fetches payment parameters for the order and hands them to the chosen SDK. Each
 * network call runs on the io scheduler, reports back on the main thread and shows the progress
 * dialog while it runs. A successful balance or Alipay payment posts a PaySuccess event and closes
 * the screen. A WeChat outcome reaches this class only as an EventBus event in paySuccess, so the
 * register in initView must stay paired with the unregister in onDestroy.
 */
package com.brivivo.dmapp.course;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.alipay.PayResult;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.MyEntity;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.RechargeActivity;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPayActivity extends BaseActivity {
    @BindView(R.id.left_image) ImageView leftImage;
    @BindView(R.id.left_layout) LinearLayout leftLayout;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.balance) TextView balance;
    @BindView(R.id.affirm_pay) Button affirmPay;
    @BindView(R.id.money_image) ImageView moneyImage;
    @BindView(R.id.money_layout) LinearLayout moneyLayout;
    @BindView(R.id.chat_image) ImageView chatImage;
    @BindView(R.id.chat_layout) LinearLayout chatLayout;
    @BindView(R.id.pay_image) ImageView payImage;
    @BindView(R.id.pay_layout) LinearLayout payLayout;
    @BindView(R.id.recharge) TextView recharge;

    /**
     * Order to pay, read from the "entity" extra. It stays null when the extra is missing, and
     * then no balance is requested.
     */
    private OrderEntity orderEntity;
    /**
     * Selected channel: "weixin", "balance" or "alipay". Both the affirm_pay branch and the
     * order-info response compare against these exact strings.
     */
    private String payType = "weixin";
    /**
     * Read once in initView from shared preferences, defaulting to "" when absent. It is sent as
     * userId in the balance and balance-pay requests.
     */
    private String userId;
    /**
     * Last balance response. It is null until the first response succeeds, so taps on money_layout
     * do nothing before then.
     */
    private MyEntity balanceEntity;
    /**
     * Request code for the recharge screen, matched in onActivityResult.
     */
    private final int RECHARGE = 1;

    /**
     * Message code for the Alipay result sent to mHandler. It shares the value 1 with RECHARGE,
     * but the two travel through different channels.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("订单支付");
        // The casts require both backgrounds to be GradientDrawable shapes; any other drawable
        // throws ClassCastException here. The confirm button gets a solid main-colour fill, and
        // the recharge label gets a 2-pixel main-colour outline on white.
        GradientDrawable sd = (GradientDrawable) affirmPay.getBackground();
        sd.setStroke(0, 0);
        sd.setColor(getResources().getColor(R.color.color_main));

        GradientDrawable sd1 = (GradientDrawable) recharge.getBackground();
        sd1.setStroke(2, getResources().getColor(R.color.color_main));
        sd1.setColor(getResources().getColor(R.color.white));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderEntity = (OrderEntity) extras.getSerializable("entity");
        }
        // The balance is fetched only once an order is known, because the success handler compares
        // the balance with the order amount.
        if (orderEntity != null) {
            price.setText("￥ " + orderEntity.getAmount());
            getUserBalance();
        }
    }

    /**
     * Requests the wallet balance and preselects a channel from it. It runs again after a
     * successful recharge, and on a "wxPay" event when the wxBalance flag is true. The secret-key
     * entries go into the map first, then userId.
     */
    private void getUserBalance() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        RetrofitUtils.getApiService().getMyGold(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MyEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(MyEntity entity,String message) {
                        try {
                            balanceEntity = entity;
                            String bal = entity.getBalance();
                            balance.setText("(当前余额￥ " + bal + ")");

                            // Both values are strings compared as doubles. A balance of "50.00"
                            // against an amount of "30" gives 50.0 >= 30.0, so balance is selected
                            // and the recharge link is hidden; a balance of "20" selects WeChat
                            // instead. If either string isn't a number, the parse throws into the
                            // catch after setPaymentBg has already cleared all three indicators,
                            // and payType keeps its previous value.
                            String orderPriceStr = OrderPayActivity.this.orderEntity.getAmount();

                            setPaymentBg();
                            if (Double.parseDouble(bal) >= Double.parseDouble(orderPriceStr)) {
                                balance.setTextColor(getResources().getColor(R.color.color_main));
                                moneyImage.setBackgroundResource(R.drawable.lesson_order_on);
                                payType = "balance";

                                moneyImage.setVisibility(View.VISIBLE);
                                recharge.setVisibility(View.GONE);
                            } else {
                                balance.setTextColor(getResources().getColor(R.color.color_9b));
                                chatImage.setBackgroundResource(R.drawable.lesson_order_on);
                                payType = "weixin";
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        recharge.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        affirmPay.setOnClickListener(this);
    }

    /**
     * Dispatches taps from the six views registered in addOnClick. Each channel row clears every
     * indicator with setPaymentBg before lighting its own, so at most one shows as on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.money_layout:
                // Balance can be picked only after a balance has loaded and only if it covers
                // the amount. Otherwise the tap does nothing.
                if (balanceEntity != null && !TextUtils.isEmpty(balanceEntity.getBalance())) {
                    String bal = balanceEntity.getBalance();
                    String orderPriceStr = orderEntity.getAmount();
                    if (Double.parseDouble(bal) >= Double.parseDouble(orderPriceStr)) {
                        setPaymentBg();
                        moneyImage.setBackgroundResource(R.drawable.lesson_order_on);
                        payType = "balance";
                    }
                }
                break;
            case R.id.recharge:
                Intent intent = new Intent(this,RechargeActivity.class);
                startActivityForResult(intent,RECHARGE);
                break;
            case R.id.chat_layout:
                setPaymentBg();
                chatImage.setBackgroundResource(R.drawable.lesson_order_on);
                payType = "weixin";
                break;
            case R.id.pay_layout:
                setPaymentBg();
                payImage.setBackgroundResource(R.drawable.lesson_order_on);
                payType = "alipay";
                break;
            // Balance is charged directly. WeChat and Alipay both fetch the payment parameters
            // first, and the channel is chosen again from payType when that response arrives.
            case R.id.affirm_pay:
                if ("balance".equals(payType)){
                    balancePayMethod();
                }else if ("weixin".equals(payType)){
                    getOrderInfo(orderEntity.getRequestId());
                }else if ("alipay".equals(payType)){
                    getOrderInfo(orderEntity.getRequestId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is reloaded only when the recharge screen returns RESULT_OK; any other
        // result leaves the shown balance unchanged.
        if (resultCode == RESULT_OK && requestCode == RECHARGE){
            getUserBalance();
        }
    }

    /**
     * Fetches the server's payment data for the order's requestId and passes it to the WeChat or
     * Alipay launcher. payType is read inside onSuccess rather than at the tap, so switching
     * channel while the request is in flight changes which SDK is used. If "balance" is selected
     * by then, nothing is launched.
     */
    private void getOrderInfo(String requestId) {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("requestId", requestId);
        RetrofitUtils.getApiService().getOrderInfor(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(OrderEntity entity,String message) {
                        try {
                            if ("weixin".equals(payType)){
                                goWeiXinPay(entity);
                            }else if ("alipay".equals(payType)){
                                goAlipay(entity);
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
     * Turns all three channel indicators off; callers then switch on the chosen one.
     */
    public void setPaymentBg(){
        moneyImage.setBackgroundResource(R.drawable.lesson_order_off);
        chatImage.setBackgroundResource(R.drawable.lesson_order_off);
        payImage.setBackgroundResource(R.drawable.lesson_order_off);
    }

    /**
     * Charges the order to the wallet, sending the order's requestId as orderNo. On success it
     * shows the server message, posts PaySuccess and closes the screen.
     */
    private void balancePayMethod() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId",userId);
        map.put("orderNo", orderEntity.getRequestId());
        RetrofitUtils.getApiService().getBalancePay(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String entity,String message) {
                        try {
                            showToast(message);
                            // This activity's own subscriber also receives the event, but it acts
                            // only on the type "wxPay".
                            EventBus.getDefault().post(new BaseEvent.PaySuccess());
                            finish();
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
     * Builds a WeChat app-pay request from the wxPayMap fields in the server response and hands it
     * to the WeChat app. sendReq returns without the payment result; within this class the outcome
     * is handled in paySuccess.
     */
    private void goWeiXinPay(OrderEntity entity) {
        // Clearing the flag first makes a later "wxPay" event close this screen instead of
        // reloading the balance.
        SPUtils.put(this,"wxBalance",false);
        OrderEntity wxPayEntity = entity.getWxPayMap();
        IWXAPI api = WXAPIFactory.createWXAPI(this,Address.WXAPPID);
        PayReq request = new PayReq();
        request.appId = Address.WXAPPID;
        request.partnerId = wxPayEntity.getPartnerid();
        request.prepayId= wxPayEntity.getPrepayid();
        // Fixed package value that the WeChat SDK expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wxPayEntity.getNoncestr();
        request.timeStamp= wxPayEntity.getTimestamp();
        request.sign= wxPayEntity.getPaySign();
        api.sendReq(request);
    }

    /**
     * Runs the Alipay payment with the order string from the server response.
     */
    private void goAlipay(OrderEntity entity) {
        final String orderInfo = entity.getAliPayOrderInfo();   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay UI, so it runs on a new
                // thread. Passing true asks the SDK to show its loading view.
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());

                // The result map goes to mHandler so that the toast and finish run on the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it handles messages on the main looper. It handles only SDK_PAY_FLAG.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        EventBus.getDefault().post(new BaseEvent.PaySuccess());
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Handles PaySuccess on the main thread, and only events of type "wxPay" trigger any action.
     * If the stored wxBalance flag is true, the balance is reloaded; otherwise the screen closes.
     * goWeiXinPay sets the flag to false before each WeChat order payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(BaseEvent.PaySuccess event) {
        String type = StringUtil.isStringEmpty(event.getType());
        if (!TextUtils.isEmpty(type)){
            if ("wxPay".equals(type)){
                boolean walletPay = (boolean) SPUtils.get(this,"wxBalance",false);
                if (walletPay){
                    getUserBalance();
                }else{
                    finish();
                }
            }
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
