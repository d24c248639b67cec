/*
 * Builds the home tab: a banner carousel, four module shortcuts, a rotating pair of headlines, and
 * recommended courses and books, all filled from one home-data request keyed by the first subject
 * id taken from the host activity. initView sets up adapters and fires the advertisement and
 * home-data requests. onResume and onHiddenChanged re-read the user id and subjects and reload
 * only when the first subject changes. getHomeData stores the article list and pair counters that
 * a Handler runnable reads every five seconds to swap headlines. Clicks lead to other tabs, detail
 * screens, a web view, or login when no user id is stored.
 */
package com.brivivo.dmapp.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.TrainDetailsActivity;
import com.brivivo.dmapp.entitys.AdvertisemenEntity;
import com.brivivo.dmapp.entitys.HomeEntity;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.exam.YearsQuestionActivity;
import com.brivivo.dmapp.home.adapters.HeadLineAdapter;
import com.brivivo.dmapp.home.adapters.HomeBookAdapter;
import com.brivivo.dmapp.home.adapters.HomeCourseAdapter;
import com.brivivo.dmapp.home.adapters.HomeModuleAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.imageloader.GlideImageLoader;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.my.ActivateCourseCardActivity;
import com.brivivo.dmapp.my.OffCourseActivity;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.brivivo.dmapp.views.NoScrollGridView;
import com.brivivo.dmapp.views.NoScrollListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {

    /**
     * Pull-to-refresh container; its spinner is shown when a home-data request starts and hidden
     * when it completes, and a pull calls onRefresh.
     */
    @BindView(R.id.refreshLayout)       MySwipeRefreshLayout    refreshLayout;

    @BindView(R.id.banner)              Banner                  banner;                 //home界面轮播图
    @BindView(R.id.gridView)            GridView                gridView;               //home界面网格布局集合
    @BindView(R.id.courseListView)      NoScrollListView        courseListView;         //home界面推荐课程
    @BindView(R.id.bookGridView)        NoScrollGridView        bookGridView;           //home界面推荐教材
    @BindView(R.id.recyclerView)        RecyclerView            recyclerView;           //home界面滚动头条
    @BindView(R.id.course_more_layout)  LinearLayout            courseMoreLayout;       //课程查看更多
    @BindView(R.id.book_more_layout)    LinearLayout            bookMoreLayout;         //教材查看更多

    @BindView(R.id.recommend_image)     SimpleDraweeView        recommendImage;         //推荐图片
    @BindView(R.id.close_ad_layout)     LinearLayout            closeAdLayout;          //关闭广告
    @BindView(R.id.ad_layout)           RelativeLayout          adLayout;               //广告布局

    /**
     * Host activity, set in onAttach; it supplies the subject list and switches tabs for the
     * more-links and the exam shortcut.
     */
    private MainActivity mainActivity;
    private HomeCourseAdapter courseAdapter;
    private HomeBookAdapter bookAdapter;

    private String userId;                  //用户id
    private String[] splitSubject;          //分割科目
    private String subjectId;               //第一个科目id

    private int[] images = {                //首页模块图标
            R.drawable.home_exam,           //考试
            R.drawable.home_topic,          //刷题
            R.drawable.home_lesson,         //激活
            R.drawable.home_offline };      //离线课程

    /**
     * Tracks the last value passed to onHiddenChanged; it starts false, so onResume reloads only
     * while this tab is the one showing.
     */
    private boolean hidden;

    /**
     * Process-wide single instance, created lazily under the class lock. The same fragment object
     * is returned on every call until it is destroyed.
     */
    private static HomeFragment instance;
    public static HomeFragment getInstance() {
        synchronized (HomeFragment.class){
            if (instance == null) {
                instance = new HomeFragment();
            }
        }
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initView() {
        // An empty user id, the default when none is stored, is what makes the module shortcuts at
        // positions 1 to 3 open the login screen.
        userId = (String) SPUtils.get(getContext(), "userId", "");

        // Only the first entry of the host's subject array keys the home data; if the array is
        // null or empty, subjectId keeps its previous value, which is null on a fresh instance.
        splitSubject = mainActivity.getSplitSubject();
        if (splitSubject != null && splitSubject.length > 0) {
            subjectId = splitSubject[0];
        }

        // These lists are created here, before getHomeData, because its callback clears and fills
        // them in place.
        headLineChangeList = new ArrayList<>();
        bannerImages = new ArrayList<>();

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,android.R.color.holo_red_light);

        // Module names come from a string array resource and pair by index with the four icons in
        // images, so both must keep the same order and length.
        String[] moduleNames = getResources().getStringArray(R.array.homeModuleName);
        moduleAdapter = new HomeModuleAdapter(getContext(), moduleNames, images);
        gridView.setAdapter(moduleAdapter);

        // The headline list is vertical and always holds at most two rows, which the runnable
        // replaces every five seconds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Both requests run in parallel; the advertisement result only toggles adLayout and sets
        // moreUrl, independent of the home data.
        getAdvertisement();
        getHomeData();
    }

    /***
     * 获取广告展示与否
     */
    private void getAdvertisement() {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        // Runs the request on the IO scheduler and delivers the callback on the main thread, so
        // the views can be touched directly in onSuccess.
        RetrofitUtils.getApiService().getAdvertisemen("activity", map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<AdvertisemenEntity>(getContext()) {
            @Override
            public void onSuccess(AdvertisemenEntity advertisemenEntity, String message) {
                try {
                    String isShow = StringUtil.isStringEmpty(advertisemenEntity.getIs_show());
                    // The ad stays hidden unless the server's is_show value is exactly the text
                    // "true"; any exception while reading the entity is swallowed and leaves the
                    // ad hidden.
                    if ("true".equals(isShow)) {
                        String imgUrl = StringUtil.isStringEmpty(advertisemenEntity.getImg_url());
                        // Kept in a field because the ad_layout click in onClick opens this
                        // address later.
                        moreUrl = StringUtil.isStringEmpty(advertisemenEntity.getMore_url());

                        adLayout.setVisibility(View.VISIBLE);
                        recommendImage.setImageURI(Uri.parse(Address.IMAGE_NET + imgUrl));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailMessage(String message) {
            }
        });
    }

    /***
     * 科目变化时重新获取首页数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the tab is hidden; onHiddenChanged does the same check when the tab is
        // shown again.
        if (!hidden) {
            userId = (String) SPUtils.get(getContext(), "userId", "");

            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0) {
                // Because initView has already loaded data for the same first subject, a resume
                // right after creation does not trigger a second request; only a changed first
                // subject does.
                if (!splitSubject[0].equals(subjectId)) {
                    subjectId = splitSubject[0];
                    getHomeData();
                }
            }
        }
    }

    /***
     * 主要监听fragment是否显示或隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the reload check so that a later onResume sees whether the tab is
        // currently hidden.
        this.hidden = hidden;
        if (!hidden) {
            userId = (String) SPUtils.get(getContext(), "userId", "");

            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0) {
                if (!splitSubject[0].equals(subjectId)) {
                    subjectId = splitSubject[0];
                    getHomeData();
                }
            }
        }
    }

    /***
     * Home界面数据
     */
    private List<HomeEntity> appIndexBanner;
    /**
     * Full article list from the last load; the headline runnable reads it every tick to pick the
     * next pair.
     */
    private List<InformationEntity> mobileRecommendArticle;
    private List<InformationEntity> headLineChangeList;

    private List<String> bannerImages;

    private HomeModuleAdapter moduleAdapter;
    private HeadLineAdapter headLineAdapter;

    private String moreUrl;                 //推荐跳转地址
    /**
     * Number of whole pairs in the article list (size divided by 2, rounded down); the runnable
     * wraps its counter after this many pairs.
     */
    private int headLineCount = 0;
    /**
     * Index of the current headline pair, reset to 0 on each load and advanced by the runnable.
     */
    private int count = 0;

    /**
     * Loads the home data for the current subjectId and redraws the banner, headlines, courses and
     * books from the single response; it serves initView, subject changes and pull-to-refresh.
     */
    private void getHomeData() {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        RetrofitUtils.getApiService().getHomeData(subjectId, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<HomeEntity>(getContext()) {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the refresh spinner as soon as the request subscribes; onCompleted below
                // hides it again.
                setRefreshMethod(refreshLayout, true);
            }

            @Override
            public void onSuccess(HomeEntity homeEntity, String message) {
                try {
                    appIndexBanner = homeEntity.getAppIndexBanner();

                    //Banner数据
                    bannerImages.clear();
                    // Each banner image address is the image host prefix plus the entry's link;
                    // the same list positions are used by the banner click listener to find the
                    // entry.
                    if (null != appIndexBanner && appIndexBanner.size() > 0) {
                        for (int i = 0; i < appIndexBanner.size(); i++) {
                            HomeEntity entity = appIndexBanner.get(i);
                            bannerImages.add(Address.IMAGE_NET + entity.getLink());
                        }

                        // Three seconds between banner slides.
                        banner.setDelayTime(3000);
                        banner.setImages(bannerImages).setImageLoader(new GlideImageLoader()).start();
                    } else {
                        // With no banner entries, the carousel is refreshed with the now empty
                        // list rather than started.
                        banner.update(bannerImages);
                    }

                    //热点头条
                    mobileRecommendArticle = homeEntity.getMobile_recommend_article();
                    // When articles exist, the first two are shown at once and the counters
                    // restart so the runnable starts its cycle from the beginning of the new list.
                    if (null != mobileRecommendArticle && mobileRecommendArticle.size() > 0) {
                        headLineChangeList.clear();
                        count = 0;
                        // The bound of 2 makes each load show one pair at most; with a single
                        // article only that one row appears.
                        for (int i = 0; i < 2 && i < mobileRecommendArticle.size(); i++) {
                            headLineChangeList.add(mobileRecommendArticle.get(i));
                        }

                        // For example, 5 articles give headLineCount 2, so the runnable alternates
                        // between articles 0–1 and 2–3.
                        headLineCount = mobileRecommendArticle.size() / 2;
                        if (null == headLineAdapter) {
                            headLineAdapter = new HeadLineAdapter(R.layout.item_headline, headLineChangeList);
                            headLineAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                            headLineAdapter.isFirstOnly(false);
                            recyclerView.setAdapter(headLineAdapter);
                            // The rotation is posted only when the adapter is first created. Later
                            // loads reuse the running runnable, which is removed with the view.
                            handler.postDelayed(runnable, 5000);
                        } else {
                            headLineAdapter.setNewData(headLineChangeList);
                        }
                    } else if (null != headLineAdapter) {
                        // An empty response clears the visible headlines, but only if the adapter
                        // already exists; otherwise nothing has been shown yet.
                        headLineChangeList.clear();
                        headLineAdapter.setNewData(headLineChangeList);
                    }

                    //推荐课程
                    List<HomeEntity> mobileRecommendCourse = homeEntity.getMobile_recommend_course();
                    // The adapter is created on the first non-empty result and reused afterwards,
                    // so later loads only swap its list and notify the ListView.
                    if (null != mobileRecommendCourse && mobileRecommendCourse.size() > 0) {
                        if (null == courseAdapter) {
                            courseAdapter = new HomeCourseAdapter(getContext(), mobileRecommendCourse);
                            courseListView.setAdapter(courseAdapter);
                        } else {
                            courseAdapter.setRecommendCourseList(mobileRecommendCourse);
                            courseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or null course result is still passed to an existing adapter so
                        // the old recommendations are replaced.
                        if (null != courseAdapter) {
                            courseAdapter.setRecommendCourseList(mobileRecommendCourse);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }

                    //推荐教材
                    List<HomeEntity> mobileRecommendBook = homeEntity.getMobile_recommend_book();
                    // Same create-once, then update pattern as the course list, applied to the
                    // book grid.
                    if (null != mobileRecommendBook && mobileRecommendBook.size() > 0) {
                        if (null == bookAdapter) {
                            bookAdapter = new HomeBookAdapter(getContext(), mobileRecommendBook);
                            bookGridView.setAdapter(bookAdapter);
                        } else {
                            bookAdapter.setRecommendBookList(mobileRecommendBook);
                            bookAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (null != bookAdapter) {
                            bookAdapter.setRecommendBookList(mobileRecommendBook);
                            bookAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailMessage(String message) {
                // Failure shows the server message; the lists keep whatever the previous load
                // drew.
                showToast(message);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hides the spinner once the request stream completes.
                setRefreshMethod(refreshLayout, false);
            }
        });
    }

    @Override
    public void addOnClick() {
        // The fragment itself serves as the refresh, item-click and view-click listener,
        // dispatching by view id in onRefresh, onItemClick and onClick.
        refreshLayout.setOnRefreshListener(this);
        // Opens the tapped slide's own link in the web view with type 3; slides without a link do
        // nothing.
        banner.setOnBannerListener(position -> {
            if (null != appIndexBanner && appIndexBanner.size() > 0) {
                HomeEntity entity = appIndexBanner.get(position);
                String moreUrl = StringUtil.isStringEmpty(entity.getMoreUrl());
                if (!TextUtils.isEmpty(moreUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    bundle.putString("url", moreUrl);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });

        gridView.setOnItemClickListener(this);
        courseListView.setOnItemClickListener(this);
        bookGridView.setOnItemClickListener(this);

        courseMoreLayout.setOnClickListener(this);
        bookMoreLayout.setOnClickListener(this);

        // Looks the tapped row up in headLineAdapter, so the position refers to the pair currently
        // shown, not to the full article list.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The article id is passed under the key inforId to the information details
                // screen.
                InformationEntity entity = headLineAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inforId", entity.getId());
                startActivity(InformationDetailsActivity.class, bundle);
            }
        });

        adLayout.setOnClickListener(this);
        closeAdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.course_more_layout:                   //查看更多课程
                mainActivity.selectClassifyFragment();
                break;
            case R.id.book_more_layout:                     //查看更多教材
                mainActivity.selectBookFragment();
                break;
            case R.id.ad_layout:
                // Uses the address saved by getAdvertisement; with no saved address, a tap on the
                // ad does nothing.
                if (!TextUtils.isEmpty(moreUrl)) {
                    bundle = new Bundle();
                    // The ad opens the web view with type 6, while banner slides and books use
                    // type 3.
                    bundle.putInt("type", 6);
                    bundle.putString("url", moreUrl);
                    startActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.close_ad_layout:
                // Closing only hides the layout for this view; nothing is stored, so a new
                // fragment view asks the server again.
                adLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Dispatches by the id of the list that was tapped; the grid positions match the order of
        // the module icons and names.
        switch (parent.getId()) {
            case R.id.gridView:
                switch (position) {
                    // The exam shortcut switches to the exam tab inside the host instead of
                    // starting an activity.
                    case 0:                                 //考试
                        mainActivity.selectExamFragment();
                        break;
                    case 1:                                 //历年真题
                        // Positions 1 to 3 require a stored user id, which is re-read whenever the
                        // tab resumes or is shown, so a login done elsewhere takes effect on
                        // return.
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(YearsQuestionActivity.class);
                        }
                        break;
                    case 2:                                 //激活
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(ActivateCourseCardActivity.class);
                        }
                        break;
                    case 3:                                 //离线
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(OffCourseActivity.class);
                        }
                        break;
                }
                break;
            case R.id.courseListView:                       //推荐课程
                // The entity is the adapter's item at the tapped row; a row with no id shows a
                // toast instead of navigating.
                HomeEntity entity = (HomeEntity) courseAdapter.getItem(position);
                if (null != entity) {
                    String courseId = StringUtil.isStringEmpty(entity.getId());
                    if (TextUtils.isEmpty(courseId)) {
                        showToast("无课程Id");
                    } else {
                        String courseType = StringUtil.isStringEmpty(entity.getType());
                        Bundle bundle;
                        // Only the types course and collectTrain have a target; any other type is
                        // ignored without feedback.
                        if ("course".equals(courseType)) {
                            //跳转到课程详情页
                            bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            startActivity(CourseDetailsNewActivity.class, bundle);
                        } else if ("collectTrain".equals(courseType)) {
                            bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            startActivity(TrainDetailsActivity.class, bundle);
                        }
                    }
                } else {
                    showToast("课程不存在");
                }
                break;
            case R.id.bookGridView:                         //推荐教材
                // Reuses the entity variable declared in the course case, since both cases share
                // the switch's scope.
                entity = (HomeEntity) bookAdapter.getItem(position);
                if (null != entity && !TextUtils.isEmpty(entity.getMoreUrl())) {
                    // If the package checked here is installed, the book link is opened directly
                    // in that app's detail screen; otherwise it falls back to the in-app web view.
                    if (ConstantUtils.checkPackage(getContext(), "com.taobao.taobao")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(entity.getMoreUrl()));
                            // Targets a fixed activity class in that package; if starting it
                            // throws, the exception is swallowed and nothing opens.
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        // Fallback for when the package is not installed: the same link opens in
                        // the web view with type 3.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        bundle.putString("url", entity.getMoreUrl());
                        startActivity(WebViewActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull reloads with the current subjectId; it does not re-read the host's subject list.
        getHomeData();
    }

    /***
     * 动态头条，每5秒更换不同的头条
     */
    Handler handler = new Handler();
    /**
     * Started once in getHomeData when the headline adapter is created, it then reposts itself
     * every five seconds until onDestroyView removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposted first so the cycle keeps running even when the steps below throw and
                // land in the catch block.
                handler.postDelayed(this, 5000);

                count++;
                headLineChangeList.clear();
                // With headLineCount 2, count goes 1, 2, then wraps from 3 back to 1.
                if (count > headLineCount) count = 1;

                // position is the exclusive end of the pair, so count 2 gives position 4 and shows
                // articles 2 and 3.
                int position = count * 2;
                if (null != mobileRecommendArticle && mobileRecommendArticle.size() > 0) {
                    // Resets to the first pair if the computed pair starts beyond the list, which
                    // can happen when a new, shorter list arrives between ticks.
                    if (position - 2 > mobileRecommendArticle.size()) {
                        count = 1;
                        position = count * 2;
                    }

                    // Adds positions position - 2 and position - 1 in that order, so the pair
                    // keeps list order.
                    for (int i = 2; i > 0; i--) {
                        headLineChangeList.add(mobileRecommendArticle.get(position - i));
                    }
                    headLineAdapter.setNewData(headLineChangeList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStart() {
        // Banner autoplay follows the visible lifecycle: it starts here and stops in onStop.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        // Stopping autoplay here keeps the carousel from advancing while the fragment is not
        // visible.
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        // Removed before the views are released so the runnable cannot update the recycler view's
        // adapter after the view is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it still points to this object, so getInstance
        // creates a fresh fragment next time.
        if (instance == this) {
            instance = null;
        }
    }
}
