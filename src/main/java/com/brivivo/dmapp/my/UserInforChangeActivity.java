/*
 * Lets the user edit one profile field (nickname, QQ number or real name), chosen by the int
 * "type" extra, and sends the new value to the server. initView sets the title, label, length
 * limit and hint for that type and prefills the current value from the "content" extra. onClick
 * handles back, clear and save. Save calls updataUserInfo, which posts a request map through the
 * API service on an IO thread and handles the reply on the main thread. On success the activity
 * returns RESULT_OK with the same "content" and "type" extras to its caller and closes.
 */
package com.brivivo.dmapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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

public class UserInforChangeActivity extends BaseActivity{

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

    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.clear_layout)
    LinearLayout clearLayout;


    private Intent intent;
    private String userId;
    /**
     * Set once in initView from the launch extras and read again when saving, so the request and
     * the returned result carry the same type code.
     */
    private int type;  //1昵称，2QQ，3真实姓名

    @Override
    protected int initContentView() {
        return R.layout.activity_user_infor_change;
    }

    @Override
    public void initView() {
        intent = new Intent();
        userId = (String) SPUtils.get(this,"userId","");
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Defaults to 0 when the extra is absent; 0 matches no case below, so the screen keeps
            // the layout's own title, label and hint.
            type = extras.getInt("type",0);
            String content = extras.getString("content");
            switch (type){
                case 1:
                    title.setText("昵称");
                    // The filter is installed before setText, so a prefilled value longer than 10
                    // characters is cut to its first 10; setFilters replaces any filters the
                    // EditText already had.
                    contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    contentText.setText("昵称");
                    contentEdit.setText(content);
                    contentEdit.setHint("请输入昵称(最多10个字符)");
                    break;

                case 2:
                    title.setText("QQ");
                    contentText.setText("QQ");
                    contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    contentEdit.setText(content);
                    contentEdit.setHint("请输入正确的QQ号");
                    // QQ input allows up to 12 characters and brings up a numeric keyboard.
                    contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;

                case 3:
                    title.setText("真实姓名");
                    contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    contentText.setText("真实姓名");
                    contentEdit.setText(content);
                    contentEdit.setHint("请输入姓名");
                    break;
            }
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        // The right-hand header slot becomes the save button; its layout, not the text, receives
        // the click listener registered in addOnClick.
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;

            case R.id.clear_layout:
                contentEdit.setText("");
                break;

            case R.id.right_layout:
                final String content = contentEdit.getText().toString();
                // Empty text is stopped here with a toast, so no request is sent with empty
                // content; whitespace-only text is not empty and still goes through.
                if(TextUtils.isEmpty(content)){
                    showToast("请输入修改内容");
                }else {
                    //发起修改个人信息
                    updataUserInfo(content,type);
                }
                break;
        }
    }

    //修改个人信息
    private void updataUserInfo(final String content, final int type){
        // RetrofitUtils.getSecretKey receives the map before the user fields are put, then userId,
        // content and the server's field name are added: type 1 maps to nickname, 2 to tencent, 3
        // to realName, and any other value leaves the type key out.
        Map<String,Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId",userId);
        hashMap.put("content",content);
        switch (type){
            case 1:
                hashMap.put("type","nickname");
                break;
            case 2:
                hashMap.put("type","tencent");
                break;
            case 3:
                hashMap.put("type","realName");
                break;
        }

        // The request runs on an IO thread and the callbacks below run on the main thread, which
        // lets them touch dialogs, toasts and the activity result directly.
        RetrofitUtils.getApiService().getChangeUserInfor(hashMap)
                .subscribeOn(Schedulers.io())//指定订阅操作在Schedulers.io()线程中执行
                .unsubscribeOn(Schedulers.io())//解除订阅
                .observeOn(AndroidSchedulers.mainThread())//指定观察者再AndroidSchedulers.mainThread()中执行
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String t, String msg) {
                        try {
                            showToast(msg);
                            Intent intent = new Intent();
                            intent.putExtra("content",content);
                            intent.putExtra("type",type);
                            // The result extras mirror the launch extras, so the caller learns
                            // which field changed and its new value; finish follows so the result
                            // is delivered.
                            UserInforChangeActivity.this.setResult(RESULT_OK,intent);
                            finish();
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        // The server's message is shown and the screen stays open, so the user can
                        // edit and save again.
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Closes the progress dialog opened in onStart.
                        dismissProgressDialog();
                    }
                });

    }

}
