/*
 * Full-screen answer-card dialog that lists an exam's question groups in an ExpandableListView
 * through PaperAnswerCardAdapter. Callers must set the type, exam entity, answer list and callback
 * before the first show, since onCreate passes them to the adapter when it runs. Groups are all
 * expanded and group clicks are consumed, so the list always stays open. The submit button closes
 * the dialog and reports to the callback; the left area only closes it.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.PaperAnswerCardAdapter;
import com.brivivo.dmapp.interfaces.OnClickAnswerCallback;
import com.brivivo.dmapp.utils.ScreenUtils;

import java.util.List;

public class PaperAnswerCardDialog extends Dialog implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
    private Context context;

    LinearLayout leftLayout;
    //标题
    TextView title;
    //倒计时
    TextView daoTime;
    //列表
    ExpandableListView expandableListView;
    private PaperAnswerCardAdapter cardAdapter;

    private List<String> answerList;
    /**
     * A value of 2 hides the submit bar and countdown and is also passed to the adapter.
     */
    private int type = 0;
    private ExamEntity examEntity;
    private LinearLayout submit_layout;
    Button submit;
    private OnClickAnswerCallback answerCallback;
    /**
     * Stored by its setter; the shown code does not read it.
     */
    private List<ExamEntity> questionList;

    public PaperAnswerCardDialog(@NonNull Context context) {
        super(context, R.style.AnswerCardDialog);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExamEntity(ExamEntity examEntity) {
        this.examEntity = examEntity;
    }

    public void setQuestionList(List<ExamEntity> questionList) {
        this.questionList = questionList;
    }


    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public void setAnswerCallback(OnClickAnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paper_answer_card);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Window height is the screen height minus the status bar, for example 2340 - 80 = 2260
        // pixels.
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(lp);
        initView();
        addOnClickLisenner();
    }

    /**
     * Views are bound in initView, so this only works once the dialog has been created; initView
     * also sets the title to its default text.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    private void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        daoTime = findViewById(R.id.dao_time);
        expandableListView = findViewById(R.id.expandableListView);
        submit_layout = findViewById(R.id.submit_layout);
        submit = findViewById(R.id.submit);
        if (type == 2) {
            submit_layout.setVisibility(View.GONE);
            daoTime.setVisibility(View.GONE);
        }
        // The submit background must be a shape drawable for this cast; its border is removed and
        // it is filled with the main colour.
        GradientDrawable gd = (GradientDrawable) submit.getBackground();
        gd.setStroke(0, 0);
        gd.setColor(context.getResources().getColor(R.color.color_main));
        title.setText("答题卡");
        cardAdapter = new PaperAnswerCardAdapter(context, examEntity);
        cardAdapter.setType(type);
        cardAdapter.setAnswerList(answerList);
        cardAdapter.setAnswerCallback(answerCallback);
        expandableListView.setAdapter(cardAdapter);
        // Expands groups 0 to size - 1, one per entry of the entity's paperMiddleList; a null or
        // empty list expands nothing.
        List<ExamEntity> paperMiddleList = examEntity.getPaperMiddleList();
        if (paperMiddleList != null && paperMiddleList.size() > 0) {
            for (int i = 0; i < paperMiddleList.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    private void addOnClickLisenner() {
        leftLayout.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_layout) {
            dismiss();
        } else if (id == R.id.submit) {
            // Dismisses before calling back, so the callback runs with the card already closed;
            // true with 0 marks a submit.
            dismiss();
            answerCallback.onAnswerClick(true, 0);
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, which stops a group from collapsing.
        return true;
    }
}
