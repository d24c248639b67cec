/*
 * Lets the user view and edit the note for one question. initView reads userId from SPUtils and
 * questionId from the launching extras, turns the header's right side into a save button, and
 * calls getQuestionNote to prefill the editor. Tapping save sends the editor text through
 * addQuestionNote. On success this returns RESULT_OK with an isNote flag telling the caller
 * whether a note now exists, and then closes. Both requests show the progress dialog on start and
 * dismiss it on completion.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamNoteActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.note_edit)
    EditText noteEdit;

    private String userId;
    /**
     * Stays null when the activity is started without extras, and is then sent as null in both
     * requests.
     */
    private String questionId;

    @Override
    protected int initContentView() {
        return R.layout.activity_exam_note;
    }

    @Override
    public void initView() {
        userId = (String) SPUtils.get(this, "userId", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            questionId = extras.getString("questionId");
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("添加笔记");
        // Both the layout and the text must be visible for the save button to appear and receive
        // clicks.
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextColor(getResources().getColor(R.color.white));
        getQuestionNote();
    }

    //获取试题笔记
    private void getQuestionNote(){
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionId", questionId);
        // The request runs on the io scheduler and its callbacks run on the main thread.
        RetrofitUtils.getApiService().getQuestioinNoteContent(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(this){

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity entity, String msg) {
                        // A null entity throws into the empty catch, which leaves the editor
                        // untouched.
                        try{
                            String s = StringUtil.isStringEmpty(entity.getContent());
                            // The editor is filled only when the stored note is non-empty.
                            if (!TextUtils.isEmpty(s)){
                                noteEdit.setText(s);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The toast adds the exception message to the failure text.
                        showToast("失败了" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    //添加或修改笔记
    private void addQuestionNote(final String content){
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionId", questionId);
        // An empty note is still sent, so saving an empty editor stores empty content and reports
        // isNote false.
        map.put("content", content);
        RetrofitUtils.getApiService().getAddQuestioinNote(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this){

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        try{
                            showToast(msg);
                            Intent intent = new Intent();
                            // isNote follows what was sent rather than the server reply. For
                            // example, "abc" gives true and "" gives false.
                            if (TextUtils.isEmpty(content)){
                                intent.putExtra("isNote", false);
                            }else {
                                intent.putExtra("isNote", true);
                            }
                            // The caller sees success before this screen closes.
                            setResult(RESULT_OK, intent);
                            finish();
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A plain failure toast; the screen stays open, so the user can tap save
                        // again.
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
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Closing here sets no result, so the caller receives RESULT_CANCELED.
        if (id == R.id.left_layout){
            finish();
        }else if (id == R.id.right_layout){
            // The text is read at tap time, so it includes any edits made after the prefill.
            String content = noteEdit.getText().toString();
            addQuestionNote(content);
        }
    }
}
