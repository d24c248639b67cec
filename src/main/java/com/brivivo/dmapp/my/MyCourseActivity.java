/*
 * Shows the user's enrolled courses as a single, unpaged list loaded by one API call. initView
 * sets up the list and makes the first call. Pull-to-refresh repeats the same call, and each
 * result replaces the whole list. Tapping a row opens course details when the row has a course id.
 * Each request's subscription is passed to the base class through setSubscribe.
 */
package com.brivivo.dmapp.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.adapters.MyCourseAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的课程
 */

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;

    /**
     * Read once from preferences in initView with an empty default, and sent with every request.
     */
    private String userId;
    private MyCourseAdapter courseAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView() {
        setOnStateViewClick(stateView);
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("我的课程");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getMyCourse();
    }

    /**
     * Fetches the complete list each time; there is no page parameter, so a refresh replaces
     * rather than extends the data.
     */
    private void getMyCourse() {
        Map<String, Object> paramsMap = new HashMap<>();
        RetrofitUtils.getSecretKey(paramsMap);
        paramsMap.put("userId", userId);
        Subscription subscription = RetrofitUtils.getApiService().getMyCourse(paramsMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<CourseEntity>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner is shown for both the first load and refreshes, and it is
                        // hidden again in onCompleted.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> tempList, String msg) {
                        try {
                            // Null and empty results are treated alike and show the empty view;
                            // otherwise the adapter is created on the first success and given the
                            // new list afterwards.
                            if (tempList != null && tempList.size() > 0) {
                                if (courseAdapter == null) {
                                    courseAdapter = new MyCourseAdapter(tempList);
                                    recyclerView.setAdapter(courseAdapter);
                                } else {
                                    courseAdapter.setNewData(tempList);
                                }
                            } else {
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows a toast and the retry view, whatever was displayed
                        // before.
                        super.onError(e);
                        showToast("获取数据失败");
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshMethod(refreshLayout, false);
                    }
                });
        // Hands the subscription to the base class right after subscribing.
        setSubscribe(subscription);
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The id goes through StringUtil.isStringEmpty, and its result is then tested with
                // TextUtils.isEmpty, which treats null and "" alike; either case shows a toast
                // instead of navigating.
                CourseEntity courseEntity = (CourseEntity) baseQuickAdapter.getItem(i);
                String courseId = courseEntity.getCourseId();
                courseId = StringUtil.isStringEmpty(courseId);
                if (TextUtils.isEmpty(courseId)) {
                    showToast("无课程Id");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    startActivity(CourseDetailsNewActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    /**
     * Reloads the full list with the same request as the first load.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getMyCourse();
    }
}
