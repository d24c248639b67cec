/*
 * Runs the account deletion screen. It loads the deletion notice into a WebView and lets the user
 * confirm through a dialog only while the agreement checkbox is ticked, then sends the delete
 * request with the stored userId. On success it clears the local login, opens the login screen,
 * asks AppManager to finish SystemActivity and closes itself. Failures only show a toast, and back
 * and cancel just close the screen.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.AppManager;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注销账号
 */
public class UnsubscribeAccountActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.cancelButton)
    Button cancelButton;
    @BindView(R.id.confirmButton)
    Button confirmButton;
    /**
     * Read once in initView and sent as the "userId" request field. It is empty if no login is
     * stored.
     */
    private String userId;

    @Override
    protected int initContentView() {
        return R.layout.activity_unsubscribe_account;
    }

    @Override
    public void initView() {
        userId = (String) SPUtils.get(this, "userId", "");

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("注销账号");


        // 加载账号注销须知
        webView.loadUrl(Address.UNSUBSCRIBEACCOUNTURL);
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back and cancel share this branch: both just close the screen.
            case R.id.left_layout:
            case R.id.cancelButton:
                finish();
                break;
            case R.id.confirmButton:    //确认注销
                // The checkbox is checked at the moment of the tap. A new dialog is created on
                // every tap, and only its rightButton sends the request.
                if (checkBox.isChecked()) {
                    new IDialog() {
                        @Override
                        public void leftButton() {

                        }

                        @Override
                        public void rightButton() {
                            unsubscribeAccountMethod();
                        }
                    }.show(UnsubscribeAccountActivity.this, "注销账号", "确认注销,系统将删除账号信息,再次登录需要重新创建账号", "取消", "确认注销");
                } else {
                    showToast("请先阅读并同意账号注销须知");
                }
                break;
        }
    }

    /**
     * 注销账号
     */
    private void unsubscribeAccountMethod() {
        // The secret-key entries are added first, then userId.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        RetrofitUtils.getApiService().unsubscribeAccountMethod(map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(UnsubscribeAccountActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        try {
                            // The local login is cleared before LoginActivity starts. Then
                            // AppManager is asked to finish SystemActivity, so the settings screen
                            // opened earlier closes, and finally this screen closes.
                            showToast(message);
                            // 退出登录
                            DMApplication.getInstance().exitLogin();
                            startActivity(LoginActivity.class);
                            AppManager.getAppManager().finishActivity(SystemActivity.class);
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
                });
    }
}
