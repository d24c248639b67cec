/*
 * Lets the user type feedback and posts it together with the stored userId. A tap on the submit
 * button sends the text only when it is non-empty. A progress dialog shows from the start of the
 * request until it completes, and success shows the server's message and closes the screen. Each
 * edit updates a character-count label.
 */
package com.brivivo.dmapp.my;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问题反馈
 */
public class OpinionFeedback extends BaseActivity implements TextWatcher {


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input_feedback)
    EditText inputFeedback;
    @BindView(R.id.count)
    TextView countText;
    @BindView(R.id.feedback)
    Button feedback;

    private String userId;

    @Override
    protected int initContentView() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    public void initView() {
        // Defaults to an empty string when no userId is saved; it is still sent with the feedback.
        userId = (String) SPUtils.get(this, "userId","");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("意见反馈");
        // The button's background must be a GradientDrawable or this cast throws; its stroke width
        // is set to 0 and its fill to color_main.
        GradientDrawable drawable = (GradientDrawable) feedback.getBackground();
        drawable.setStroke(0,0);
        drawable.setColor(getResources().getColor(R.color.color_main));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        inputFeedback.addTextChangedListener(this);
        feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.feedback:
                String content = inputFeedback.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so text made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(content)){
                    showToast("请输入反馈内容");
                }else {
                    opinionFeedback(content);
                }
                break;
        }
    }

    private void opinionFeedback(String content) {
        Map<String,Object> map = new HashMap<String, Object>();
        // The secret-key step runs on the map before userId and content are added.
        RetrofitUtils.getSecretKey(map);
        map.put("userId",userId);
        map.put("content",content);
        RetrofitUtils.getApiService()
                .getOpinionFeedback(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with dismissProgressDialog in onCompleted.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String resData, String msg) {
                        try {
                            showToast(msg);
                            finish();
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailMessage(String error) {
                        // A failure message is only shown as a toast; the screen stays open with
                        // the typed text kept, so the user can send again.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: after typing "hello" the label reads "5/200"; the number is the whole text
        // length, not the size of this one edit.
        countText.setText(s.length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
