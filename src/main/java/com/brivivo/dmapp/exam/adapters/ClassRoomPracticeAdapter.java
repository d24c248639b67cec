/*
 * Backs a two-level expandable list of practice topics. Each group is an ExamEntity from lists,
 * and its children are that entity's childPoints. Group rows show the name and an arrow that
 * switches between topic_up and topic_down with the expanded state, and they hide a separate view
 * while the group is open. Child rows show the point's name and an action label chosen from the
 * point's getIsUseDoPoint text. That text decides whether the row offers to start answering or to
 * view the analysis.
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

public class ClassRoomPracticeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ExamEntity> lists;

    public ClassRoomPracticeAdapter(Context context, List<ExamEntity> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards for the list
     * to redraw with the new groups.
     */
    public void setLists(List<ExamEntity> lists) {
        this.lists = lists;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups, so the per-group methods below are never called
        // with a null list.
        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExamEntity> childPoints = lists.get(groupPosition).getChildPoints();
        // A group whose childPoints is null or empty reports no children and expands to nothing.
        return childPoints !=null && childPoints.size() > 0 ? childPoints.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lists.get(groupPosition).getChildPoints().get(childPosition);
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
        // Ids are plain positions that shift whenever lists changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_years_question_group,parent,false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            myViewHolder.imageView = convertView.findViewById(R.id.image);
            myViewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        ExamEntity examEntity = lists.get(groupPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(examEntity.getName()));
        // Both branches set the arrow and the view's visibility. A recycled row therefore never
        // keeps the previous group's expanded look.
        if (isExpanded){
            myViewHolder.imageView.setBackgroundResource(R.drawable.topic_up);
            myViewHolder.view.setVisibility(View.GONE);
        }else{
            myViewHolder.imageView.setBackgroundResource(R.drawable.topic_down);
            myViewHolder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_practice_child,parent,false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            myViewHolder.state = convertView.findViewById(R.id.state);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        ExamEntity childExamEntity = lists.get(groupPosition).getChildPoints().get(childPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(childExamEntity.getName()));
        // The flag arrives as text, and only an exact "false" or "true" matches. "false" shows
        // 开始答题 (start answering) in color_main, and "true" shows 查看解析 (view analysis) in
        // color_ff7c1f.
        String state = StringUtil.isStringEmpty(childExamEntity.getIsUseDoPoint());
        if ("false".equals(state)){
            myViewHolder.state.setText("开始答题");
            myViewHolder.state.setTextColor(context.getResources().getColor(R.color.color_main));
        }else if ("true".equals(state)){
            myViewHolder.state.setText("查看解析");
            myViewHolder.state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click listener.
        return true;
    }
}
