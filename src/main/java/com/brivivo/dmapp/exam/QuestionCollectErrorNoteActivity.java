/*
 * Shows a user's favorited, wrong or noted questions, grouped into tabs by category. initView
 * reads the screen mode from the intent extras and the user id from preferences, then calls
 * getCollectErrorNoteQuestion with the request type string that matches the mode. The server's
 * list is kept in allList and turned into one tab per entry. Selecting a tab shows that entry's
 * pointList through a single adapter that is reused across tabs. Tapping a row opens
 * QuestionCollectErrorNoteChildActivity for a result, and an "errorAnew" result makes this screen
 * reload its list from the server.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.CollectErrorNoteQuestionAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionCollectErrorNoteActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.child_stateView)
    StateView childStateView;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;

    /**
     * Screen mode, compared against the QuestionType constants. It is also forwarded to the child
     * screen so that screen behaves the same way.
     */
    private int type;
    private String userId, subjectId;
    /**
     * The most recent non-empty server list. Tab positions index straight into it, so the tabs and
     * this list must always be rebuilt together, as onSuccess does.
     */
    private List<ExamEntity> allList;
    /**
     * Created on the first tab that has points, then refilled with setNewData on later selections.
     */
    private CollectErrorNoteQuestionAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_collect_error_note;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing. No switch case below matches 0, so no
            // title is set and nothing is loaded.
            type = bundle.getInt("type");
        }

        userId = (String) SPUtils.get(this, "userId", "");
        subjectId = (String) SPUtils.get(this, "subjectId", "");

        leftImage.setBackgroundResource(R.drawable.main_back_w);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The first child of a TabLayout is the strip that holds the tab views.
        // SHOW_DIVIDER_MIDDLE puts tab_divider_bg only between neighbouring tabs, not at either
        // end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_divider_bg));


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        setOnStateViewClick(stateView);
        // Each mode maps to a request type: COLLECTQUESTION (4) sends "doFavorite", ERRORQUESTION
        // (5) sends "doError" and NOTEQUESTION (6) sends "doNote".
        switch (type) {
            case QuestionType.COLLECTQUESTION://试题收藏
                title.setText("试题收藏");
                getCollectErrorNoteQuestion("doFavorite");
                break;
            case QuestionType.ERRORQUESTION://我的错题
                title.setText("我的错题");
                getCollectErrorNoteQuestion("doError");
                break;
            case QuestionType.NOTEQUESTION://我的笔记
                title.setText("我的笔记");
                getCollectErrorNoteQuestion("doNote");
                break;

        }
    }

    /**
     * 根据类型来加载收藏或者错题或者笔记试题
     *
     * @param type
     */
    private void getCollectErrorNoteQuestion(String type) {

        // getSecretKey fills the map first, and then the user id and the request type string are
        // added to it.
        Map<String, Object> map = new HashMap<String, Object>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("type", type);


        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // subscription is handed to setSubscribe below.
        Subscription subscription = RetrofitUtils.getApiService()
                .getClassRoomPracticeList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ExamEntity>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        setRefreshMethod(refreshLayout, true);
                        // Clears any empty or retry view left by an earlier load.
                        stateView.showContent();
                    }

                    @Override
                    public void onSuccess(List<ExamEntity> allList, String message) {
                        try {
                            if (allList != null && allList.size() > 0) {
                                // Pull-to-refresh is turned off once data has arrived. After that,
                                // the only reload comes through onActivityResult.
                                refreshLayout.setEnabled(false);
                                QuestionCollectErrorNoteActivity.this.allList = allList;
                                // Tabs are removed before they are added again, so a reload does
                                // not duplicate them. TabLayout selects the first tab added to an
                                // empty layout, which fires onTabSelected for position 0.
                                tabLayout.removeAllTabs();
                                for (int i = 0; i < allList.size(); i++) {
                                    ExamEntity entity = allList.get(i);
                                    String name = StringUtil.isStringEmpty(entity.getName());
                                    int userDoNum = entity.getUserDoNum();
                                    // The label count is capped. For example, a userDoNum of 150
                                    // gives "Name (99+)" and a userDoNum of 7 gives "Name (7)".
                                    if (userDoNum > 99) {
                                        tabLayout.addTab(tabLayout.newTab().setText(name + " (99+" + ")"));
                                    } else {
                                        tabLayout.addTab(tabLayout.newTab().setText(name + " (" + userDoNum + ")"));
                                    }


                                }

                            } else {
                                // On a null or empty list, the existing tabs and allList are left
                                // as they were.
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network or other error shows the retry state of stateView.
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Hides the refresh spinner that onStart showed.
                        setRefreshMethod(refreshLayout, false);
                    }
                });
        setSubscribe(subscription);
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Makes this activity receive tab selections, which drive the list contents.
        tabLayout.addOnTabSelectedListener(this);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Rows come from the pointList of the selected tab. The whole entity and the mode are
        // passed on, and request code 0 is what onActivityResult checks for.
        ExamEntity entity = (ExamEntity) adapter.getItem(position);
        if (entity != null) {
            // Entries with no questions (userDoNum of 0 or less) only show a toast.
            if (entity.getUserDoNum() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putSerializable("entity", entity);
                startActivityForResult(QuestionCollectErrorNoteChildActivity.class, bundle, 0);
            } else {
                showToast("无试题");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screen sets "errorAnew" when its redo button is pressed, and that button is
        // shown only in wrong-question mode, so the reload always uses "doError".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String report = data.getStringExtra("type");
            if ("errorAnew".equals(report)) {
                getCollectErrorNoteQuestion("doError");
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used as a direct index into allList. This relies on the tabs having
        // been built in the same order from that same list.
        int position = tab.getPosition();
        ExamEntity entity = allList.get(position);
        List<ExamEntity> pointList = entity.getPointList();
        // When pointList is empty, only the empty state is shown. The adapter keeps whatever rows
        // it had before.
        if (pointList != null && pointList.size() > 0) {
            childStateView.showContent();
            if (adapter == null) {
                adapter = new CollectErrorNoteQuestionAdapter(pointList);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(this);
            } else {
                adapter.setNewData(pointList);
            }
        } else {
            childStateView.showEmpty();
        }
    }

    /**
     * Nothing happens on unselect or reselect, so tapping the current tab again does not refresh
     * it.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
