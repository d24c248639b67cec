/*
 * Renders the answer options of one question. Each row shows an option letter badge and its text,
 * and the badge and text are styled by what the user chose. setTypeAnswer supplies the question
 * type as text, the user's answer, and whether the screen is in exam or analysis state. It must
 * run before the first bind, since convert parses type with Integer.parseInt. Type 1 compares the
 * option letter to a single answer by equality, while types 2 and 4 test whether an answer string
 * of several letters contains it. In analysis state every badge is first reset to a grey outline,
 * then recoloured for the correct answer and for a wrong pick.
 */
package com.brivivo.dmapp.exam.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;

import java.util.List;

/**
 * 选项
 */
public class OptionsAdapter extends BaseQuickAdapter<ExamEntity, BaseViewHolder> {

    private Context context;
    /**
     * The question whose options are shown; its getAnswer and getCorrect drive the colouring in
     * analysis state.
     */
    private ExamEntity examEntity;
    private int examState = 0;//0:考试 1:查看解析


    /**
     * The same list handed to the base adapter, used to look up the option letter by adapter
     * position.
     */
    private List<ExamEntity> optionList;
    private String type;
    private String userAnswer;
    /**
     * Rebuilt for each bound row, so the field only holds the last row's drawable. Each row keeps
     * its own instance through setBackgroundDrawable.
     */
    private GradientDrawable grad;

    public OptionsAdapter(Context context, ExamEntity examEntity) {
        super(R.layout.item_exam_option, examEntity.getOptionList());
        this.context = context;
        this.examEntity = examEntity;

        optionList = examEntity.getOptionList();
    }

    //0:考试 1:查看解析
    public void setTypeAnswer(int examState, String type, String userAnswer) {
        this.examState = examState;
        this.type = type;
        this.userAnswer = userAnswer;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {
        TextView name = helper.getView(R.id.name);
        TextView content = helper.getView(R.id.content);

        name.setText(item.getOptionChar());
        content.setText(item.getOptionContent());

        // The adapter position indexes optionList, the list the base adapter displays, so
        // pOptionChar is this row's option letter.
        int positions = helper.getAdapterPosition();
        String pOptionChar = optionList.get(positions).getOptionChar();
        // The type string must hold a number. A null or non-numeric value throws
        // NumberFormatException here.
        int type = Integer.parseInt(this.type);
        switch (type){
            case 1:
                // mutate gives this badge its own drawable state, so colouring one row does not
                // change other rows that load option_bg.
                grad = (GradientDrawable) context.getResources().getDrawable(R.drawable.option_bg).mutate();
                switch (examState){
                    case 0:
                        // In exam state the chosen option gets a filled color_main badge with a
                        // white letter. Every other option gets a 2-pixel color_a0 outline on
                        // white.
                        if (pOptionChar.equals(userAnswer)){
                            int mainColor = context.getResources().getColor(R.color.color_main);
                            grad.setStroke(0, mainColor);
                            grad.setColor(mainColor);
                            name.setTextColor(context.getResources().getColor(R.color.white));
                            content.setTextColor(mainColor);
                            name.setBackgroundDrawable(grad);
                        }else{
                            int defaultColor = context.getResources().getColor(R.color.color_a0);
                            grad.setStroke(2, defaultColor);
                            grad.setColor(content.getResources().getColor(R.color.white));
                            name.setTextColor(defaultColor);
                            content.setTextColor(context.getResources().getColor(R.color.color_33));
                            name.setBackgroundDrawable(grad);
                        }
                        break;
                    case 1:
                        // Every row is reset to the neutral outline first, so a recycled row
                        // starts clean; the checks below then overwrite it.
                        grad.setStroke(2, context.getResources().getColor(R.color.color_a0));
                        grad.setColor(context.getResources().getColor(R.color.white));
                        name.setTextColor(context.getResources().getColor(R.color.color_a0));
                        content.setTextColor(context.getResources().getColor(R.color.color_33));
                        name.setBackgroundDrawable(grad);

                        int correct = examEntity.getCorrect();
                        //正确
                        if (pOptionChar.equals(examEntity.getAnswer())){
                            grad.setStroke(0, 0);
                            grad.setColor(context.getResources().getColor(R.color.color_02d295));
                            name.setTextColor(context.getResources().getColor(R.color.white));
                            content.setTextColor(context.getResources().getColor(R.color.color_02d295));
                            name.setBackgroundDrawable(grad);
                        }
                        //错误
                        if (correct != 0){
                            if (pOptionChar.equals(userAnswer)){
                                grad.setStroke(0, 0);
                                grad.setColor(context.getResources().getColor(R.color.color_ff5e5e));
                                name.setTextColor(context.getResources().getColor(R.color.white));
                                content.setTextColor(context.getResources().getColor(R.color.color_ff5e5e));
                                name.setBackgroundDrawable(grad);
                            }
                        }
                        break;
                }
                break;
            case 2:
            case 4:
                grad = (GradientDrawable) context.getResources().getDrawable(R.drawable.double_option_bg).mutate();
                switch (examState){
                    case 0:
                        // contains treats userAnswer as a set of letters: with userAnswer "AC",
                        // options A and C show as chosen. userAnswer must be non-null here, since
                        // contains is called on it.
                        if (userAnswer.contains(pOptionChar)){
                            int mainColor = context.getResources().getColor(R.color.color_main);
                            grad.setStroke(0, mainColor);
                            grad.setColor(mainColor);
                            name.setTextColor(context.getResources().getColor(R.color.white));
                            content.setTextColor(mainColor);
                            name.setBackgroundDrawable(grad);
                        }else{
                            int defaultColor = context.getResources().getColor(R.color.color_a0);
                            grad.setStroke(2, defaultColor);
                            grad.setColor(content.getResources().getColor(R.color.white));
                            name.setTextColor(defaultColor);
                            content.setTextColor(context.getResources().getColor(R.color.color_33));
                            name.setBackgroundDrawable(grad);
                        }
                        break;
                    case 1:
                        grad.setStroke(2, context.getResources().getColor(R.color.color_a0));
                        grad.setColor(context.getResources().getColor(R.color.white));
                        name.setTextColor(context.getResources().getColor(R.color.color_a0));
                        content.setTextColor(context.getResources().getColor(R.color.color_33));
                        name.setBackgroundDrawable(grad);

                        int correct = examEntity.getCorrect();
                        String answer = examEntity.getAnswer();
                        //错误
                        if (correct != 0){
                            if (userAnswer.contains(pOptionChar)){
                                grad.setStroke(0, 0);
                                grad.setColor(context.getResources().getColor(R.color.color_ff5e5e));
                                name.setTextColor(context.getResources().getColor(R.color.white));
                                content.setTextColor(context.getResources().getColor(R.color.color_ff5e5e));
                                name.setBackgroundDrawable(grad);
                            }
                        }
                        //正确
                        if (answer.contains(pOptionChar)){
                            grad.setStroke(0, 0);
                            grad.setColor(context.getResources().getColor(R.color.color_02d295));
                            name.setTextColor(context.getResources().getColor(R.color.white));
                            content.setTextColor(context.getResources().getColor(R.color.color_02d295));
                            name.setBackgroundDrawable(grad);
                        }
                        break;
                }
                break;
        }
    }
}
