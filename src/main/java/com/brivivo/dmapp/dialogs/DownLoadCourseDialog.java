/*
 * Lets a user pick course sections to download, has the server approve the pick, then registers
 * and starts a video download for each approved section. Sections come from courseEntity's section
 * list, shown as groups with children in an expandable list; ids in sectionIdList count as already
 * downloaded and can't be picked. The picked sections live in selectList, which the adapter shares
 * and which the select-all label, the count text and the download button all read. On approval
 * each returned section goes through LoadVideoInfoTask, gets a database row keyed by video id, and
 * gets a downloader whose listener writes progress back into that row.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.adapters.CourseDownLoadAdapter;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.PersonalInformationActivity;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.polyvsdk.LoadVideoInfoTask;
import com.brivivo.dmapp.polyvsdk.utils.PolyvErrorMessageUtils;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownLoadCourseDialog extends Dialog implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    private View view;
    private LinearLayout closeLayout,downLayout;
    private ExpandableListView expandableListView;
    private TextView allSelect,selectNumber;
    private Context context;
    private CourseEntity courseEntity;
    private List<String> sectionIdList;
    private CourseDownLoadAdapter downLoadAdapter;

    private String userId;
    private LoadingProgressDialog progressDialog;
    /**
     * Cleared after the first successful enqueue, so the "added to download list" toast shows once
     * per dialog instance, however many sections start.
     */
    private boolean isShowDownMessage = true;
    /**
     * Shared by every video-info callback; each one overwrites it before use, and it keeps its
     * last value when a video reports no bit rates.
     */
    private int bitrate = 2;
    private CourseDetailsNewActivity courseDetailsActivity;
    /**
     * Total child sections across all groups, counted once in onCreate; it includes
     * already-downloaded ones, which onChildClick subtracts.
     */
    private int allNumber;

    /**
     * The same list courseEntity returns; each group's children are the selectable sections.
     */
    private List<CourseEntity> sectionList;
    private List<CourseEntity> selectList;//用来存储选择的数据

    public DownLoadCourseDialog(@NonNull Context context, CourseEntity courseEntity,List<String> sectionIdList) {
        super(context, R.style.my_dialog);
        // The context must be a CourseDetailsNewActivity, or this cast throws ClassCastException;
        // the activity shows the binding message when verification returns status 1.
        courseDetailsActivity = (CourseDetailsNewActivity) context;
        this.context = context;
        this.courseEntity = courseEntity;
        this.sectionIdList = sectionIdList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_course);
        // Read once here; it is an empty string when no user id is stored.
        userId = (String) SPUtils.get(context, "userId", "");

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        selectList = new ArrayList<>();
        view = findViewById(R.id.view);
        closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        allSelect = (TextView) findViewById(R.id.all_select);
        downLayout = (LinearLayout) findViewById(R.id.down_layout);
        selectNumber = (TextView) findViewById(R.id.select_number);

        // getSectionList must not return null, since its size is read just below.
        sectionList = courseEntity.getSectionList();

        downLoadAdapter = new CourseDownLoadAdapter(context, sectionList,sectionIdList);
        expandableListView.setAdapter(downLoadAdapter);

        // Only groups with children are expanded and counted; groups with 3, 0 and 4 children give
        // allNumber 7.
        for (int i = 0; i < sectionList.size(); i++) {
            List<CourseEntity> courseList = sectionList.get(i).getChildSections();
            if (courseList != null && courseList.size() > 0) {
                allNumber = allNumber + courseList.size();
                expandableListView.expandGroup(i);
            }
        }

        view.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                dismiss();
                break;
            case R.id.view:
                dismiss();
                break;
            case R.id.all_select:
                // The label's current text decides which way to toggle, so the two label strings
                // here and in onChildClick must stay identical.
                if (allSelect.getText().toString().equals("全部选择")) {
                    allSelect.setText("取消全选");

                    selectList.clear();

                    // With a downloaded list, only children whose id is not in it are picked;
                    // without one, every child of every non-empty group is.
                    if(sectionIdList != null && sectionIdList.size()>0){
                        for (int i = 0; i < sectionList.size(); i++) {
                            List<CourseEntity> courseList = sectionList.get(i).getChildSections();
                            if (courseList != null && courseList.size() > 0) {
                                for (int j = 0; j < courseList.size(); j++) {
                                    String id = courseList.get(j).getId();
                                    if(!sectionIdList.contains(id)){
                                        selectList.add(courseList.get(j));
                                    }
                                }
                            }
                        }
                    }else{
                        for (int i = 0; i < sectionList.size(); i++) {
                            List<CourseEntity> courseList = sectionList.get(i).getChildSections();
                            if (courseList != null && courseList.size() > 0) {
                                selectList.addAll(sectionList.get(i).getChildSections());
                            }
                        }
                    }

                    // The adapter gets the same list object, so later in-place changes to
                    // selectList show once notifyDataSetChanged runs.
                    downLoadAdapter.setSelectList(selectList);
                    downLoadAdapter.notifyDataSetChanged();
                } else {
                    allSelect.setText("全部选择");

                    selectList.clear();
                    downLoadAdapter.setSelectList(selectList);
                    downLoadAdapter.notifyDataSetChanged();
                }
                // The count text shows the size, so 5 picked reads "(已选5)"; an empty pick clears
                // it.
                if (selectList.size() > 0) {
                    selectNumber.setText("(已选" + selectList.size() + ")");
                } else {
                    selectNumber.setText("");
                }
                break;
            case R.id.down_layout:
                // selectList is non-null after onCreate; an empty pick only shows a hint.
                if (selectList != null && selectList.size() > 0) {
                    downLoadVerificationMethod();
                } else {
                    ConstantUtils.showMsg(context,"选择要下载的课程");
                }
                break;
            default:
                break;
        }
    }

    private void downLoadVerificationMethod() {
        // Joins the picked ids with commas and no trailing comma; ids a, b, c become "a,b,c".
        StringBuffer sectionIds = new StringBuffer();
        for (int i = 0; i < selectList.size(); i++) {
            String sid = selectList.get(i).getId();
            if(i == selectList.size()-1){
                sectionIds.append(sid);
            }else {
                sectionIds.append(sid + ",");
            }
        }

        Map<String,Object> map = new HashMap<>();
        // The signing fields (appKey, timestamp, sign) go in first; the request fields follow.
        RetrofitUtils.getSecretKey(map);
        map.put("userId",userId);
        map.put("courseId",courseEntity.getCourse().getId());
        map.put("sectionIds",sectionIds.toString());
        // The device identifier is sent as binding alongside the user, course and section ids.
        map.put("binding", PhoneUtils.getUniqueId(context));

        RetrofitUtils.getApiService().getDownLoadVerification(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CourseEntity>(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress indicator opens when the request starts and is hidden in
                        // onCompleted.
                        DownLoadCourseDialog.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CourseEntity data, String message) {
                        try {
                            // status picks the outcome: 0 starts downloads, 1 has the activity
                            // show a binding message, 2 shows the message, and 3 shows it and
                            // opens PersonalInformationActivity; other values do nothing.
                            int status = data.getStatus();
                            data.isIsOk();

                            if (status == 0) {//验证成功

                                List<CourseEntity> courseList = data.getCourseSectionList();

                                if (courseList != null && courseList.size() > 0) {
                                    for (int i = 0; i < courseList.size(); i++) {
                                        // The sections returned by the server, not the local pick,
                                        // decide what starts; the dialog closes right after
                                        // queuing, before any video info arrives.
                                        downLoadCourse(courseList.get(i));
                                    }
                                    DownLoadCourseDialog.this.dismiss();
                                } else {
                                    // Approved but with no sections: a "video does not exist"
                                    // message, and the dialog stays open.
                                    ConstantUtils.showMsg(context, "视频不存在");
                                }
                            } else if (status == 1) {
                                courseDetailsActivity.bindingMessageDialog(message);
                            } else if(status == 2){
                                ConstantUtils.showMsg(context, message);
                            }else if(status == 3){
                                ConstantUtils.showMsg(context,message);
                                Intent intent = new Intent(context, PersonalInformationActivity.class);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        ConstantUtils.showMsg(context,message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ConstantUtils.showMsg(context,"失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DownLoadCourseDialog.this.dismissProgressDialog();
                    }
                });
    }

    private void downLoadCourse(CourseEntity entity) {
        String videoId = entity.getBlMobileVideoUrl();
        if(PhoneUtils.isPad(context)){
            videoId = entity.getBlMobileVideoUrl();
        }
        // The task's callback gets the video info; null is treated as failure and met with a retry
        // toast. The dialog may already be dismissed when it runs.
        new LoadVideoInfoTask(vo -> {
            if (vo == null) {
                Toast.makeText(context, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }

            // Picks bit rate 2 when the video offers it, otherwise the last one listed; [1,2,3]
            // stops at 2, and [1,3] ends at 3.
            List<PolyvBitRate> bitRateList = PolyvBitRate.getBitRateList(vo.getDfNum());
            if (bitRateList != null && bitRateList.size() > 0) {
                for (PolyvBitRate bt : bitRateList) {
                    bitrate = bt.getNum();
                    if (bitrate == 2) {
                        break;
                    }
                }
            }

            DownloadCourseEntity downloadInfo = new DownloadCourseEntity();
            downloadInfo.setVid(vo.getVid());
            downloadInfo.setCourseId(entity.getCourseId());//课程ID
            downloadInfo.setCourseName(entity.getCourseName());// 课程名称
            downloadInfo.setSectionId(entity.getId());//章节ID
            downloadInfo.setSectionName(entity.getName());//章节名称
            downloadInfo.setImageUrl(entity.getCourseLogo());//图片
            downloadInfo.setDuration(vo.getDuration());//时长
            // The sizes come from the chosen bit rate, so they match the stream the downloader
            // fetches.
            downloadInfo.setTotal(vo.getFileSize(bitrate));//视频总大小

            downloadInfo.setSectionSort(entity.getSort());//章节排序

            downloadInfo.setFilesize(vo.getFileSizeMatchVideoType(bitrate));
            downloadInfo.setBitrate(bitrate);

            // Looks for a row with this video id; if one exists the video was already queued, so
            // nothing is inserted or started again.
            List<DownloadCourseEntity> downloadCourseList = GreenDaoManager.getInstance().queryDownloadCourseSql("where VID = ?", new String[]{vo.getVid()});

            if (downloadCourseList == null || downloadCourseList.size() < 1) {
                // The row is inserted before the downloader starts, so the listener's lookup by
                // vid can find it.
                GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao().insertWithoutSettingPk(downloadInfo);
                // One downloader per video id and bit rate; MyDownloadListener writes its progress
                // into the row.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vo.getVid(), bitrate);
                downloader.setPolyvDownloadProressListener2(new MyDownloadListener(context, downloadInfo));
                downloader.start(context);

                if (isShowDownMessage) {
                    Toast.makeText(context, "已加入下载列表,请到离线课程查看", Toast.LENGTH_SHORT).show();
                    isShowDownMessage = false;
                }
            }
        }).execute(videoId);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition and childPosition index sectionList and its children directly, matching
        // the adapter's layout.
        CourseEntity section = sectionList.get(groupPosition).getChildSections().get(childPosition);

        if(sectionIdList != null && sectionIdList.size()>0){
            // Tapping an already-downloaded section changes nothing.
            if(sectionIdList.contains(section.getId())){
                return false;
            }
        }

        // Toggles by membership, so a second tap deselects; contains and remove rely on
        // CourseEntity.equals.
        if (selectList.contains(section)) {
            selectList.remove(section);
        } else {
            selectList.add(section);
        }

        // The label flips once every not-yet-downloaded section is picked; with allNumber 10 and 3
        // downloaded, the cancel label shows at 7 picked.
        int downloadedCount = sectionIdList == null ? 0 : sectionIdList.size();
        if(selectList.size() == allNumber - downloadedCount){
            allSelect.setText("取消全选");
        }else {
            allSelect.setText("全部选择");
        }

        downLoadAdapter.setSelectList(selectList);
        downLoadAdapter.notifyDataSetChanged();

        if (selectList.size() > 0) {
            selectNumber.setText("(已选" + selectList.size() + ")");
        } else {
            selectNumber.setText("");
        }
        // Returning false leaves the list's default child-click handling in place.
        return false;
    }

    /**
     * Reuses one LoadingProgressDialog, created on first use.
     */
    public void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new LoadingProgressDialog(context);
        }
        progressDialog.showDialog();
    }

    /**
     * Does nothing if the progress dialog was never created.
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismissProgressDialog();
        }
    }

    /**
     * Writes one video's download progress into its DownloadCourseEntity row, using its own DAO
     * session and caching the row after the first lookup by video id.
     */
    private class MyDownloadListener implements IPolyvDownloaderProgressListener2 {
        /**
         * A weak reference, so the listener doesn't keep the context reachable; once the context
         * is collected, the failure toast is skipped.
         */
        private WeakReference<Context> contextWeakReference;
        private DownloadCourseEntity downloadInfo;
        /**
         * The last total reported by onDownload; it is still 0 if success arrives before any
         * progress call.
         */
        private long total;

        private DownloadCourseEntityDao infoDao;
        private DownloadCourseEntity unique;

        MyDownloadListener(Context context, DownloadCourseEntity downloadInfo) {
            contextWeakReference = new WeakReference<>(context);
            this.downloadInfo = downloadInfo;

            infoDao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        }

        @Override
        public void onDownloadSuccess(int sno) {
            // 下载完成时把已下载进度设为总大小
            if (total == 0) {
                // With no reported size, 1 is stored, so percent and total still match and the row
                // reads as complete.
                total = 1;
            }

            // Looked up once per listener by video id; unique() expects at most one row, which the
            // insert check in downLoadCourse keeps.
            if (unique == null) {
                unique = infoDao.queryBuilder()
                        .where(DownloadCourseEntityDao.Properties.Vid.eq(downloadInfo.getVid()))
                        .build()
                        .unique();
            }
            // percent holds bytes done, not a percentage; setting it equal to total marks the
            // download finished.
            unique.setPercent(total);
            unique.setTotal(total);
            infoDao.update(unique);
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // A failure only raises a toast; the database row keeps its last progress.
            String errorMsg = PolyvErrorMessageUtils.getDownloaderErrorMessage(reason.getType());
            if (contextWeakReference.get() != null) {
                Toast.makeText(contextWeakReference.get(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownload(long current, long total) {
            // Stored so onDownloadSuccess can write the final size.
            this.total = total;
            if (unique == null) {
                unique = infoDao.queryBuilder()
                        .where(DownloadCourseEntityDao.Properties.Vid.eq(downloadInfo.getVid()))
                        .build()
                        .unique();
            }
            // Each progress call writes bytes done and total; 5000000 of 20000000 bytes stores
            // percent 5000000 and total 20000000.
            unique.setPercent(current);
            unique.setTotal(total);
            infoDao.update(unique);
        }
    }
}
