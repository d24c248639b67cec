/*
 * Screen where the user activates a course card by number and password. A tap on the activate
 * button checks both fields and then sends a query request. The returned text is shown in a
 * confirm dialog, and only that dialog's right button sends the activation request with the same
 * number and password. After activation succeeds, the fields are cleared and a second dialog
 * offers to open MyCourseActivity. Both requests show the progress dialog on start, dismiss it on
 * completion, and send the user id cached in initView.
 */
package com.brivivo.dmapp.my;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 激活课程卡
 */
public class ActivateCourseCardActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cardNumberEdit)
    EditText cardNumberEdit;
    @BindView(R.id.passwordEdit)
    EditText passwordEdit;
    @BindView(R.id.activateButton)
    Button activateButton;

    /**
     * Holds the most recent dialog; each successful response replaces it with a new one.
     */
    private IDialog iDialog;
    /**
     * User id read from SPUtils in initView, or an empty string when none is stored; it is sent
     * with both requests.
     */
    private String userId;

    @Override
    protected int initContentView() {
        return R.layout.activity_course_card;
    }

    @Override
    public void initView() {
        userId = (String) SPUtils.get(this, "userId", "");

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("激活课程卡");
        // Casts the button background to GradientDrawable, so the layout must give the button a
        // shape drawable; the stroke width is then set to 0 and the fill to the main color.
        GradientDrawable background = (GradientDrawable) activateButton.getBackground();
        background.setStroke(0, 0);
        background.setColor(getResources().getColor(R.color.color_main));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        activateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.activateButton:
                String code = cardNumberEdit.getText().toString();
                // The card number is checked before the password, so when both are empty only the
                // card-number toast shows and no request is made.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入卡号");
                    return;
                }
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                queryActivateCourse(code, password);
                break;
        }
    }

    /**
     * 查询课程卡，确认后再激活
     *
     * @param code     卡号
     * @param password 密码
     */
    private void queryActivateCourse(String code, String password) {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("code", code);
        params.put("password", password);
        HttpObserver<String> httpObserver = new HttpObserver<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                // data is the server's text about the card and becomes the dialog message;
                // activation waits for the user to confirm.
                try {
                    iDialog = new IDialog() {
                        @Override
                        public void rightButton() {
                            // Reuses the code and password captured when the query was sent, not
                            // the current edit text contents, so edits made while the dialog is
                            // open are ignored.
                            activateCourse(code, password);
                        }

                        @Override
                        public void leftButton() {

                        }
                    };
                    iDialog.show(ActivateCourseCardActivity.this, "提示", data, "取消", "确定");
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
                showToast("获取数据失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs after onSuccess, so the progress dialog is dismissed once the confirm
                // dialog has been shown.
                dismissProgressDialog();
            }
        };
        RetrofitUtils.getApiService().getQueryActivateCourse(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * 激活课程
     *
     * @param code     卡号
     * @param password 密码
     */
    private void activateCourse(String code, String password) {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("code", code);
        params.put("password", password);
        HttpObserver<String> httpObserver = new HttpObserver<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                try {
                    // Shows the server message, then empties both inputs so the same text cannot
                    // be submitted again.
                    showToast(message);
                    cardNumberEdit.setText("");
                    passwordEdit.setText("");
                    iDialog = new IDialog() {
                        @Override
                        public void rightButton() {
                            // Opening the course list also finishes this screen; choosing no keeps
                            // it open with the emptied fields.
                            startActivity(MyCourseActivity.class);
                            finish();
                        }

                        @Override
                        public void leftButton() {

                        }
                    };
                    iDialog.show(ActivateCourseCardActivity.this, "提示", "是否去查看激活的课程?", "否", "是");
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
                showToast("获取数据失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgressDialog();
            }
        };
        // Same thread setup as the query: network work runs on the io scheduler and callbacks run
        // on the main thread, where the views are touched.
        RetrofitUtils.getApiService().getActivateCourse(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }
}
