/*
 * Shows the report for a finished practice: an accuracy line and a grid answer card, with a button
 * to review answers and one to retake. initView reads "examType" from the intent extras. For room
 * practice it fetches the report from the server using the room entity's id. For error reform it
 * draws the ExamEntity passed in the extras directly and hides the retake button. Either way the
 * report ends up in examEntity, which the review button forwards to LookParserActivity. Retake
 * sends a reset request, opens BeginExamActivity with the room entity, posts a RoomAnew event and
 * closes this screen.
 */
package com.brivivo.dmapp.exam;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.AnswerCardAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//练习报告
public class PracticeReportActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.accuracy)
    TextView accuracy;
    @BindView(R.id.linearLayout)
    RelativeLayout linearLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.look_parser)
    Button lookParser;
    @BindView(R.id.anew_exam)
    Button anewExam;
    /**
     * Read from the "examType" extra and compared with QuestionType constants; stays 0 if the
     * activity was started without extras.
     */
    private int examType;
    private String userId;
    /**
     * Only filled for room practice; supplies the point id for both the report request and the
     * reset request, and is the entity handed to BeginExamActivity on retake.
     */
    private ExamEntity roomEntity;
    /**
     * Replaced by a fresh Bundle on each navigating click, so extras from an earlier tap never
     * carry over.
     */
    private Bundle bundle;
    private AnswerCardAdapter cardAdapter;
    /**
     * Holds the report being shown. It comes from the "entity" extra for error reform and from the
     * server response for room practice. It stays null until one of those succeeds.
     */
    private ExamEntity examEntity;
    @Override
    protected int initContentView() {
        return R.layout.activity_practice_report;
    }

    @Override
    public void initView() {
        userId= (String) SPUtils.get(this,"userId","");
        // This local shadows the bundle field, so the field is left untouched here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            examType = bundle.getInt("examType");
            // Only one entity is read per type; for any other examType both stay null and neither
            // branch below runs.
            if(QuestionType.ROOMPRACTICE==examType){
                roomEntity= (ExamEntity) bundle.getSerializable("roomEntity");
            }else if(QuestionType.ERRORREFORM==examType){
                examEntity= (ExamEntity) bundle.getSerializable("entity");
            }
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("练习报告");
        // Both casts require the layout to give these views a GradientDrawable background,
        // otherwise ClassCastException is thrown. The report box gets a 2 px grey border and a
        // white fill.
        GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
        drawable.setStroke(2, getResources().getColor(R.color.color_e7e7e7));
        drawable.setColor(getResources().getColor(R.color.white));
        GradientDrawable graDrawable = (GradientDrawable) lookParser.getBackground();
        // Stroke width 0 removes the border so the review button shows only the main colour fill.
        graDrawable.setStroke(0, 0);
        graDrawable.setColor(getResources().getColor(R.color.color_main));
        if(QuestionType.ROOMPRACTICE==examType){
            // roomEntity must be present here: a room practice launch without a "roomEntity" extra
            // ends in a NullPointerException on getId.
            getRoomPracticeParser(roomEntity.getId());
        }else if(QuestionType.ERRORREFORM==examType){
            // Retake is only offered for room practice.
            anewExam.setVisibility(View.GONE);
            accuracy.setText(StringUtil.isStringEmpty(examEntity.getAccuracy()));
            List<ExamEntity> questionList = examEntity.getQuestionList();
            // With a null or empty question list the grid keeps no adapter and stays blank.
            if(questionList!=null&&questionList.size()>0){
                cardAdapter=new AnswerCardAdapter(this,questionList);
                cardAdapter.setType(1);
                gridView.setAdapter(cardAdapter);
            }
        }
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        lookParser.setOnClickListener(this);
        anewExam.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.look_parser:
                // For room practice examEntity is still null until the report request succeeds, so
                // tapping review earlier forwards a null entity.
                bundle=new Bundle();
                bundle.putInt("examType",examType);
                bundle.putSerializable("entity",examEntity);
                startActivity(LookParserActivity.class,bundle);
                break;
            case R.id.anew_exam:
                // The reset request is only subscribed here; the code goes on to open the new exam
                // without waiting for its response.
                roomAnewMethod();
                bundle=new Bundle();
                bundle.putInt("examType",QuestionType.ROOMPRACTICE);
                bundle.putSerializable("entity",roomEntity);
                startActivity(BeginExamActivity.class,bundle);
                // Posted after BeginExamActivity is started, with complete set to "false" for any
                // subscriber of RoomAnew events.
                BaseEvent.RoomAnew event=new BaseEvent.RoomAnew();
                event.setComplete("false");
                EventBus.getDefault().post(event);
                // Finishing removes the report, so backing out of the new exam does not land on
                // this stale result.
                finish();
                break;
        }
    }

    /**
     * 获取考室练习报告
     * @param id
     */
    private void getRoomPracticeParser(String id) {
        // params is passed to RetrofitUtils.getSecretKey before userId and pointId are added. The
        // call runs on the io scheduler and its callbacks run on the main thread, so the views can
        // be touched in onSuccess.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("pointId", id);
        setSubscribe(RetrofitUtils.getApiService().getLookParserRoomPractice(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ExamEntity>(PracticeReportActivity.this) {
                    @Override
                    public void onSuccess(ExamEntity entity, String message) {
                        // Any exception while drawing the response, such as a null entity, is
                        // caught and dropped, leaving the screen as it was.
                        try {
                            examEntity=entity;
                            accuracy.setText(StringUtil.isStringEmpty(examEntity.getAccuracy()));
                            List<ExamEntity> questionList = examEntity.getQuestionList();
                            if(questionList!=null&&questionList.size()>0){
                                cardAdapter=new AnswerCardAdapter(PracticeReportActivity.this,questionList);
                                cardAdapter.setType(1);
                                gridView.setAdapter(cardAdapter);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        // Server-side failures show the server's message. Errors from the call
                        // itself take the onError path with a fixed toast instead.
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("失败了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens when the subscription starts and is dismissed
                        // in onCompleted.
                        showProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * 重新开始
     */
    private void roomAnewMethod() {
        // Uses the same parameters as the report request. Both callbacks are empty, so neither the
        // outcome nor any message from the reset is shown.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("pointId", roomEntity.getId());
        setSubscribe(RetrofitUtils.getApiService().getRoomAnewMethod(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(PracticeReportActivity.this) {
                    @Override
                    public void onSuccess(String entity, String message) {
                    }

                    @Override
                    public void onFailMessage(String msg) {
                    }
                }));
    }
}
