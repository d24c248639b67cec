/*
 * Shows finished video downloads grouped by course in an expandable list, and lets the host
 * activity switch it into an edit mode for selecting and deleting videos. querySuccessCourseList
 * loads finished rows from the local database as one header per course with that course's finished
 * sections attached, and hands them to the adapter. In edit mode selectIdList holds the selected
 * video ids and editList holds one flag per group, true when every video of that group is
 * selected. Each click handler updates both lists, recomputes the all-selected state, pushes both
 * lists to the adapter and reports the selection back to the host activity. Deleting removes the
 * database rows and cached video files, then reloads the list.
 */
package com.brivivo.dmapp.my.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.my.LocalPolyvPlayerActivity;
import com.brivivo.dmapp.my.OffCourseActivity;
import com.brivivo.dmapp.my.adapters.DownloadSuccessAdapter;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.List;

public class DownLoadSuccessFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;

    /**
     * Host activity, set by the cast in onAttach, so attaching to any other activity throws
     * ClassCastException.
     */
    private OffCourseActivity offCourseActivity;
    /**
     * Group rows, one entity per course, each carrying that course's finished sections as its
     * download info list.
     */
    private List<DownloadCourseEntity> polyvDownloadInfoList;
    private DownloadSuccessAdapter successAdapter;
    /**
     * Parallel to the adapter's groups: index i is true when every vid of group i is in
     * selectIdList. Click handlers call get/set by group index, so it must hold one entry per
     * group while in edit mode.
     */
    private List<Boolean> editList;
    /**
     * Selected video ids; callers check contains before adding, so an id is stored at most once.
     */
    private List<String> selectIdList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        offCourseActivity = (OffCourseActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_success, container, false);
    }

    @Override
    public void initView() {
        setOnStateViewClick(stateView);
        // Both lists are created before the query because its edit-mode branch writes into them.
        editList = new ArrayList<>();
        selectIdList = new ArrayList<>();
        querySuccessCourseList();
    }

    @Override
    public void addOnClick() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    public void querySuccessCourseList() {
        // PERCENT = TOTAL keeps only fully downloaded rows, and grouping by COURSE_ID collapses
        // them to one row per course to act as a group header.
        polyvDownloadInfoList = GreenDaoManager.getInstance().
                queryDownloadCourseSql("where PERCENT = TOTAL group by COURSE_ID"
                        , null);
        if (polyvDownloadInfoList != null && polyvDownloadInfoList.size() > 0) {
            stateView.showContent();
            for (int i = 0; i < polyvDownloadInfoList.size(); i++) {
                DownloadCourseEntity entity = polyvDownloadInfoList.get(i);
                String courseID = entity.getCourseId();
                // Children of a course are all of its fully downloaded rows, ordered by
                // SECTION_SORT.
                entity.setDownloadInfoList(GreenDaoManager.getInstance().
                        queryDownloadCourseSql("where COURSE_ID = ? and PERCENT = TOTAL order by SECTION_SORT", new String[]{courseID}));
            }
            if (successAdapter == null) {
                successAdapter = new DownloadSuccessAdapter(getContext(), polyvDownloadInfoList);
                expandableListView.setAdapter(successAdapter);
                // Only the first load expands group 0, which exists because the list is non-empty
                // here; later reloads keep the user's expansion state.
                expandableListView.expandGroup(0);
            } else {
                successAdapter.setDownloadInfoList(polyvDownloadInfoList);
                successAdapter.notifyDataSetChanged();
                // During edit mode the group flags are rebuilt against the reloaded groups while
                // the selected ids are kept. Example: groups A (v1, v2) and B (v3) with selection
                // {v1, v2} give editList [true, false].
                if (successAdapter.getEdit()) {
                    editList.clear();
                    for (int i = 0; i < successAdapter.getGroupCount(); i++) {
                        editList.add(i, true);
                        List<DownloadCourseEntity> infoList = ((DownloadCourseEntity) successAdapter.getGroup(i)).getDownloadInfoList();
                        if (infoList != null && infoList.size() > 0) {
                            for (int j = 0; j < infoList.size(); j++) {
                                String id = infoList.get(j).getVid();
                                if (!selectIdList.contains(id)) {
                                    editList.set(i, false);
                                    break;
                                }
                            }
                        }
                    }
                    // True only if every group flag is true; an empty editList leaves it true.
                    boolean isAllSelect = true;
                    for (int i = 0; i < editList.size(); i++) {
                        if (!editList.get(i)) {
                            isAllSelect = false;
                            break;
                        } else {
                            isAllSelect = true;
                        }
                    }
                    offCourseActivity.setAllSelectText(isAllSelect);
                    offCourseActivity.setSelectNumber(selectIdList.size());
                    successAdapter.setEditList(editList);
                    successAdapter.setEditSelectList(selectIdList);
                    return;
                }
            }
        } else {
            // The adapter gets the empty or null result so stale rows disappear.
            if (successAdapter != null) {
                successAdapter.setDownloadInfoList(polyvDownloadInfoList);
                successAdapter.notifyDataSetChanged();
            }
            // Tells the host there are no finished downloads and clears its all-selected state.
            offCourseActivity.setSuccessState(0);
            offCourseActivity.setAllSelectText(false);
            stateView.showEmpty();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // In edit mode a group click toggles selection of the whole group, and returning true
        // consumes the click so the group does not expand or collapse. Outside edit mode,
        // returning false keeps the default expand behaviour.
        if (successAdapter.getEdit()) {
            List<DownloadCourseEntity> infoList = ((DownloadCourseEntity) successAdapter.getGroup(groupPosition)).getDownloadInfoList();
            // A fully selected group is deselected by removing all of its vids; otherwise its
            // missing vids are added.
            if (editList.get(groupPosition)) {
                editList.set(groupPosition, false);
                if (infoList != null && infoList.size() > 0) {
                    for (int j = 0; j < infoList.size(); j++) {
                        String vid = infoList.get(j).getVid();
                        if (selectIdList.contains(vid)) {
                            selectIdList.remove(vid);
                        }
                    }
                }
            } else {
                editList.set(groupPosition, true);
                if (infoList != null && infoList.size() > 0) {
                    for (int j = 0; j < infoList.size(); j++) {
                        String vid = infoList.get(j).getVid();
                        if (!selectIdList.contains(vid)) {
                            selectIdList.add(vid);
                        }
                    }
                }
            }
            boolean isAllSelect = true;
            for (int i = 0; i < editList.size(); i++) {
                if (!editList.get(i)) {
                    isAllSelect = false;
                    break;
                } else {
                    isAllSelect = true;
                }
            }
            offCourseActivity.setAllSelectText(isAllSelect);
            offCourseActivity.setSelectNumber(selectIdList.size());
            successAdapter.setEditList(editList);
            successAdapter.setEditSelectList(selectIdList);
            successAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In edit mode one vid is toggled, then every group flag is recomputed. Example: group
        // (v1, v2) with v1 selected; clicking v2 adds it and that group's flag becomes true.
        if (successAdapter.getEdit()) {
            DownloadCourseEntity pdi = (DownloadCourseEntity) successAdapter.getChild(groupPosition, childPosition);
            String vid = pdi.getVid();
            if (selectIdList.contains(vid)) {
                selectIdList.remove(vid);
            } else {
                selectIdList.add(vid);
            }
            for (int i = 0; i < successAdapter.getGroupCount(); i++) {
                editList.set(i, true);
                List<DownloadCourseEntity> infoList = ((DownloadCourseEntity) successAdapter.getGroup(i)).getDownloadInfoList();
                if (infoList != null && infoList.size() > 0) {
                    for (int j = 0; j < infoList.size(); j++) {
                        String childVid = infoList.get(j).getVid();
                        if (!selectIdList.contains(childVid)) {
                            editList.set(i, false);
                            break;
                        }
                    }
                }
            }
            boolean isAllSelect = true;
            for (int i = 0; i < editList.size(); i++) {
                if (!editList.get(i)) {
                    isAllSelect = false;
                    break;
                } else {
                    isAllSelect = true;
                }
            }
            offCourseActivity.setAllSelectText(isAllSelect);
            offCourseActivity.setSelectNumber(selectIdList.size());
            successAdapter.setEditList(editList);
            successAdapter.setEditSelectList(selectIdList);
            successAdapter.notifyDataSetChanged();
            return false;
        }
        //播放本地缓存的视频
        DownloadCourseEntity pdi = ((DownloadCourseEntity) successAdapter.getGroup(groupPosition)).getDownloadInfoList().get(childPosition);
        if (pdi != null) {
            Intent intent = LocalPolyvPlayerActivity.newIntent(getContext(), LocalPolyvPlayerActivity.PlayMode.landScape, pdi.getVid(), pdi.getBitrate(), true, true);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Returns false and changes nothing when there is no adapter or no group. Otherwise it clears
     * the selection both when entering and when leaving edit mode, and returns true.
     */
    public boolean setEditMethod(boolean isEdit) {
        if (successAdapter == null || successAdapter.getGroupCount() <= 0) {
            return false;
        }
        editList.clear();
        selectIdList.clear();
        if (isEdit) {
            if (successAdapter != null) {
                for (int i = 0; i < successAdapter.getGroupCount(); i++) {
                    // One false flag per group sets up the editList size that the click handlers
                    // index into.
                    editList.add(false);
                }
                successAdapter.setEdit(true);
                successAdapter.setEditList(editList);
                successAdapter.setEditSelectList(selectIdList);
                successAdapter.notifyDataSetChanged();
            }
        } else {
            if (successAdapter != null) {
                successAdapter.setEdit(false);
                successAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Needs a non-null adapter and an editList already holding one entry per group, as set up by
     * setEditMethod(true). A shorter list makes set throw IndexOutOfBoundsException.
     */
    public void selectAllMethod(boolean isSelectAll) {
        for (int i = 0; i < successAdapter.getGroupCount(); i++) {
            editList.set(i, isSelectAll);
            List<DownloadCourseEntity> infoList = ((DownloadCourseEntity) successAdapter.getGroup(i)).getDownloadInfoList();
            if (infoList != null && infoList.size() > 0) {
                for (int j = 0; j < infoList.size(); j++) {
                    String id = infoList.get(j).getVid();
                    if (isSelectAll) {
                        if (!selectIdList.contains(id)) {
                            selectIdList.add(id);
                        }
                    } else {
                        if (selectIdList.contains(id)) {
                            selectIdList.remove(id);
                        }
                    }
                }
            }
        }
        offCourseActivity.setSelectNumber(selectIdList.size());
        successAdapter.setEditList(editList);
        successAdapter.setEditSelectList(selectIdList);
        successAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected, a toast is shown instead of the confirmation dialog, and deletion
     * only runs from the dialog's positive button.
     */
    public void deleteMethod() {
        if (selectIdList == null || selectIdList.size() <= 0) {
            showToast("请选择要删除的课程");
            return;
        }
        new MaterialDialog.Builder(getContext())
                .content("确认要删除选中的课程吗?")
                .positiveText("删除")
                .negativeText("取消")
                .onPositive((dialog, which) -> deleteSelectCourse())
                .show();
    }

    private void deleteSelectCourse() {
        // Builds one placeholder per selected id so the ids are bound as query arguments; for
        // example, three ids give "?,?,?".
        StringBuffer vids = new StringBuffer();
        for (int i = 0; i < selectIdList.size(); i++) {
            if (i == selectIdList.size() - 1) {
                vids.append("?");
            } else {
                vids.append("?,");
            }
        }
        DownloadCourseEntityDao pdiDao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        List<DownloadCourseEntity> pdiList = GreenDaoManager.getInstance().
                queryDownloadCourseSql("where VID in(" + vids.toString() + ")"
                        , selectIdList.toArray(new String[0]));
        if (pdiList != null && pdiList.size() > 0) {
            for (int i = 0; i < pdiList.size(); i++) {
                DownloadCourseEntity pdi = pdiList.get(i);
                String vid = pdi.getVid();
                // Ids of deleted rows leave the selection; selected ids with no matching row stay
                // in it.
                selectIdList.remove(vid);
                pdiDao.delete(pdi);
                //删除已缓存的视频
                PolyvDownloaderManager.clearPolyvDownload(pdi.getVid(), pdi.getBitrate()).deleteVideo();
            }
        }
        // Resizes the flags to the current group count before the reload, which rebuilds them
        // again if the adapter is still in edit mode.
        editList.clear();
        for (int i = 0; i < successAdapter.getGroupCount(); i++) {
            editList.add(false);
        }
        offCourseActivity.setSelectNumber(selectIdList.size());
        // Reloading refreshes the adapter and shows the empty state when nothing is left.
        querySuccessCourseList();
    }
}
