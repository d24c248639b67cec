/*
 * Feeds an ExpandableListView of downloaded courses, each group holding its downloaded sections,
 * and adds an edit mode for picking items. Group rows show cover image, course name, section count
 * and an expand indicator; child rows show the section name and its duration. While isEdit is
 * true, every row also shows a select icon. Groups take their checked state from editList by group
 * position, and children from whether their vid is in editSelectList. Rows are recycled through a
 * view holder stored as the view's tag.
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
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.polyvsdk.utils.PolyvTimeUtils;
import com.brivivo.dmapp.utils.Address;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DownloadSuccessAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DownloadCourseEntity> downloadInfoList;
    private List<Boolean> editList;
    /**
     * Starts false, so neither selection list is read until edit mode is switched on.
     */
    private Boolean isEdit = false;
    private List<String> editSelectList;//选中的Item

    /**
     * Does not redraw by itself; notifyDataSetChanged must follow for rows to show or hide their
     * select icons. editList and editSelectList must be set before edit mode is turned on, since
     * the row methods read them only in that mode.
     */
    public void setEdit(Boolean edit) {
        isEdit = edit;
    }

    public Boolean getEdit() {
        return isEdit;
    }

    /**
     * Indexed by group position, so it needs one entry per group, in the same order as
     * downloadInfoList.
     */
    public void setEditList(List<Boolean> editList) {
        this.editList = editList;
    }

    /**
     * Holds section vids; a child counts as selected when its vid is contained here.
     */
    public void setEditSelectList(List<String> editSelectList) {
        this.editSelectList = editSelectList;
    }

    public DownloadSuccessAdapter(Context context, List<DownloadCourseEntity> downloadInfoList) {
        this.context = context;
        this.downloadInfoList = downloadInfoList;
    }

    public void setDownloadInfoList(List<DownloadCourseEntity> downloadInfoList) {
        this.downloadInfoList = downloadInfoList;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // A null or empty list gives zero groups.
        if(downloadInfoList!=null&&downloadInfoList.size()>0){
            count = downloadInfoList.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Each group entity carries its sections as a nested list of the same type; a null or
        // empty list gives zero children.
        List<DownloadCourseEntity> courseSectionList = downloadInfoList.get(groupPosition).getDownloadInfoList();
        if(courseSectionList!=null&&courseSectionList.size()>0){
            count = courseSectionList.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return downloadInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return downloadInfoList.get(groupPosition).getDownloadInfoList().get(childPosition);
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
        MyViewHolder holder = null;
        if(convertView == null){
            holder = new MyViewHolder();
            // Shares the item_review_group layout with the review list; select_image is looked up
            // here as well, for the edit-mode icon.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_group,parent,false);
            holder.image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }
        DownloadCourseEntity courseEntity = downloadInfoList.get(groupPosition);
        holder.draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + courseEntity.getImageUrl()));
        holder.name.setText(courseEntity.getCourseName());
        holder.content.setText("共"+courseEntity.getDownloadInfoList().size()+"节课程");

        //更新图标的状态
        if(isExpanded){
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_on);
        }else{
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_off);
        }

        //编辑状态下
        if(isEdit){
            // Both edit branches set the icon's visibility, so a recycled row never shows a stale
            // icon.
            holder.image.setVisibility(View.VISIBLE);
            // The Boolean from editList is unboxed here.
            if(editList.get(groupPosition)){
                holder.image.setBackgroundResource(R.drawable.lesson_down_select);
            }else {
                holder.image.setBackgroundResource(R.drawable.lesson_down_off);
            }
        }else {
            holder.image.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView == null){
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_child,parent,false);
            holder.image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }
        DownloadCourseEntity courseEntity = downloadInfoList.get(groupPosition).getDownloadInfoList().get(childPosition);
        holder.name.setText(courseEntity.getSectionName());

        //PolyvTimeUtils  时间转换类
        long durationMillis = (long) (Float.parseFloat(courseEntity.getDuration())*1000);
        // The duration string is read as seconds and turned into milliseconds, truncating any
        // fraction of a millisecond, e.g. "125.5" gives 125500, which PolyvTimeUtils.generateTime
        // formats for display.
        holder.content.setText(PolyvTimeUtils.generateTime(durationMillis));

        //编辑状态下
        if (isEdit) {
            holder.image.setVisibility(View.VISIBLE);
            // A child is marked by its vid rather than its position, so the mark stays with the
            // section when the row is redrawn.
            if(editSelectList.contains(courseEntity.getVid())){
                holder.image.setBackgroundResource(R.drawable.lesson_down_select);
            }else {
                holder.image.setBackgroundResource(R.drawable.lesson_down_off);
            }
        }else {
            holder.image.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
