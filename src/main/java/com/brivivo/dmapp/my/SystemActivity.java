/*
 * Runs the settings screen. It shows and saves a network checkbox, measures and clears the app
 * cache directory, shows the installed version name, opens the about, agreement, privacy and
 * account pages, and handles logout and manual update checks. initView fills the views from
 * SPUtils and the cache directory, and onRestart repeats the login-dependent visibility check.
 * addOnClick sends each clickable view to onClick. The update query saves the server's
 * forced-update flag and download URL in fields, and confirm reads them later when the update
 * dialog reports a button press, so confirm depends on a query having succeeded first.
 */
package com.brivivo.dmapp.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.AgreementActivity;
import com.brivivo.dmapp.activity.PrivacyActivity;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.dialogs.UpDataVersionDialog;
import com.brivivo.dmapp.entitys.VersionEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.OnSettingClickListener;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.ScreenUtils;
import com.brivivo.dmapp.utils.StringUtil;

import java.io.File;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统设置
 */
public class SystemActivity extends BaseActivity implements OnSettingClickListener {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cache_size)
    TextView cacheSizeText;
    @BindView(R.id.version_name)
    TextView versionName;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.about_layout)
    RelativeLayout aboutLayout;
    @BindView(R.id.network_cb)
    CheckBox networkCb;
    @BindView(R.id.clear_layout)
    RelativeLayout clearLayout;
    @BindView(R.id.version_layout)
    RelativeLayout versionLayout;
    @BindView(R.id.user_agreement_layout)
    RelativeLayout userAgreementLayout;
    @BindView(R.id.user_privacy_layout)
    RelativeLayout userPrivacyLayout;
    @BindView(R.id.account_layout)
    RelativeLayout accountLayout;
    /**
     * Saved under the SPUtils key "isNetWork" and read only in initView to set the checkbox. After
     * that, the checkbox itself holds the live value.
     */
    private boolean isNetWork;

    /**
     * Empty when no login is stored, and that emptiness hides the logout button and the account
     * row.
     */
    private String userId;
    private IDialog clearDialog;
    private IDialog exitDialog;
    /**
     * Set in initView. The clear-cache dialog deletes this directory's contents when confirmed, so
     * it must be assigned before that dialog can run.
     */
    private File cacheDir;
    private Long cacheSize;
    /**
     * Built by the first query that finds a newer version and reused by later queries. confirm
     * dismisses it.
     */
    private UpDataVersionDialog versionDialog;
    /**
     * The value "y" marks a forced update: the dialog cannot be cancelled, and "下次再说" does not
     * dismiss it.
     */
    private String android_update;
    private String android_url;
    private String nameVersion;

    @Override
    protected int initContentView() {
        return R.layout.activity_system;
    }

    /**
     * Runs when the screen returns after being stopped, for example after a page opened from here
     * closes. It rereads the stored userId so the logout button and the account row follow login
     * changes made meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // 登录才能显示退出登录按钮
        userId = (String) SPUtils.get(this, "userId", "");
        if (TextUtils.isEmpty(userId)) {
            exitLogin.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        } else {
            exitLogin.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initView() {
        // 登录才能显示退出登录按钮
        userId = (String) SPUtils.get(this, "userId", "");
        // A missing key defaults to false, so a first run starts with the box unchecked.
        isNetWork = (boolean) SPUtils.get(this, "isNetWork", false);
        networkCb.setChecked(isNetWork);


        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("设置");
        // 登录才能显示退出登录按钮
        if (TextUtils.isEmpty(userId)) {
            exitLogin.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        } else {
            exitLogin.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
        }

        // Any exception while sizing or formatting the cache leaves cacheSizeText as it was. The
        // clear-cache branch later relies on that label's text.
        try {
            // 获取缓存的大小
            cacheDir = getCacheDir();
            cacheSize = StringUtil.getFolderSize(cacheDir);
            cacheSizeText.setText(StringUtil.FormetFileSize(cacheSize));
        } catch (Exception e) {
        }

        //APP版本名称
        nameVersion = ConstantUtils.getVersionName(this);
        versionName.setText(nameVersion);
    }

    //点击事件
    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        networkCb.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        userPrivacyLayout.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Bundle bundle;

        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.network_cb:
                // A CheckBox toggles before its click listener runs, so isChecked() already
                // returns the new state that gets saved.
                SPUtils.put(this, "isNetWork", networkCb.isChecked());
                break;
            case R.id.clear_layout:    //清除缓存
                // The label text, not the measured size, decides whether there is anything to
                // clear. leftButton blanks the label after deleting, so a second tap during the
                // same visit shows the "无缓存内容" toast instead of the dialog.
                String cacheSizeLabel = cacheSizeText.getText().toString();
                if (TextUtils.isEmpty(cacheSizeLabel)) {
                    showToast("无缓存内容");
                } else {

                    // The dialog is built once and reused. Its callback reads the cacheDir field at
                    // click time.
                    if (clearDialog == null) {
                        clearDialog = new IDialog() {

                            @Override
                            public void rightButton() {

                            }

                            @Override
                            public void leftButton() {
                                // 清空缓存
                                StringUtil.deleteFolderFile(cacheDir.getAbsolutePath(), true);
                                cacheSizeText.setText("");
                            }
                        };
                    }
                    clearDialog.show(this, "清除缓存", "确认清除缓存的数据吗?", "确认", "稍后再说");
                }
                break;
            case R.id.about_layout:    //关于大墨
                bundle = new Bundle();
                bundle.putInt("type", 5);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.version_layout:   //版本更新
                queryVersionUpdata();
                break;
            case R.id.user_agreement_layout:    //用户协议
                startActivity(AgreementActivity.class);
                break;
            case R.id.user_privacy_layout:  //隐私详情
                startActivity(PrivacyActivity.class);
                break;
            case R.id.account_layout:   //账户安全
                startActivity(AccountSafetyActivity.class);
                break;
            case R.id.exit_login://退出登录

                // Built on the first tap and reused after that. Its leftButton hides the button,
                // asks DMApplication to clear the login and closes the screen.
                if (exitDialog == null) {
                    exitDialog = new IDialog() {
                        @Override
                        public void rightButton() {

                        }

                        @Override
                        public void leftButton() {
                            exitLogin.setVisibility(View.GONE);
                            DMApplication.getInstance().exitLogin();
                            finish();
                        }
                    };
                }
                exitDialog.show(this, "退出账号", "确定要退出登录的账号吗?", "退出", "我点错了");

                break;
        }
    }


    /**
     * 版本更新
     * 有新版本就提示更新
     */
    private void queryVersionUpdata() {
        // The request carries only what RetrofitUtils.getSecretKey puts into the map, with no user
        // fields.
        HashMap<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);

        // The request runs on the io scheduler and the callbacks run on the main thread, so
        // onSuccess can touch dialogs and views directly.
        RetrofitUtils.getApiService().getQueryVersionUpdate(map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<VersionEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(VersionEntity entity, String message) {
                        // Any exception here, including a NumberFormatException from a non-numeric
                        // android_v, is swallowed and no dialog appears.
                        try {
                            // Example: android_v "12" against installed code 11 shows the dialog.
                            // An empty android_v leaves versionCode at 0, which is not greater
                            // than a positive installed code, so nothing is shown.
                            int versionCode = 0;
                            String versionCodeNumber = StringUtil.isStringEmpty(entity.getAndroid_v());
                            if (!TextUtils.isEmpty(versionCodeNumber)) {
                                versionCode = Integer.parseInt(versionCodeNumber);
                            }

                            // Kept in fields because confirm reads them after the user presses a
                            // dialog button.
                            android_update = StringUtil.isStringEmpty(entity.getAndroid_update());
                            android_url = StringUtil.isStringEmpty(entity.getAndroid_url());

                            String android_desc = StringUtil.isStringEmpty(entity.getAndroid_desc());

                            // 比对当前版本，有新的版本就升级更新
                            if (versionCode > ConstantUtils.getVersionCode(SystemActivity.this)) {
                                // The first time, the dialog is built, shown and configured. Later
                                // queries refresh the text and whether it can be cancelled, and
                                // show it again with the earlier layout.
                                if (versionDialog == null) {
                                    versionDialog = new UpDataVersionDialog(SystemActivity.this, R.style.my_dialog);
                                    // 设置原始数据
                                    versionDialog.setContent(android_desc);
                                    /**
                                     * 点击空白区域 是否可以取消，默认是可取消的
                                     */
                                    versionDialog.show();
                                    if ("y".equals(android_update)) {
                                        versionDialog.setCancelable(false);
                                    }
                                    versionDialog.setSettingClickListener(SystemActivity.this);

                                    // The window is changed after show(): it is centred and its
                                    // width is set to the full screen width.
                                    Window window = versionDialog.getWindow();
                                    window.setGravity(Gravity.CENTER);
                                    WindowManager.LayoutParams att = window.getAttributes();
                                    att.width = ScreenUtils.getScreenWidth(SystemActivity.this);
                                    window.setAttributes(att);
                                } else {
                                    versionDialog.setContent(android_desc);
                                    // Set on every reuse, so a dialog first shown as forced
                                    // becomes cancelable again after a later non-forced response,
                                    // and the reverse.
                                    versionDialog.setCancelable(!"y".equals(android_update));
                                    versionDialog.show();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // A failure reported by the server is ignored here: no toast and no dialog.
                    @Override
                    public void onFailMessage(String message) {

                    }
                });
    }


    //版本更新
    @Override
    public void confirm(String content) {
        if ("下次再说".equals(content)) {
            // 强制更新时不能关闭弹窗
            if (!"y".equals(android_update)) {
                versionDialog.dismiss();
            }
        } else if ("马上更新".equals(content)) {
            try {
                // For a forced update the dialog stays open while the URL is opened, so it is
                // still showing when the user returns. Otherwise the dialog is dismissed first.
                if ("y".equals(android_update)) {
                    Uri uri = Uri.parse(android_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else {
                    versionDialog.dismiss();
                    Uri uri = Uri.parse(android_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            } catch (Exception e) {
                // If parsing the URL or starting the view intent throws, the same URL goes to
                // WebViewActivity with type 9 instead.
                Intent mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("type", 9);
                mIntent.putExtra("url", android_url);
                startActivity(mIntent);
            }
        }
    }

}
