/*
 * Loads the course categories from the API and shows each one as a tab backed by its own
 * CourseChildFragment page in a ViewPager. The first entry of the host activity's split subject
 * array is remembered as subjectId, and each call to getCourseClassify rebuilds the tabs and
 * pages. A load runs from initView, from pull-to-refresh, and from onResume or onHiddenChanged
 * when that first entry has changed. On an empty result the state view shows the empty state, and
 * on an error it shows retry. initView stores the fragment in a static field so other code can
 * reach selectAuditionCourse through getInstance.
 */
package com.brivivo.dmapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.course.adapters.CourseTabFragmentAdapter;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseFragment extends BaseFragment {

    /**
     * Returns the fragment that last ran initView, or null if none has run yet.
     */
    public static CourseFragment getInstance() {
        return instance;
    }

    private static CourseFragment instance;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private CourseTabFragmentAdapter fragmentAdapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.stateView)
    StateView stateView;

    private MainActivity mainActivity;
    private List<Fragment> fragmentList;
    /**
     * Records the last value passed to onHiddenChanged. It starts false, so onResume checks the
     * subject even before any hide event.
     */
    private boolean hidden;

    /**
     * subjectId is the first element of splitSubject when categories were last requested, and
     * later reads are compared with it to detect a subject change.
     */
    private String subjectId, splitSubject[];

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void initView() {
        instance = this;
        // If the array is null or empty, subjectId stays null. Any later non-empty array then
        // differs from it, so onResume triggers a load.
        splitSubject = mainActivity.getSplitSubject();

        if (splitSubject != null && splitSubject.length > 0) {
            subjectId = splitSubject[0];
        }

        // This list is reused: every successful load clears and refills it, and it is the same
        // list handed to the adapter.
        fragmentList = new ArrayList<>();

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Links the tabs to the pager, so selecting a tab switches the page and swiping moves the
        // selection.
        tabLayout.setupWithViewPager(viewPager);
        setOnStateViewClick(stateView);

        getCourseClassify();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, onResume skips the check and onHiddenChanged handles the reveal. Because
        // whichever runs first updates subjectId, one subject change triggers only one load.
        if (!hidden) {
            splitSubject = mainActivity.getSplitSubject();

            // Example: if subjectId is "3" and the activity now returns {"5", …}, subjectId
            // becomes "5" and categories reload. If it returns {"3"}, nothing happens.
            if (splitSubject != null && splitSubject.length > 0 && !splitSubject[0].equals(subjectId)) {
                subjectId = splitSubject[0];

                getCourseClassify();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that onResume can tell whether the fragment is currently hidden.
        this.hidden = hidden;

        if (!hidden) {
            splitSubject = mainActivity.getSplitSubject();

            if (splitSubject != null && splitSubject.length > 0 && !splitSubject[0].equals(subjectId)) {
                subjectId = splitSubject[0];

                getCourseClassify();
            }
        }
    }

    @Override
    public void addOnClick() {
        // The fragment is its own refresh listener, so a pull calls onRefresh, which reloads the
        // categories.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getCourseClassify();
    }

    /**
     * 获取在线课程分类
     */
    private void getCourseClassify() {
        Map<String, Object> map = new HashMap<>();
        // The map is passed to RetrofitUtils.getSecretKey before the "type" entry is added, so a
        // "type" key set there would be overwritten.
        RetrofitUtils.getSecretKey(map);

        map.put("type", "course");

        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // callbacks below can touch views directly.
        RetrofitUtils.getApiService()
                .getCourseClassify(map)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())//取消请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new HttpObserver<List<CourseEntity>>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is turned on here and turned off in onCompleted.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> list, String msg) {
                        // After any successful response the swipe gesture is disabled, so later
                        // reloads do not come from pull-to-refresh.
                        refreshLayout.setEnabled(false);

                        try {
                            if (list != null && list.size() > 0) {
                                stateView.showContent();

                                // Old tabs and pages are removed first, so a reload does not
                                // append duplicates.
                                tabLayout.removeAllTabs();
                                fragmentList.clear();

                                for (int i = 0; i < list.size(); i++) {
                                    CourseEntity courseEntity = list.get(i);
                                    // Builds one tab and one child page per entity, in list order.
                                    // For example, three categories give three tabs and three
                                    // pages with matching indices.
                                    tabLayout.addTab(tabLayout.newTab().setText(StringUtil.isStringEmpty(courseEntity.getName())));

                                    CourseChildFragment courseChildFragment = new CourseChildFragment();
                                    Bundle bundle = new Bundle();
                                    // Each child page receives its category as a Serializable
                                    // argument under the key "entity".
                                    bundle.putSerializable("entity", courseEntity);
                                    courseChildFragment.setArguments(bundle);

                                    fragmentList.add(courseChildFragment);
                                }

                                // A new adapter is created on every load, built from the child
                                // fragment manager, the page list and the entity list.
                                fragmentAdapter = new CourseTabFragmentAdapter(getChildFragmentManager(), fragmentList, list);
                                viewPager.setAdapter(fragmentAdapter);
                                // Setting the limit to the page count keeps every page alive. For
                                // example, four categories give a limit of 4.
                                viewPager.setOffscreenPageLimit(fragmentList.size());
                            } else {
                                // For a null or empty result, an adapter over the emptied list
                                // replaces the old pages before the empty view is shown.
                                fragmentList.clear();
                                fragmentAdapter = new CourseTabFragmentAdapter(getChildFragmentManager(), fragmentList, list);
                                viewPager.setAdapter(fragmentAdapter);

                                stateView.showEmpty();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        // A failure reported by the server only shows a toast and leaves the state
                        // view as it was.
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A transport or parsing error switches the state view to its retry state.
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Stops the refresh indicator that onStart turned on.
                        setRefreshMethod(refreshLayout, false);
                    }
                });
    }

    /**
     * 体验课
     */
    public void selectAuditionCourse() {
        // tabLayout is null before binding and after unbind, because the view binding's unbind
        // clears it.
        if (tabLayout != null) {
            // The position is -1 while no categories have loaded, so there is no tab to select.
            if (tabLayout.getSelectedTabPosition() > 0) {
                // A selected position above 0 means at least two tabs exist, so getTabAt(0) is
                // non-null. This moves the selection to the first category returned by the server.
                tabLayout.getTabAt(0).select();
            }
        }
    }
}
