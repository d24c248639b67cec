/*
 * Shows a training page in the shared web screen only after the server allows it. loadPage reads
 * courseId and starts queryTrain. The request carries the secret key fields, the stored userId and
 * the courseId. It runs on an IO thread and reports on the main thread: a true answer loads the
 * page, and any other answer shows the server's message. Passing the request to setSubscribe
 * cancels it when the screen is destroyed.
 */
package com.brivivo.dmapp.course;

import android.os.Bundle;

import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A training item ("collectTrain") by the extra "courseId": the server is asked whether the
 * training can be shown (check/course), then its page is loaded.
 */
public class TrainDetailsActivity extends WebViewActivity {
    private String courseId;

    @Override
    protected void loadPage() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, courseId stays null and is still sent.
        courseId = bundle == null ? null : bundle.getString("courseId");
        queryTrain();
    }

    private void queryTrain() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        // An empty userId is sent when none is stored.
        map.put("userId", SPUtils.get(this, "userId", ""));
        map.put("courseId", courseId);
        setSubscribe(RetrofitUtils.getApiService().getQueryTrain(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Boolean>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown as the subscription starts, before the request goes out;
                        // onCompleted hides it.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Boolean available, String message) {
                        // Boolean.TRUE.equals treats a null answer as not allowed, without
                        // unboxing it.
                        if (Boolean.TRUE.equals(available)) {
                            // Loads the page with the same courseId that the check was made for.
                            load("培训详情", Address.TRAIN + courseId);
                        } else {
                            showToast(message);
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
                }));
    }
}
