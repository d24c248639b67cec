/*
 * Lists professional subjects from the server and, when the user picks one, saves the choice and
 * makes sure that subject's exam database is current before opening MainActivity. getSubjectData
 * fills or refreshes the list through a single adapter that also marks the saved subjectId.
 * onItemClick stores the choice in SPUtils and compares the subject's dbVersion with the version
 * saved under its keyword; a mismatch starts downLoadDb, otherwise MainActivity opens directly.
 * downLoadDb shows progress in a non-cancelable dialog built by showDownLoadDbDialog, saves the
 * new version when done, and on failure makes the dialog text a retry target handled by onClick.
 */
package com.brivivo.dmapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.adapters.ProfessionSubjectAdapter;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.SubjectEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.mydatabase.FileDownloadCallback;
import com.brivivo.dmapp.mydatabase.MyHttpRequest;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.NetWorkUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.ScreenUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择专业
 */
public class SelectSubjectActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private ProfessionSubjectAdapter subjectAdapter;
    private Dialog dbDialog;
    private TextView content;
    private TextView titleT;
    private ProgressBar progressBar;
    /**
     * Chosen subject id; read from SPUtils unless this is the first launch, and replaced on each
     * item click.
     */
    private String subjectId;
    /**
     * dbUrl, dbVersion and keyWord keep the last clicked subject's values so a retry from the
     * dialog downloads the same file.
     */
    private String dbUrl;
    private int dbVersion;
    /**
     * Read from the isFirst extra; when true the back button is hidden and the flag is passed on
     * to MainActivity after a download.
     */
    private boolean isFirst = false;    //是否首次进来
    /**
     * True only after a download failure and reset when a download starts, so taps on the dialog
     * text retry only in that state.
     */
    private boolean isUpDb = false;
    private String keyWord;

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFirst = bundle.getBoolean("isFirst", false);
        }

        // On first launch there is no way back and subjectId stays null; otherwise the stored id
        // is loaded and the back icon becomes a close icon.
        if (isFirst) {
            leftLayout.setVisibility(View.GONE);
        } else {
            subjectId = (String) SPUtils.get(this, "subjectId", "");
            leftImage.setBackgroundResource(R.drawable.select_close);
        }

        title.setText("选择专业");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setOnStateViewClick(stateView);

        getSubjectData();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_select_subject;
    }

    @Override
    public void addOnClick() {
        refreshLayout.setOnRefreshListener(this);
        // Back only finishes the screen; nothing is saved unless an item was clicked.
        leftLayout.setOnClickListener(view -> finish());
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The dialog's content text gets this listener in onFailure, which is how a retry reaches
        // here.
        if (view.getId() == R.id.content) {
            if (isUpDb) {
                // Without a network the retry is refused and isUpDb stays true, so the user can
                // tap again later.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    showToast("无网络连接");
                    return;
                }
                content.setText("正在载入...");
                downLoadDb(dbVersion, dbUrl, keyWord);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Copies the subject's version, url and keyword into fields for a possible retry, and
        // passes id, name and keyword through StringUtil.isStringEmpty.
        SubjectEntity item = subjectAdapter.getItem(position);
        dbVersion = item.getDbVersion();
        dbUrl = item.getUrl();
        subjectId = StringUtil.isStringEmpty(item.getId());
        String subjectName = StringUtil.isStringEmpty(item.getName());
        keyWord = StringUtil.isStringEmpty(item.getKeyword());

        // Saved as one string joined by ampersands, e.g. id 7, name Math and keyword math give
        // 7&Math&math.
        String professionSubject = subjectId + "&" + subjectName + "&" + keyWord;

        SPUtils.put(this, "subjectId", subjectId);
        SPUtils.put(this, "professionSubject", professionSubject);
        // Updates the highlighted row at once, before any download starts.
        subjectAdapter.setSubjectId(subjectId);
        subjectAdapter.notifyDataSetChanged();

        /**
         * 比较本地版本
         */
        int versionCode = (Integer) SPUtils.get(this, keyWord, 0);
        // The saved version defaults to 0 for a keyword never downloaded; e.g. saved 0 and item
        // version 3 differ, so the database is fetched, and after onDone saves 3 a later pick of
        // the same item opens MainActivity directly.
        if (versionCode != dbVersion) {
            downLoadDb(dbVersion, dbUrl, keyWord);
        } else {
            // This direct path starts MainActivity without the isFirst bundle, unlike the path
            // after a download.
            startActivity(MainActivity.class);
            finish();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the list; an existing adapter keeps its selected id and only receives new data.
        getSubjectData();
    }

    /**
     * 获取专业
     */
    private void getSubjectData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        RetrofitUtils.getSecretKey(paramsMap);
        Subscription subscription = RetrofitUtils.getApiService().getProfessionSubject(paramsMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<SubjectEntity>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh spinner turns on here and off in onCompleted.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<SubjectEntity> data, String message) {
                        try {
                            stateView.showContent();
                            // A null or empty list shows the empty state and leaves any earlier
                            // adapter data in place.
                            if (data != null && data.size() > 0) {
                                // The adapter and its item listener are created once, on the first
                                // non-empty result; later loads only replace its data.
                                if (subjectAdapter == null) {
                                    subjectAdapter = new ProfessionSubjectAdapter(R.layout.item_profession_subject, data);
                                    subjectAdapter.setSubjectId(subjectId);
                                    recyclerView.setAdapter(subjectAdapter);
                                    subjectAdapter.setOnItemClickListener(SelectSubjectActivity.this);
                                } else {
                                    subjectAdapter.setNewData(data);
                                }
                            } else {
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors switch the state view to its retry layout.
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshMethod(refreshLayout, false);
                    }
                });
        // Registers the subscription with BaseActivity through setSubscribe.
        setSubscribe(subscription);
    }

    private void downLoadDb(final int dbVersion, String url, final String keyWord) {
        // The app's database directory, e.g. keyword "abc" gives <databases>/abc_exam.db, and the
        // download writes straight to that file.
        String databaseDir = getDatabasePath(keyWord).getParent() + "/";
        String targetPath = databaseDir + keyWord + "_exam.db";
        MyHttpRequest.download(url, new File(targetPath), new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // Clears the retry flag so taps on the dialog text do nothing while this download
                // runs, then shows or reuses the dialog.
                isUpDb = false;
                showDownLoadDbDialog();
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                // content and progressBar exist only once showDownLoadDbDialog has run, so this
                // relies on onStart coming before progress updates.
                content.setText("载入进度" + progress + "%");
                progressBar.setProgress(progress);
            }

            @Override
            public void onDone() {
                super.onDone();
                // Wrapped in runOnUiThread so the version save, dialog close and navigation run on
                // the main thread whichever thread reports completion.
                runOnUiThread(() -> {
                    // Saving the version under the keyword is what lets onItemClick skip the
                    // download next time.
                    SPUtils.put(SelectSubjectActivity.this, keyWord, dbVersion);
                    content.setText("下载完成");
                    dbDialog.dismiss();
                    // Resets the bar because the same dialog is reused by later downloads.
                    progressBar.setProgress(0);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFirst", isFirst);
                    startActivity(MainActivity.class, bundle);
                    finish();
                });
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Keeps the dialog open and makes its text a retry target that calls downLoadDb
                // again with the stored fields.
                isUpDb = true;
                content.setText("载入失败,点击重试");
                content.setOnClickListener(SelectSubjectActivity.this);
            }
        });
    }

    public void showDownLoadDbDialog() {
        // The dialog and its views are built once and kept in fields; later calls only show it
        // again.
        if (dbDialog == null) {
            View dialog = getLayoutInflater().inflate(R.layout.dialog_update_db, null);
            titleT = (TextView) dialog.findViewById(R.id.title);
            content = (TextView) dialog.findViewById(R.id.content);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
            titleT.setText("正在载入数据");
            content.setText("载入进度0%");
            dbDialog = new Dialog(this, R.style.my_dialog);
            dbDialog.setContentView(dialog);
            dbDialog.show();
            // Back presses cannot close it, so the screen waits until the download finishes or the
            // user retries.
            dbDialog.setCancelable(false);

            Window window = dbDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The full screen width is applied through the window attributes after the dialog is
            // shown.
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            window.setAttributes(layoutParams);
        } else {
            dbDialog.show();
        }
    }
}
