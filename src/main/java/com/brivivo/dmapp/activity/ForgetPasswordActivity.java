/*
 * Resets a forgotten password in two server calls. A tap on the code link checks the phone field,
 * requests an SMS code and starts a 60-second lockout. A tap on the submit button checks phone,
 * code and password, AES-encrypts the password and posts the reset. Both requests run on an IO
 * thread and report back on the main thread, which shows a progress dialog at start and closes it
 * on completion. The isVerificationCode flag is the state shared by the code request and the
 * countdown, and a successful reset returns the phone and plain password to the caller as an OK
 * result.
 */
package com.brivivo.dmapp.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.AesUtil;
import com.brivivo.dmapp.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Password-reset screen: collects phone, SMS code and new password, and on success hands the phone
 * and the typed password back to the caller as its result.
 */
public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.mobile_edit)
    EditText mobileEdit;
    @BindView(R.id.clear_phone_layout)
    LinearLayout clearPhoneLayout;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.eye_layout)
    LinearLayout eyeLayout;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.eye_image)
    ImageView eyeImage;
    /**
     * False means the password field is masked; each eye tap swaps the transformation and icon,
     * then flips this.
     */
    private boolean isShowPassword = false;
    /**
     * Overwritten from the phone field on every code or submit tap, so it holds the last value
     * read, not what the field shows now.
     */
    private String mobile;
    /**
     * Gates the code link: true lets a tap send a request; it is set false once a code is sent and
     * true again only when the countdown ends.
     */
    private boolean isVerificationCode = true;

    @Override
    protected int initContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        PhoneUtils.StatusBarLightMode(this, 1);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        leftImage.setBackgroundResource(R.drawable.main_back);
        title.setText("找回密码");
        title.setTextColor(getResources().getColor(R.color.color_33));
        // The cast requires the button's background to be a GradientDrawable; a stroke of width 0
        // leaves no border and the fill becomes the main colour.
        GradientDrawable registerBackground = (GradientDrawable) register.getBackground();
        registerBackground.setStroke(0, getResources().getColor(R.color.color_main));
        registerBackground.setColor(getResources().getColor(R.color.color_main));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        register.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
    }


    /**
     * 获取验证码
     */
    private void getVerificationCode(String phone) {
        // The map is first handed to RetrofitUtils.getSecretKey, then phone and the "forget" type
        // are added, so these puts replace any same-named keys.
        Map<String, Object> data = new HashMap<>();
        RetrofitUtils.getSecretKey(data);
        data.put("mobile", phone);
        data.put("type", "forget");
        RetrofitUtils.getApiService().getVerificationCode(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(ForgetPasswordActivity.this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();

                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        showToast(msg);
                        // The link is locked and greyed only after the server confirms a code was
                        // sent; a failure leaves it usable.
                        isVerificationCode = false;
                        getVerificationCode.setTextColor(getResources().getColor(R.color.color_a4));
                        startCountDown();
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }


    private void startCountDown() {
        // Runs for 60 000 ms with a tick every 1000 ms; integer division turns a remaining 45 300
        // ms into "45".
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the timer once the activity is finishing, so it does not keep writing to a
                // closing screen.
                if (isFinishing()) {
                    cancel();
                    return;
                } else {
                    getVerificationCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                }
            }

            @Override
            public void onFinish() {
                // After the view bindings are cleared this field is null, so the final reset is
                // skipped instead of throwing.
                if (getVerificationCode == null) {
                    return;
                }
                getVerificationCode.setText("获取短信验证码");
                getVerificationCode.setTextColor(getResources().getColor(R.color.color_main));
                isVerificationCode = true;
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.get_verification_code:
                // While the countdown runs the flag is false, and taps on the link do nothing and
                // show no toast.
                if (isVerificationCode) {
                    mobile = mobileEdit.getText().toString();
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("请输入手机号");
                    } else {
                        getVerificationCode(mobile);
                    }
                }


                break;
            case R.id.register:

                // Checks run in order phone, code, password; the first empty one shows its toast
                // and stops the submit.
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
                } else {
                    try {
                        // Only the encrypted password is sent; if encryption throws, the trace is
                        // printed and no request is made, with no message to the user.
                        String aesEncrypt = AesUtil.aesEncrypt(password, "AES_KEY_16_BYTES");
                        forgetPassword(mobile, code, aesEncrypt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.clear_phone_layout:
                // Clears only the field; the stored mobile keeps its last value until the next tap
                // reads the field again.
                mobileEdit.setText("");
                break;
            case R.id.eye_layout:
                // True means the text is currently visible, so this branch masks it again.
                if (isShowPassword) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_close_eye);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_eye);
                }
                isShowPassword = !isShowPassword;
                break;
            default:
                break;
        }
    }

    /**
     * 忘记密码（修改密码）
     */
    private void forgetPassword(String mobile, String code, String password) {
        // Uses the same secret-key step as the code request, then sends the phone under the
        // "username" key with the code and encrypted password.
        Map<String, Object> data = new HashMap<>();
        RetrofitUtils.getSecretKey(data);
        data.put("username", mobile);
        data.put("code", code);
        data.put("password", password);
        // subscribeOn moves the call to an IO thread and observeOn brings the callbacks back to
        // the main thread, where they may touch views.
        RetrofitUtils.getApiService().getForgetPassword(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(ForgetPasswordActivity.this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();

                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        showToast(msg);
                        Intent intent = new Intent();
                        // This mobile is the method parameter captured by the callback, and the
                        // password is read afresh from the field, so the caller gets the plain
                        // text as it stands when the reply arrives, not the encrypted form.
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("password", passwordEdit.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Closes the progress dialog opened in onStart once the stream completes.
                        dismissProgressDialog();
                    }
                });
    }

}
