/*
 * Loads one subject's courses page by page into a pull-to-refresh RecyclerView and opens course or
 * training details when an item is tapped. The view is inflated and bound once. After that,
 * loadDataMethod starts the first request only while the fragment is prepared, visible and not yet
 * loaded. Every request goes through getCourseList, which reads the shared currentPage: onRefresh
 * resets it to 1, onLoadMoreRequested reuses it, and the response handler appends results and
 * advances it. While a refresh runs, load-more is turned off, and while a load-more runs,
 * pull-to-refresh is turned off.
 */
package com.brivivo.dmapp.course.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.brivivo.dmapp.course.adapters.ClassifyCourseAdapter;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseChildFragment extends BaseLazyFragment {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.stateView)
    StateView stateView;

    private CourseEntity courseEntity;

    private ClassifyCourseAdapter courseAdapter;

    /**
     * Next page to request: onRefresh sets it to 1, and it rises by one after each successful page
     * that is not the last.
     */
    private int currentPage = 1;  //当前请求页  初始页为1
    /**
     * Holds every page loaded so far; it is cleared only when page 1 arrives.
     */
    private List<CourseEntity> courseAllList;
    private String userId;

    /**
     * Cached root view, so a later onCreateView returns the same bound view without repeating
     * setup or the first load.
     */
    private View inflate;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null){
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_child_course, container, false);
            ButterKnife.bind(this, inflate);

            // Set before loadDataMethod runs, so that its prepared check can pass on this first
            // creation.
            isPrepared = true;
            initView();
            addOnClick();
            loadDataMethod();
        }
        return inflate;
    }

    private void initView() {
        courseAllList = new ArrayList<>();
        userId = (String) SPUtils.get(getContext(),"userId","");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Supplies subjectId and professionId to getCourseList, which reads them on every
            // request, so the "entity" argument is expected.
            courseEntity = (CourseEntity) bundle.getSerializable("entity");
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setOnStateViewClick(stateView);
    }

    @Override
    protected void loadDataMethod() {
        // Loads only when the view exists, the fragment is visible and no page has succeeded yet;
        // onSuccess sets mHasLoadedOnce.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            getCourseList();
        }
    }

    private void getCourseList() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("queryCourse.subjectId", courseEntity.getId());
        map.put("queryCourse.professionId", courseEntity.getProfessionId());
        map.put("queryCourse.userId", userId);
        map.put("page.currentPage", currentPage);
        map.put("queryCourse.terminal", "android");
        // The network call runs on the io scheduler and the callbacks on the main thread, so the
        // handlers below can touch views.
        RetrofitUtils.getApiService()
                .getCourseClassifyList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CourseEntity>(getContext()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the refresh spinner and switches the state
                        // view back to content.
                        if (currentPage == 1) {
                            setRefreshMethod(refreshLayout, true);
                            if (stateView != null) {
                                stateView.showContent();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(CourseEntity entity, String msg) {
                        try {
                            mHasLoadedOnce = true;
                            int totalPageSize = entity.getPage().getTotalPageSize();
                            List<CourseEntity> courseEntities = entity.getCourseList();
                            // A first page replaces the accumulated list; later pages are appended
                            // to it.
                            if (currentPage == 1) {
                                courseAllList.clear();
                            }
                            courseAllList.addAll(courseEntities);
                            if (courseAllList != null && courseAllList.size() > 0) {
                                if (courseAdapter == null) {
                                    courseAdapter = new ClassifyCourseAdapter(courseAllList);
                                    //设置适配器动画播放方式
                                    courseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                    recyclerView.setAdapter(courseAdapter);
                                    // The fragment itself is the load-more listener; its
                                    // onLoadMoreRequested fetches the next page.
                                    courseAdapter.setOnLoadMoreListener(CourseChildFragment.this, recyclerView);
                                } else {
                                    // Gives the adapter the same accumulated list again so that
                                    // appended items appear.
                                    courseAdapter.setNewData(courseAllList);
                                }
                                // Worked case with totalPageSize 3: page 1 fills the list and
                                // currentPage becomes 2; a load-more appends page 2 and
                                // currentPage becomes 3; the next load-more appends page 3, which
                                // equals the total, so load-more is disabled.
                                if (currentPage == totalPageSize) {
                                    courseAdapter.setEnableLoadMore(false);
                                } else {
                                    currentPage++;
                                    courseAdapter.setEnableLoadMore(true);
                                }
                            } else {
                                // Reached only when the list is still empty after this page, that
                                // is, when the first page has no courses.
                                if (courseAdapter != null) {
                                    courseAdapter.notifyDataSetChanged();
                                }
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
                        // A failed first page shows the retry state. A failed later page marks
                        // load-more as failed and leaves currentPage unchanged, so the next
                        // attempt asks for the same page.
                        if (currentPage == 1) {
                            stateView.showRetry();
                        } else {
                            courseAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Re-enables pull-to-refresh, which onLoadMoreRequested turned off, and
                        // stops the spinner.
                        refreshLayout.setEnabled(true);
                        setRefreshMethod(refreshLayout, false);
                    }
                });
    }

    public void addOnClick() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseEntity courseEntity = (CourseEntity) adapter.getItem(position);
                // Only the types "course" and "collectTrain" open a screen, each passing the id as
                // courseId. Any other type does nothing, and an empty id shows a toast instead.
                String courseId = StringUtil.isStringEmpty(courseEntity.getId());
                String type = StringUtil.isStringEmpty(courseEntity.getType());
                if (TextUtils.isEmpty(courseId)) {
                    showToast("无课程Id");
                } else {
                    if ("course".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId",courseId);
                        startActivity(CourseDetailsNewActivity.class,bundle);
                    } else if ("collectTrain".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId",courseId);
                        startActivity(TrainDetailsActivity.class,bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Goes back to page 1 and disables load-more, so a scroll-triggered page request cannot
        // run alongside the refresh.
        currentPage = 1;
        if (courseAdapter != null) {
            courseAdapter.setEnableLoadMore(false);
        }
        getCourseList();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Blocks pull-to-refresh while the next page loads, because both requests use currentPage;
        // onCompleted turns it back on.
        refreshLayout.setEnabled(false);
        getCourseList();
    }
}
