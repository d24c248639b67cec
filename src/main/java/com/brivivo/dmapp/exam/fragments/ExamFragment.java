/*
 * Shows the exam home screen: a daily-practice summary (participants, streak days, questions done,
 * accuracy), a start or review button for today's paper, and a grid of eight exam categories. Data
 * comes from two RxJava requests built through RetrofitUtils. getDayExam fills the summary and
 * stores today's paper in examEntity, which the button handler later reads. getPracticeTest may
 * pop a dialog that leads to the practice-test application screen. initView, onResume and
 * onHiddenChanged share userId and subjectId so the dialog check reruns only when either changes,
 * while the daily practice reloads on each visible resume.
 */
package com.brivivo.dmapp.exam.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.dialogs.PracticeTestDialog;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.BeginExamActivity;
import com.brivivo.dmapp.exam.ClassRoomPracticeActivity;
import com.brivivo.dmapp.exam.LookParserActivity;
import com.brivivo.dmapp.exam.PracticeTestActivity;
import com.brivivo.dmapp.exam.QuestionCollectErrorNoteActivity;
import com.brivivo.dmapp.exam.QuestionType;
import com.brivivo.dmapp.exam.TestApplyActivity;
import com.brivivo.dmapp.exam.YearsQuestionActivity;
import com.brivivo.dmapp.exam.adapters.ExamClassifyAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考试页
 */
