/*
 * Lists course videos whose download is unfinished, grouped by course in an expandable list, and
 * runs an edit mode in which the host OffCourseActivity lets the user select and delete them.
 * queryDownloadingMethod loads one entry per course, attaches that course's unfinished videos, and
 * rebuilds the adapter and selection state. Selection lives in two structures: selectIdList holds
 * chosen video ids, and editList holds one flag per group that is true when every child of that
 * group is selected. Every click handler recomputes both, pushes them to the adapter, and reports
 * the count and select-all state back to the host. selectAllMethod and the click handlers rely on
 * editList already having one entry per group, which setEditMethod(true) provides.
 */
package com.brivivo.dmapp.my.fragments;

import android.content.Context;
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
import com.brivivo.dmapp.my.OffCourseActivity;
import com.brivivo.dmapp.my.adapters.DownloadingAdapter;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.utils.LogUtils;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.List;

public class DownLoadingFragment extends BaseFragment implements DownloadingAdapter.OnDownloadCompletedListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.stateView)
    StateView stateView;
    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to an
     * OffCourseActivity; any other host throws ClassCastException.
     */
    private OffCourseActivity offCourseActivity;
    /**
     * Top-level rows, one per course; each row carries its own unfinished videos as a child list.
     */
    private List<DownloadCourseEntity> polyvDownloadInfoList;
    private DownloadingAdapter downloadingAdapter;
    /**
     * Index i is the checked state of group i and must stay aligned with the adapter's group
     * order.
     */
    private List<Boolean> editList;
    /**
     * Selected video ids; the contains checks before each add keep ids unique.
     */
    private List<String >selectIdList;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_loading,container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        offCourseActivity= (OffCourseActivity) context;
    }

    @Override
    public void initView() {
        setOnStateViewClick(stateView);
        // Both selection lists exist before the first query, because a reload in edit mode reads
        // and rewrites them.
        editList= new ArrayList<>();
        selectIdList=new ArrayList<>();
        queryDownloadingMethod();

    }
    private void queryDownloadingMethod() {
        // Picks rows whose PERCENT differs from TOTAL and groups them by COURSE_ID, so each course
        // with at least one unfinished video appears exactly once.
        String where="where PERCENT != TOTAL group by COURSE_ID";
        polyvDownloadInfoList= GreenDaoManager.getInstance().queryDownloadCourseSql(where,null);
        // A null or empty result clears the list, shows the empty state and clears the host's select-all text.
        if(polyvDownloadInfoList!=null&&polyvDownloadInfoList.size()>0) {
            stateView.showContent();
            for (int i = 0; i < polyvDownloadInfoList.size(); i++) {
                DownloadCourseEntity polyvDownloadInfo = polyvDownloadInfoList.get(i);
                // The second query fetches all unfinished videos of one course in SECTION_SORT
                // order, and they become that course's children.
                String sql = "where COURSE_ID = ? and " + "PERCENT != TOTAL order by SECTION_SORT";
                String[] selectionArgs = {polyvDownloadInfo.getCourseId()};
                polyvDownloadInfo.setDownloadingInfoList(GreenDaoManager.getInstance().queryDownloadCourseSql(sql, selectionArgs));
            }
            // The first load creates the adapter and registers this fragment for completion
            // callbacks; later loads only swap in the new list, so the adapter's edit mode
            // survives a reload.
            if(downloadingAdapter==null) {
                downloadingAdapter=new DownloadingAdapter(getContext(),polyvDownloadInfoList);
                downloadingAdapter.setDownloadCompletedListener(this);
                expandableListView.setAdapter(downloadingAdapter);
            }else {
                downloadingAdapter.setOwnDownloadInfoList(polyvDownloadInfoList);
                downloadingAdapter.notifyDataSetChanged();
                // After a reload in edit mode, group flags are rebuilt from the ids still
                // selected. For example, children a and b with selection {a} give false, while
                // selection {a, b} gives true. A group with no children stays true.
                if (downloadingAdapter.isEdit()) {
                    editList.clear();
                    for (int i = 0; i < downloadingAdapter.getGroupCount(); i++) {
                        editList.add(i,true);
                        List<DownloadCourseEntity> childList= ((DownloadCourseEntity) downloadingAdapter.getGroup(i)).getDownloadingInfoList();
                        if (childList!=null&&childList.size()>0){
                            for (int j=0;j<childList.size();j++){
                                DownloadCourseEntity childEntity=childList.get(j);
                                String vid=childEntity.getVid();
                                LogUtils.i(vid);
                                if (!selectIdList.contains(vid)){
                                    editList.set(i,false);
                                    break;
                                }
                            }
                        }
                    }
                    // checkAll is true only when every group flag is true; an empty editList also
                    // yields true.
                    boolean checkAll=true;
                    for (int i=0;i<editList.size();i++){
                        boolean isCheck=editList.get(i);
                        if (!isCheck){
                            checkAll=false;
                            break;
                        }
                    }
                    offCourseActivity.setAllSelectText(checkAll);
                    offCourseActivity.setSelectNumber(selectIdList.size());
                    downloadingAdapter.setEditList(editList);
                    downloadingAdapter.setEditSelectList(selectIdList);
                }
            }
        // Every group is expanded after each load, so all children are visible without tapping.
        if (polyvDownloadInfoList!=null&&polyvDownloadInfoList.size()>0){
            for (int i=0;i<polyvDownloadInfoList.size();i++){
                expandableListView.expandGroup(i);
            }
        }
        }else {
            // The adapter receives the null or empty result, so rows from the previous load
            // disappear.
            if (downloadingAdapter != null) {
                downloadingAdapter.setOwnDownloadInfoList(polyvDownloadInfoList);
                downloadingAdapter.notifyDataSetChanged();
            }
            offCourseActivity.setSuccessState(1);
            offCourseActivity.setAllSelectText(false);
            stateView.showEmpty();
        }
    }

    @Override
    public void addOnClick() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onDownloadCompleted() {
        if (expandableListView!=null){
            queryDownloadingMethod();
            offCourseActivity.refreshDownloadSuccess();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // In edit mode a group tap toggles the whole course, and returning true consumes it so the
        // group does not collapse. Outside edit mode, false lets the list expand or collapse as
        // usual.
        if (downloadingAdapter.isEdit()){
            // A checked group becomes unchecked and removes all its children's ids; an unchecked
            // group becomes checked and adds any ids that are missing.
            if (editList.get(groupPosition)){
                editList.set(groupPosition,false);
                List<DownloadCourseEntity> childList= ((DownloadCourseEntity) downloadingAdapter.getGroup(groupPosition)).getDownloadingInfoList();
                if (childList!=null&&childList.size()>0){
                    for (int j=0;j<childList.size();j++){
                        DownloadCourseEntity childEntity=childList.get(j);
                        String vid=childEntity.getVid();
                        if (selectIdList.contains(vid)){
                            selectIdList.remove(vid);
                        }
                    }
                }
            }else {
                editList.set(groupPosition,true);
                List<DownloadCourseEntity> childList= ((DownloadCourseEntity) downloadingAdapter.getGroup(groupPosition)).getDownloadingInfoList();
                if (childList!=null&&childList.size()>0){
                    for (int j=0;j<childList.size();j++){
                        DownloadCourseEntity childEntity=childList.get(j);
                        String vid=childEntity.getVid();
                        if (!selectIdList.contains(vid)){
                            selectIdList.add(vid);
                        }
                    }
                }
            }
            boolean checkAll=true;
            for (int i=0;i<editList.size();i++){
                boolean isCheck=editList.get(i);
                if (!isCheck){
                    checkAll=false;
                    break;
                }
            }
            offCourseActivity.setAllSelectText(checkAll);
            offCourseActivity.setSelectNumber(selectIdList.size());
            downloadingAdapter.setEditList(editList);
            downloadingAdapter.setEditSelectList(selectIdList);
            downloadingAdapter.notifyDataSetChanged();
            return true;
        }

        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A child tap flips that one video's id, then the flags of every group are recomputed,
        // because the tap can complete or break a group's full selection.
        if (downloadingAdapter.isEdit()){
            DownloadCourseEntity course= (DownloadCourseEntity) downloadingAdapter.getChild(groupPosition,childPosition);
            String vid=course.getVid();
            if (selectIdList.contains(vid)){
                selectIdList.remove(vid);
            }else {
                selectIdList.add(vid);
            }
            //根据已选中的视频刷新每个课程的选中状态
            for (int i=0;i<downloadingAdapter.getGroupCount();i++){
                editList.set(i,true);
                List<DownloadCourseEntity> childList= ((DownloadCourseEntity) downloadingAdapter.getGroup(i)).getDownloadingInfoList();
                if (childList!=null&&childList.size()>0){
                    for (int j=0;j<childList.size();j++){
                        DownloadCourseEntity childEntity=childList.get(j);
                        String childVid=childEntity.getVid();
                        if (!selectIdList.contains(childVid)){
                            editList.set(i,false);
                            break;
                        }
                    }
                }
            }
            boolean checkAll=true;
            for (int i=0;i<editList.size();i++){
                boolean isCheck=editList.get(i);
                if (!isCheck){
                    checkAll=false;
                    break;
                }
            }
            offCourseActivity.setAllSelectText(checkAll);
            offCourseActivity.setSelectNumber(selectIdList.size());
            downloadingAdapter.setEditList(editList);
            downloadingAdapter.setEditSelectList(selectIdList);
            downloadingAdapter.notifyDataSetChanged();
            // Returns false in edit mode too, the same as outside it.
            return false;
        }
        return false ;
    }
    /**
     * Returns false and changes nothing when there is no adapter or no group, which lets the host
     * know that edit mode could not start. Otherwise both selections are cleared. Entering edit
     * mode fills editList with one false per group. Leaving only turns edit mode off in the
     * adapter.
     */
    public boolean setEditMethod(boolean isEdit){
        if (downloadingAdapter!=null&&downloadingAdapter.getGroupCount()>0) {
            editList.clear();
            selectIdList.clear();
            if (isEdit) {
                if (downloadingAdapter != null) {
                    int groupCount = downloadingAdapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        editList.add(false);
                    }
                    downloadingAdapter.setEdit(true);
                    downloadingAdapter.setEditList(editList);
                    downloadingAdapter.setEditSelectList(selectIdList);
                    downloadingAdapter.notifyDataSetChanged();
                }

            } else {
                if (downloadingAdapter != null) {
                    downloadingAdapter.setEdit(false);
                    downloadingAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Sets every group flag to isSelect and adds or removes every child id to match. It does not
     * change the host's select-all text; only the count is reported.
     */
    public void selectAllMethod(boolean isSelect) {
        for (int i=0;i<downloadingAdapter.getGroupCount();i++){
            editList.set(i,isSelect);
            List<DownloadCourseEntity> childList= ((DownloadCourseEntity) downloadingAdapter.getGroup(i)).getDownloadingInfoList();
            if (childList!=null&&childList.size()>0){
                for (int j=0;j<childList.size();j++){
                    DownloadCourseEntity childEntity=childList.get(j);
                    String vid=childEntity.getVid();
                    if (isSelect){
                        if (!selectIdList.contains(vid)){
                            selectIdList.add(vid);
                        }
                    }else {
                        if (selectIdList.contains(vid)){
                            selectIdList.remove(vid);
                        }
                    }
                }
            }
        }
        offCourseActivity.setSelectNumber(selectIdList.size());
        downloadingAdapter.setEditList(editList);
        downloadingAdapter.setEditSelectList(selectIdList);
        downloadingAdapter.notifyDataSetChanged();
    }

    public void deleteMethod() {
        // The confirmation dialog opens only when something is selected; an empty selection only
        // shows a toast.
        if (selectIdList!=null&&selectIdList.size()>0){
            new MaterialDialog.Builder(getContext())
                    .content("确认要删除选中的课程吗?")
                    .positiveText("删除")
                    .negativeText("取消")
                    .onPositive((dialog, which) -> deleteSelectCourse())
                    .show();
        }else {
            showToast("请选择要删除的课程");
        }
    }

    private void deleteSelectCourse() {
        // Builds one placeholder per selected id, for example three ids give "?,?,?", so the ids
        // go in as bound arguments. deleteMethod only calls this with a non-empty selection, so
        // the IN list is never empty.
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<selectIdList.size();i++){
            if (i == selectIdList.size() - 1) {
                stringBuffer.append("?");
            } else {
                stringBuffer.append("?,");
            }
        }
        // Rows are deleted through a DAO taken from a new session, while the lookup below goes
        // through GreenDaoManager's query helper.
        DownloadCourseEntityDao downloadCourseEntityDao= GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        String sql="where VID in("+stringBuffer.toString()+")";
        String[] selectionArgs=selectIdList.toArray(new String[0]);
        // Only rows that still exist and are unfinished are deleted; a video that finished while
        // selected has left this tab and is kept. Each deleted vid is removed from the selection,
        // so other ids stay selected.
        List<DownloadCourseEntity> list=GreenDaoManager.getInstance().queryDownloadCourseSql(sql,selectionArgs);
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                DownloadCourseEntity course=list.get(i);
                if (course.getPercent()==course.getTotal()) continue;
                String vid=course.getVid();
                selectIdList.remove(vid);
                downloadCourseEntityDao.delete(course);
                //删除保利威视视频
                PolyvDownloader polyvDownloader=PolyvDownloaderManager.clearPolyvDownload(course.getVid(),course.getBitrate());
                // The local Polyv video file is removed after its database row, for the same vid
                // and bitrate.
                polyvDownloader.deleteVideo();
            }
        }
        // Group flags are reset to false for the groups as they stand before the reload; a reload
        // in edit mode then recomputes them from the remaining ids.
        editList.clear();
        for (int i=0;i<downloadingAdapter.getGroupCount();i++){
            editList.add(false);
        }
        // The count reflects only the ids left after deletion, such as videos that finished while
        // they were selected.
        offCourseActivity.setSelectNumber(selectIdList.size());
        queryDownloadingMethod();
    }
}
