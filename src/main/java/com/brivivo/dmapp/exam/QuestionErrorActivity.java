/*
 * Lets the user report a mistake in one question, in its content, its analysis, or both. The
 * question id comes from the intent extras and the user id from preferences. Submit requires at
 * least one of the two text fields to be non-empty, then posts both texts with the ids through
 * getQuestionFeedback. A progress dialog is shown from the start of the request until it
 * completes. On success the server's message is shown and the screen closes, and on failure a
 * toast appears and the screen stays open.
 */
package com.brivivo.dmapp.exam;

import android.os.Bundle;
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
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionErrorActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.question_name_edit)
    EditText questionNameEdit;
    @BindView(R.id.question_parser_edit)
    EditText questionParserEdit;
    @BindView(R.id.submit)
    Button submit;

    /**
     * questionId stays null when the activity was started without extras.
     */
    private String userId, questionId;

    @Override
    protected int initContentView() {
        return R.layout.activity_question_error;
    }

    @Override
    public void initView() {
        userId = (String) SPUtils.get(this, "userId", "");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            questionId = bundle.getString("questionId");
        }

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("纠错");
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.submit:
                String name = questionNameEdit.getText().toString();
                String parser = questionParserEdit.getText().toString();
                // The request is rejected only when both fields are empty. For example, an empty
                // name with the analysis "abc" passes and sends "" as contentError.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(parser)) {
                    showToast("请输入纠错的内容");
                    return;
                }

                questionErrorMethod(name, parser);
                break;
        }
    }

    /**
     * 纠错方法
     *
     * @param name
     * @param parser
     */
    private void questionErrorMethod(String name, String parser) {
        // getSecretKey fills the map first, and then the ids and both texts are added under
        // contentError and analyzeError.
        Map<String, Object> map = new HashMap<String, Object>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionId", questionId);
        map.put("contentError", name);
        map.put("analyzeError", parser);


        // The post runs on the io scheduler and its callbacks run on the main thread.
        RetrofitUtils.getApiService()
                .getQuestionFeedback(map)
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
                    public void onSuccess(String result, String message) {
                        try {
                            // The server's message is shown before the screen closes.
                            showToast(message);
                            finish();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        // A failure reported by the server shows its own message, and the form
                        // stays open so it can be sent again.
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Any other error shows a fixed toast instead of a server message.
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Closes the dialog that was opened in onStart.
                        dismissProgressDialog();
                    }
                });
    }
}
