/*
 * Shows the user's collected courses in a pull-to-refresh list and opens a detail screen for the
 * tapped entry. The fragment comes from a static getInstance and builds its view only once,
 * keeping it in inflate so later onCreateView calls return the same bound views. The first load
 * goes through loadDataMethod, which fetches only when the view is ready, the fragment is visible
 * and no fetch has yet succeeded; a pull or the state view's retry fetches again without those
 * checks. Each fetch sends the stored userId with type course, and the results create the adapter
 * on first use and replace its data after that.
 */
package com.brivivo.dmapp.my.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseLazyFragment;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.TrainDetailsActivity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.adapters.CourseCollectAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectCourseFragment extends BaseLazyFragment {
    /**
     * Held statically, so the same fragment object is returned on every call to getInstance
     * until it is destroyed.
     */
    private static CollectCourseFragment instance;//单例

    /**
     * Root view inflated once; a non-null value means setup has already run, so onCreateView skips
     * it.
     */
    private View inflate;
    /**
     * Read once in initView, so every fetch sends the value that was stored at that time.
     */
    private String userId;
    private CourseCollectAdapter courseCollectAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;

    public static CollectCourseFragment getInstance() {
        synchronized (CollectCourseFragment.class) {
            if (instance == null) {
                instance = new CollectCourseFragment();
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_collect, container, false);
            ButterKnife.bind(this, inflate);

            // Set before loadDataMethod below so the first fetch can start as soon as the view
            // exists, if the fragment is already visible.
            isPrepared = true;

            initView();
            addOnClick();
            loadDataMethod();
        }

        return inflate;
    }

    public void initView() {

        setOnStateViewClick(stateView);

        // Falls back to "" when no userId has been stored.
        userId = (String) SPUtils.get(getContext(), "userId", "");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void addOnClick() {

        // A pull fetches again whatever the value of mHasLoadedOnce.
        refreshLayout.setOnRefreshListener(() -> getCollectCourse());

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data, which each successful fetch
                // replaces.
                CourseEntity item = courseCollectAdapter.getItem(position);

                String type = StringUtil.isStringEmpty(item.getType());
                String courseId = StringUtil.isStringEmpty(item.getCourseId());

                // Entries of type course open the course details screen and collectTrain entries
                // open the training screen, both with the id under the key courseId; any other
                // type does nothing.
                if ("course".equals(type)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    startActivity(CourseDetailsNewActivity.class, bundle);

                } else if ("collectTrain".equals(type)) {//跳转培训

                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    startActivity(TrainDetailsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The state view's retry reloads the list, as a pull does.
        getCollectCourse();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next getInstance makes a new fragment instead of returning this one and its views.
        instance = null;
    }

    @Override
    protected void loadDataMethod() {
        // mHasLoadedOnce becomes true only in onSuccess, so a failed first fetch is tried again
        // the next time this is called.
        if (isPrepared && isVisible && !mHasLoadedOnce) {

            getCollectCourse();
        }
    }

    private void getCollectCourse() {

        Map<String, Object> map = new HashMap<>();
        // getSecretKey fills the map before userId and type are put, so those two keys override
        // any entry of the same name it adds.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("type", "course");
        // The request runs on an io thread and the callbacks run on the main thread, where the
        // views can be touched; the subscription is passed to the base class's setSubscribe.
        setSubscribe(RetrofitUtils.getApiService().getMyCourseCollect(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<CourseEntity>>(getContext()) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // Shows the refresh spinner for the whole request; onCompleted hides it.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> courseEntities, String msg) {

                        try {
                            mHasLoadedOnce = true;

                            // A null or empty list shows the empty state instead of content.
                            if (courseEntities != null && courseEntities.size() > 0) {

                                if (stateView != null) {
                                    stateView.showContent();
                                }

                                // The adapter is created once, on the first non-empty result;
                                // later results swap its data through setNewData.
                                if (courseCollectAdapter == null) {

                                    courseCollectAdapter = new CourseCollectAdapter(courseEntities);
                                    recyclerView.setAdapter(courseCollectAdapter);

                                } else {

                                    courseCollectAdapter.setNewData(courseEntities);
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
                        super.onError(e);

                        showToast("获取数据失败");
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        setRefreshMethod(refreshLayout, false);
                    }
                }));
    }
}
