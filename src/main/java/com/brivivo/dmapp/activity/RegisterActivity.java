/*
 * Drives a phone-number registration screen: the user requests an SMS code, enters the code and a
 * password, accepts the agreement and submits. initView styles the screen and turns two ranges of
 * the agreement text into links, and addOnClick routes six views to onClick, which validates input
 * and starts one of two Retrofit requests. Both requests pass their parameter map to
 * RetrofitUtils.getSecretKey first, run on the io scheduler and report back on the main thread. A
 * successful code request locks the code button for a sixty-second countdown, and a successful
 * registration hands the result to DMApplication and closes this screen and the login screen.
 */
package com.brivivo.dmapp.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.AppManager;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.entitys.LoginEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.AgreementTextClick;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.AesUtil;
import com.brivivo.dmapp.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mobile_edit)
    EditText mobileEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.clear_phone_layout)
    LinearLayout clearPhoneLayout;
    @BindView(R.id.eye_layout)
    LinearLayout eyeLayout;
    @BindView(R.id.go_login)
    TextView goLogin;
    @BindView(R.id.eye_image)
    ImageView eyeImage;
    @BindView(R.id.agreement_cb)
    CheckBox agreementCb;
    @BindView(R.id.agreement_content)
    TextView agreementContent;

    /**
     * Gate for the code button: cleared only when a code request succeeds and set again when the
     * countdown ends, so taps during the countdown do nothing while a failed request still allows
     * another try.
     */
    private boolean isVerificationCode = true;    //是否可在发送验证码
    /**
     * Last number read from mobileEdit; both the code request and registration overwrite it right
     * before use.
     */
    private String mobile;
    /**
     * True while the password is shown as plain text; onClick flips it after swapping the
     * transformation.
     */
    private boolean isShowPassword = false;

    @Override
    public void initView() {
        PhoneUtils.StatusBarLightMode(this, 1);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        leftImage.setBackgroundResource(R.drawable.main_back);
        title.setText("注册");
        title.setTextColor(getResources().getColor(R.color.color_33));

        // The register button's background must be a GradientDrawable or this cast throws; stroke
        // width 0 and the fill both use color_main.
        GradientDrawable gd = (GradientDrawable) register.getBackground();
        gd.setStroke(0, getResources().getColor(R.color.color_main));
        gd.setColor(getResources().getColor(R.color.color_main));

        // 协议文字可点击
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementContent.getText().toString());
        AgreementTextClick agreementClick = new AgreementTextClick(this, 0);
        AgreementTextClick privacyClick = new AgreementTextClick(this, 1);

        // Character indices 5 to 10 link to the agreement (type 0) and 12 to the end link to the
        // privacy policy (type 1); index 11 stays plain, and the text must have at least 12
        // characters or setSpan throws.
        builder.setSpan(agreementClick, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyClick, 12, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the spans on this text receive taps, and the transparent
        // highlight hides the press color on a link.
        agreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        agreementContent.setHighlightColor(Color.TRANSPARENT);

        agreementContent.setText(builder);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        register.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        goLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; the cases below are the six views registered in addOnClick.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.clear_phone_layout:
                mobileEdit.setText("");
                break;
            case R.id.eye_layout:
                // When shown, switch back to masked characters and the closed-eye icon; otherwise
                // HideReturnsTransformationMethod displays the plain text with the open-eye icon.
                if (isShowPassword) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_close_eye);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_eye);
                }
                isShowPassword = !isShowPassword;
                break;
            case R.id.get_verification_code:
                if (isVerificationCode) {
                    mobile = mobileEdit.getText().toString();
                    // Only an empty number is rejected here; any non-empty text is sent as typed.
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("请输入手机号");
                        return;
                    }

                    getVerificationCode(mobile);
                }
                break;
            case R.id.left_layout:
            // Both the back arrow and the go-to-login link just close this screen.
            case R.id.go_login:
                finish();
                break;
            case R.id.register:
                // Checks run in the order agreement, phone, code, password; the first failure
                // shows its toast and returns without a request.
                if (!agreementCb.isChecked()) {
                    showToast("请先阅读和同意用户协议和隐私政策");
                    return;
                }

                mobile = mobileEdit.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }

                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // The password is AES-encrypted by AesUtil before sending; if encryption throws,
                // the stack trace is printed and no registration request is made.
                try {
                    String aesResult = AesUtil.aesEncrypt(password, "AES_KEY_16_BYTES");
                    goRegister(mobile, code, aesResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String mobile) {
        Map<String, Object> params = new HashMap<>();
        // getSecretKey receives the map before mobile and type are added; type is fixed to
        // register on this screen.
        RetrofitUtils.getSecretKey(params);
        params.put("mobile", mobile);
        params.put("type", "register");

        // Network work runs on the io scheduler and callbacks arrive on the main thread, where
        // they change views and show dialogs.
        RetrofitUtils.getApiService().getVerificationCode(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is closed in onCompleted.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        showToast(message);
                        // Locks the button and greys its text until the countdown's onFinish
                        // restores both.
                        isVerificationCode = false;
                        getVerificationCode.setTextColor(getResources().getColor(R.color.color_a4));
                        startCountDown();
                    }

                    @Override
                    public void onFailMessage(String message) {
                        // On a failure message the gate stays open, so the user can request again
                        // at once.
                        showToast(message);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 注册
     *
     * @param userName
     * @param verificationCode
     * @param password
     */
    private void goRegister(String userName, String verificationCode, String password) {
        Map<String, Object> params = new HashMap<>();
        // After the getSecretKey entries the map carries the phone number as username, loginType
        // android, the encrypted password and the SMS code.
        RetrofitUtils.getSecretKey(params);
        params.put("username", userName);
        params.put("loginType", "android");
        params.put("password", password);
        params.put("code", verificationCode);
        RetrofitUtils.getApiService().getRegister(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<LoginEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(LoginEntity data, String message) {
                        showToast(message);
                        // Hands the returned LoginEntity to DMApplication.loginSuccess, then asks
                        // AppManager to finish LoginActivity before this activity finishes itself.
                        DMApplication.getInstance().loginSuccess(data);
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Besides the base error handling, any thrown error shows a generic
                        // load-failure toast.
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    private void startCountDown() {
        // Runs 60 seconds with a tick each second; the label shows whole seconds left, e.g. 59998
        // ms remaining gives 59998 / 1000 = 59.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the activity is finishing, the timer cancels itself so later ticks and
                // onFinish no longer touch the closing screen.
                if (isFinishing()) {
                    cancel();
                    return;
                }
                getVerificationCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Returns early when the view field is already null, as after unbind clears it.
                if (getVerificationCode == null)
                    return;
                getVerificationCode.setText("获取短信验证码");
                getVerificationCode.setTextColor(getResources().getColor(R.color.color_main));
                // Re-enables code requests only now, after label and color are restored.
                isVerificationCode = true;
            }
        };
        countDownTimer.start();
    }

}
