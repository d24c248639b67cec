/*
 * Feeds an ExpandableListView with courses as groups and each course's section list as children.
 * Group rows show the course logo, name, section count and an expand indicator. Child rows show a
 * section's name and time. Rows use the view holder pattern: a holder is created and stored as the
 * view's tag when a row is inflated, and read back from the tag when the list hands in a recycled
 * view.
 */
package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.utils.Address;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AwaitReviewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseEntity> courseList;

    public AwaitReviewAdapter(Context context, List<CourseEntity> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    /**
     * Swaps the list reference only; the list redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // A null list and an empty list both give zero groups, so the list can render before data
        // arrives.
        if(courseList!=null&&courseList.size()>0){
            count = courseList.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // The course at groupPosition must exist; a null or empty section list gives zero
        // children.
        List<CourseEntity> courseSectionList = courseList.get(groupPosition).getCourseSectionList();
        if(courseSectionList!=null&&courseSectionList.size()>0){
            count = courseSectionList.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseList.get(groupPosition).getCourseSectionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, and hasStableIds returning false tells the list not to rely on
        // them across data changes.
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
        MyViewHolder holder = null;
        if(convertView == null){
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_group,parent,false);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
            // Runs only on fresh inflation, so a recycled row is not adjusted a second time.
            AutoUtils.auto(convertView);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }
        CourseEntity courseEntity = courseList.get(groupPosition);
        // The course's logo value is appended to Address.IMAGE_NET to form the full image URI.
        holder.draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + courseEntity.getLogo()));
        holder.name.setText(courseEntity.getCourseName());
        // Shows the section total, for example a course with 3 sections gives 共3节课程.
        holder.content.setText("共"+courseEntity.getCourseSectionList().size()+"节课程");

        //更新图标的状态
        if(isExpanded){
            // isExpanded comes from the list on every redraw, so the indicator always follows the
            // group's current open state.
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_on);
        }else{
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_off);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView == null){
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_child,parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Same two-level lookup as getChild: the group's course first, then the section inside it.
        CourseEntity courseEntity = courseList.get(groupPosition).getCourseSectionList().get(childPosition);
        holder.name.setText(courseEntity.getName());
        holder.content.setText("时长:"+courseEntity.getTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
