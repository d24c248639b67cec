/*
 * Feeds an ExpandableListView for picking sections to download, with chapters as groups and their
 * child sections as children. Each child has a status icon, and a divider appears under each
 * group's last child. The icon depends on two inputs: selectList, the sections currently chosen,
 * set through setSelectList, and sectionIdList, section ids given at construction, which get the
 * "on" icon. Selection takes precedence, so a section in both lists shows the selected icon.
 * setSelectList does not refresh the list, so a redraw must follow.
 */
package com.brivivo.dmapp.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CourseDownLoadAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CourseEntity> sectionList;
    /**
     * Compared against each child's getId; when it is null or empty, no child gets the "on" icon.
     */
    private List<String> sectionIdList;
    /**
     * Null until setSelectList is called. It is matched with List.contains, so matching depends on
     * CourseEntity's equals.
     */
    private List<CourseEntity> selectList;

    public CourseDownLoadAdapter(Context context, List<CourseEntity> sectionList, List<String> sectionIdList) {
        this.context = context;
        this.sectionList = sectionList;
        this.sectionIdList = sectionIdList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear on the next redraw
     * without calling this again.
     */
    public void setSelectList(List<CourseEntity> selectList) {
        this.selectList = selectList;
    }

    @Override
    public int getGroupCount() {
        // Unlike getChildrenCount, this has no null guard, so sectionList must be non-null.
        return sectionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group, or a null or empty child list, gives zero children.
        int size = 0;
        CourseEntity groupEntity = sectionList.get(groupPosition);
        if (groupEntity != null) {
            List<CourseEntity> sections = groupEntity.getChildSections();
            if (sections != null && sections.size() > 0) {
                size = sections.size();
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int i) {
        return sectionList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return sectionList.get(i).getChildSections().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_course_group, parent, false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        CourseEntity model = sectionList.get(groupPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(model.getName()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_course_child, parent, false);
            // This view is the divider shown only under a group's last child; all lookups are done
            // once per inflated row.
            myViewHolder.view = convertView.findViewById(R.id.view);
            myViewHolder.name = convertView.findViewById(R.id.name);
            myViewHolder.imageView = convertView.findViewById(R.id.image);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        List<CourseEntity> sections = sectionList.get(groupPosition).getChildSections();
        CourseEntity model = sections.get(childPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(model.getName()));
        // For a group with 4 children, only childPosition 3 shows the divider; both branches set
        // visibility, so a recycled row is reset.
        if (childPosition==sections.size()-1){
            myViewHolder.view.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.view.setVisibility(View.GONE);
        }

        // These branches resolve to three outcomes. A section in selectList gets
        // lesson_down_select; otherwise an id in sectionIdList gets lesson_down_on; otherwise it
        // gets lesson_down_off.
        if (selectList!=null&&selectList.size()>0){
            if (selectList.contains(model)){
                myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_select);
            }else if (sectionIdList!=null&&sectionIdList.size()>0){
                String sectionId = model.getId();
                if (sectionIdList.contains(sectionId)){
                    myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_on);
                }else {
                    myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_off);
                }
            }else {
                myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_off);
            }
        }else if (sectionIdList!=null&&sectionIdList.size()>0){
            String sectionId = model.getId();
            if (sectionIdList.contains(sectionId)){
                myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_on);
            }else {
                myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_off);
            }
        }else {
            // Every branch sets a background, so a recycled row never keeps the previous icon.
            myViewHolder.imageView.setBackgroundResource(R.drawable.lesson_down_off);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
