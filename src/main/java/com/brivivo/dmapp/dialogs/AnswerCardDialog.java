/*
 * Full-width answer-card dialog that lists exam questions in a grid and reports the user's choice
 * through an OnClickAnswerCallback. The type, question list, answer list and callback must be set
 * before the dialog is first shown, because onCreate reads them once to build the adapter and to
 * decide whether the submit row is visible. Tapping a cell or the submit button dismisses the
 * dialog and then calls the callback. The back layout only dismisses it.
 */
package com.brivivo.dmapp.dialogs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.AnswerCardAdapter;
import com.brivivo.dmapp.interfaces.OnClickAnswerCallback;
import com.brivivo.dmapp.utils.ScreenUtils;

import java.util.List;

public class AnswerCardDialog extends android.app.Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    ImageView leftImage;
    LinearLayout leftLayout;
    TextView title;
    GridView gridView;
    Button submit;
    private LinearLayout submit_layout;

    private AnswerCardAdapter cardAdapter;
    private List<ExamEntity> questionList;
    private List<String> answerList;
    /**
     * Passed on to the adapter as well; 2 also hides the submit row, while the default 0 keeps it
     * visible.
     */
    private int type = 0;
    /**
     * Called without a null check, so it must be set before any cell or the submit button can be
     * tapped.
     */
    private OnClickAnswerCallback answerCallback;

    public AnswerCardDialog(@NonNull Context context) {
        super(context, R.style.AnswerCardDialog);
        this.context = context;
    }

    /**
     * 2 时隐藏提交按钮
     */
    public void setType(int type) {
        this.type = type;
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
        setContentView(R.layout.dialog_answer_card);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the screen height minus the status bar, so the dialog fills the space
        // below it; for example, a 2340px screen with an 80px status bar gives 2260px.
        layoutParams.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        window.setAttributes(layoutParams);
        initView();
        addOnClickLisenner();
    }

    private void initView() {
        leftImage = (ImageView) findViewById(R.id.left_image);
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        title = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.gridView);
        submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
        submit = (Button) findViewById(R.id.submit);

        if (type == 2) {
            submit_layout.setVisibility(View.GONE);
        }

        //设置提交按钮背景
        GradientDrawable submitDrawable = (GradientDrawable) submit.getBackground();
        submitDrawable.setStroke(0, 0);
        submitDrawable.setColor(context.getResources().getColor(R.color.color_main));
        //设置图片
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("答题卡");

        // The adapter gets the same list references, which it reads when the grid draws its cells.
        cardAdapter = new AnswerCardAdapter(context, questionList, answerList);
        cardAdapter.setType(type);
        gridView.setAdapter(cardAdapter);
    }

    private void addOnClickLisenner() {
        leftLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * The grid is not handled here; its taps arrive through onItemClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                dismiss();
                break;
            case R.id.submit:
                dismiss();
                // true with position 0 marks a submit; the position carries no question in this
                // case.
                answerCallback.onAnswerClick(true, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // false with the tapped grid position reports which cell was chosen; the position indexes
        // the adapter's items.
        answerCallback.onAnswerClick(false, position);
    }
}
