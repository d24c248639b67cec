/*
 * Feeds an ExpandableListView with a course catalogue, using top-level CourseEntity chapters as
 * groups and each chapter's child sections as children. At construction it loads, from the local
 * GreenDao store, the download rows of this course whose PERCENT equals TOTAL, keyed by section
 * id. Child rows use that map to show a download marker. The host sets the highlighted child with
 * setSelectPosition, the display mode with setOk, and the StateClickCallback that receives taps on
 * a row's practice label. None of these setters refreshes the list, so a redraw must follow before
 * a change shows.
 */
package com.brivivo.dmapp.course.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCatalogueAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CourseEntity> sectionList;
    /**
     * Maps a section id to its completed download entity; it is filled only by setDownloadSuccess,
     * which runs only from the constructor.
     */
    private Map<String, DownloadCourseEntity> downloadMaps = new HashMap<>();
    /**
     * Taken from the first chapter's course id; it stays null when the list is null or empty.
     */
    private String courseId;
    /**
     * -1 matches no group, so no child is highlighted until setSelectPosition is called.
     */
    private int selectGroupPosition = -1;
    private int selectChildPosition;//点击小课程的position
    /**
     * Switches child rows between the two modes in getChildView: the practice label and download
     * marker when true, the trial label when false.
     */
    private boolean isOk;
    private StateClickCallback callback;

    public CourseCatalogueAdapter(Context context, List<CourseEntity> sectionList) {
        this.context = context;
        this.sectionList = sectionList;
        setDownloadSuccess();
    }

    public void setSelectPosition(int selectGroupPosition, int selectChildPosition) {
        this.selectGroupPosition = selectGroupPosition;
        this.selectChildPosition = selectChildPosition;
    }

    public void setCallback(StateClickCallback callback) {
        this.callback = callback;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    /**
     * Replaces the groups only; downloadMaps and courseId keep the values computed for the list
     * passed to the constructor.
     */
    public void setSectionList(List<CourseEntity> sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * 初始化已经下载好的数据
     */
    private void setDownloadSuccess() {
        if (sectionList != null && sectionList.size() > 0) {
            courseId = sectionList.get(0).getCourseId();
        }
        downloadMaps.clear();
        // Only the first chapter's course id is queried, so downloads of other courses never enter
        // the map. Ordering by SECTION_SORT has no lasting effect once the rows go into a HashMap.
        List<DownloadCourseEntity> downloadCourseEntities = GreenDaoManager.getInstance().queryDownloadCourseSql("where COURSE_ID = ? and PERCENT = TOTAL order by SECTION_SORT", new String[]{courseId});
        if (downloadCourseEntities!=null&&downloadCourseEntities.size()>0){
            for (DownloadCourseEntity downloadCourseEntity : downloadCourseEntities) {
                // A later row with the same section id overwrites the earlier one.
                downloadMaps.put(downloadCourseEntity.getSectionId(), downloadCourseEntity);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in later getChildView
     * calls.
     */
    public Map<String, DownloadCourseEntity> getDownloadMaps() {
        return downloadMaps;
    }

    @Override
    public int getGroupCount() {
        // Null-safe here, unlike the methods below that index sectionList directly, so a null list
        // yields zero groups.
        return sectionList!=null&&sectionList.size()>0?sectionList.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group, or a null or empty child list, counts as zero children.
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
        // Ids are just positions, which matches hasStableIds returning false; they change if the
        // lists are reordered.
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
            // A new row is inflated and its view lookups are cached in the tag; recycled rows
            // reuse that holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_group, parent, false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            convertView.setTag(myViewHolder);
            // AutoUtils.auto is applied once per inflated view, never again on reuse.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_child, parent, false);
            myViewHolder.name = convertView.findViewById(R.id.name);
            myViewHolder.time = convertView.findViewById(R.id.time);
            myViewHolder.state = convertView.findViewById(R.id.state);
            myViewHolder.content = convertView.findViewById(R.id.down);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Both branches set both colours, so a recycled row never keeps an old highlight.
        if (groupPosition == selectGroupPosition && childPosition == selectChildPosition) {
            myViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_main));
            myViewHolder.time.setTextColor(context.getResources().getColor(R.color.color_main));

        } else {
            myViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_5a));
            myViewHolder.time.setTextColor(context.getResources().getColor(R.color.color_9e));
        }

        CourseEntity model = sectionList.get(groupPosition).getChildSections().get(childPosition);
        myViewHolder.name.setText(StringUtil.isStringEmpty(model.getName()));
        myViewHolder.time.setText(StringUtil.isStringEmpty(model.getTimeStr()));
        int free = model.getFree();
        // Only this mode touches the click listener and the download marker; the else branch sets
        // the label text alone.
        if (isOk) {
            String pointId = StringUtil.isStringEmpty(model.getPointId());
            if (TextUtils.isEmpty(pointId)) {
                myViewHolder.state.setText("");
                // A recycled row may still hold a previous row's listener; this keeps it from firing.
                myViewHolder.state.setClickable(false);
            } else {
                myViewHolder.state.setText(context.getResources().getString(R.string.room_practice));
                // The callback must be set before the tap.
                myViewHolder.state.setOnClickListener(v -> {
                    // The lambda captures this row's positions, so the callback gets the indices
                    // bound here, e.g. (1, 3) for the fourth section of the second chapter.
                    callback.onClickState(groupPosition, childPosition);
                });
            }
            // The map is keyed by section id, so a marker appears only for a section whose
            // download row had PERCENT equal to TOTAL when the adapter was built.
            DownloadCourseEntity downloadCourseEntity = downloadMaps.get(model.getId());
            if (downloadCourseEntity != null) {
                myViewHolder.content.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.content.setVisibility(View.GONE);
            }
        } else {
            // A free value of 1 labels the section as open for trial listening; any other value
            // leaves the label empty.
            if (free==1){//可试听
                myViewHolder.state.setText("可试听");
            }else {
                myViewHolder.state.setText("");
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Receives the group and child positions of a tapped practice label.
     */
    public interface StateClickCallback {
        void onClickState(int position, int childPosition);
    }
}
