/*
 * Shows classroom practice as one tab per practice entry over an expandable list of points.
 * initView registers on EventBus, reads userId from SPUtils and requests the practice list. A
 * successful non-empty response is stored in practiceList and turned into tabs. Selecting a tab
 * loads that entry's point list into the shared adapter. A child click opens either
 * BeginExamActivity or PracticeReportActivity, depending on isUseDoPoint, and remembers the
 * clicked position so that a later RoomAnew event can update that child. The EventBus registration
 * in initView is paired with unregister in onDestroy.
 */
package com.brivivo.dmapp.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.ClassRoomPracticeAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.views.MySwipeRefreshLayout;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassRoomPracticeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ExpandableListView.OnChildClickListener {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.child_stateView)
    StateView childStateView;

    /**
     * Set only by a non-empty successful response; tab positions index into it because the tabs
     * are built from it in the same order.
     */
    private List<ExamEntity> practiceList;
    private String userId;
    private String subjectId;
    /**
     * Created lazily on the first tab that has points, then reused and fed new lists on later tab
     * switches.
     */
    private ClassRoomPracticeAdapter roomPracticeAdapter;
    /**
     * Together with selectChild, this holds the last clicked child, which anewMethod reads to know
     * which entry to update.
     */
    private int selectGroup;
    private int selectChild;

    @Override
    protected int initContentView() {
        return R.layout.activity_class_room_practice;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(this, "userId", "");
        subjectId = (String) SPUtils.get(this, "subjectId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText(getResources().getString(R.string.room_practice));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The cast relies on the TabLayout's first child being the LinearLayout that holds the tab
        // views, so the divider settings apply between the tabs.
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE); //设置分割线的模式
        ll.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_divider_bg)); //设置分割线的效果
        setOnStateViewClick(stateView);
        getClassRoomPractice();

    }

    private void getClassRoomPractice() {
        Map<String, Object> map = new HashMap<>();
        // Called on the same map before the request fields are added.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("type", "doQuestion");
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they touch views.
        setSubscribe(RetrofitUtils.getApiService().getClassRoomPracticeList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ExamEntity>>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is shown while the request runs and is turned off
                        // in onCompleted.
                        setRefreshMethod(refreshLayout, true);
                        stateView.showContent();
                    }

                    @Override
                    public void onSuccess(List<ExamEntity> lists, String msg) {
                        try{
                            if (lists != null && lists.size() > 0){
                                // Once data has loaded, pull-to-refresh is disabled, so a swipe
                                // can only reload after an empty or failed result.
                                refreshLayout.setEnabled(false);
                                practiceList = lists;
                                // Old tabs are cleared before rebuilding, so a repeat load does
                                // not duplicate them. Adding the first tab to an empty TabLayout
                                // selects it, which fires onTabSelected for position 0 and fills
                                // the list.
                                tabLayout.removeAllTabs();
                                for (int i = 0; i < lists.size(); i++){
                                    tabLayout.addTab(tabLayout.newTab().setText(lists.get(i).getName()));
                                }
                            }else {
                                // Both a null list and an empty list show the empty state; any
                                // exception thrown while building the tabs is swallowed.
                                stateView.showEmpty();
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
                        // Shows the retry state.
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshMethod(refreshLayout, false);
                    }
                }));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // onTabSelected and onChildClick below handle these listeners.
        tabLayout.addOnTabSelectedListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_layout){
            finish();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getClassRoomPractice();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // The position matches practiceList because the tabs were added in list order. For
        // example, the third tab reads practiceList.get(2).
        List<ExamEntity> lists = practiceList.get(position).getPointList();
        if (lists != null && lists.size() > 0){
            childStateView.showContent();
            if (roomPracticeAdapter == null){
                roomPracticeAdapter = new ClassRoomPracticeAdapter(this, lists);
                expandableListView.setAdapter(roomPracticeAdapter);
            }else {
                // Collapses as many groups as the new list has, starting at index 0, so expanded
                // state from the previous tab does not carry over to those indexes.
                for (int i = 0; i < lists.size(); i++) {
                    expandableListView.collapseGroup(i);
                }
                roomPracticeAdapter.setLists(lists);
                roomPracticeAdapter.notifyDataSetChanged();
                // Moves the list back to the first group after the data swap.
                expandableListView.setSelectedGroup(0);//点击TabLayout
            }
        }else {
            childStateView.showEmpty();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The position is saved before any early return, so anewMethod updates this child even
        // when nothing opens.
        selectGroup = groupPosition;
        selectChild = childPosition;
        ExamEntity entity = (ExamEntity) roomPracticeAdapter.getChild(groupPosition, childPosition);
        String isUseDoPoint = entity.getIsUseDoPoint();
        // With zero or fewer questions, only a toast is shown, and returning true consumes the
        // click.
        if (entity.getQuestionNum() <= 0){
            showToast("暂无试题");
            return true;
        }
        // A value of "false" starts the exam and passes the entity under "entity", while "true"
        // opens the report under "roomEntity". Any other value, including null, opens nothing.
        if ("false".equals(isUseDoPoint)){//没做过课堂练习
            Bundle bundle = new Bundle();
            bundle.putInt("examType", QuestionType.ROOMPRACTICE);
            bundle.putSerializable("entity", entity);
            startActivity(BeginExamActivity.class, bundle);
        }else if ("true".equals(isUseDoPoint)){
            Bundle bundle = new Bundle();
            bundle.putInt("examType", QuestionType.ROOMPRACTICE);
            bundle.putSerializable("roomEntity", entity);
            startActivity(PracticeReportActivity.class, bundle);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void anewMethod(BaseEvent.RoomAnew event){
        // Updates the remembered child with the completion value from the event, so its next click
        // follows the other branch of onChildClick, and then redraws the list.
        ExamEntity entity = (ExamEntity) roomPracticeAdapter.getChild(selectGroup, selectChild);
        entity.setIsUseDoPoint(event.getComplete());
        roomPracticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, to match the register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
