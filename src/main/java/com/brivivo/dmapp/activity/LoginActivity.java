/*
 * Drives the login screen: it binds the views, styles the title and login button, and routes taps
 * to go back, clear the account, show or hide the password, open registration, open password
 * recovery, or log in. A login tap checks that both fields are non-empty, encrypts the password
 * with AesUtil, and posts the username, encrypted password and loginType to the login API. On
 * success it deletes downloaded course videos whose course id is not in the returned list, hands
 * the login result to the application and closes. When password recovery returns RESULT_OK, its
 * mobile and password fill the two fields.
 */
package com.brivivo.dmapp.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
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
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.LoginEntity;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.AesUtil;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.easefun.polyvsdk.PolyvDownloaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.clear_phone_layout)
    LinearLayout clearPhoneLayout;
    @BindView(R.id.eye_layout)
    LinearLayout eyeLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.eye_image)
    ImageView eyeImage;
    @BindView(R.id.agreement_cb)
    CheckBox agreementCb;
    @BindView(R.id.agreement_content)
    TextView agreementContent;
    /**
     * True while the password shows as plain text; it starts false to match the masked field and
     * flips after each tap on the eye.
     */
    private boolean isShowPassword = false;
    /**
     * Request code for the password recovery screen, matched in onActivityResult to take back the
     * credentials it returns.
     */
    private final int FORGETCODE = 1;

    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        PhoneUtils.StatusBarLightMode(this, 1);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        leftImage.setBackgroundResource(R.drawable.main_back);
        title.setText("登录");
        title.setTextColor(getResources().getColor(R.color.color_33));
        // The button background is cast to GradientDrawable, so the layout must give the login
        // button a shape drawable, or this cast throws ClassCastException.
        GradientDrawable grad = (GradientDrawable) login.getBackground();
        grad.setStroke(0, getResources().getColor(R.color.color_main));
        grad.setColor(getResources().getColor(R.color.color_main));

    }

    /**
     * Makes this activity the click listener for the six interactive views, so each of their taps
     * arrives in onClick below.
     */
    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.clear_phone_layout:
                accountEdit.setText("");
                break;
            case R.id.eye_layout:
                // The flag picks the direction: true means the text is visible, so masking comes
                // back with PasswordTransformationMethod; false switches to
                // HideReturnsTransformationMethod, which shows the characters. The flag flips only
                // after the swap.
                if (isShowPassword) {
                    //隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_close_eye);
                } else {
                    //显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.drawable.login_eye);
                }
                isShowPassword = !isShowPassword;
                break;
            case R.id.register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.forget_password:
                // Started for a result so that the recovered mobile and password can be written
                // back into the fields in onActivityResult.
                startActivityForResult(ForgetPasswordActivity.class, FORGETCODE);
                break;
            case R.id.login:
                String phone = accountEdit.getText().toString();
                // Only emptiness is checked, so a value made of spaces passes on to the request.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入用户名");
                    return;
                }
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                try {
                    // Only the AesUtil output goes to goLogin; if encryption throws, the stack
                    // trace is printed and no request is sent.
                    goLogin(phone, AesUtil.aesEncrypt(password, "AES_KEY_16_BYTES"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    private void goLogin(String phone, String password) {
        // The map goes to RetrofitUtils.getSecretKey before the login fields are put, so if that
        // call sets any of the same keys, the later puts replace them.
        Map<String, Object> bodyMap = new HashMap<>();
        RetrofitUtils.getSecretKey(bodyMap);
        bodyMap.put("username", phone);
        bodyMap.put("password", password);
        bodyMap.put("loginType", "android");
        // The request runs on the IO scheduler and its callbacks come on the Android main thread,
        // which lets the observer below show dialogs and toasts and finish the activity.
        RetrofitUtils.getApiService()
                .getLogin(bodyMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<LoginEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens when the subscription starts and is dismissed
                        // in onCompleted.
                        LoginActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(LoginEntity loginEntity, String msg) {
                        try{
                            String userCourseIds = loginEntity.getUserCourseIds();
                            // A null course id list skips the clean-up, so every cached download
                            // stays in place.
                            if(userCourseIds != null){
                                //删除不属于该用户课程的本地缓存视频
                                DownloadCourseEntityDao courseDao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
                                // Builds one "?" per course id, so the ids are bound as query
                                // arguments rather than written into the SQL; for example "12, 34"
                                // splits into "12" and " 34", trims to "12" and "34", and yields
                                // "?,?", giving where COURSE_ID not in(?,?).
                                String[] courseIdArgs = userCourseIds.split(",");
                                StringBuilder placeholders = new StringBuilder();
                                for (int i = 0; i < courseIdArgs.length; i++) {
                                    courseIdArgs[i] = courseIdArgs[i].trim();
                                    if (i > 0) {
                                        placeholders.append(",");
                                    }
                                    placeholders.append("?");
                                }
                                List<DownloadCourseEntity> otherCourseVideos = GreenDaoManager.getInstance().queryDownloadCourseSql("where COURSE_ID not in("+placeholders+")",courseIdArgs);
                                if(otherCourseVideos!= null && otherCourseVideos.size()>0) {
                                    for(int j=0;j<otherCourseVideos.size();j++){
                                        DownloadCourseEntity downloadCourseEntity = otherCourseVideos.get(j);
                                        // Each stale record is removed from the database, then its
                                        // downloaded video is deleted through the Polyv downloader
                                        // using the same vid and bitrate.
                                        courseDao.delete(downloadCourseEntity);
                                        PolyvDownloaderManager.clearPolyvDownload(downloadCourseEntity.getVid(), downloadCourseEntity.getBitrate())
                                                .deleteVideo();
                                    }
                                }
                            }
                        }catch (Exception e) {
                            // a failed clean-up of the other courses' videos does not stop the login
                        }
                        // The clean-up runs before loginSuccess and finish; whether it succeeds or
                        // not, the toast, the hand-off to DMApplication and the closing of the
                        // screen follow.
                        LoginActivity.this.showToast(msg);
                        DMApplication.getInstance().loginSuccess(loginEntity);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        // On a failure message only the toast appears; both fields keep their text
                        // so the user can try again.
                        LoginActivity.this.showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LoginActivity.this.dismissProgressDialog();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; a cancelled recovery screen leaves the fields as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FORGETCODE:
                    if (data != null) {
                        // Each extra passes through StringUtil.isStringEmpty before it is set, and
                        // nothing is set when the result intent is null.
                        accountEdit.setText(StringUtil.isStringEmpty(data.getStringExtra("mobile")));
                        passwordEdit.setText(StringUtil.isStringEmpty(data.getStringExtra("password")));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
