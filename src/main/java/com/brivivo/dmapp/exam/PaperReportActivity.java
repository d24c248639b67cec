/*
 * Shows the result report for one finished paper: the user's score, the total, accuracy, the top
 * and average scores, and an answer card grouped by section. initView reads the exam type and
 * record id from the intent extras and fetches the report for three of the four handled types. The
 * response fills paperEntity and allExamEntity. The click handlers need both before they can share
 * the paper, open wrong-answer or full analysis in LookParserActivity, or restart the exam in
 * ExamStateActivity. Until a response arrives, those handlers do nothing or show a toast.
 */
package com.brivivo.dmapp.exam;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.PaperAnswerCardAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.easefun.polyvsdk.sub.auxilliary.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnGroupClickListener only so that taps on section headers can be consumed; see
 * onGroupClick.
 */
public class PaperReportActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.accuracy)
    TextView accuracy;
    @BindView(R.id.my_top)
    TextView myTop;
    @BindView(R.id.my_top_layout)
    LinearLayout myTopLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.all_top)
    TextView allTop;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.error_parser)
    Button errorParser;
    @BindView(R.id.all_parser)
    Button allParser;
    @BindView(R.id.anew_exam)
    Button anewExam;
    @BindView(R.id.user_score)
    TextView userScore;
    @BindView(R.id.all_score)
    TextView allScore;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;

    private String userId;//用户ID
    private int examType;//1:每日一练2:测试3:考试10:练习(全解析)
    private String paperRecordId;//一张试卷考试记录ID
    /**
     * Holds the whole response from the last successful request and is null until then. For the
     * test and practice types it is passed on, serialized, to the analysis screen.
     */
    private ExamEntity allExamEntity;

    /**
     * Holds the paper part of that response. Its id and name feed sharing, and its isAnalysis and
     * openMore flags gate the analysis and re-exam buttons.
     */
    private ExamEntity paperEntity;
    /**
     * A fresh Bundle is built on each click, so no extras carry over from one navigation to the
     * next.
     */
    private Bundle bundle;

    private PaperAnswerCardAdapter cardAdapter;
    @Override
    protected int initContentView() {
        return R.layout.activity_paper_report;
    }

    @Override
    public void initView() {
        // Falls back to an empty string when no user id is stored, and that value is still sent
        // with the request.
        userId = (String) SPUtils.get(this,"userId","");
        Bundle extras = getIntent().getExtras();
        // Without extras, examType keeps its default of 0. The switch below reads extras again, so
        // the cases that load a report rely on the extras being present.
        if(extras!=null){
            examType = extras.getInt("examType");
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("试卷报告");
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.share_icon);

        int colorId = getResources().getColor(R.color.color_main);
        // Each button background must be a GradientDrawable or this cast throws. Its stroke is
        // removed and it is filled with the main color.
        GradientDrawable error_drawable = (GradientDrawable) errorParser.getBackground();
        error_drawable.setStroke(0,0);
        error_drawable.setColor(colorId);

        GradientDrawable all_drawable = (GradientDrawable) allParser.getBackground();
        all_drawable.setStroke(0,0);
        all_drawable.setColor(colorId);

        GradientDrawable anew_drawable = (GradientDrawable) anewExam.getBackground();
        anew_drawable.setStroke(0,0);
        anew_drawable.setColor(colorId);

        // Daily practice also hides the own-top-score row and the view beside it. The exam case
        // makes no request, so paperEntity stays null: share then does nothing, the analysis
        // buttons show a toast and re-exam returns at once.
        switch (examType){
            case QuestionType.DAYQUESTION://每日一练
                myTopLayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                paperRecordId = extras.getString("paperRecordId");
                lookPaperResult("yes");
                break;
            case QuestionType.YEARSQUESTION://测试
                paperRecordId = extras.getString("paperRecordId");
                lookPaperResult("yes");
                break;
            case QuestionType.ROOMPRACTICE://考试
                break;
            case QuestionType.PRACTICETEST://练习(全解析)

                paperRecordId = extras.getString("paperRecordId");
                lookPaperResult("yes");
                break;
        }
    }


    /**
     * 查看试卷结果
     */
    private void lookPaperResult(String analyze){
        // Every caller passes "yes" for analyze. The request carries the user id, the record id
        // and that flag, together with whatever getSecretKey puts into the same map.
        Map<String,Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId",userId);
        params.put("paperRecordId",paperRecordId);
        params.put("analyze",analyze);
        // The request runs on an IO thread and its callbacks run on the main thread, so the view
        // updates in onSuccess happen on the UI thread.
        RetrofitUtils.getApiService().getLookPaperResultOrContinue(params).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<ExamEntity>(PaperReportActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is closed in onCompleted.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ExamEntity examEntity,String message) {
                        // Any exception in this block, such as a response without paper or
                        // paperRecord, stops the updates at that point with no message, leaving
                        // the later fields unset.
                        try {
                            allExamEntity = examEntity;
                            paperEntity = examEntity.getPaper();
                            // The re-exam button is shown only when openMore is 1; otherwise it
                            // keeps its visibility from the layout.
                            if(paperEntity.getOpenMore()==1){
                                anewExam.setVisibility(View.VISIBLE);
                            }

                            ExamEntity paperRecordEntity = examEntity.getPaperRecord();
                            List<ExamEntity> paperMiddleList = examEntity.getPaperMiddleList();
                            userScore.setText(paperRecordEntity.getUserScore());
                            allScore.setText("总分:"+examEntity.getCountScore());
                            accuracy.setText(paperRecordEntity.getAccuracy()+"%");
                            myTop.setText(paperRecordEntity.getMaxScore()+"分");
                            allTop.setText(paperRecordEntity.getAverage()+"分");

                            cardAdapter = new PaperAnswerCardAdapter(PaperReportActivity.this,examEntity);
                            cardAdapter.setType(1);
                            expandableListView.setAdapter(cardAdapter);
                            if(paperMiddleList!=null&&paperMiddleList.size()>0){
                                // Gives every question one running index across all sections,
                                // starting at 0. number starts at -1 and is incremented before
                                // use, so sections of 3 and 2 questions get positions 0,1,2 and
                                // then 3,4. Each section group is expanded as it is visited.
                                int number = -1;
                                for(int i=0;i<paperMiddleList.size();i++){
                                    expandableListView.expandGroup(i);
                                    ExamEntity exam = paperMiddleList.get(i);
                                    List<ExamEntity> questionList = exam.getQuestionList();
                                    if(questionList!=null&&questionList.size()>0){
                                        for(int j=0;j<questionList.size();j++){
                                            number++;
                                            ExamEntity examEntity1 = questionList.get(j);
                                            examEntity1.setCurrentPosition(number);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        // Failures reported by the server only show their message.
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport errors are logged and then shown as a generic toast.
                        LogUtil.i(e.getMessage());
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
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // With this group listener the sections can't be collapsed; the other listeners route
        // back, share and the three buttons to onClick.
        expandableListView.setOnGroupClickListener(this);
        errorParser.setOnClickListener(this);
        allParser.setOnClickListener(this);
        anewExam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                if(paperEntity!=null){
                    // The share link appends the paper id to the base share address, and the
                    // description fills the paper name into a string resource.
                    UMWeb web = new UMWeb(Address.APPSHARE + "&type=paper&otherId=" + paperEntity.getId());
                    web.setTitle(paperEntity.getName());//标题
                    UMImage umImage = new UMImage(PaperReportActivity.this, R.drawable.share_logo);
                    web.setThumb(umImage);  //缩略图
                    web.setDescription(String.format(getResources().getString(R.string.share_paper_info), paperEntity.getName()));//描述
                    new ShareAction(PaperReportActivity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .open();
                }
                break;
            case R.id.error_parser://错题解析
                // Both analysis buttons require isAnalysis to be 1, and a missing response counts
                // as not yet available.
                if(paperEntity==null||paperEntity.getIsAnalysis()!=1){
                    showToast("还未到查看解析时间");
                    return;
                }
                if(allExamEntity==null){
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("examType",examType);
                // isError marks this as the wrong-answer analysis; the full-analysis branch below
                // leaves the key out.
                bundle.putBoolean("isError",true);
                // Daily practice passes only the record id, while test and practice pass the whole
                // response. Any other type sends only examType, plus isError here.
                switch (examType){
                    case QuestionType.DAYQUESTION:
                        bundle.putString("paperRecordId",allExamEntity.getPaperRecord().getId());
                        break;
                    case QuestionType.YEARSQUESTION:
                        bundle.putSerializable("entity",allExamEntity);
                        break;
                    case QuestionType.PRACTICETEST:
                        bundle.putSerializable("entity",allExamEntity);
                        break;
                }
                startActivity(LookParserActivity.class,bundle);
                break;
            case R.id.all_parser://全部解析
                if(paperEntity==null||paperEntity.getIsAnalysis()!=1){
                    showToast("还未到查看解析时间");
                    return;
                }
                if(allExamEntity==null){
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("examType",examType);
                switch (examType){
                    case QuestionType.DAYQUESTION:
                        bundle.putString("paperRecordId",allExamEntity.getPaperRecord().getId());
                        break;
                    case QuestionType.YEARSQUESTION:
                        bundle.putSerializable("entity",allExamEntity);
                        break;
                    case QuestionType.PRACTICETEST:
                        bundle.putSerializable("entity",allExamEntity);
                        break;
                }
                startActivity(LookParserActivity.class,bundle);
                break;
            case R.id.anew_exam://重新考试
                if(paperEntity==null){
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("examType",examType);
                // Re-exam passes the paper entity rather than the full response.
                bundle.putSerializable("entity",paperEntity);
                startActivity(ExamStateActivity.class,bundle);
                // Finishes the report so that going back from the new exam does not return here.
                finish();
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes every group tap, so the sections expanded in onSuccess stay
        // open.
        return true;
    }

}
