/*
 * Builds a paper's answer card as an expandable list. Each group is one section from examEntity's
 * getPaperMiddleList, and its single child is a grid of all that section's questions. Each child
 * bind fills the grid with a new ItemAnswerCardAdapter carrying this adapter's current mode and
 * answerList. setType and setAnswerList must therefore be called before the card is shown, or be
 * followed by notifyDataSetChanged. In modes 0 and 2, a tap on a grid cell reports that question's
 * paper-wide index through answerCallback, which the host must set first.
 */
package com.brivivo.dmapp.exam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.interfaces.OnClickAnswerCallback;
import com.brivivo.dmapp.utils.StringUtil;
import com.brivivo.dmapp.views.NoScrollGridView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PaperAnswerCardAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ExamEntity examEntity;
    private List<ExamEntity> questionList;
    private List<String> answerList;
    /**
     * Mode passed to each section's grid. Modes 0 and 2 also make the grid cells clickable.
     */
    private int type = 0;

    /**
     * Receives cell taps. It is called without a null check, so it must be set whenever the mode
     * is 0 or 2.
     */
    private OnClickAnswerCallback answerCallback;

    public void setAnswerCallback(OnClickAnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    public PaperAnswerCardAdapter(Context context, ExamEntity examEntity) {
        this.context = context;
        this.examEntity = examEntity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuestionList(List<ExamEntity> questionList) {
        this.questionList = questionList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    @Override
    public int getGroupCount() {
        List<ExamEntity> list = examEntity.getPaperMiddleList();
        return list !=null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExamEntity> list = examEntity.getPaperMiddleList().get(groupPosition).getQuestionList();
        // Returns 1, not the question count, because all of a section's questions share one grid
        // child. A null or empty list gives no child.
        return list != null && list.size() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return examEntity.getPaperMiddleList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is 0 and this returns the section's first
        // question.
        return examEntity.getPaperMiddleList().get(groupPosition).getQuestionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paper_card_group,parent,false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // This local examEntity shadows the field and holds the section, whose name labels the
        // group row.
        ExamEntity examEntity = this.examEntity.getPaperMiddleList().get(groupPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(examEntity.getName()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paper_card_child,parent,false);
            myViewHolder.noScrollGridView = convertView.findViewById(R.id.gridView);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        List<ExamEntity> list = examEntity.getPaperMiddleList().get(groupPosition).getQuestionList();
        // Creating the adapter on every bind lets the grid pick up the latest type and answerList.
        ItemAnswerCardAdapter itemAnswerCardAdapter = new ItemAnswerCardAdapter(context, list, answerList);
        itemAnswerCardAdapter.setType(type);
        myViewHolder.noScrollGridView.setAdapter(itemAnswerCardAdapter);

        if (type == 0 || type == 2){
            myViewHolder.noScrollGridView.setOnItemClickListener((parent1, view, position, id) -> {
                ExamEntity examEntity1 = (ExamEntity) itemAnswerCardAdapter.getItem(position);
                // getCurrentPosition is the question's index in the whole paper, not its index
                // within this grid, so the host can jump straight to it. The first argument passed
                // is false.
                answerCallback.onAnswerClick(false, examEntity1.getCurrentPosition());
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
