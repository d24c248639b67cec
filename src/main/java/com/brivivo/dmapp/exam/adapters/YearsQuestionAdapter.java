/*
 * Drives a two-level expandable list: each group is a subject entry and its children are that
 * entry's paper list. Group rows show the subject name and flip an arrow and a divider view with
 * the expanded state. Child rows show the paper name and reveal lock_image when a share count is
 * set. Both row kinds cache their widgets in a holder stored as the view tag. setQuestionList only
 * swaps the reference and does not notify the list itself.
 */
package com.brivivo.dmapp.exam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class YearsQuestionAdapter extends BaseExpandableListAdapter {

    private List<ExamEntity> questionList;
    private Context context;

    public YearsQuestionAdapter(Context context, List<ExamEntity> questionList) {
        this.context = context;
        this.questionList = questionList;
    }

    /**
     * A null or empty list gives zero groups, so the list asks for no group rows.
     */
    @Override
    public int getGroupCount() {
        int size=0;
        if(questionList!=null&&questionList.size()>0){
            size=questionList.size();
        }
        return size;
    }

    public void setQuestionList(List<ExamEntity> questionList) {
        this.questionList = questionList;
    }

    /**
     * The group entry itself must exist; only its paper list may be null or empty, which gives
     * zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int size=0;
        List<ExamEntity> list=questionList.get(groupPosition).getPaperList();
        if(list!=null&&list.size()>0){
            size=list.size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questionList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return questionList.get(groupPosition).getPaperList().get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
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
        MyViewHolder holder=null;
        // Widgets are inflated and looked up only for a fresh row, and AutoUtils.auto is applied
        // only then; recycled rows take their holder back from the tag.
        if(convertView==null){
            holder=new MyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_years_question_group,parent,false);
            holder.name=convertView.findViewById(R.id.name);
            holder.imageView=convertView.findViewById(R.id.image);
            holder.view=convertView.findViewById(R.id.view);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder=(MyViewHolder) convertView.getTag();
        }

        ExamEntity entity=questionList.get(groupPosition);
        holder.name.setText(StringUtil.isStringEmpty(entity.getSubjectName()));

        // Both branches set the arrow and the view's visibility, because recycled rows move
        // between expanded and collapsed groups.
        if(isExpanded){
            holder.imageView.setBackgroundResource(R.drawable.topic_up);
            holder.view.setVisibility(View.GONE);
        }else {
            holder.imageView.setBackgroundResource(R.drawable.topic_down);
            holder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder holder=null;
        if(convertView==null){
            holder=new MyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_years_question_child,parent,false);
            holder.name=convertView.findViewById(R.id.name);
            // Child rows fill the holder's image field, not imageView as group rows do.
            holder.image=convertView.findViewById(R.id.lock_image);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder=(MyViewHolder) convertView.getTag();
        }

        ExamEntity entity=questionList.get(groupPosition).getPaperList().get(childPosition);
        holder.name.setText(StringUtil.isStringEmpty(entity.getName()));
        // Any positive share count shows lock_image, and zero or less hides it; both branches are
        // set so a recycled row never keeps another paper's icon state.
        if(entity.getShareShouldNum()>0){
            holder.image.setVisibility(View.VISIBLE);
        }else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returning true lets taps on paper rows reach the list's child-click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
