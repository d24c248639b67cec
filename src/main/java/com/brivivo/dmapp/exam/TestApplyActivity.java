/*
 * Shows one exam paper's name, duration, total score and description, and lets the user sign up
 * for it by paying or by sharing. The paper arrives as the "entity" extra. Its optStatus sets both
 * the button label and what a tap does: "pay" creates an order on the server, and "share" opens a
 * share dialog. Success on either path ends in startTestListActivity followed by finish. Payment
 * success arrives later as an EventBus PaySuccess event, and share success arrives through the
 * share SDK's onResult callback, where each confirmed share is reported to the server and counts
 * down the paper's required number of shares held in examEntity.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.OrderPayActivity;
import com.brivivo.dmapp.dialogs.ExamShareDialog;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.https.HttpResult;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestApplyActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.score_text)
    TextView scoreText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.apply_button)
    Button applyButton;
    /**
     * Paper passed in through the "entity" extra and read by every later step; its shareShouldNum
     * is decremented in place after each successful share.
     */
    private ExamEntity examEntity;
    /**
     * Copied from the paper once in initView; only "pay" and "share" change the button label or
     * make the button do anything.
     */
    private String optStatus;
    /**
     * Read from preferences with "" as the default and sent with both the order request and the
     * share report.
     */
    private String userId;
    /**
     * Platform picked in shareMethod and read later, when the dialog's share button is pressed.
     */
    private SHARE_MEDIA share_media;
    private ExamShareDialog shareDialog;

    //true 是 考试 进入
    private boolean isExamHome = false;

    @Override
    public void initView() {
        // Matched by unregister in onDestroy; without this registration paySuccess would never be
        // called.
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        //下面两 如设置按钮背景必要
        GradientDrawable myGrad = (GradientDrawable) applyButton.getBackground();
        // Width 0 drops the border and the fill becomes the main colour; the cast above requires
        // the button's background to be a GradientDrawable, otherwise a ClassCastException is
        // thrown.
        myGrad.setStroke(0, 0);
        myGrad.setColor(ContextCompat.getColor(this, R.color.color_main));
        // The extras must hold a serialized ExamEntity under "entity"; isExamHome falls back to
        // false when that key is absent.
        Bundle bundle = getIntent().getExtras();
        examEntity = (ExamEntity) bundle.getSerializable("entity");
        isExamHome = bundle.getBoolean("isExamHome");
        title.setText(examEntity.getName());
        timeText.setText("考试时间: " + examEntity.getReplyTime() + "分钟");
        scoreText.setText("试卷总分: " + examEntity.getScore() + "分");
        content.setText(examEntity.getInfo());
        optStatus = examEntity.getOptStatus();
        // Example: optStatus "pay" with price 30 gives the label "30元报名"; any status other than
        // "pay" or "share" keeps the label from the layout.
        if ("pay".equals(optStatus)) {
            applyButton.setText(examEntity.getPrice() + "元报名");
        } else if ("share".equals(optStatus)) {
            applyButton.setText("报名");
        }

    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.apply_button:
                // Uses the same status test as initView, so the action always matches the label
                // the user sees.
                if ("pay".equals(optStatus)) {
                    createOrder();
                } else if ("share".equals(optStatus)) {
                    shareMethod();
                }
                break;
        }
    }

    /**
     * Does nothing unless the paper still needs shares, meaning shareShouldNum is above zero.
     * shareType picks the platform: "tentGroup" gives QQ, "weChatGroup" gives WeChat, and
     * "weChatCircle" or any other value gives WeChat Moments. The dialog gets the same shareType,
     * and the share only starts when its share button is pressed.
     */
    private void shareMethod() {
        String shareType = examEntity.getShareType();
        int shareShouldNum = examEntity.getShareShouldNum();
        if (shareShouldNum > 0) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            if ("tentGroup".equals(shareType)) {
                share_media = SHARE_MEDIA.QQ;
            } else if ("weChatCircle".equals(shareType)) {
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if ("weChatGroup".equals(shareType)) {
                share_media = SHARE_MEDIA.WEIXIN;
            }
            shareDialog = new ExamShareDialog(this);
            shareDialog.setShareType(shareType);
            shareDialog.setShareOnclickListener(new ExamShareDialog.onShareOnclickListener() {
                @Override
                public void onShareClick() {
                    // The paper id goes in as otherId so the link points at this paper; because
                    // this activity is the share callback, success comes back through onResult.
                    UMWeb web = new UMWeb(Address.APPSHARE + "&type=paper&otherId=" + examEntity.getId());
                    web.setTitle(examEntity.getName());
                    web.setThumb(new UMImage(TestApplyActivity.this, R.drawable.share_logo));
                    web.setDescription(String.format(getResources().getString(R.string.share_paper_info), examEntity.getName()));
                    new ShareAction(TestApplyActivity.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(TestApplyActivity.this)
                            .share();
                    shareDialog.cancel();
                }

                @Override
                public void onCloseClick() {
                    shareDialog.cancel();
                }
            });
            shareDialog.show();
        }
    }

    /**
     * Creates a "payExam" order for this paper and the current user; the progress dialog shown in
     * onStart is dismissed in onCompleted.
     */
    private void createOrder() {
        Map<String, Object> map = new HashMap<>();
        // The key fields go into the map first, and userId and goodsId are added after them.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("goodsId", examEntity.getId());
        Observable<HttpResult<OrderEntity>> observable = RetrofitUtils.getApiService().getCreateOrderMethod("payExam", map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(OrderEntity s, String message) {
                        try {
                            // "y" opens the list and closes this screen without going to payment.
                            // "n" or "r" hand the returned order to OrderPayActivity and keep this
                            // screen open, so paySuccess can still receive the later event. Any
                            // other value does nothing.
                            String optionStatus = StringUtil.isStringEmpty(s.getOptionStatus());
                            if ("y".equals(optionStatus)) {
                                startTestListActivity();
                                finish();
                            } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", s);
                                startActivity(OrderPayActivity.class, bundle);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String error) {
                        showToast(error);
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
     * Called on the main thread for each PaySuccess posted while this screen is registered. An
     * empty type, or "wxPay" while the stored "wxBalance" flag is false, opens the list and closes
     * the screen; "wxPay" with the flag true, and any other type, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(BaseEvent.PaySuccess paySuccess) {
        String type = StringUtil.isStringEmpty(paySuccess.getType());
        if (TextUtils.isEmpty(type)) {
            startTestListActivity();
            finish();
        } else if ("wxPay".equals(type)) {
            boolean wxBalance = (boolean) SPUtils.get(this, "wxBalance", false);
            if (!wxBalance) {
                startTestListActivity();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform apps on to the share SDK so that its callbacks,
        // including onResult, can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        shareDeblockMethod();
        int shareShouldNum = examEntity.getShareShouldNum();
        shareShouldNum -= 1;
        examEntity.setShareShouldNum(shareShouldNum);
        if (shareShouldNum <= 0) {
            startTestListActivity();
            finish();
        }
    }

    /**
     * Reports the share for this paper and user; both callbacks are empty, so neither success nor
     * failure changes the screen.
     */
    private void shareDeblockMethod() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("paperId", examEntity.getId());
        Observable<HttpResult<String>> observable = RetrofitUtils.getApiService().getPaperShareLockMethod(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s, String message) {

                    }

                    @Override
                    public void onFailMessage(String error) {

                    }
                });
    }

    /**
     * Opens PracticeTestActivity only when the screen was entered with isExamHome true; otherwise
     * the caller's finish just returns to the previous screen.
     */
    public void startTestListActivity() {
        if (isExamHome){
            startActivity(PracticeTestActivity.class);
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_test_apply;
    }
}