public class ExamFragment extends BaseFragment {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.begin_exam)
    TextView beginExam;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.insist_today)
    TextView insistToday;
    @BindView(R.id.success_question_number)
    TextView successQuestionNumber;
    @BindView(R.id.userTakeText)
    TextView userTakeText;
    @BindView(R.id.accuracyText)
    TextView accuracyText;

    /**
     * Shared scratch bundle, replaced with a new instance before each navigation that passes
     * arguments.
     */
    private Bundle bundle;
    private ExamClassifyAdapter classifyAdapter;
    /**
     * 每日一练ExamEntity
     */
    private ExamEntity examEntity;
    /**
     * names fills the category grid; splitSubject is read from MainActivity, and only its first
     * element is used, as the current subject id.
     */
    private String[] names, splitSubject;
    /**
     * Eight icons, one for each grid position 0 through 7 that onItemClick handles.
     */
    private int[] images = {R.drawable.topic_icontwo, R.drawable.topic_iconone, R.drawable.topic_iconthree,
            R.drawable.topic_iconfour, R.drawable.topic_iconfive, R.drawable.topic_iconsix, R.drawable.topic_iconseven, R.drawable.topic_iconeight};
    /**
     * Empty string when no user is logged in; each click handler checks this before opening any
     * screen that needs a login.
     */
    private String userId;
    private MainActivity mainActivity;
    private String subjectId;
    /**
     * Tracks the last onHiddenChanged value so onResume skips reloading while the fragment is
     * hidden behind another tab; false until the first change.
     */
    private boolean hidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or this cast throws ClassCastException; the reference
        // supplies the subject list later.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored user and the current subject because either can change while another
        // screen is in front.
        if (!hidden) {
            String newUserId = (String) SPUtils.get(getContext(), "userId", "");
            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0) {
                // A null subjectId counts as changed, so the first pass always matches. Example:
                // logging in turns userId "" into "u1", so getPracticeTest runs again even if the
                // subject is the same.
                if (!splitSubject[0].equals(subjectId) || !newUserId.equals(userId)) {
                    userId = newUserId;
                    subjectId = splitSubject[0];
                    getPracticeTest();
                }
            }
            // Unlike the dialog check, daily practice reloads on every visible resume, whether or
            // not anything changed.
            getDayExam();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        hidden = isHidden;
        // Same refresh logic as onResume, for when the fragment is shown again by a show/hide
        // switch rather than resumed.
        if (!isHidden) {
            String newUserId = (String) SPUtils.get(getContext(), "userId", "");
            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0) {
                if (!splitSubject[0].equals(subjectId) || !newUserId.equals(userId)) {
                    userId = newUserId;
                    subjectId = splitSubject[0];
                    getPracticeTest();
                }
            }
            getDayExam();
        }
    }

    @Override
    public void initView() {

        // Seeds userId and subjectId so a later resume with the same values does not repeat the
        // dialog request.
        userId = (String) SPUtils.get(getContext(), "userId", "");
        splitSubject = mainActivity.getSplitSubject();
        if (splitSubject != null && splitSubject.length > 0) {
            subjectId = splitSubject[0];
        }

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light); //设置刷新指示器动画颜色

        names = getResources().getStringArray(R.array.examClassifyName);//加载字符串数组资源

        setOnStateViewClick(stateView);

        classifyAdapter = new ExamClassifyAdapter(getContext(), images, names); //分类GridView适配器

        gridView.setAdapter(classifyAdapter);

        // Requires the button background to be a GradientDrawable shape; a stroke width of 0
        // removes its border and the fill becomes color_main.
        GradientDrawable gradientDrawable = (GradientDrawable) beginExam.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(getResources().getColor(R.color.color_main));

        // A logged-out user gets no practice-test dialog at startup.
        if (!TextUtils.isEmpty(userId))
            getPracticeTest();
    }

    /**
     * 请求每日一练
     */
    private void getDayExam() {

        Map<String, Object> body = new HashMap<>();
        // The secret-key fields are added before userId; the request runs on the io scheduler and
        // its callbacks on the main thread.
        RetrofitUtils.getSecretKey(body);
        body.put("userId", userId);
        RetrofitUtils.getApiService().getDayExam(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(getContext()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the pull-to-refresh spinner while the request is in flight.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(ExamEntity data, String msg) {

                        try {
                            stateView.showContent();

                            // Participant count and streak sit on the top-level entity; the
                            // per-user paper figures come from the nested paper.
                            int day = data.getUserTakeNum();//参与人数
                            int userDo = data.getUserDoDayNum();//坚持每日一练天数
                            userTakeText.setText("参与人数: " + day + "人");
                            insistToday.setText(userDo + "");

                            // Kept for onClick, which does nothing until this has been set by a
                            // successful response.
                            examEntity = data.getPaper();
                            successQuestionNumber.setText("做题数: " + examEntity.getCorrectNum());
                            // An empty accuracy shows as "0%"; otherwise the server string is
                            // shown as is, for example "85%".
                            accuracyText.setText("正确率: " + (TextUtils.isEmpty(examEntity.getAccuracy()) ? "0%" : examEntity.getAccuracy()));

                            // Any finish value other than -1 or 1 leaves the button label
                            // unchanged.
                            int finish = examEntity.getFinish(); //是否完成 -1:开始做题 1:查看解析
                            if (finish == -1)
                                beginExam.setText("开始做题");
                            else if (finish == 1)
                                beginExam.setText("查看解析");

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
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // After the first completed load the swipe gesture is turned off, so later
                        // reloads come from onResume and onHiddenChanged.
                        setRefreshMethod(refreshLayout, false);
                        refreshLayout.setEnabled(false);
                    }
                });
    }

    /**
     * 是否参加研修测试
     */
    private void getPracticeTest() {
        Map<String, Object> body = new HashMap<>();
        RetrofitUtils.getSecretKey(body);
        body.put("userId", userId);

        RetrofitUtils.getApiService().getPracticeTestDialog(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(getContext()) {
                    @Override
                    public void onSuccess(ExamEntity data, String msg) {
                        try {
                            String start = data.getStart();
                            if (!TextUtils.isEmpty(start)) {
                                // The dialog appears only when start equals this exact string; an
                                // empty or other value shows nothing.
                                if ("是".equals(start)) { //开启考研修
                                    PracticeTestDialog dialog = new PracticeTestDialog(ExamFragment.this.getContext(), data);
                                    // The button passes the whole response as "entity" plus
                                    // isExamHome true to TestApplyActivity, then closes the
                                    // dialog.
                                    dialog.setClickButtonListener(() -> {
                                        bundle = new Bundle();
                                        bundle.putSerializable("entity", data);
                                        bundle.putBoolean("isExamHome", true);
                                        startActivity(TestApplyActivity.class, bundle);
                                        dialog.cancel();
                                    });
                                    dialog.show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void addOnClick() {
        gridView.setOnItemClickListener(this);
        beginExam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.begin_exam://开始做题

                // The login check comes before the null check, so a logged-out user is always sent
                // to login even if no paper has loaded.
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (examEntity == null) return;

                int finish = examEntity.getFinish();//1:查看解析 -1:开始做题
                bundle = new Bundle();
                // examType is set for both branches, but only one of the two screens is opened,
                // chosen by finish: -1 opens the paper with the entity, 1 opens the review with
                // paperRecordId.
                bundle.putInt("examType", QuestionType.DAYQUESTION);
                if (finish == -1) {
                    bundle.putSerializable("entity", examEntity);
                    startActivity(BeginExamActivity.class, bundle);
                } else if (finish == 1) {
                    bundle.putString("paperRecordId", examEntity.getPaperRecordId());
                    startActivity(LookParserActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gridView: //考试分类点击事件

                // Grid positions match the order of the examClassifyName array; every entry except
                // position 3 sends a logged-out user to LoginActivity first.
                switch (position) {
                    case 0://课程练习
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        startActivity(ClassRoomPracticeActivity.class);
                        break;
                    case 1://历年试卷
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        startActivity(YearsQuestionActivity.class);
                        break;
                    case 2://研修测试
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        startActivity(PracticeTestActivity.class);
                        break;
                    case 3://仿真模考
                        // Position 3 opens nothing and only shows a toast.
                        showToast("暂未开放");
                        break;
                    case 4://我的错题
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        bundle = new Bundle();
                        // Positions 4, 5 and 6 open the same screen and differ only in the
                        // QuestionType passed as "type".
                        bundle.putInt("type", QuestionType.ERRORQUESTION);
                        startActivity(QuestionCollectErrorNoteActivity.class, bundle);
                        break;
                    case 5:
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        bundle = new Bundle();
                        bundle.putInt("type", QuestionType.NOTEQUESTION);
                        startActivity(QuestionCollectErrorNoteActivity.class, bundle);
                        break;
                    case 6://我的收藏
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        bundle = new Bundle();
                        bundle.putInt("type", QuestionType.COLLECTQUESTION);
                        startActivity(QuestionCollectErrorNoteActivity.class, bundle);
                        break;
                    case 7://学习计划
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        bundle = new Bundle();
                        // The literal 7 is passed as "type" to WebViewActivity.
                        bundle.putInt("type", 7);
                        startActivity(WebViewActivity.class, bundle);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads only the daily practice, not the practice-test dialog check.
        getDayExam();
    }
}
