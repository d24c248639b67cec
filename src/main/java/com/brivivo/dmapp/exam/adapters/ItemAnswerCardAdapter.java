/*
 * Draws the numbered cells of one section of a paper's answer card; PaperAnswerCardAdapter creates
 * one for each section's grid. Each cell takes its number and its answerList index from the
 * question's getCurrentPosition rather than from its position in this list, so numbering runs on
 * across sections of the whole paper. The mode from setType decides whether colours come from
 * answerList (mode 0) or from each question's own answer and correctness (modes 1 and 2).
 */
package com.brivivo.dmapp.exam.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ItemAnswerCardAdapter extends BaseAdapter {
    private Context context;
    private List<ExamEntity> questionList;
    /**
     * Answer texts for the whole paper, indexed by getCurrentPosition rather than by position in
     * questionList. Mode 0 needs this list, which only the three-argument constructor sets.
     */
    private List<String> answerList;
    private int type = 0;

    public ItemAnswerCardAdapter(Context context, List<ExamEntity> questionList){
        this.context = context;
        this.questionList = questionList;
    }

    public ItemAnswerCardAdapter(Context context, List<ExamEntity> questionList, List<String> answerList){
        this.context = context;
        this.questionList = questionList;
        this.answerList = answerList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return questionList != null && questionList.size()>0 ? questionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_card,parent,false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // The background must be a GradientDrawable; it is mutated so each cell keeps its own
        // colour, and reset on every bind.
        GradientDrawable grad = (GradientDrawable) myViewHolder.name.getBackground().mutate();
        grad.setStroke(0, 0);
        ExamEntity examEntity = questionList.get(position);
        // Example: in a second section whose first question has currentPosition 10, the first cell
        // shows "11". The empty-string append keeps the int from being read as a resource id.
        myViewHolder.name.setText((examEntity.getCurrentPosition()+1)+"");
        switch (type){
            case 0:
                // With currentPosition 10 this reads answerList.get(10), so answerList must cover
                // every question of the paper, not just this section. An empty entry gets color_a0
                // and any text gets color_main.
                String answer = answerList.get(examEntity.getCurrentPosition());
                if (TextUtils.isEmpty(answer)){
                    grad.setColor(context.getResources().getColor(R.color.color_a0));
                }else{
                    grad.setColor(context.getResources().getColor(R.color.color_main));
                }
                break;
            case 1:
                setPaperOption(grad, examEntity);
                break;
            case 2:
                setPaperOption(grad, examEntity);
                break;
        }
        return convertView;
    }

    private void setPaperOption(GradientDrawable grad, ExamEntity examEntity) {
        int correct = examEntity.getCorrect();
        String userAnswer = examEntity.getUserAnswer();
        String optionChar = StringUtil.isStringEmpty(userAnswer);
        //未作答
        if (TextUtils.isEmpty(optionChar)){
            grad.setColor(context.getResources().getColor(R.color.color_a0));
        }else{
            //答对
            if (correct == 0){
                grad.setColor(context.getResources().getColor(R.color.color_02d295));
            }
            //答错
            else if(correct == 1){
                grad.setColor(context.getResources().getColor(R.color.color_ff5e5e));
            }
        }
    }
}
