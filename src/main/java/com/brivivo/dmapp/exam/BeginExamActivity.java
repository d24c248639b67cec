/*
 * Runs one question session on screen, either a timed paper or an untimed practice set, chosen in
 * initView from the examType and entity extras. Each mode loads its questions from the server.
 * setPaperFragment or setPracticeFragment then fills allQuestionList, answerList and collectList,
 * which stay aligned by page index, and hands the questions to the ViewPager. Paper modes also
 * start a countdown in minutes; when it ends, a dialog opens that submits on its own after a few
 * seconds. Answers are stored through setPositionAnswer and sent by yearsQuestionSubmit or
 * roomPracticeSubmit, which post every index as record[i] fields and close the screen on success.
 */
package com.brivivo.dmapp.exam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.dialogs.AnswerCardDialog;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.dialogs.PaperAnswerCardDialog;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.QuestionPagerAdapter;
import com.brivivo.dmapp.exam.utils.ExamStaticUtils;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.OnClickAnswerCallback;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开始考试
 */

public class BeginExamActivity extends BaseActivity implements OnClickAnswerCallback {


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    /**
     * In paper modes this holds the countdown text written by startExamTimer, not a fixed title;
     * the open paper answer card copies it on every tick.
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * Shows the paper name, the point name, or the wrong-question label, depending on which loader
     * ran.
     */
    @BindView(R.id.state_title)
    TextView stateTitle;
    /**
     * Hidden until setPaperFragment makes it visible, so it appears only in the timed paper modes.
     */
    @BindView(R.id.dao_time)
    TextView daoTime;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.all_number_text)
    TextView allNumberText;
    @BindView(R.id.current_number_text)
    TextView currentNumberText;

    /**
     * Its background always mirrors collectList at currentPosition: main_collect_on when true,
     * main_collect when false.
     */
    @BindView(R.id.collect_image)
    ImageView collectImage;
    @BindView(R.id.collect_text)
    TextView collectText;
    @BindView(R.id.collect_layout)
    LinearLayout collectLayout;

    /**
     * Opens the answer card; it is also the rectangle the first-run guide highlights in initView.
     */
    @BindView(R.id.card_layout)
    LinearLayout cardLayout;


    /**
     * Read from the "entity" extra. Its finish value decides between a new and a continued paper,
     * and later which record id yearsQuestionSubmit sends.
     */
    private ExamEntity bundleEntity;//页面传递数据:实体
    /**
     * Filled only by getClassRoomPractice; roomPracticeSubmit reads its pointId.
     */
    private ExamEntity roomExamEntity;//节点练习实体
    /**
     * Filled by both paper loaders; the paper answer card and yearsQuestionSubmit read the paper
     * and record id from it.
     */
    private ExamEntity yearsExamEntity;//精英试卷实体

    /**
     * type=1  每日一练
     * type=2  精英试卷(试卷)
     * type=3  节点练习(提交时记录答题,成绩不记录)
     * type=8  错题重做(提交时只记录题目答案)
     * type=10 考试(退出即交卷)
     */
    private int examType = 0;
    /**
     * Index i here matches index i in answerList and collectList and the entity's currentPosition.
     * Paper modes append to the list created in initView; practice and error modes replace it with
     * the server's list.
     */
    private List<ExamEntity> allQuestionList;//用于承载所有题目集合
    private QuestionPagerAdapter questionPagerAdapter;
    /**
     * Kept in step with the pager by onPageSelected; a continued paper first sets it to the first
     * unanswered question.
     */
    private int currentPosition = 0;//当前页面位置

    /**
     * One entry per question, taken from the entity's user answer when the pager is built and
     * replaced through setPositionAnswer; an empty entry marks an unanswered question.
     */
    private List<String> answerList;
    /**
     * One flag per question; true means already favorited, so the next collect tap sends a delete.
     */
    private List<Boolean> collectList;

    /**
     * Exam countdown started by startExamTimer; it is cancelled in onDestroy so it cannot tick
     * after the screen is gone.
     */
    private CountDownTimer downTimer;
    /**
     * Short timer behind the time-up dialog that submits when it runs out; onDestroy and the
     * dialog's submit button cancel it.
     */
    private CountDownTimer submitTimer;
    /**
     * Created once on first use and reused, so the countdown tick can check isShowing and update
     * its title.
     */
    private PaperAnswerCardDialog paperAnswerCardDialog;
    private AnswerCardDialog answerCardDialog;


    /**
     * Built once in showExitDialog; its button handler reads examType when clicked.
     */
    private IDialog exitDialog;
    private String userId;
    /**
     * Minutes left at load time: the paper's reply time minus any time already used.
     */
    private int replyTime;
    /**
     * Seconds and minutes last shown by the countdown; yearsQuestionSubmit derives the used time
     * from them.
     */
    private int ss;
    private int mm;
    /**
     * Minutes already spent on a continued paper, read from its paper record; it stays 0 for a new
     * paper.
     */
    private int useTime;//考试已经经过的时间
    /**
     * Assigned by both paper loaders; yearsQuestionSubmit reads the record id from yearsExamEntity
     * instead.
     */
    private String paperRecordId;//试卷记录ID

    /**
     * Registered once in onResume and unregistered in onDestroy.
     */
    private BroadCast broadCast;

    @Override
    protected int initContentView() {
        return R.layout.activity_begin_exam;
    }

    /**
     * The null check registers the receiver only on the first resume; the same instance stays
     * registered until onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (broadCast == null) {
            broadCast = new BroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("exam");
            registerReceiver(broadCast, intentFilter);
        }
    }

    /**
     * Turns the pager to the question after the one named in the "exam" broadcast.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("exam".equals(action)) {
                // onReceive runs on the main thread here, so this pauses the UI for half a second
                // before the page turns.
                SystemClock.sleep(500);
                int position = intent.getIntExtra("position", 0);
                // A position extra of 3 shows page 4; a missing extra defaults to 0 and shows page
                // 1. ViewPager clamps an index past the last page to the last page.
                viewPager.setCurrentItem(position + 1);
            }
        }
    }

    /**
     * Reads the user id and the extras, resets the three aligned lists, then starts exactly one
     * loader for the exam type. The pager stays empty until that loader's response arrives.
     */
    @Override
    public void initView() {

        NewbieGuide.with(this).setLabel("exam").addHighLight(cardLayout, HighLight.Type.RECTANGLE).setLayoutRes(R.layout.tips_layout).show();

        // Falls back to an empty string when no user id is stored; every request below sends this
        // value.
        this.userId = (String) SPUtils.get(this, "userId", "");


        leftImage.setBackgroundResource(R.drawable.main_back_w);
        // Without extras, examType stays 0 and bundleEntity stays null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            examType = bundle.getInt("examType");
            bundleEntity = (ExamEntity) bundle.getSerializable("entity");
        }
        allQuestionList = new ArrayList<>();
        answerList = new ArrayList<>();
        collectList = new ArrayList<>();
        switch (examType) {
            //节点练习
            case QuestionType.ROOMPRACTICE:
                getClassRoomPractice();
                break;
            //每日一练
            case QuestionType.DAYQUESTION:
                // The daily mode always loads through getExamPaper, the same path as a new paper.
                getExamPaper(bundleEntity.getFinish());
                break;
            //精英试卷
            case QuestionType.YEARSQUESTION:
                //-1表示新考试（finish=-1）,0表示继续答题（finish=0）
                int finish = bundleEntity.getFinish();
                // A finish value other than -1 or 0 loads nothing and leaves the pager empty.
                if (finish == -1) {
                    getExamPaper(finish);
                } else if (finish == 0) {
                    getContinuePaper();
                }
                break;
            //错题重做
            case QuestionType.ERRORREFORM:
                stateTitle.setText(getResources().getString(R.string.my_error_question));
                // The ids are sent to the server under the key pointIds.
                String userQuestionIds = bundle.getString("userQuestionIds");
                queryErrorQuestion(userQuestionIds);
                break;
            // This mode loads exactly like the elite paper mode above.
            case QuestionType.PRACTICETEST:
                //-1表示新考试（finish=-1）,0表示继续答题（finish=0）
                int finishState = bundleEntity.getFinish();
                if (finishState == -1) {
                    getExamPaper(finishState);
                } else if (finishState == 0) {
                    getContinuePaper();
                }
                break;
        }

    }

    /**
     * 获取继续答题的试卷
     */
    private void getContinuePaper() {
        // Reopens a saved paper record. The request sends the record id with analyze set to "no".
        Map<String, Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);

        hashMap.put("userId", userId);
        hashMap.put("paperRecordId", bundleEntity.getPaperRecordId());
        hashMap.put("analyze", "no");

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // callbacks can touch views directly.
        RetrofitUtils.getApiService().getLookPaperResultOrContinue(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(this) {

                    // The progress dialog opened here is closed in onCompleted.
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity entity, String message) {
                        // Any exception while unpacking the response is caught here and ends the
                        // callback without showing anything.
                        try {
                            yearsExamEntity = entity;
                            ExamEntity paperEntity = entity.getPaper();
                            ExamEntity paperRecord = entity.getPaperRecord();
                            // This must be set before setPaperFragment, which subtracts it from
                            // the paper's reply time.
                            useTime = paperRecord.getUseTime();//已经经过的时间

                            // A continued paper takes its record id from the nested paper record,
                            // while a new paper takes it from the top level; yearsQuestionSubmit
                            // follows the same split.
                            paperRecordId = StringUtil.isStringEmpty(paperRecord.getId());
                            setPaperFragment(entity, paperEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showErrorDialog(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showErrorDialog("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取试卷
     */
    private void getExamPaper(final int finish) {
        // Loads a paper by the entity's id for a fresh attempt. useTime is not assigned on this
        // path, so the countdown gets the paper's full reply time.
        Map<String, Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("paperId", bundleEntity.getId());
        hashMap.put("userId", userId);
        RetrofitUtils.getApiService().getYearsExamPaper(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity yearsEntity, String message) {
                        try {
                            yearsExamEntity = yearsEntity;
                            // A new paper carries its record id at the top level of the response.
                            paperRecordId = StringUtil.isStringEmpty(yearsEntity.getPaperRecordId());
                            ExamEntity paperEntity = yearsEntity.getPaper();

                            setPaperFragment(yearsEntity, paperEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showErrorDialog(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showErrorDialog("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Builds the timed paper view. It flattens the sections into one list, fills the aligned
     * answer and favorite lists, picks the start page, sets the adapter and starts the countdown.
     * If there are no sections, it shows the no-questions dialog instead.
     */
    private void setPaperFragment(ExamEntity yearsEntity, ExamEntity paperEntity) {
        replyTime = paperEntity.getReplyTime();
        // For example, a reply time of 90 with useTime 30 leaves 60 minutes for the countdown.
        replyTime = replyTime - useTime;
        stateTitle.setText(StringUtil.isStringEmpty(paperEntity.getName()));
        // Sections are appended in order, so a page index runs across all sections: with sections
        // of 10 and 5 questions, the second section's first question is page 10.
        List<ExamEntity> paperMiddleList = yearsEntity.getPaperMiddleList();
        if (null != paperMiddleList && paperMiddleList.size() > 0) {
            for (int i = 0; i < paperMiddleList.size(); i++) {
                ExamEntity paperMiddleEntity = paperMiddleList.get(i);
                List<ExamEntity> questionList = paperMiddleEntity.getQuestionList();
                if (null != questionList && questionList.size() > 0) {
                    allQuestionList.addAll(questionList);
                }
            }
            // Runs before the loop below reads getUserAnswer and getIsFavorite, so any values it
            // puts on the entities end up in answerList and collectList.
            ExamStaticUtils.getDbQuestionList(BeginExamActivity.this, allQuestionList);
            allNumberText.setText("/" + allQuestionList.size());
            currentNumberText.setText(currentPosition + 1 + "");
            for (int i = 0; i < allQuestionList.size(); i++) {
                ExamEntity examEntity = allQuestionList.get(i);
                //设置当前的位置
                examEntity.setCurrentPosition(i);
                // Only the exact string "true" counts as favorited.
                if ("true".equals(examEntity.getIsFavorite())) {
                    collectList.add(true);
                } else {
                    collectList.add(false);
                }

                answerList.add(StringUtil.isStringEmpty(examEntity.getUserAnswer()));
            }

            // For a continued paper, the start page is the first unanswered question: answers
            // ["A", "", "B"] give currentPosition 1. If every question is answered, it stays 0.
            if (bundleEntity.getFinish() == 0) {
                for (int i = 0; i < answerList.size(); i++) {
                    if (TextUtils.isEmpty(answerList.get(i))) {
                        currentPosition = i;
                        break;
                    }
                }
            }

            // Sets the icon for the start page here, because the pager shows that page without the
            // user having swiped to it.
            if (collectList.get(currentPosition)) {
                collectImage.setBackgroundResource(R.drawable.main_collect_on);
            } else {
                collectImage.setBackgroundResource(R.drawable.main_collect);
            }
            questionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), allQuestionList);
            viewPager.setAdapter(questionPagerAdapter);
            // The pager already starts at page 0, so only a later start page needs a jump.
            if (currentPosition > 0) {
                viewPager.setCurrentItem(currentPosition);
            }
            daoTime.setVisibility(View.VISIBLE);
            startExamTimer(replyTime);
        } else {
            showErrorDialog("暂无试题");
        }
    }

    /**
     * 考试倒计时
     *
     * @param useTime 剩余分钟数
     */
    private void startExamTimer(int useTime) {
        // The label shows one minute less before the first tick: 60 minutes with ss still 0 shows
        // "59:0".
        mm = useTime - 1;
        title.setText(mm + ":" + ss);
        // The parameter is in minutes and hides the field of the same name: 60 gives a 3,600,000
        // ms countdown with one tick per second.
        downTimer = new CountDownTimer(useTime * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Above a minute, the remaining seconds split into zero-padded minutes and
                // seconds: 605 gives mm 10, ss 5 and "10:05"; 125 gives "02:05".
                int times = (int) (millisUntilFinished / 1000);
                if (times > 60) {
                    mm = times / 60;
                    ss = times % 60;
                    if (mm >= 10) {
                        if (ss >= 10) {
                            BeginExamActivity.this.title.setText(mm + ":" + ss);
                        } else {
                            BeginExamActivity.this.title.setText(mm + ":0" + ss);
                        }
                    } else {
                        if (ss >= 10) {
                            BeginExamActivity.this.title.setText("0" + mm + ":" + ss);
                        } else {
                            BeginExamActivity.this.title.setText("0" + mm + ":0" + ss);
                        }
                    }

                } else {
                    // At 60 seconds or fewer, only the seconds are printed, so 45 shows "00:45"
                    // and 7 shows "00:07". mm and ss keep their last values from the branch above.
                    if (times >= 10) {
                        BeginExamActivity.this.title.setText("00:" + times);
                    } else {
                        BeginExamActivity.this.title.setText("00:0" + times);
                    }

                }
                // Keeps the open paper answer card's title in step with the countdown.
                if (paperAnswerCardDialog != null && paperAnswerCardDialog.isShowing()) {
                    paperAnswerCardDialog.setTitle(BeginExamActivity.this.title.getText().toString());
                }
            }

            @Override
            public void onFinish() {
                // Closes the answer card before the time-up dialog opens, so the two dialogs do
                // not stack.
                BeginExamActivity.this.title.setText("00:00");
                if (paperAnswerCardDialog != null && paperAnswerCardDialog.isShowing()) {
                    paperAnswerCardDialog.dismiss();
                }
                showQuickSubmitDialog();
            }
        };
        downTimer.start();
    }


    /**
     * 节点练习
     */
    private void getClassRoomPractice() {
        // Loads the practice set for the point id in the entity. This mode has no countdown and no
        // start-page jump.
        Map<String, Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("pointId", bundleEntity.getId());
        hashMap.put("userId", userId);
        RetrofitUtils.getApiService().getClassRoomPractice(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity entity, String message) {
                        try {
                            roomExamEntity = entity;
                            stateTitle.setText(StringUtil.isStringEmpty(entity.getPointName()));
                            // Replaces the list created in initView with the server's list, which
                            // setPracticeFragment then checks for null or empty.
                            allQuestionList = entity.getQuestionList();
                            setPracticeFragment();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showErrorDialog(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showErrorDialog("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Shared by node practice and wrong-question redo. It fills the aligned lists and the pager
     * like setPaperFragment, but always starts at page 0 and starts no timer. A null or empty list
     * shows the no-questions dialog, whose exit button closes the screen.
     */
    private void setPracticeFragment() {
        if (null != allQuestionList && allQuestionList.size() > 0) {
            allNumberText.setText("/" + allQuestionList.size());
            currentNumberText.setText(currentPosition + 1 + "");
            //先查出数据库中的所有带答案题目
            ExamStaticUtils.getDbQuestionList(this, allQuestionList);
            for (int i = 0; i < allQuestionList.size(); i++) {
                ExamEntity examEntity = allQuestionList.get(i);
                //设置当前的位置
                examEntity.setCurrentPosition(i);
                // Unlike the paper path, the favorite value goes through StringUtil.isStringEmpty
                // before being compared with "true".
                if ("true".equals(StringUtil.isStringEmpty(examEntity.getIsFavorite()))) {
                    collectList.add(true);
                } else {
                    collectList.add(false);
                }

                answerList.add(StringUtil.isStringEmpty(examEntity.getUserAnswer()));
            }
            if (collectList.get(currentPosition)) {
                collectImage.setBackgroundResource(R.drawable.main_collect_on);
            } else {
                collectImage.setBackgroundResource(R.drawable.main_collect);
            }
            questionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), allQuestionList);
            viewPager.setAdapter(questionPagerAdapter);

        } else {
            showErrorDialog("暂无试题");
        }
    }

    /**
     * 查询错题
     *
     * @param userQuestionIds
     */
    private void queryErrorQuestion(String userQuestionIds) {
        // Fetches the wrong questions named by userQuestionIds and shows them through
        // setPracticeFragment.
        Map<String, Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId", userId);
        hashMap.put("pointIds", userQuestionIds);
        RetrofitUtils.getApiService().getErrorQuestion(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ExamEntity>>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(List<ExamEntity> entityList, String message) {
                        try {
                            // The server's list replaces allQuestionList, as in node practice.
                            allQuestionList = entityList;
                            setPracticeFragment();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showErrorDialog(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showErrorDialog("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void addOnClick() {
        // The activity is the single listener for these three views and for page changes, so
        // onClick and onPageSelected below handle them.
        leftLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Back and card taps work in every mode. Card and collect taps do nothing until the
        // question list is non-empty, which protects the index lookups against a load that has not
        // finished or has failed.
        switch (view.getId()) {
            case R.id.left_layout:
                showExitDialog();
                break;
            case R.id.card_layout:
                if (null != allQuestionList && allQuestionList.size() > 0) {
                    // DAY, YEARS and PRACTICETEST open the paper answer card; ROOM and ERROR open
                    // the simple one.
                    switch (examType) {
                        case QuestionType.DAYQUESTION:
                            showYearsDayDialog();
                            break;
                        case QuestionType.YEARSQUESTION:
                            showYearsDayDialog();
                            break;
                        case QuestionType.ROOMPRACTICE:
                            showPracticeDialog();
                            break;
                        case QuestionType.ERRORREFORM:
                            showPracticeDialog();
                            break;
                        case QuestionType.PRACTICETEST:
                            showYearsDayDialog();
                            break;
                    }
                }
                break;
            case R.id.collect_layout:
                if (null != allQuestionList && allQuestionList.size() > 0) {
                    // The question on the current page is the target. Its flag is passed as isDel,
                    // so a favorited question gets a delete and an unfavorited one gets an add;
                    // every exam type makes the same call.
                    ExamEntity examEntity = allQuestionList.get(currentPosition);
                    switch (examType) {
                        case QuestionType.DAYQUESTION:
                            //type，问题id，用户id。
                            // type true为取消收藏 false为添加收藏
                            addOrDelCollect(examEntity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.YEARSQUESTION:
                            //type，问题id，用户id。
                            // type true为取消收藏 false为添加收藏
                            addOrDelCollect(examEntity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ROOMPRACTICE:
                            //type，问题id，用户id。
                            // type true为取消收藏 false为添加收藏
                            addOrDelCollect(examEntity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ERRORREFORM:
                            //type，问题id，用户id。
                            // type true为取消收藏 false为添加收藏
                            addOrDelCollect(examEntity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.PRACTICETEST:
                            //type，问题id，用户id。
                            // type true为取消收藏 false为添加收藏
                            addOrDelCollect(examEntity.getId(), userId, collectList.get(currentPosition));
                            break;
                    }

                }
                break;
        }

    }

    private void showPracticeDialog() {
        // Created once and reused; the lists are passed again before each show so the card sees
        // the latest answers.
        if (null == answerCardDialog) {
            answerCardDialog = new AnswerCardDialog(this);
            answerCardDialog.setAnswerCallback(this);
        }
        answerCardDialog.setQuestionList(allQuestionList);
        answerCardDialog.setAnswerList(answerList);
        answerCardDialog.show();

    }

    private void showYearsDayDialog() {
        // Created once and reused. Besides the lists, it receives yearsExamEntity, so this card
        // assumes a paper loader has already run.
        if (null == paperAnswerCardDialog) {
            paperAnswerCardDialog = new PaperAnswerCardDialog(this);
            paperAnswerCardDialog.setAnswerCallback(this);
        }
        paperAnswerCardDialog.setExamEntity(yearsExamEntity);
        paperAnswerCardDialog.setQuestionList(allQuestionList);
        paperAnswerCardDialog.setAnswerList(answerList);
        paperAnswerCardDialog.show();

    }

    /**
     * 倒计时结束快速提交
     */
    private void showQuickSubmitDialog() {
        // Opened when the countdown reaches zero. The "交卷" button submits at once and cancels the
        // timer; the other button does nothing, so the timer still submits. The local dialog hides
        // the field of the same name.
        IDialog exitDialog = new IDialog() {
            @Override
            public void leftButton() {
                // Cancelling first stops the timer's onFinish from sending a second submit after
                // this one.
                if (null != submitTimer) {
                    submitTimer.cancel();
                }
                // Only the paper types submit here; other types fall through without a request.
                switch (examType) {
                    case QuestionType.DAYQUESTION:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                    case QuestionType.YEARSQUESTION:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                    case QuestionType.PRACTICETEST:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                }
            }

            @Override
            public void rightButton() {

            }
        };
        // Not cancelable, so the dialog cannot be dismissed to avoid the submit.
        exitDialog.setCancelable(false);
        exitDialog.show(this, true, "考试时间到,即将交卷", "距离交卷还剩(3)秒", "交卷", "取消");
        // Runs 4 seconds with 1-second ticks, then submits with finish 1 for the paper types.
        submitTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are divided by 1000 with integer division, so 2998 ms
                // shows 2.
                exitDialog.setMessageContent("距离交卷还剩(" + millisUntilFinished / 1000 + ")秒");
            }

            @Override
            public void onFinish() {
                switch (examType) {
                    case QuestionType.DAYQUESTION:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                    case QuestionType.YEARSQUESTION:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                    case QuestionType.PRACTICETEST:
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                        break;
                }
            }
        };
        submitTimer.start();
    }

    private void showErrorDialog(String text) {
        // The exit button closes the whole screen; the other button does nothing. The dialog
        // cannot be cancelled, so the screen stays blocked until the user chooses.
        IDialog exitDialog = new IDialog() {
            @Override
            public void leftButton() {
                finish();
            }

            @Override
            public void rightButton() {

            }
        };
        exitDialog.setCancelable(false);
        exitDialog.show(this, true, "提示信息", text, "退出", "取消");
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentPosition = position;
        currentNumberText.setText(currentPosition + 1 + "");
        if (collectList.get(currentPosition)) {
            collectImage.setBackgroundResource(R.drawable.main_collect_on);
        } else {
            collectImage.setBackgroundResource(R.drawable.main_collect);
        }
    }

    public void onPageChange(int position) {
        // Turns to the page after position, like the broadcast receiver but without its delay.
        viewPager.setCurrentItem(position + 1);
    }

    /**
     * 答题卡点击回调
     */
    @Override
    public void onAnswerClick(boolean isSubmit, int position) {
        // With isSubmit true, the session is sent: paper types through yearsQuestionSubmit with
        // finish 1, ROOM with record type "point", ERROR with "error". Otherwise the tap is a jump
        // to a question.
        if (isSubmit) {
            //试卷需要提交
            switch (examType) {
                case QuestionType.DAYQUESTION:
                    //提交:1为提交，0为暂存
                    yearsQuestionSubmit(1);
                    break;
                case QuestionType.YEARSQUESTION:
                    //提交:1为提交，0为暂存
                    yearsQuestionSubmit(1);
                    break;
                case QuestionType.ROOMPRACTICE:
                    //提交,记录，成绩不记录
                    roomPracticeSubmit("point");
                    break;
                case QuestionType.ERRORREFORM:
                    //错题提交,没有成绩,只有UI显示跟提交记录
                    roomPracticeSubmit("error");
                    break;
                case QuestionType.PRACTICETEST:
                    //提交:1为提交，0为暂存
                    yearsQuestionSubmit(1);
                    break;
            }
        } else {
            // Only the paper card is dismissed here; the practice card is left as it is before the
            // page jump.
            switch (examType) {
                case QuestionType.DAYQUESTION:
                    paperAnswerCardDialog.dismiss();
                    break;
                case QuestionType.YEARSQUESTION:
                    paperAnswerCardDialog.dismiss();
                    break;
                case QuestionType.ROOMPRACTICE:

                    break;
                case QuestionType.ERRORREFORM:

                    break;
                case QuestionType.PRACTICETEST:
                    paperAnswerCardDialog.dismiss();
                    break;
            }

            // Jumps to the tapped question; onPageSelected then updates currentPosition, the
            // counter and the icon.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * （提交考试答案,结束考试）  可以提交暂存（finish=0）
     */
    private void yearsQuestionSubmit(final int finish) {
        // Sends a paper result. finish 1 ends the attempt and opens the report; finish 0 saves
        // progress. Every question goes as indexed record fields.
        Map hashMap = new HashMap();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId", userId);
        hashMap.put("paperId", yearsExamEntity.getPaper().getId());
        // A new paper (-1) sends the top-level record id; any other value sends the nested paper
        // record's id, matching how the two loaders received it.
        if (bundleEntity.getFinish() == -1) {
            hashMap.put("paperRecordId", StringUtil.isStringEmpty(yearsExamEntity.getPaperRecordId()));
        } else {
            hashMap.put("paperRecordId", yearsExamEntity.getPaperRecord().getId());
        }

        // Remaining minutes are rounded up when seconds remain. With replyTime 60 and the label at
        // 12:30, mm 12 and ss 30 give 60 - 13 = 47; at 12:00, the result is 48.
        if (ss > 0) {
            hashMap.put("useTime", replyTime - (mm + 1));
        } else {
            hashMap.put("useTime", replyTime - mm);
        }

        hashMap.put("finish", finish);

        // answerList.get(i) must line up with allQuestionList.get(i); both lists were filled in
        // the same loop at load time.
        for (int i = 0; i < allQuestionList.size(); i++) {
            ExamEntity examEntity = allQuestionList.get(i);
            hashMap.put("record[" + i + "].score", examEntity.getQuestionScore());
            hashMap.put("record[" + i + "].userAnswer", answerList.get(i));
            hashMap.put("record[" + i + "].questionId", examEntity.getId());
        }

        RetrofitUtils.getApiService().getYearsQuestionSubmit(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String paperRecordId, String message) {
                        try {
                            showToast(message);
                            // Only a final submit opens the report with the record id the server
                            // returns and reports RESULT_OK; a saved draft just closes the screen.
                            if (finish == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("examType", examType);
                                bundle.putString("paperRecordId", paperRecordId);
                                startActivity(PaperReportActivity.class, bundle);
                                BeginExamActivity.this.setResult(Activity.RESULT_OK);
                            }
                            BeginExamActivity.this.finish();
                        } catch (Exception e) {

                        }
                    }

                    // On failure, only a toast appears and the screen stays open, so the user can
                    // try again.
                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 节点练习提交(提交记录成绩不记录)
     *
     * @param questionRecordType
     */
    private void roomPracticeSubmit(final String questionRecordType) {
        // Sends a practice or wrong-question result with no scores. pointId is added only in node
        // practice, from roomExamEntity.
        Map hashMap = new HashMap();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId", userId);
        hashMap.put("questionRecordType", questionRecordType);
        if (examType == QuestionType.ROOMPRACTICE) {
            hashMap.put("pointId", roomExamEntity.getPointId());
        }

        // Each question is sent as record[i].userAnswer and record[i].questionId, in page order.
        for (int i = 0; i < allQuestionList.size(); i++) {
            ExamEntity examEntity = allQuestionList.get(i);
            hashMap.put("record[" + i + "].userAnswer", answerList.get(i));
            hashMap.put("record[" + i + "].questionId", examEntity.getId());
        }

        RetrofitUtils.getApiService().getRoomPracticeSubmit(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity examEntity, String message) {
                        try {
                            showToast(message);
                            // The report receives the original entity for node practice, or the
                            // server's response for a wrong-question redo.
                            Bundle bundle = new Bundle();
                            bundle.putInt("examType", examType);
                            if (QuestionType.ROOMPRACTICE == examType) {
                                bundle.putSerializable("roomEntity", bundleEntity);
                            } else if (QuestionType.ERRORREFORM == examType) {
                                bundle.putSerializable("entity", examEntity);
                            }
                            startActivity(PracticeReportActivity.class, bundle);
                            // Posts a RoomAnew event marked complete before closing, so any
                            // EventBus subscribers can refresh.
                            BaseEvent.RoomAnew roomAnew = new BaseEvent.RoomAnew();
                            roomAnew.setComplete("true");
                            EventBus.getDefault().post(roomAnew);
                            BeginExamActivity.this.finish();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 添加或删除收藏
     *
     * @param questionId
     * @param userId
     */
    private void addOrDelCollect(String questionId, String userId, final Boolean isDel) {
        // isDel true calls the "del" variant of the request, false the "add" variant.
        String type;
        if (isDel) {
            type = "del";
        } else {
            type = "add";
        }

        Map hashMap = new HashMap();
        RetrofitUtils.getSecretKey(hashMap);

        hashMap.put("questionId", questionId);
        hashMap.put("userId", userId);
        // Captured now because onPageSelected keeps changing currentPosition while the request is
        // in flight.
        final int position = currentPosition;

        RetrofitUtils.getApiService().getCollectOrDelQuestion(type, hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String object, String message) {
                        showToast(message);
                        // The stored state is flipped only after the server confirms, for the
                        // question tapped; the icon changes only while that question is shown.
                        collectList.set(position, !isDel);

                        if (position != currentPosition) {
                            return;
                        }
                        if (isDel) {
                            BeginExamActivity.this.collectImage.setBackgroundResource(R.drawable.main_collect);
                        } else {
                            BeginExamActivity.this.collectImage.setBackgroundResource(R.drawable.main_collect_on);
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Stops both timers so no tick or auto-submit runs after the screen is gone, then
        // unregisters the receiver that onResume registered.
        super.onDestroy();
        if (null != downTimer) {
            downTimer.cancel();
        }
        if (null != submitTimer) {
            submitTimer.cancel();
        }
        if (null != broadCast) {
            unregisterReceiver(broadCast);
        }
    }

    public List<String> getAnswerList() {
        // Returns the list field itself, so a caller that changes it changes what is submitted.
        return answerList;
    }

    public void setPositionAnswer(int position, String userAnswer) {
        // List.set only replaces an existing entry, so position must be below the question count
        // built at load time, or it throws IndexOutOfBoundsException.
        answerList.set(position, userAnswer);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it goes through the same exit dialog as the back button in the
        // layout.
        showExitDialog();
    }

    public void showExitDialog() {
        // Built once; the per-type text is chosen on each show below.
        if (null == exitDialog) {
            exitDialog = new IDialog() {
                @Override
                public void leftButton() {
                    // Practice-style modes just close with nothing saved. The elite paper saves
                    // progress with finish 0, and the practice test submits for good with finish
                    // 1.
                    if (examType == QuestionType.DAYQUESTION || examType == QuestionType.ROOMPRACTICE || examType == QuestionType.ERRORREFORM) {
                        BeginExamActivity.this.finish();
                    } else if (examType == QuestionType.YEARSQUESTION) {
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(0);
                    } else if (examType == QuestionType.PRACTICETEST) {
                        //提交:1为提交，0为暂存
                        yearsQuestionSubmit(1);
                    }
                }

                @Override
                public void rightButton() {

                }
            };
        }
        // The confirm button's meaning changes with the mode, so each mode gets its own title and
        // message.
        switch (examType) {
            case QuestionType.DAYQUESTION:
                exitDialog.show(this, "退出每日一练", "退出不会保存练习记录,确定退出?", "退出", "我点错了");
                break;
            case QuestionType.YEARSQUESTION:
                exitDialog.show(this, "退出考试", "退出将会保存考试记录,保存记录?", "确认", "稍后再说");
                break;
            case QuestionType.ROOMPRACTICE:
                exitDialog.show(this, "退出章节练习", "退出不会保存练习记录,确定退出?", "退出", "我点错了");
                break;
            case QuestionType.ERRORREFORM:
                exitDialog.show(this, "退出错题重做", "退出不会保存试题记录,确定退出?", "退出", "我点错了");
                break;
            case QuestionType.PRACTICETEST:
                exitDialog.show(this, "退出考试", "确认退出考试并交卷?", "确认", "稍后再说");
                break;
        }

    }
}
