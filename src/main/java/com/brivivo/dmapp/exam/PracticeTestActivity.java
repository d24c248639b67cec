/*
 * Lists the user's mock exams and routes taps on each row's buttons. getPracticeTestList posts the
 * userId and fills the RecyclerView with the returned paper list. It runs on start, on restart and
 * on pull-to-refresh, and reuses the adapter after the first load. The main button picks its
 * target screen from the item's time window, optStatus and finish flag. The two side buttons open
 * the paper report or a web page for that paper.
 */
package com.brivivo.dmapp.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.PracticeTestListAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.DateUtil;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//模拟考试
public class PracticeTestActivity extends BaseActivity {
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
     * Read once in initView from SPUtils and sent with every list request.
     */
    private String userId;
    /**
     * Created by the first non-empty load; later loads only swap its data.
     */
    private PracticeTestListAdapter testListAdapter;
    /**
     * Rebuilt for each item tap so extras from a previous tap never leak in.
     */
    private Bundle bundle;
    @Override
    protected int initContentView() {
        return R.layout.activity_practice_test;
    }

    @Override
    public void initView() {
        userId= (String) SPUtils.get(this,"userId","");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("模拟考试");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Hooks the state view's retry to the base class; the list request below switches it
        // between content, empty and retry states.
        setOnStateViewClick(stateView);
        getPracticeTestList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the user comes back from a pushed screen, so statuses changed
        // there, such as after applying or finishing, show up.
        getPracticeTestList();
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's item at the tapped position drives every branch below.
                ExamEntity entity = (ExamEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.attribute:
                        String startTime=entity.getStartTime();
                        String endTime=entity.getEndTime();
                        long now=System.currentTimeMillis();
                        // Both times are parsed with the "yyyy-MM-dd HH:mm:ss" pattern into epoch
                        // milliseconds so they compare directly with now.
                        long start= DateUtil.getDataToMillis("yyyy-MM-dd HH:mm:ss",startTime);
                        long end=DateUtil.getDataToMillis("yyyy-MM-dd HH:mm:ss",endTime);
                        String optStatus=entity.getOptStatus();
                        // Once now is past the end time, a tap on the main button does nothing,
                        // whatever optStatus says.
                        if(now>end){
                            return;
                        }
                        // Items still needing payment or sharing open the apply screen, even
                        // before the start time.
                        if("pay".equals(optStatus)||"share".equals(optStatus)){
                            bundle=new Bundle();
                            bundle.putSerializable("entity",entity);
                            startActivity(TestApplyActivity.class,bundle);
                        }else if("complete".equals(optStatus)){
                            // Completed items open only strictly inside the window. With start
                            // 1000, end 2000 and now 1000 nothing happens; with now 1500 the
                            // finish flag decides.
                            if(start<now&&now<end){
                                int isFinish=entity.getFinish();
                                // finish -1 opens ExamStateActivity and 0 opens BeginExamActivity.
                                // Any other value leaves the tap without effect.
                                if(-1==isFinish){
                                    bundle=new Bundle();
                                    bundle.putInt("examType",QuestionType.PRACTICETEST);
                                    bundle.putSerializable("entity",entity);
                                    startActivity(ExamStateActivity.class,bundle);
                                }else if(0==isFinish){
                                    bundle=new Bundle();
                                    bundle.putInt("examType",QuestionType.PRACTICETEST);
                                    bundle.putSerializable("entity",entity);
                                    startActivity(BeginExamActivity.class,bundle);
                                }
                            }
                        }
                        break;
                    case R.id.attributeLeft:
                        bundle=new Bundle();
                        bundle.putInt("examType",QuestionType.PRACTICETEST);
                        // The report is looked up by the paper record id, not by the paper id used
                        // for the web page.
                        bundle.putString("paperRecordId",entity.getPaperRecordId());
                        startActivity(PaperReportActivity.class,bundle);
                        break;
                    case R.id.attributeRight:
                        bundle=new Bundle();
                        // type 10 tells WebViewActivity what to load for the given paperId.
                        bundle.putInt("type",10);
                        bundle.putString("paperId",entity.getId());
                        startActivity(WebViewActivity.class,bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.left_layout:
                finish();
                break;
        }
    }

    //模拟考试列表
    private void getPracticeTestList() {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        setSubscribe(RetrofitUtils.getApiService().getPracticeTestList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(PracticeTestActivity.this) {
                    @Override
                    public void onSuccess(ExamEntity entity, String message) {
                        try {
                            // A null response entity throws here and is swallowed by the catch
                            // below, leaving the list unchanged.
                            List<ExamEntity> paperList = entity.getPaperList();
                            // When the list is null or empty, the empty state is shown and an
                            // existing adapter keeps its earlier rows.
                            if(paperList!=null&&paperList.size()>0){
                                if(testListAdapter==null){
                                    testListAdapter=new PracticeTestListAdapter(PracticeTestActivity.this,paperList);
                                    recyclerView.setAdapter(testListAdapter);
                                }else {
                                    testListAdapter.setNewData(paperList);
                                }
                            }else {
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
                    public void onStart() {
                        super.onStart();
                        // The refresh spinner runs for the life of the request. Switching to
                        // content clears an empty or retry state left from a previous load.
                        setRefreshMethod(refreshLayout, true);
                        stateView.showContent();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Stops the spinner started in onStart once the request finishes normally.
                        setRefreshMethod(refreshLayout, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed call shows the retry state, so the user can reload from there
                        // as well as by pulling down.
                        stateView.showRetry();
                    }
                }));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getPracticeTestList();
    }
}
