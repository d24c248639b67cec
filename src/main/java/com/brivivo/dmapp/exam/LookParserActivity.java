/*
 * Shows the answer analysis for a set of exam questions, one question per ViewPager page, with a
 * bottom bar for sharing, an answer card, notes, favourites and comments. initView picks a loading
 * path from the examType extra: some types read an ExamEntity straight from the bundle, and the
 * others fetch questions through RetrofitUtils and get the result on the main thread. The paper
 * path (setLookPaperFragment) and the flat path (setLookPracticeFragment) both fill
 * allQuestionList and then build collectList, noteList and answerList so that index i in each
 * belongs to question i, before the pager adapter is set. currentPosition, kept in step with the
 * pager by onPageSelected, is the index the note, favourite, share and comment actions read to
 * pick their question. Comment counts are pushed to registered OnCommentListener objects after a
 * comment is posted or a comment result comes back.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.dialogs.AnswerCardDialog;
import com.brivivo.dmapp.dialogs.CommentDialog;
import com.brivivo.dmapp.dialogs.PaperAnswerCardDialog;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.ParserQuestionPagerAdapter;
import com.brivivo.dmapp.exam.utils.ExamStaticUtils;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.OnClickAnswerCallback;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看解析
 */
public class LookParserActivity extends BaseActivity implements OnClickAnswerCallback {
    @BindView(R.id.state_title)
    TextView stateTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Read once in initView from SPUtils, with "" as the default, and sent as userId in each
     * request that carries one.
     */
    private String userId;//用户id
    private ParserQuestionPagerAdapter questionPagerAdapter;
    /**
     * Replaced outright by network results on the flat path but appended to on the paper path; its
     * order sets the page order and the index used by the three lists below.
     */
    private List<ExamEntity> allQuestionList;//所有题目
    /**
     * One Boolean per question, true when getIsFavorite() was the string "true"; it drives the
     * favourite icon and decides whether a tap sends add or del.
     */
    private List<Boolean> collectList;
    /**
     * One Boolean per question from getIsNote(), changed at the current index when the note screen
     * returns a result.
     */
    private List<Boolean> noteList;
    /**
     * Read from the examType extra with a default of 0, and matched against QuestionType constants
     * in initView, onClick and onAnswerClick.
     */
    private int examType;
    /**
     * The whole paper entity for the paper types, handed to PaperAnswerCardDialog; in error mode
     * its section list is replaced by the filtered one.
     */
    private ExamEntity bundleEntity;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    /**
     * The user answer for each question, run through StringUtil.isStringEmpty, handed to both
     * answer card dialogs.
     */
    private List<String> answerList;
    @BindView(R.id.all_number_text)
    TextView allNumberText;
    @BindView(R.id.current_number_text)
    TextView currentNumberText;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.card_layout)
    LinearLayout cardLayout;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.collect_layout)
    LinearLayout collectLayout;
    @BindView(R.id.collect_image)
    ImageView collectImage;
    @BindView(R.id.collect_text)
    TextView collectText;
    @BindView(R.id.note_layout)
    LinearLayout noteLayout;
    @BindView(R.id.note_image)
    ImageView noteImage;
    @BindView(R.id.note_text)
    TextView noteText;
    /**
     * Request code for ExamNoteActivity, matched in onActivityResult.
     */
    private final int QUESTIONNOTE = 1;//笔记
    /**
     * Request code whose result carries a "number" extra that becomes the current question's
     * comment count.
     */
    private final int COMMENTREQUEST = 2;//评论回复受用
    /**
     * Index into allQuestionList and the three flag lists; it starts at 0 and only onPageSelected
     * changes it.
     */
    private int currentPosition = 0;//当前位置
    /**
     * Created on first use and then reused, so later shows only refresh its data.
     */
    private AnswerCardDialog answerCardDialog;
    private PaperAnswerCardDialog paperAnswerCardDialog;
    /**
     * Only set for DAYQUESTION, from the bundle, and sent by lookPaperResult.
     */
    private String paperRecordId;
    /**
     * When true, setLookPaperFragment keeps only questions whose getCorrect() is not 0.
     */
    private boolean isError = false;//是否错题库


    @Override
    protected int initContentView() {
        return R.layout.activity_look_parser;
    }

    /**
     * Built on the first comment tap and kept for later taps; addComment clears its text only
     * after a post succeeds.
     */
    private CommentDialog commentDialog;
    /**
     * Rebuilt each time a share image request succeeds.
     */
    private UMWeb web;
    /**
     * Created in initView, so registering only works once initView has run; as a plain list it
     * accepts the same listener more than once.
     */
    private List<OnCommentListener> listenerList;//全部监听者
    /**
     * The id string taken from the bundle and sent to the server as it is; this class never parses
     * it.
     */
    private String userQuestionIds;//页面跳转id list

    /**
     * 注册监听者
     *
     * @param listener
     */
    public void setCommentListener(OnCommentListener listener) {
        // No duplicate check: a listener added twice is called twice for each update.
        listenerList.add(listener);
    }

    /**
     * 取消注册监听者
     *
     * @param listener
     */
    public void unCommentListener(OnCommentListener listener) {
        // List.remove drops only the first match, so a listener registered twice needs two calls
        // to be gone.
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }

    }

    @Override
    public void initView() {
        // Keeps the display on while the analysis is being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        userId = (String) SPUtils.get(this, "userId", "");
        // Created here, before any load path can set the pager adapter.
        listenerList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras examType stays 0.
        if (bundle != null) {
            examType = bundle.getInt("examType", 0);
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        // The four lists start empty, and the load paths fill them in step.
        allQuestionList = new ArrayList<>();
        collectList = new ArrayList<>();
        noteList = new ArrayList<>();
        answerList = new ArrayList<>();
        noteLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        // Casts the comment box background, so the layout must give comment_text a
        // GradientDrawable background or this throws ClassCastException; the fill colour and a
        // 2-pixel stroke are set in code.
        GradientDrawable drawable = (GradientDrawable) commentText.getBackground();
        drawable.setColor(getResources().getColor(R.color.color_f4));
        drawable.setStroke(2, getResources().getColor(R.color.color_e8e7e7));
        // Each case sets the title and starts one load path: DAYQUESTION, YEARSQUESTION and
        // PRACTICETEST end in setLookPaperFragment, the other listed types in
        // setLookPracticeFragment, and any other value loads nothing.
        switch (examType) {
            case QuestionType.DAYQUESTION:
                // Only the record id travels in the bundle; the paper is fetched, and bundleEntity
                // is set when the response arrives.
                paperRecordId = bundle.getString("paperRecordId");
                isError = bundle.getBoolean("isError");
                lookPaperResult("yes");
                break;
            case QuestionType.YEARSQUESTION:
                isError = bundle.getBoolean("isError");
                // The paper arrives whole in the bundle, so no request is made; getPaper supplies
                // the title.
                bundleEntity = (ExamEntity) bundle.getSerializable("entity");
                setLookPaperFragment(bundleEntity, bundleEntity.getPaper());
                break;
            case QuestionType.ROOMPRACTICE:
                ExamEntity entity = (ExamEntity) bundle.getSerializable("entity");
                stateTitle.setText(entity.getPointName());
                lookParserRoomPractice(entity);
                break;
            case QuestionType.COLLECTQUESTION:
                //收藏夹
                stateTitle.setText(getResources().getString(R.string.collect_question));
                // Favourite questions are fetched by the id string; NOTEQUESTION and EXAMPUSH use
                // the same request.
                userQuestionIds = bundle.getString("userQuestionIds");
                queryIdsQuestion(userQuestionIds);
                break;
            case QuestionType.ERRORQUESTION:
                //我的错题
                stateTitle.setText(getResources().getString(R.string.my_error_question));
                userQuestionIds = bundle.getString("userQuestionIds");
                // The id string goes to queryErrorQuestion, which sends it under the pointIds key.
                queryErrorQuestion(userQuestionIds);
                break;
            case QuestionType.NOTEQUESTION:
                //我的笔记
                stateTitle.setText(getResources().getString(R.string.my_note_question));
                userQuestionIds = bundle.getString("userQuestionIds");
                queryIdsQuestion(userQuestionIds);
                break;
            case QuestionType.ROOMPRACTICEPARSER:
                // Only the point id is passed; the title comes from the response.
                getRoomPracticeParser(bundle.getString("pointId"));
                break;
            case QuestionType.ERRORREFORM:
                //错题
                ExamEntity examModuleEntity = (ExamEntity) bundle.getSerializable("entity");
                stateTitle.setText(getResources().getString(R.string.my_error_question));
                lookParserRoomPractice(examModuleEntity);
                break;
            case QuestionType.EXAMPUSH:
                userQuestionIds = bundle.getString("userQuestionIds");
                stateTitle.setText("试题解析");
                // The answer card button is hidden for this type, and the card switch in onClick
                // has no case for it either.
                cardLayout.setVisibility(View.GONE);
                queryIdsQuestion(userQuestionIds);
                break;
            case QuestionType.PRACTICETEST:
                //历年真题
                isError = bundle.getBoolean("isError");
                bundleEntity = (ExamEntity) bundle.getSerializable("entity");
                setLookPaperFragment(bundleEntity, bundleEntity.getPaper());
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a finished paper record by paperRecordId with the analyze value given (initView
     * passes "yes"), then lays it out as sections. Each request here starts its map with
     * RetrofitUtils.getSecretKey, runs on the io scheduler and observes on the main thread, so the
     * callbacks can touch views directly.
     */
    private void lookPaperResult(String analyze) {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("paperRecordId", paperRecordId);
        map.put("analyze", analyze);
        RetrofitUtils.getApiService().getLookPaperResultOrContinue(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<ExamEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(ExamEntity data, String message) {
                try {
                    // Stored before layout so the paper answer card can show the sections later;
                    // any exception while laying out is caught and ignored, with no message shown.
                    bundleEntity = data;
                    setLookPaperFragment(data, data.getPaper());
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
     * Fetches a point's questions by pointId, sets the title from getPointName and hands the
     * response to lookParserRoomPractice.
     */
    private void getRoomPracticeParser(String pointId) {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("pointId", pointId);
        RetrofitUtils.getApiService().getLookParserRoomPractice(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<ExamEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(ExamEntity data, String message) {
                try {
                    stateTitle.setText(StringUtil.isStringEmpty(data.getPointName()));
                    lookParserRoomPractice(data);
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
     * Takes the entity's question list as the whole list; a null list reaches
     * setLookPracticeFragment and shows the empty toast, while a null entity throws inside the try
     * and is ignored.
     */
    private void lookParserRoomPractice(ExamEntity entity) {
        try {
            allQuestionList = entity.getQuestionList();
            setLookPracticeFragment();
        } catch (Exception e) {

        }
    }

    /**
     * Flattens a sectioned paper into allQuestionList in section order, filtering it in error
     * mode, and then builds the flag lists and the pager. paper only supplies the title and
     * examEntity supplies the sections; with no sections, nothing is set beyond the title.
     */
    private void setLookPaperFragment(ExamEntity examEntity, ExamEntity paper) {
        stateTitle.setText(StringUtil.isStringEmpty(paper.getName()));
        List<ExamEntity> paperMiddleList = examEntity.getPaperMiddleList();
        if (paperMiddleList != null && paperMiddleList.size() > 0) {
            // Error mode rebuilds each section with only the questions whose getCorrect() is not
            // 0, numbered across sections. Example: section A with values 0, 1, 2 and section B
            // with 1, 0 keep A's last two as positions 0 and 1 and B's first as 2, and a section
            // with none kept stays as an empty section with its name.
            if (isError) {
                List<ExamEntity> newList = new ArrayList<>();
                int position = -1;
                for (int i = 0; i < paperMiddleList.size(); i++) {
                    ExamEntity examEntitys = new ExamEntity();
                    examEntitys.setName(paperMiddleList.get(i).getName());
                    List<ExamEntity> questionList = new ArrayList<>();
                    List<ExamEntity> list = paperMiddleList.get(i).getQuestionList();
                    // A section with a null question list adds nothing instead of throwing.
                    for (int j = 0; list != null && j < list.size(); j++) {
                        ExamEntity entity = list.get(j);
                        if (entity.getCorrect() != 0) {
                            position++;
                            entity.setCurrentPosition(position);
                            questionList.add(entity);
                            allQuestionList.add(entity);
                        }
                    }
                    examEntitys.setQuestionList(questionList);
                    newList.add(examEntitys);
                }
                // Replaces the sections on examEntity, which is bundleEntity in every caller, so
                // the paper answer card shows the same filtered questions as the pager.
                examEntity.setPaperMiddleList(newList);

            } else {
                // Without filtering, whole sections are appended in order, and null or empty
                // sections are skipped.
                for (int i = 0; i < paperMiddleList.size(); i++) {
                    List<ExamEntity> questionList = paperMiddleList.get(i).getQuestionList();
                    if (questionList != null && questionList.size() > 0) {
                        allQuestionList.addAll(questionList);
                    }
                }
            }
            // Called on the complete list before the counter and flags are read from it.
            ExamStaticUtils.getDbQuestionList(this, allQuestionList);
            // The counter shows "/" plus the total, e.g. "/25", and the current number as
            // currentPosition + 1; the int addition happens before the string join, so 0 + 1 + ""
            // gives "1", not "01".
            allNumberText.setText("/" + allQuestionList.size());
            currentNumberText.setText(currentPosition + 1 + "");
            // Renumbers each question by its final index, which matches the numbers set in the
            // error loop, and appends one entry to each flag list so all four lists keep the same
            // length.
            for (int i = 0; i < allQuestionList.size(); i++) {
                ExamEntity entity = allQuestionList.get(i);
                entity.setCurrentPosition(i);
                // Only the exact string "true" counts; null or any other value gives false.
                if ("true".equals(entity.getIsFavorite())) {
                    collectList.add(true);
                } else {
                    collectList.add(false);
                }
                if ("true".equals(entity.getIsNote())) {
                    noteList.add(true);
                } else {
                    noteList.add(false);
                }
                answerList.add(StringUtil.isStringEmpty(entity.getUserAnswer()));
            }
            // Needs the flag lists filled, since it reads index currentPosition from both.
            setCollectNote();
            // Set last, after every list has one entry per question, so page positions and list
            // indexes line up.
            questionPagerAdapter = new ParserQuestionPagerAdapter(getSupportFragmentManager(), allQuestionList, examType);
            viewPager.setAdapter(questionPagerAdapter);
        }
    }

    /**
     * 设置查看解析
     */
    private void setLookPracticeFragment() {
        // Flat path: the caller has already replaced the list, and questions keep whatever
        // currentPosition they came with, since nothing renumbers them here; a null or empty list
        // ends in a toast and no adapter.
        if (allQuestionList != null && allQuestionList.size() > 0) {
            allNumberText.setText("/" + allQuestionList.size());
            currentNumberText.setText(currentPosition + 1 + "");
            ExamStaticUtils.getDbQuestionList(LookParserActivity.this, allQuestionList);
            for (int i = 0; i < allQuestionList.size(); i++) {
                ExamEntity entity = allQuestionList.get(i);
                if ("true".equals(entity.getIsFavorite())) {
                    collectList.add(true);
                } else {
                    collectList.add(false);
                }
                if ("true".equals(entity.getIsNote())) {
                    noteList.add(true);
                } else {
                    noteList.add(false);
                }
                answerList.add(StringUtil.isStringEmpty(entity.getUserAnswer()));
            }
            setCollectNote();
            questionPagerAdapter = new ParserQuestionPagerAdapter(getSupportFragmentManager(), allQuestionList, examType);
            viewPager.setAdapter(questionPagerAdapter);
        } else {
            showToast("暂无试题");
        }
    }


    /**
     * Sets the favourite and note icons from the flag lists at currentPosition; it runs after
     * loading and on each page change, and throws IndexOutOfBoundsException if the lists are not
     * yet filled.
     */
    private void setCollectNote() {
        if (collectList.get(currentPosition)) {
            collectImage.setBackgroundResource(R.drawable.main_collect_on);
        } else {
            collectImage.setBackgroundResource(R.drawable.main_collect);
        }
        if (noteList.get(currentPosition)) {
            noteImage.setBackgroundResource(R.drawable.topic_notes_on);
        } else {
            noteImage.setBackgroundResource(R.drawable.topic_notes);
        }
    }

    /**
     * 收藏，笔记解析
     *
     * @param userQuestionIds
     */
    private void queryIdsQuestion(String userQuestionIds) {
        // Sends the id string under questionIds; the returned list replaces allQuestionList
        // outright before the flat layout runs.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionIds", userQuestionIds);
        RetrofitUtils.getApiService().getQueryIdsQuestion(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<List<ExamEntity>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<ExamEntity> data, String message) {
                try {
                    allQuestionList = data;
                    setLookPracticeFragment();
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
                showToast("失败le");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 错题
     *
     * @param pointIds
     */
    private void queryErrorQuestion(String pointIds) {
        // pointIds here holds the userQuestionIds value from initView, and userAnswer is always
        // sent as "yes".
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("pointIds", pointIds);
        map.put("userAnswer", "yes");
        RetrofitUtils.getApiService().getErrorQuestion(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<List<ExamEntity>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<ExamEntity> data, String message) {
                try {
                    allQuestionList = data;
                    setLookPracticeFragment();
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
    public void addOnClick() {
        // The activity handles clicks and page changes itself; onPageSelected below keeps
        // currentPosition in step with the pager.
        leftLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        commentText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the actions below; each one except back checks that the
        // list has questions, so a tap during loading or on an empty result does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_layout:
                if (allQuestionList != null && allQuestionList.size() > 0) {
                    createImageMethod();
                }
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.card_layout:
                if (allQuestionList != null && allQuestionList.size() > 0) {
                    // The three paper types open the sectioned card built from bundleEntity, the
                    // other listed types open the flat card, and any other type, such as EXAMPUSH,
                    // does nothing.
                    switch (examType) {
                        case QuestionType.DAYQUESTION:
                            //历年真题预览
                            showYearsDayDialog();
                            break;
                        case QuestionType.YEARSQUESTION:
                            showYearsDayDialog();
                            break;
                        case QuestionType.ROOMPRACTICE:
                            showPracticeDialog();
                            break;
                        case QuestionType.COLLECTQUESTION:
                            showPracticeDialog();
                            break;
                        case QuestionType.ERRORQUESTION:
                            showPracticeDialog();
                            break;
                        case QuestionType.NOTEQUESTION:
                            showPracticeDialog();
                            break;
                        case QuestionType.ROOMPRACTICEPARSER:
                            showPracticeDialog();
                            break;
                        case QuestionType.ERRORREFORM:
                            showPracticeDialog();
                            break;
                        case QuestionType.PRACTICETEST:
                            showYearsDayDialog();
                            break;
                        default:
                            break;
                    }
                }

                break;
            case R.id.note_layout:
                if (allQuestionList != null && allQuestionList.size() > 0) {
                    Bundle bundle = new Bundle();
                    // Opens the note screen for the current question id; the result comes back
                    // under QUESTIONNOTE and is written to the index that is current at return
                    // time.
                    bundle.putString("questionId", allQuestionList.get(currentPosition).getId());
                    startActivityForResult(ExamNoteActivity.class, bundle, QUESTIONNOTE);
                }
                break;
            case R.id.collect_layout:
                if (allQuestionList != null && allQuestionList.size() > 0) {
                    ExamEntity entity = allQuestionList.get(currentPosition);
                    // Each listed case makes the same call, passing the current favourite state as
                    // isDel; a type outside the list does nothing.
                    switch (examType) {
                        case QuestionType.DAYQUESTION:
                            //历年真题预览
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.YEARSQUESTION:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ROOMPRACTICE:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.COLLECTQUESTION:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ERRORQUESTION:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.NOTEQUESTION:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ROOMPRACTICEPARSER:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.ERRORREFORM:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        case QuestionType.PRACTICETEST:
                            addOrDelCollect(entity.getId(), userId, collectList.get(currentPosition));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.comment_text:
                if (allQuestionList != null && allQuestionList.size() > 0) {
                    // Created once; its onComment callback posts the text through addComment.
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(this) {
                            @Override
                            public void onComment(String comment) {
                                addComment(comment);
                            }
                        };
                    }
                    commentDialog.show();
                    // Calls showKeyboard 100 ms after show(); java.util.Timer runs the task on its
                    // own background thread rather than the main thread, and each tap creates a
                    // new Timer.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            commentDialog.showKeyboard();
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called from the share button once the list holds questions.
     */
    private void createImageMethod() {
        // Asks the server for a share image for the current question; the returned string becomes
        // the thumbnail, and the shared link is Address.APPSHARE with "&type=question&otherId="
        // and the question id appended, e.g. ending in otherId=42 for id 42.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("questionId", allQuestionList.get(currentPosition).getId());
        RetrofitUtils.getApiService().createImageMethod(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                web = new UMWeb(Address.APPSHARE + "&type=question&otherId=" + allQuestionList.get(currentPosition).getId());
                web.setTitle(getResources().getString(R.string.share_question_title));
                web.setThumb(new UMImage(LookParserActivity.this, data));
                // share_question_info is a format string filled in with the question content.
                web.setDescription(String.format(getResources().getString(R.string.share_question_info),
                        allQuestionList.get(currentPosition).getContent()));
                // Opens the share panel, limited to the four SHARE_MEDIA targets listed.
                new ShareAction(LookParserActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                                , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).open();
            }

            @Override
            public void onFailMessage(String message) {
                showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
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
     * 添加评论
     *
     * @param content
     */
    public void addComment(String content) {
        // Posts the text as a comment of type "question" on the current question; on success the
        // dialog is cleared and closed, and the count goes up by one locally, e.g. 4 becomes 5,
        // without reloading it from the server.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("otherId", allQuestionList.get(currentPosition).getId());
        map.put("content", content);
        map.put("userId", userId);
        map.put("type", "question");
        RetrofitUtils.getApiService().getAddComment(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<CommentEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(CommentEntity data, String message) {
                showToast(message);
                commentDialog.clearEditText();
                commentDialog.dismiss();
                int commentNum = allQuestionList.get(currentPosition).getCommentNum() + 1;
                setQuestionCommentNum(commentNum);
            }

            @Override
            public void onFailMessage(String message) {
                showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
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
     * 更新当前题目评论数并通知监听者
     *
     * @param commentNum
     */
    public void setQuestionCommentNum(int commentNum) {
        // Writes the count into the current question, then passes the position and the new count
        // to each registered listener in order of registration.
        allQuestionList.get(currentPosition).setCommentNum(commentNum);
        for (OnCommentListener listener : listenerList) {
            listener.onCommentMethod(currentPosition, commentNum);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read; a cancelled return changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case QUESTIONNOTE:
                    //判断返回的是那个页面
                    boolean isNote = data.getBooleanExtra("isNote", false);
                    // Written at currentPosition, the page showing when the note screen returns.
                    noteList.set(currentPosition, isNote);
                    if (isNote) {
                        noteImage.setBackgroundResource(R.drawable.topic_notes_on);
                    } else {
                        noteImage.setBackgroundResource(R.drawable.topic_notes);
                    }
                    break;
                case COMMENTREQUEST:
                    // A missing extra sets the count to 0.
                    int number = data.getIntExtra("number", 0);
                    setQuestionCommentNum(number);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加和删除收藏
     *
     * @param questionId
     * @param userId
     * @param isDel
     */
    private void addOrDelCollect(String questionId, String userId, Boolean isDel) {
        // isDel is the state before the tap: a favourite question sends "del" and any other sends
        // "add", as the first argument of getCollectOrDelQuestion.
        String type = "";
        if (isDel) {
            type = "del";
        } else {
            type = "add";
        }
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("questionId", questionId);
        map.put("userId", userId);
        // Captures the index at tap time, so the response updates the question that was tapped
        // even if the user swipes during the request.
        final int position = currentPosition;
        RetrofitUtils.getApiService().getCollectOrDelQuestion(type, map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                showToast(message);
                // Flips the state only after the server confirms it, for the question tapped. isDel
                // is the previous collect state, so true sends "del" and then stores false.
                collectList.set(position, !isDel);
                // If the user has moved to another page, only the list changes; setCollectNote
                // shows the new state when that page is selected again.
                if (position != currentPosition) {
                    return;
                }
                if (isDel) {
                    collectImage.setBackgroundResource(R.drawable.main_collect);
                } else {
                    collectImage.setBackgroundResource(R.drawable.main_collect_on);
                }
            }

            @Override
            public void onFailMessage(String message) {
                showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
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
     * 显示做题卡
     */
    private void showPracticeDialog() {
        // Created once with this activity as the callback; type 2 and fresh question and answer
        // lists are set before every show.
        if (answerCardDialog == null) {
            answerCardDialog = new AnswerCardDialog(this);
            answerCardDialog.setAnswerCallback(this);
        }
        answerCardDialog.setType(2);
        answerCardDialog.setQuestionList(allQuestionList);
        answerCardDialog.setAnswerList(answerList);
        answerCardDialog.show();
    }

    private void showYearsDayDialog() {
        // Works like the flat card but is also given bundleEntity, whose sections are already
        // filtered in error mode.
        if (paperAnswerCardDialog == null) {
            paperAnswerCardDialog = new PaperAnswerCardDialog(this);
            paperAnswerCardDialog.setAnswerCallback(this);
        }
        paperAnswerCardDialog.setType(2);
        paperAnswerCardDialog.setExamEntity(bundleEntity);
        paperAnswerCardDialog.setQuestionList(allQuestionList);
        paperAnswerCardDialog.setAnswerList(answerList);
        paperAnswerCardDialog.show();

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentPosition = position;
        currentNumberText.setText(currentPosition + 1 + "");
        setCollectNote();
    }

    @Override
    public void onAnswerClick(boolean isSubmit, int position) {
        // Only the paper types dismiss their card here; this method does not dismiss the flat
        // card. setCurrentItem then moves the pager, and a page change comes back through
        // onPageSelected.
        switch (examType) {
            case QuestionType.DAYQUESTION:
                paperAnswerCardDialog.dismiss();
                break;
            case QuestionType.YEARSQUESTION:
                paperAnswerCardDialog.dismiss();
                break;
            case QuestionType.PRACTICETEST:
                paperAnswerCardDialog.dismiss();
                break;
            default:
                break;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Callback for comment count changes, receiving the question index and its new count from
     * setQuestionCommentNum.
     */
    public interface OnCommentListener {
        void onCommentMethod(int position, int commentNum);
    }
}
