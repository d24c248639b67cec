/*
 * Shows in-progress video downloads as an expandable list in which each group is a course entity
 * and its children are the section entities returned by its getDownloadingInfoList. Child row
 * views are cached per vid rather than recycled, so the progress and start listeners attached to
 * each Polyv downloader keep drawing into the same row. Tapping a row's play-state area starts or
 * stops that downloader, and it decides which by reading the row's status label. Progress
 * callbacks update the entity, save percent and total through a greenDAO DAO, and redraw the row.
 * Edit mode shows selection marks driven by lists the caller supplies.
 */
package com.brivivo.dmapp.my.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.polyvsdk.utils.PolyvErrorMessageUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadingAdapter extends BaseExpandableListAdapter {

    /**
     * Status label texts that also act as state: the click listener compares a row's label text
     * against DOWNLOADING and WAITED, so changing a string here changes both what is shown and how
     * a tap is handled.
     */
    private static final String DOWNLOADING = "下载中";
    private static final String WAITED = "等待中";
    private static final String PAUSED = "暂停中";
    private static final String FAILED = "下载失败";

    public Context context;
    private List<DownloadCourseEntity> ownDownloadInfoList;
    /**
     * Child row views keyed by vid, in insertion order; entries are only removed when
     * setOwnDownloadInfoList clears the whole map.
     */
    private Map<String, View> mConvertViews = new LinkedHashMap<String, View>();//item list
    public OnDownloadCompletedListener downloadCompletedListener;
    private boolean isEdit = false;
    /**
     * One flag per group position, read by getGroupView only while isEdit is true, so it must be
     * set and at least as long as the group list before edit mode is turned on.
     */
    private List<Boolean> editList;
    /**
     * Vids of the child rows selected in edit mode; must be set before edit mode is turned on.
     */
    private List<String> editSelectList;

    public DownloadingAdapter(Context context, List<DownloadCourseEntity> ownDownloadInfoList) {
        this.context = context;
        this.ownDownloadInfoList = ownDownloadInfoList;
        init();
    }

    /**
     * Requests a downloader for each group entity's vid and bitrate up front; the returned object
     * is not kept, because rows look it up again by the same pair.
     */
    private void init() {
        for (int i = 0; i < ownDownloadInfoList.size(); i++) {
            DownloadCourseEntity downloadInfo = ownDownloadInfoList.get(i);
            PolyvDownloaderManager.getPolyvDownloader(downloadInfo.getVid(), downloadInfo.getBitrate());
        }
    }

    public void setDownloadCompletedListener(OnDownloadCompletedListener downloadCompletedListener) {
        this.downloadCompletedListener = downloadCompletedListener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setEditList(List<Boolean> editList) {
        this.editList = editList;
    }

    public void setEditSelectList(List<String> editSelectList) {
        this.editSelectList = editSelectList;
    }

    /**
     * Clearing the cache makes later binds inflate new child views, while downloaders keep their
     * old listeners and views until getChildView attaches new ones.
     */
    public void setOwnDownloadInfoList(List<DownloadCourseEntity> ownDownloadInfoList) {
        this.ownDownloadInfoList = ownDownloadInfoList;
        mConvertViews.clear();
    }

    @Override
    public int getGroupCount() {
        if (ownDownloadInfoList != null && ownDownloadInfoList.size() > 0) {
            return ownDownloadInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty child list counts as zero children; groupPosition must be a valid index
        // into the group list.
        List<DownloadCourseEntity> downloadingInfoList = ownDownloadInfoList.get(groupPosition).getDownloadingInfoList();
        if (downloadingInfoList != null && downloadingInfoList.size() > 0) {
            return downloadingInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ownDownloadInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ownDownloadInfoList.get(groupPosition).getDownloadingInfoList().get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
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
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloading_course_group, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        DownloadCourseEntity downloadCourseEntity = ownDownloadInfoList.get(groupPosition);
        // The entity holds only an image path, which is appended to the shared image host prefix.
        holder.draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + downloadCourseEntity.getImageUrl()));
        holder.name.setText(StringUtil.isStringEmpty(downloadCourseEntity.getCourseName()));
        holder.content.setText("正在缓存" + downloadCourseEntity.getDownloadingInfoList().size() + "节课");
        if (isExpanded) {
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_on);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.lesson_loading_off);
        }
        if (isEdit) {
            holder.image.setVisibility(View.VISIBLE);
            // The flag list is indexed by group position, not by vid.
            if (editList.get(groupPosition)) {
                holder.image.setBackgroundResource(R.drawable.lesson_down_select);
            } else {
                holder.image.setBackgroundResource(R.drawable.lesson_down_off);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadCourseEntity downloadCourseEntity = ownDownloadInfoList.get(groupPosition);
        List<DownloadCourseEntity> downloadingInfoList = downloadCourseEntity.getDownloadingInfoList();
        DownloadCourseEntity downloadInfo = downloadCourseEntity.getDownloadingInfoList().get(childPosition);
        if (downloadInfo == null) {
            return null;
        }
        //下载信息的唯一标识
        String uniqueKey = downloadInfo.getVid();
        if (TextUtils.isEmpty(uniqueKey)) {
            return null;
        }
        //组装ConvertView
        convertView = mConvertViews.get(uniqueKey);
        // The supplied convertView is ignored so that each vid keeps its own view, the same one
        // the downloader listeners update from outside the bind.
        if (convertView == null) {
            // Inflated with no parent, so the cache holds detached views until the list attaches
            // them.
            convertView = View.inflate(parent.getContext(), R.layout.item_downloading_course_child, null);
            mConvertViews.put(uniqueKey, convertView);
        }

        ImageView select_image = (ImageView) convertView.findViewById(R.id.select_image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        TextView state = (TextView) convertView.findViewById(R.id.state);
        TextView currentProgress = (TextView) convertView.findViewById(R.id.currentProgress);
        TextView allProgress = (TextView) convertView.findViewById(R.id.allProgress);
        LinearLayout playStateLayout = (LinearLayout) convertView.findViewById(R.id.play_state_layout);
        ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);

        if (isEdit) {
            select_image.setVisibility(View.VISIBLE);
            if (editSelectList.contains(uniqueKey)) {
                select_image.setBackgroundResource(R.drawable.lesson_down_select);
            } else {
                select_image.setBackgroundResource(R.drawable.lesson_down_off);
            }
        } else {
            select_image.setVisibility(View.GONE);
        }

        int bitrate = downloadInfo.getBitrate();
        long percent = downloadInfo.getPercent();
        long total = downloadInfo.getTotal();
        long filesize = downloadInfo.getFilesize();
        int p;
        // percent holds bytes downloaded as saved by onDownload, not a percentage; for example
        // percent 250 and total 1000 give p = 25, and a zero total shows 0 instead of dividing by
        // zero.
        if (total != 0L) {
            p = (int) (percent * 100 / total);
        } else {
            p = 0;
        }
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(uniqueKey, bitrate);
        name.setText(downloadInfo.getSectionName());
        progressBar.setProgress(p);
        // The downloaded size shown is derived from the rounded percentage, so with p = 25 and
        // filesize 80,000,000 it shows 20,000,000 bytes, formatted.
        currentProgress.setText(Formatter.formatFileSize(context, p * filesize / 100));
        allProgress.setText("/" + Formatter.formatFileSize(context, filesize));
        // Three display states: running, queued in the manager (waiting), and anything else, which
        // is shown as paused.
        if (!downloader.isDownloading()) {
            if (PolyvDownloaderManager.isWaitingDownload(uniqueKey, bitrate)) {
                state.setText(WAITED);
                state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                playState.setBackgroundResource(R.drawable.topic_stop);
            } else {
                state.setText(PAUSED);
                state.setTextColor(context.getResources().getColor(R.color.color_99));
                playState.setBackgroundResource(R.drawable.topic_stop);
            }
        } else {
            state.setText(DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            playState.setBackgroundResource(R.drawable.topic_play);
        }
        // New listener objects are created on every bind, tied to this row's entity and cached
        // view.
        playStateLayout.setOnClickListener(new DownloadOnClickListener(downloadInfo, convertView));
        setDownloadListener(downloader, downloadInfo, convertView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up the status label and icon at click time, so it always sees the row's current label
     * text.
     */
    private class DownloadOnClickListener implements View.OnClickListener {
        private DownloadCourseEntity downloadInfo;
        private View convertView;
        private TextView status;
        private ImageView playState;

        public DownloadOnClickListener(DownloadCourseEntity downloadInfo, View convertView) {
            this.downloadInfo = downloadInfo;
            this.convertView = convertView;
        }

        @Override
        public void onClick(View v) {
            status = (TextView) convertView.findViewById(R.id.state);
            playState = (ImageView) convertView.findViewById(R.id.play_state);
            String vid = downloadInfo.getVid();
            int bitrate = downloadInfo.getBitrate();
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
            // Paused and failed labels both lead to a start, and downloading or waiting leads to a
            // stop; after start, a downloader that is not yet running but is queued is relabelled
            // as waiting.
            if (!status.getText().equals(DOWNLOADING) && !status.getText().equals(WAITED)) {
                status.setText(DOWNLOADING);
                status.setTextColor(context.getResources().getColor(R.color.color_main));
                playState.setBackgroundResource(R.drawable.topic_play);
                downloader.start(context);
                if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {
                    status.setText(WAITED);
                    status.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                    playState.setBackgroundResource(R.drawable.topic_stop);
                }
            } else {
                status.setText(PAUSED);
                status.setTextColor(context.getResources().getColor(R.color.color_99));
                playState.setBackgroundResource(R.drawable.topic_stop);
                downloader.stop();
            }
        }
    }

    /**
     * Holds the row view and the in-memory entity, and caches the matching database row in unique
     * after the first successful lookup so later callbacks skip the query.
     */
    private class MyDownloadListener implements IPolyvDownloaderProgressListener2 {
        private WeakReference<Context> contextWeakReference;
        private View convertView;
        private DownloadCourseEntityDao infoDao;
        private DownloadCourseEntity downloadInfo;
        private DownloadCourseEntity unique;
        private long total;

        /**
         * The context is held weakly and used only for the toast and dialog; label colours use the
         * adapter's own context.
         */
        MyDownloadListener(Context context, DownloadCourseEntity downloadInfo, View convertView) {
            this.contextWeakReference = new WeakReference<>(context);
            this.downloadInfo = downloadInfo;
            this.convertView = convertView;
            infoDao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            // Non-positive progress is ignored, so neither total nor the stored values change.
            if (current <= 0) return;
            this.total = total;
            downloadInfo.setPercent(current);
            downloadInfo.setTotal(total);
            if (unique == null) {
                // The lookup by vid expects at most one stored row per vid.
                unique = infoDao.queryBuilder().where(DownloadCourseEntityDao.Properties.Vid.eq(downloadInfo.getVid())).build().unique();
            }
            // With no stored row, the database update and the row redraw are both skipped,
            // although the in-memory entity was already updated.
            if (unique == null) return;
            unique.setPercent(current);
            unique.setTotal(total);
            infoDao.update(unique);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            TextView state = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            TextView currentProgress = (TextView) convertView.findViewById(R.id.currentProgress);
            TextView allProgress = (TextView) convertView.findViewById(R.id.allProgress);
            // p is a whole percentage, for example current 300 of total 1200 gives 25.
            int p = (int) (current * 100 / total);
            progressBar.setProgress(p);
            state.setText(DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            playState.setBackgroundResource(R.drawable.topic_play);
            long filesize = downloadInfo.getFilesize();
            currentProgress.setText(Formatter.formatFileSize(context, p * filesize / 100));
            allProgress.setText("/" + Formatter.formatFileSize(context, filesize));
        }

        @Override
        public void onDownloadSuccess(int speed) {
            // total is the value remembered from the last onDownload; if none arrived, 1 is used
            // so that percent equals total, which getChildView shows as 1*100/1 = 100.
            if (total == 0) {
                total = 1;
            }
            downloadInfo.setPercent(total);
            downloadInfo.setTotal(total);
            if (unique == null) {
                unique = infoDao.queryBuilder().where(DownloadCourseEntityDao.Properties.Vid.eq(downloadInfo.getVid())).build().unique();
            }
            if (unique == null) return;
            unique.setPercent(total);
            unique.setTotal(total);
            infoDao.update(unique);
            // The toast uses the section name from the stored row, not from the in-memory entity.
            Toast.makeText(contextWeakReference.get(), (unique.getSectionName() + "下载成功"), Toast.LENGTH_SHORT).show();
            if (downloadCompletedListener != null) {
                downloadCompletedListener.onDownloadCompleted();
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            TextView state = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            state.setText(FAILED);
            state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playState.setBackgroundResource(R.drawable.topic_stop);
            String message = downloadInfo.getSectionName() + PolyvErrorMessageUtils.getDownloaderErrorMessage(reason.getType());
            message = message + "(error code " + reason.getType().getCode() + ")";
            AlertDialog.Builder builder = new AlertDialog.Builder(contextWeakReference.get());
            builder.setTitle("错误");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            try {
                builder.show();
            } catch (Exception e) {
                // the dialog is skipped if it can't be shown
            }
        }
    }

    /**
     * Switches the row to the downloading look when the downloader reports that it has started,
     * for example when a waiting download leaves the queue.
     */
    private class MyDownloaderStartListener implements IPolyvDownloaderStartListener {
        private View convertView;

        public MyDownloaderStartListener(View convertView) {
            this.convertView = convertView;
        }

        @Override
        public void onStart() {
            TextView state = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            state.setText(DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            playState.setBackgroundResource(R.drawable.topic_play);
        }
    }

    /**
     * Replaces both of the downloader's listeners with ones bound to the given entity and row
     * view, so callbacks draw into that view.
     */
    public void setDownloadListener(PolyvDownloader downloader, DownloadCourseEntity info, View convertView) {
        downloader.setPolyvDownloadProressListener2(new MyDownloadListener(context, info, convertView));
        downloader.setPolyvDownloadStartListener(new MyDownloaderStartListener(convertView));
    }

    /**
     * Treats length as kilobytes but tests against decimal thresholds while dividing by 1024:
     * 1,500,000 gives 1.43G, 2048 gives 2.00M, and 500 gives 500.00K; output uses the default
     * locale's number format.
     */
    public String formatBytes(double length) {
        if (length > 1000000) {
            return String.format("%.2fG", length / 1024 / 1024);
        }
        if (length > 1000) {
            return String.format("%.2fM", length / 1024);
        }
        return String.format("%.2fK", length);
    }

    /**
     * Called after each download succeeds and its stored row has been updated.
     */
    public interface OnDownloadCompletedListener {
        void onDownloadCompleted();
    }

}
