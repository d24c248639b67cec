/*
 * Fills a grid of numbered answer-card cells, one per question in questionList, and colours each
 * cell's round background by the question's answer state. The mode set through setType picks the
 * rule. Mode 0 looks up answerList at the same position and shows answered versus blank. Modes 1
 * and 2 read each question's own user answer and correctness flag. Because getView reads type on
 * every bind, calling setType and then notifyDataSetChanged recolours the whole grid without
 * building a new adapter.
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

public class AnswerCardAdapter extends BaseAdapter {

    private Context context;
    private List<ExamEntity> questionList;
    /**
     * Answer texts kept in step with questionList by index. Only the three-argument constructor
     * sets this list, and mode 0 reads it, so mode 0 needs that constructor.
     */
    private List<String> answerList;
    /**
     * Colouring mode, read on every bind. Mode 0 uses answerList; modes 1 and 2 use each
     * question's own result.
     */
    private int type = 0;

    public AnswerCardAdapter(Context context, List<ExamEntity> questionList){
        this.context = context;
        this.questionList = questionList;
    }

    public AnswerCardAdapter(Context context, List<ExamEntity> questionList, List<String> answerList){
        this.context = context;
        this.questionList = questionList;
        this.answerList = answerList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero, so the grid draws no cells and
        // getView is never reached.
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
        // The cell background must be a GradientDrawable in the layout, or this cast fails; it is
        // mutated so each cell keeps its own colour, and recycled cells get every property reset
        // below.
        GradientDrawable grad = (GradientDrawable) myViewHolder.name.getBackground().mutate();
        grad.setStroke(0, 0);
        // Labels are one-based, so position 0 shows "1". Appending an empty string turns the int
        // into text, so setText does not look it up as a string resource id.
        myViewHolder.name.setText((position+1)+"");
        switch (type){
            case 0:
                // answerList must hold at least as many entries as questionList. An empty or null
                // entry counts as unanswered and gets color_a0; any text gets color_main.
                String answer = answerList.get(position);
                if (TextUtils.isEmpty(answer)){
                    grad.setColor(context.getResources().getColor(R.color.color_a0));
                }else{
                    grad.setColor(context.getResources().getColor(R.color.color_main));
                }
                break;
            case 1:
                setExamOption(position, grad);
                break;
            case 2:
                setExamOption(position, grad);
                break;
        }
        return convertView;
    }

    private void setExamOption(int position, GradientDrawable grad) {
        ExamEntity examEntity = questionList.get(position);
        int correct = examEntity.getCorrect();
        String userAnswer = examEntity.getUserAnswer();
        // The result of StringUtil.isStringEmpty is tested with TextUtils.isEmpty. A question with
        // no recorded answer therefore stays color_a0, whatever its correct flag holds.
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
