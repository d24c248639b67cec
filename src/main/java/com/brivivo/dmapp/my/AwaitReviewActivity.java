/*
 * Screen listing the user's collected course sections in an expandable list, with pull-to-refresh
 * and empty or retry states. initView reads the cached user id and makes the first request, and
 * onRefresh repeats it. The first non-empty result creates the adapter and later results replace
 * its list. Tapping a child opens the course details screen for that section.
 */
package com.brivivo.dmapp.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.adapters.AwaitReviewAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 待复习
 */
public class AwaitReviewActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.stateView)
    StateView stateView;

    /**
     * Created on the first non-empty response and reused after that; it stays null while every
     * response so far has been empty or failed.
     */
    private AwaitReviewAdapter reviewAdapter;

    private String userId;

    @Override
    protected int initContentView() {
        return R.layout.activity_await_review;
    }

    @Override
    public void initView() {
        // Hands the state view to the base class before the first request is made.
        setOnStateViewClick(stateView);
        userId = (String) SPUtils.get(this, "userId", "");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("待复习");
        getCollectCourse();
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        // The activity itself is the refresh listener; its onRefresh override below reloads the
        // list.
        refreshLayout.setOnRefreshListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    /**
     * 获取收藏课程
     */
    private void getCollectCourse() {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        // type is sent as section; each returned entity is later read for a course id and for its
        // own id, which is used as the section id.
        params.put("type", "section");
        HttpObserver<List<CourseEntity>> observer = new HttpObserver<List<CourseEntity>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                setRefreshMethod(refreshLayout, true);
            }

            @Override
            public void onSuccess(List<CourseEntity> course, String message) {
                try {
                    // A null or empty list shows the empty state and returns before the adapter is
                    // touched, so an existing adapter keeps its previous items behind that state.
                    if (course == null || course.size() <= 0) {
                        stateView.showEmpty();
                        return;
                    }
                    if (stateView != null) {
                        stateView.showContent();
                    }
                    if (reviewAdapter == null) {
                        reviewAdapter = new AwaitReviewAdapter(AwaitReviewActivity.this, course);
                        expandableListView.setAdapter(reviewAdapter);
                        // Only the first load expands group 0; refreshes go through the else
                        // branch and expand nothing.
                        expandableListView.expandGroup(0);
                    } else {
                        reviewAdapter.setCourseList(course);
                        reviewAdapter.notifyDataSetChanged();
                    }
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
                // An error shows the retry state, while onFailMessage only shows the server
                // message and leaves the current state unchanged.
                stateView.showRetry();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the refresh spinner started in onStart.
                setRefreshMethod(refreshLayout, false);
            }
        };
        // The subscription is passed to setSubscribe from the base class.
        setSubscribe(RetrofitUtils.getApiService().getMyCourseCollect(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getCollectCourse();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Looks up the tapped section through the adapter; the entity's id is passed as sectionId
        // and its courseId as courseId.
        CourseEntity courseEntity = (CourseEntity) reviewAdapter.getChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseEntity.getCourseId());
        bundle.putString("sectionId", courseEntity.getId());
        startActivity(CourseDetailsNewActivity.class, bundle);
        // Returning false tells the list that the click was not handled.
        return false;
    }
}
