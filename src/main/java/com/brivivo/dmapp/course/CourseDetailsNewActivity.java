/*
 * Shows one course's detail screen: it loads the course from the server, fills a three-tab pager
 * (introduction, catalogue, comments) and plays sections in an embedded video player with gesture,
 * marquee and trial-time handling. initView reads the intent extras and the stored userId, wires
 * the player, then calls getCourseDetails, whose result sets the shared flags isOk, isFavorite and
 * courseEntity that the click handlers, onPageSelected and the comment bar all read. Playback goes
 * through playVerificationMethod, which asks the server whether the user may watch a section and,
 * on status 0, stores videoUrl and calls playVideo. Buying goes through createOrder or a
 * share-to-unlock flow whose share results arrive via the UMShareListener callbacks. Payment
 * events arrive through EventBus and trigger a refreshing reload, which can restart a trial
 * section at full length.
 */
package com.brivivo.dmapp.course;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.my.adapters.CollectTabFragmentAdapter;
import com.brivivo.dmapp.course.fragments.CourseCatalogueFragment;
import com.brivivo.dmapp.course.fragments.CourseCommentFragment;
import com.brivivo.dmapp.course.fragments.CourseInformationFragment;
import com.brivivo.dmapp.dialogs.DownLoadCourseDialog;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.PersonalInformationActivity;
import com.brivivo.dmapp.my.SystemActivity;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerLightView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerMediaControllerNew;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerProgressView;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.brivivo.dmapp.polyvsdk.utils.PolyvScreenUtils;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.NetWorkUtils;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程详情新版本
 */

public class CourseDetailsNewActivity extends BaseActivity implements UMShareListener, EasyPermissions.PermissionCallbacks {


    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.collect_image)
    ImageView collectImage;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.topbar_layout)
    RelativeLayout topbarLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.liji_buy)
    TextView lijiBuy;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.view_layout)
    RelativeLayout viewLayout;
    @BindView(R.id.consult_down_image)
    ImageView consultDownImage;
    @BindView(R.id.constult_down_text)
    TextView constultDownText;
    @BindView(R.id.consult_down_layout)
    LinearLayout consultDownLayout;
    @BindView(R.id.buy_state)
    TextView buyState;
    @BindView(R.id.buy_layout)
    LinearLayout buyLayout;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.polyv_marquee_view)
    PolyvMarqueeView marqueeView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.polyv_player_play_error_view)
    PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_play_route_view)
    PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;
    /**
     * Secondary player handed to videoView in initPolyView; it is hidden again at the start of
     * every playVideo call.
     */
    @BindView(R.id.polyv_auxiliary_video_view)
    PolyvAuxiliaryVideoView auxiliaryVideoView;
    @BindView(R.id.auxiliary_loading_progress)
    ProgressBar auxiliaryLoadingProgress;
    /**
     * Main player; every listener set in initPolyView is attached to it, and playVideo hands it
     * the id to play.
     */
    @BindView(R.id.polyv_video_view)
    PolyvVideoView videoView;
    @BindView(R.id.polyv_player_progress_view)
    PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_media_controller)
    PolyvPlayerMediaControllerNew mediaController;
    @BindView(R.id.polyv_cover_view)
    PolyvPlayerAudioCoverView polyvCoverView;
    @BindView(R.id.polyv_player_volume_view)
    PolyvPlayerVolumeView volumeView;
    @BindView(R.id.polyv_player_light_view)
    PolyvPlayerLightView lightView;
    /**
     * Tapping this restarts the current video from position 0 and hides the trial-end overlay.
     */
    @BindView(R.id.refresh_play_layout)
    LinearLayout refreshPlayLayout;
    /**
     * Trial-end overlay: the trial timer shows it once freeTime is reached; a restart tap and
     * every playVerificationMethod result hide it.
     */
    @BindView(R.id.audition_layout)
    LinearLayout auditionLayout;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.comment_no_buy)
    TextView commentNoBuy;

    /**
     * Pending seek target in milliseconds, shared by the swipe-left and swipe-right gesture
     * listeners; 0 means no swipe is in progress, so the next swipe step starts from the current
     * position.
     */
    private int fastForwardPos = 0;
    /**
     * Whether the player was playing when onStop ran; onResume only resumes the player when this
     * is true.
     */
    private boolean isPlay = false;
    /**
     * Fragments in pager order; position 0, 1 and 2 must match titles and the cases in
     * onPageSelected and onConfigurationChanged.
     */
    private List<Fragment> fragments;
    private CollectTabFragmentAdapter fragmentAdapter;

    private CourseInformationFragment informationFragment;
    private CourseCatalogueFragment catalogueFragment;
    private CourseCommentFragment commentFragment;
    private String[] titles = {"简介", "目录", "评论"};
    /**
     * userId is empty while logged out; verifySectionId and uniqueId hold the arguments of the
     * last playVerificationMethod call so a section review toggle and a post-purchase
     * re-verification can reuse them.
     */
    private String userId, courseId, sectionId, verifySectionId, isFavorite, uniqueId;
    private boolean isReply = false;
    /**
     * Set from the details response; true means the user owns the course, which unlocks comments,
     * replies, the download button and disables the buy button.
     */
    private boolean isOk = false;
    /**
     * Copied from the last playVerificationMethod call; when true the preload callback shows a
     * toast that a downloaded video is playing.
     */
    private boolean isPlayLocation;
    /**
     * courseEntity starts as the optional "entity" intent extra and is replaced by
     * data.getCourse() on every details load; courseDetailsEntity is the whole response, including
     * the section list used for downloads.
     */
    private CourseEntity courseEntity, courseDetailsEntity;
    private CommentEntity replyEntity;
    /**
     * Both dialogs are created on first use and reused; their button handlers read fields such as
     * media at click time.
     */
    private IDialog iDialog, bindingDialog;
    /**
     * Share platform picked from lockType on the last buy click; the unlock dialog's share button
     * reads it when pressed.
     */
    private SHARE_MEDIA media = null;
    private UMWeb web;
    /**
     * "true" when the section now playing is in the user's favourites, taken from the verification
     * response and flipped by collectCourse.
     */
    private String isReview;
    /**
     * Value passed to videoView.setVid; while it is empty playVideo refuses to play.
     */
    private String videoUrl = "";
    /**
     * True while the current section is a trial; freeTime is the allowed length in seconds,
     * compared with the player position divided by 1000.
     */
    private boolean freeFlag = false;
    int freeTime = 0;
    /**
     * Trial watchdog; created once in the preload callback and cancelled and cleared only by
     * stopTimer.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Kept so playVideo can refresh its text from the stored phone value before each video.
     */
    private PolyvMarqueeItem marqueeItem;

    /**
     * BaseActivity inflates the layout id returned here.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_course_details;
    }

    /**
     * The screen can be opened while logged out; on return from another screen, if a userId has
     * since been stored, the details are reloaded as a refresh so ownership and favourite state
     * reflect the new user. Nothing happens if a userId was already known.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(userId)) {
            userId = (String) SPUtils.get(this, "userId", "");
            if (!TextUtils.isEmpty(userId)) {
                getCourseDetails(true, false);
            }
        }
    }

    /**
     * Registers with EventBus for paySuccess (unregistered in onDestroy), colours the status bar
     * black on API 21 and later, reads the extras and configures the player before the first
     * details request. That request passes isRefresh false so the fragments are built.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        // courseEntity can remain null here until the details response arrives; the buy and share
        // handlers dereference it.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                courseEntity = (CourseEntity) bundle.getSerializable("entity");
        }
        fragments = new ArrayList<>();
        userId = (String) SPUtils.get(this, "userId", "");
        // Extras are read again for courseId and sectionId; courseId is the path argument of every
        // course request below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
            sectionId = bundle.getString("sectionId");
        }
        // Linking tabs to the pager before an adapter exists lets the tabs pick up the adapter's
        // titles once getCourseDetails sets it.
        tabLayout.setupWithViewPager(viewPager);
        // The comment box background must be a GradientDrawable shape or this cast throws; it is
        // recoloured to a white fill with a one-pixel grey stroke.
        GradientDrawable drawable = (GradientDrawable) commentEdit.getBackground();
        drawable.setColor(getResources().getColor(R.color.white));
        drawable.setStroke(1, getResources().getColor(R.color.color_99));

        initPolyView();
        initPlayErrorView();
        initRouteView();

        PolyvScreenUtils.generateHeight16_9(this);
        // The player starts in the small portrait mode; onKeyDown also returns to this mode from
        // landscape.
        mediaController.changeToPortrait();//默认转成小屏
        getCourseDetails(false, false);
    }

    /**
     * Clicks are routed to onClick and page changes to onPageSelected, both in this class.
     */
    @Override
    public void addOnClick() {
        backImage.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        consultDownLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        send.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);
        refreshPlayLayout.setOnClickListener(this);
        lijiBuy.setOnClickListener(this);
        commentNoBuy.setOnClickListener(this);
    }

    /**
     * Most branches send a logged-out user (empty userId) to LoginActivity instead of acting.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            // The local favourite state and icon change only after the server call in
            // collectCourse succeeds, so a failed request leaves both untouched.
            case R.id.collect_image:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    if ("true".equals(isFavorite)) {
                        collectCourse(false, "course", courseId);
                    } else {
                        collectCourse(true, "course", courseId);
                    }
                }
                break;
            case R.id.share_image:
                // initUMWeb is rebuilt on every share so the title and description come from the
                // latest courseEntity.
                initUMWeb();
                new ShareAction(CourseDetailsNewActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .open();
                break;
            // One button serves as consult or download; the branch is picked by comparing its
            // current label with the two string resources, and the label is set by onPageSelected
            // and getCourseDetails.
            case R.id.consult_down_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    String consultText = constultDownText.getText().toString();
                    if (consultText.equals(getResources().getString(R.string.consult))) {
                        if (PhoneUtils.isQQClientAvailable(this)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Address.CONSULTURL + "12345678&version=1")));
                        } else {
                            showToast("未检测到QQ客户端,请安装后咨询");
                        }
                    } else if (consultText.equals(getResources().getString(R.string.course_download))) {
                        // On Android M and later the download needs READ_PHONE_STATE; after a
                        // request the user must tap again, because onPermissionsGranted does
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(this, mPermission)) {
                            //获取读取设备识别状态的权限
                            EasyPermissions.requestPermissions(this, getString(R.string.state_permission), RC_LOCATION_CONTACTS_PERM, mPermission);
                        } else if (NetWorkUtils.isWIFI(this)) {
                            courseDownLoad();
                        } else {
                            if ((boolean) SPUtils.get(this, "isNetWork", false)) {
                                courseDownLoad();
                            } else {
                                new IDialog() {
                                    @Override
                                    public void leftButton() {
                                        startActivity(SystemActivity.class);
                                    }

                                    @Override
                                    public void rightButton() {
                                    }
                                }.show(this, "提示", "未设置非WIFI状态下播放或下载课程,是否去设置", "设置", "取消");
                            }
                        }
                    }
                }
                break;
            // Owned courses do nothing here. Otherwise lockType picks the share platform and
            // message; for example lockNum 3 yields a message asking for three shares, while
            // lockNum 0 goes straight to createOrder. An unrecognised lockType leaves the message
            // empty and media as set by an earlier click.
            case R.id.buy_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    if (!isOk) {
                        int lockNum = courseEntity.getLockNum();
                        String lockType = StringUtil.isStringEmpty(courseEntity.getLockType());
                        String message = "";
                        if ("weChatGroup".equals(lockType)) {
                            message = "分享" + lockNum + "次微信群解锁";
                            media = SHARE_MEDIA.WEIXIN;
                        } else if ("weChatCircle".equals(lockType)) {
                            message = "分享" + lockNum + "次微信朋友圈解锁";
                            media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        } else if ("tentGroup".equals(lockType)) {
                            message = "分享" + lockNum + "次QQ群解锁";
                            media = SHARE_MEDIA.QQ;
                        }
                        if (lockNum > 0) {
                            // The dialog is built once; its share button reads the media field
                            // when pressed, so a later click's platform choice still applies.
                            if (null == iDialog) {
                                iDialog = new IDialog() {
                                    @Override
                                    public void leftButton() {
                                        initUMWeb();
                                        new ShareAction(CourseDetailsNewActivity.this).withMedia(web)
                                                .setPlatform(media)
                                                .setCallback(CourseDetailsNewActivity.this)
                                                .share();
                                    }

                                    @Override
                                    public void rightButton() {

                                    }
                                };
                            }
                            iDialog.show(this, "提示", message, "分享", "取消");
                        } else {
                            createOrder();
                        }
                    }
                }
                break;
            // Sending needs a purchase and non-empty text; isReply decides whether the text is a
            // reply to replyEntity. commentFragment exists only after the first successful details
            // load.
            case R.id.send:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    if (isOk) {
                        String editString = commentEdit.getText().toString();
                        if (TextUtils.isEmpty(editString)) {
                            showToast("请输入评论内容");
                            return;
                        }
                        if (isReply) {
                            commentFragment.addComment(editString, replyEntity);
                        } else {
                            commentFragment.addComment(editString, null);
                        }
                    } else {
                        showToast("请先购买后在评论...");
                    }
                }
                break;
            // This button always creates an order, whatever the share-unlock state.
            case R.id.liji_buy:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    createOrder();
                }
                break;
            // Restarts the video from 0; the trial timer keeps running, so a trial section is cut
            // off again once freeTime is reached.
            case R.id.refresh_play_layout:
                if (videoView != null) {
                    auditionLayout.setVisibility(View.GONE);
                    videoView.start();
                    videoView.seekTo(0);
                }
                break;
            case R.id.comment_no_buy:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    showToast("请先购买后在评论...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the controller, marquee, feature switches and all player listeners; it runs once from
     * initView, before any video id is set.
     */
    private void initPolyView() {

        /** 初始化控制栏配置 */
        mediaController.initConfig(viewLayout);

        mediaController.setAudioCoverView(polyvCoverView);

        // The review action toggles the favourite state of the section last passed to
        // playVerificationMethod, using isReview to pick add or delete.
        mediaController.setOnReviewBackListener(new PolyvPlayerMediaControllerNew.OnReviewBackListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onReview() {
                if ("true".equals(isReview)) {
                    collectCourse(false, "section", verifySectionId);
                } else {
                    collectCourse(true, "section", verifySectionId);
                }
            }
        });


        /** 辅助视频的缓冲界面 */
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);

        videoView.setMediaController(mediaController);
        /** 设置辅助视频 */
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);

        /** 主视频的缓冲界面 */
        videoView.setPlayerBufferingIndicator(loadingProgress);

        /* 设置跑马灯 */
        marqueeItem = new PolyvMarqueeItem()
                .setStyle(2)//跑马灯的播放模式（0:逐字、1:渐变、2:滚动）
                .setDuration(10000) //跑马灯文字移动的时长，单位ms
                .setText((String) SPUtils.get(this, "phone", "")) //设置跑马灯显示文本内容。
                .setSize(14) //跑马灯的文本大小
                .setColor(getResources().getColor(R.color.color_80)) //跑马灯的文本颜色
                .setTextAlpha(70) //跑马灯的文本颜色中的透明度
                .setInterval(4000)//跑马灯再次出现的间隔时间，单位ms
                .setLifeTime(2000) //跑马灯渐变模式的渐变时长，单位ms
                .setTweenTime(1000) //跑马灯渐变模式的渐变时间间隔，单位ms
                .setHasStroke(true) // 跑马灯的文字是否显示描边
                .setStrokeWidth(1)// 跑马灯的文字描边宽度
                .setStrokeColor(Color.WHITE)// 跑马灯的文字描边颜色
                .setStrokeAlpha(70);// 跑马灯的文字描边颜色中的透明度
        // The marquee text is the stored phone value; playVideo refreshes it so a login made after
        // this point is shown.
        videoView.setMarqueeView(marqueeView, marqueeItem);

        /** 开启广告、片头、问答、字幕、预加载、跑马灯及自动续播 */
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(true);


        /** 开启手势控制功能 */
        videoView.setNeedGestureDetector(true);

        // When a video is ready, the seek progress view takes its maximum from the video length.
        videoView.setOnPreparedListener(() -> {
            mediaController.preparedView();
            progressView.setViewMaxValue(videoView.getDuration());

        });

        /* 设置预加载回调监听 */
        videoView.setOnPreloadPlayListener(() -> {
                    if (isPlayLocation)
                        showToast("正在播放已下载视频");
                    if (freeFlag) {
                        if (null == timer) {
                            timer = new Timer();
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on the timer's own thread, so the view work
                                    // is posted to the UI thread.
                                    runOnUiThread(() -> {
                                        //试看时间到后暂停播放并显示试看结束界面
                                        if ((videoView != null ? videoView.getCurrentPosition() / 1000 : 0) >= freeTime) {
                                            videoView.pause();
                                            mediaController.hide();
                                            auditionLayout.setVisibility(View.VISIBLE);
                                            mediaController.changeToPortrait();
                                        }
                                    });
                                }
                            };
                            // First check after one second, then every second.
                            timer.schedule(task, 1000, 1000);
                        }
                    } else {
                        stopTimer();
                    }
                }
        );


        /* 设置播放/暂停回调监听 */
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                if (null != polyvCoverView)
                    polyvCoverView.stopAnimation();
            }

            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();

            }

            @Override
            public void onCompletion() {
                polyvCoverView.stopAnimation();
            }
        });


        /* 设置切换清晰度和切换线路的回调监听 */
        videoView.setOnChangeModeListener((msg) -> polyvCoverView.changeModeFitCover(videoView, msg));


        /* 设置视频播放超时的回调监听 */
        videoView.setOnVideoTimeoutListener((what, extra) -> showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络"));


        /* 设置播放异常回调监听 */
        videoView.setOnVideoStatusListener(what -> {
            // Status codes below 60 are shown to the user as a toast; the others are only logged.
            if (what < 60) {
                showToast("状态错误 " + what);
            } else {
                Log.d(TAG, String.format("状态正常 %d", what));
            }
        });

        /* 设置播放错误的回调监听 */
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) playErrorReason -> {
            // The error view is shown with the failure reason and the player; the listener returns
            // true after doing so.
            polyvPlayerPlayErrorView.show(playErrorReason, videoView);
            return true;
        });


        /* 设置广告事件回调 */
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO polyvADMatterVO) {
                Log.i(TAG, "开始播放视频广告");
            }

            // An ad link is opened in an external viewer only if it is non-empty and java.net.URL
            // accepts it; a malformed link is logged and ignored.
            @Override
            public void onClick(PolyvADMatterVO polyvADMatterVO) {
                if (!TextUtils.isEmpty(polyvADMatterVO.getAddrUrl())) {
                    // 检测是否为正常的url
                    try {
                        new URL(polyvADMatterVO.getAddrUrl());
                    } catch (MalformedURLException e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(polyvADMatterVO.getAddrUrl()));
                    startActivity(intent);
                }
            }
        });


        /* 设置手势滑动调节屏幕亮度监听器 */
        videoView.setOnGestureLeftUpListener((moveX, moveY) -> {
            if (mediaController.isLocked())
                return;
            int currentBrightness = videoView.getBrightness(this);
            currentBrightness = currentBrightness + 5;
            if (currentBrightness > 100)
                currentBrightness = 100;
            videoView.setBrightness(this, currentBrightness);
            lightView.setViewLightValue(currentBrightness, moveY);
        });

        // Each downward step lowers brightness by 5, floored at 0.
        videoView.setOnGestureLeftDownListener((moveX, moveY) -> {
            if (mediaController.isLocked())
                return;
            int currentBrightness = videoView.getBrightness(this);
            currentBrightness = currentBrightness - 5;
            if (currentBrightness < 0)
                currentBrightness = 0;
            videoView.setBrightness(this, currentBrightness);
            lightView.setViewLightValue(currentBrightness, moveY);
        });

        /* 设置手势滑动调节视频声音监听器 */
        videoView.setOnGestureRightUpListener((moveX, moveY) -> {
            if (mediaController.isLocked())
                return;
            int volume = videoView.getVolume();
            volume = volume + 10;
            if (volume > 100)
                volume = 100;
            videoView.setVolume(volume);
            volumeView.setViewVolumeValue(volume, moveY);
        });
        videoView.setOnGestureRightDownListener((moveX, moveY) -> {
            if (mediaController.isLocked())
                return;
            int volume = videoView.getVolume();
            volume = volume - 10;
            if (volume < 0)
                volume = 0;
            videoView.setVolume(volume);
            volumeView.setViewVolumeValue(volume, moveY);
        });

        /* 设置手势左滑后退播放进度监听器 */
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(final boolean moveX, final boolean moveY) {
                if (mediaController.isLocked())
                    return;
                if (fastForwardPos == 0)
                    fastForwardPos = videoView.getCurrentPosition();
                if (moveY) {
                    if (fastForwardPos < 0) {
                        fastForwardPos = 0;
                    }
                    videoView.seekTo(fastForwardPos);
                    // A finished video does not restart by seeking alone, so it is started again
                    // explicitly.
                    if (videoView.isCompletedState())
                        videoView.start();//如果已经播放完毕，再滑动到之前的位置，要去执行开始播放
                    fastForwardPos = 0; //清空
                } else {
                    fastForwardPos -= 10 * 1000;
                    if (fastForwardPos <= 0)
                        fastForwardPos = -1;
                }
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), moveY, false);
            }
        });


        /* 设置手势滑动调节视频的播放进度监听器 */
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(final boolean moveX, final boolean moveY) {
                if (mediaController.isLocked())
                    return;
                if (fastForwardPos == 0)
                    fastForwardPos = videoView.getCurrentPosition();

                if (moveY) {
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                    if (!videoView.isCompletedState())
                        videoView.seekTo(fastForwardPos);
                    else if (videoView.isCompletedState() && fastForwardPos != videoView.getDuration()) {
                        videoView.seekTo(fastForwardPos);
                        videoView.start();
                        //如果已经播放完毕，再滑动到之前的位置，要去执行开始播放
                    }
                    fastForwardPos = 0;  //清空
                } else {
                    fastForwardPos += 10 * 1000;
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                }
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), moveY, true);
            }
        });


        /* 设置手势点击播放监听器 */
        videoView.setOnGestureClickListener((moveX, moveY) -> {
            if ((videoView.isInPlaybackState() || videoView.isExceptionCompleted()) && mediaController != null) {
                if (mediaController.isShowing())
                    mediaController.hide();
                else
                    mediaController.show();
            }
        });


        /* 设置手势双击播放监听器 */
        videoView.setOnGestureDoubleClickListener(() -> {
            if ((videoView.isInPlaybackState() || videoView.isExceptionCompleted()) && mediaController != null) {
                if (!mediaController.isLocked())
                    mediaController.playOrPause();
            }
        });

    }


    /**
     * Retry from the error view replays the last videoUrl without asking the server again.
     */
    private void initPlayErrorView() {
        /* 播放错误时，视频验证信息错误时，重试的回调 */
        polyvPlayerPlayErrorView.setRetryPlayListener(() -> playVideo());

        /* 显示切换线路视图的回调 */
        polyvPlayerPlayErrorView.setShowRouteViewListener(() -> {
            polyvPlayerPlayRouteView.show(videoView);
        });
    }


    /**
     * Choosing another route hides the error view and lets the player switch route.
     */
    private void initRouteView() {
        /* 设置切换线路的回调 */
        polyvPlayerPlayRouteView.setChangeRouteListener(route -> {
            polyvPlayerPlayErrorView.hide();
            videoView.changeRoute(route);
        });
    }

    //获取课程详情
    private void getCourseDetails(boolean isRefresh, final boolean isBuy) {
        Map<String, Object> params = new HashMap<>();
        // RetrofitUtils.getSecretKey fills the shared map first; the user fields are added after
        // it.
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("terminal", "android");

        // The request runs on the IO scheduler and the callbacks on the main thread, where the
        // views below are updated.
        RetrofitUtils.getApiService().getCourseDetails(courseId, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CourseEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CourseEntity data, String message) {
                        // Any exception while applying the response leaves the screen as it is and
                        // shows a load-failure toast.
                        try {
                            courseDetailsEntity = data;
                            courseEntity = data.getCourse();
                            String logoDetail = courseEntity.getLogoDetail();
                            // The cover image URL is the image host prefix followed by the logo
                            // path from the response.
                            Uri uri = Uri.parse(Address.IMAGE_NET + logoDetail);
                            draweeView.setImageURI(uri);

                            isOk = data.isIsOk();

                            isFavorite = StringUtil.isStringEmpty(data.getIsFavorite());
                            if ("true".equals(isFavorite)) {
                                collectImage.setBackgroundResource(R.drawable.lesson_collect_on);
                            } else {
                                collectImage.setBackgroundResource(R.drawable.lesson_collect);
                            }

                            // For an owned course the price is hidden and buying is disabled; the
                            // download label is set here only on a refresh (adapter already built)
                            // with the catalogue tab open, since onPageSelected covers later tab
                            // changes.
                            if (isOk) {
                                money.setVisibility(View.GONE);
                                buyState.setText("已购买");
                                buyLayout.setClickable(false);
                                if (null != fragmentAdapter && viewPager.getCurrentItem() == 1) {
                                    consultDownImage.setBackgroundResource(R.drawable.lesson_down);
                                    constultDownText.setText(getResources().getText(R.string.course_download));
                                }
                            } else {
                                // For a course that is not owned, a positive lockNum shows the
                                // share-unlock label without a price; otherwise the current price
                                // is shown.
                                buyLayout.setClickable(true);
                                if (courseEntity.getLockNum() > 0) {
                                    money.setVisibility(View.GONE);
                                    buyState.setText("分享解锁");
                                } else {
                                    money.setVisibility(View.VISIBLE);
                                    money.setText("(￥ " + courseEntity.getCurrentPrice() + ")");
                                    buyState.setText("购买课程");
                                }
                            }


                            // The fragments and adapter are built on the first load that gets
                            // this far; later refreshes reuse them.
                            if (!isRefresh || catalogueFragment == null) {
                                fragments.add(informationFragment = new CourseInformationFragment());
                                fragments.add(catalogueFragment = new CourseCatalogueFragment());
                                fragments.add(commentFragment = new CourseCommentFragment());

                                // The section to highlight, taken from the intent, is handed to
                                // the catalogue fragment as an argument.
                                if (!TextUtils.isEmpty(sectionId)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sectionId", sectionId);
                                    catalogueFragment.setArguments(bundle);
                                }

                                // Keeping all three pages alive means a refresh can call the
                                // catalogue and comment fragments directly.
                                viewPager.setOffscreenPageLimit(fragments.size());
                                fragmentAdapter = new CollectTabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                                viewPager.setAdapter(fragmentAdapter);
                                // The catalogue tab is shown first.
                                viewPager.setCurrentItem(1);
                            } else {
                                catalogueFragment.refreshCatalogueAdapter(courseDetailsEntity);
                                commentFragment.refreshUserComment(courseDetailsEntity, userId);
                                if (isBuy && freeFlag) {
                                    playVerificationMethod(verifySectionId, uniqueId, isPlayLocation);
                                }
                            }
                        } catch (Exception e) {
                            showToast("获取数据失败");
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    //播放验证
    public void playVerificationMethod(String verifySectionId, String uniqueId, boolean isPlayLocation) {
        this.isPlayLocation = isPlayLocation;
        this.verifySectionId = verifySectionId;
        this.uniqueId = uniqueId;
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("sectionId", verifySectionId);
        params.put("binding", uniqueId);
        RetrofitUtils.getApiService().getPlayVerification(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CourseEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CourseEntity data, String message) {
                        try {
                            // The overlay and trial flag are reset first, so every section starts
                            // in non-trial mode unless this response marks it free.
                            auditionLayout.setVisibility(View.GONE);
                            freeFlag = false;
                            int status = data.getStatus();
                            // This isOk comes from this response only and leaves the activity's
                            // isOk field unchanged.
                            boolean isOk = data.isIsOk();

                            // The section's favourite state arrives in the isFavorite field of
                            // this response and drives the review icon of the controller.
                            isReview = StringUtil.isStringEmpty(data.getIsFavorite());
                            if ("true".equals(isReview)) {
                                mediaController.setIsReview(true);
                            } else {
                                mediaController.setIsReview(false);
                            }
                            if (status == 0) {
                                if (isOk) {
                                    catalogueFragment.setSectionSelectState();
                                    videoUrl = data.getBlMobileVideoUrl();
                                    playVideo();
                                } else {
                                    freeFlag = data.isFreeFlag();
                                    if (freeFlag) {
                                        catalogueFragment.setSectionSelectState();
                                        freeTime = data.getFreeTime();
                                        videoUrl = data.getBlMobileVideoUrl();
                                        playVideo();
                                    } else {
                                        showToast("请先购买课程");
                                    }
                                }
                            } else if (status == 1) {
                                bindingMessageDialog(message);
                            } else if (status == 2) {
                                showToast(message);
                            } else if (status == 3) {
                                showToast(message);
                                startActivity(PersonalInformationActivity.class);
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
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Plays videoUrl: it scrolls the header fully open and sets the collapsing toolbar's scroll
     * flags to 0 so the page can no longer scroll the video away, hides the top bar and cover
     * image, releases any previous video, resets the indicators and then passes the id to setVid.
     */
    public void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("无视频地址");
            return;
        }
        scrollTopMethod();

        //设置跟布局的滚动范围,只能看到视频窗口
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        params.setScrollFlags(0);
        toolbarLayout.setLayoutParams(params);

        marqueeItem.setText((String) SPUtils.get(this, "phone", "")); //设置跑马灯显示文本内容。
        topbarLayout.setVisibility(View.GONE);
        draweeView.setVisibility(View.GONE);
        videoView.release();
        mediaController.hide();//隐藏
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();//界面指示器隐藏
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        progressView.resetMaxValue();
        videoView.setVid(videoUrl);
    }

    //滚动到顶部
    private void scrollTopMethod() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    //绑定设备提示
    public void bindingMessageDialog(String message) {
        if (null == bindingDialog) {
            bindingDialog = new IDialog() {
                @Override
                public void leftButton() {
                    bindingMethod();
                }

                @Override
                public void rightButton() {

                }
            };
        }
        bindingDialog.show(this, "提示", message, "确定", "取消");
    }

    /**
     * Binds this device by sending PhoneUtils.getUniqueId as the "binding" value; success only
     * shows a toast, so the user starts playback again to watch.
     */
    private void bindingMethod() {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("type", "binding");
        params.put("content", PhoneUtils.getUniqueId(this));
        RetrofitUtils.getApiService().getChangeUserInfor(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        try {
                            showToast("绑定成功,可以观看视频啦！");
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
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Needs courseDetailsEntity from a finished details load; an empty or missing section list
     * only shows a toast.
     */
    private void courseDownLoad() {
        List<CourseEntity> sectionList = courseDetailsEntity.getSectionList();
        if (null != sectionList && sectionList.size() > 0) {
            showDownLoadDialog();
        } else {
            showToast("暂无课程");
        }
    }

    /**
     * Reads the local download records of this course, ordered by section sort, and passes their
     * section ids to the download dialog together with the course details.
     */
    private void showDownLoadDialog() {
        List<DownloadCourseEntity> downloadCourseEntityList = GreenDaoManager.getInstance().queryDownloadCourseSql("where COURSE_ID = ? order by SECTION_SORT", new String[]{courseId});
        List<String> ids = new ArrayList<>();
        if (null != downloadCourseEntityList && downloadCourseEntityList.size() > 0) {
            for (int i = 0; i < downloadCourseEntityList.size(); i++) {
                DownloadCourseEntity downloadCourseEntity = downloadCourseEntityList.get(i);
                ids.add(downloadCourseEntity.getSectionId());
            }
        }
        DownLoadCourseDialog downLoadCourseDialog = new DownLoadCourseDialog(this, courseDetailsEntity, ids);
        downLoadCourseDialog.show();
    }

    /**
     * Share results are delivered through onActivityResult, so they are forwarded to UMShareAPI
     * for the UMShareListener callbacks to fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share link from the share base address with type course and the course id; the
     * title goes through StringUtil and the description is the course title. courseEntity must be
     * non-null.
     */
    public void initUMWeb() {
        String shareUrl = Address.APPSHARE + "&type=course" + "&otherId=" + courseId;
        web = new UMWeb(shareUrl);
        web.setTitle(StringUtil.isStringEmpty(courseEntity.getName()));
        web.setThumb(new UMImage(this, R.drawable.share_logo));
        web.setDescription(courseEntity.getTitle());
    }

    //创建订单
    private void createOrder() {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("goodsId", courseId);
        RetrofitUtils.getApiService().getCreateOrderMethod("course", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(OrderEntity data, String message) {
                        try {
                            String optionStatus = StringUtil.isStringEmpty(data.getOptionStatus());
                            if ("y".equals(optionStatus)) {
                                getCourseDetails(true, true);
                            } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", data);
                                startActivity(OrderPayActivity.class, bundle);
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
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    //收藏或取消收藏课程、章节
    private void collectCourse(final boolean isAdd, final String stateType, String otherId) {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("type", stateType);
        String postUrl = isAdd ? "add" : "del";
        RetrofitUtils.getApiService().getAddOrDelCollect(postUrl, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        showToast(message);
                        if (stateType.equals("course")) {
                            if ("true".equals(isFavorite)) {
                                isFavorite = "false";
                                collectImage.setBackgroundResource(R.drawable.lesson_collect);
                            } else {
                                isFavorite = "true";
                                collectImage.setBackgroundResource(R.drawable.lesson_collect_on);
                            }
                        } else if (stateType.equals("section")) {
                            if ("true".equals(isReview)) {
                                isReview = "false";
                                mediaController.setIsReview(false);
                            } else {
                                isReview = "true";
                                mediaController.setIsReview(true);
                            }
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Tab 0 turns the left button into consult; tab 1 turns it into download only for an owned
     * course and otherwise keeps its previous label; tab 2 swaps the bottom bar for the comment
     * bar, whose input is shown only to owners.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        switch (position) {
            case 0:
                bottomLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                consultDownLayout.setVisibility(View.VISIBLE);
                consultDownImage.setBackgroundResource(R.drawable.lesson_consult);
                constultDownText.setText(getResources().getText(R.string.consult));
                break;
            case 1:
                bottomLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                if (isOk) {
                    consultDownImage.setBackgroundResource(R.drawable.lesson_down);
                    constultDownText.setText(getResources().getText(R.string.course_download));
                }
                break;
            case 2:
                bottomLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                if (isOk) {
                    commentEdit.setVisibility(View.VISIBLE);
                    commentNoBuy.setVisibility(View.GONE);
                } else {
                    commentEdit.setVisibility(View.GONE);
                    commentNoBuy.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread. An empty type reloads with isBuy true; "wxPay" reloads only
     * when the "wxBalance" preference is false; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(BaseEvent.PaySuccess paySuccess) {
        String type = StringUtil.isStringEmpty(paySuccess.getType());
        if (TextUtils.isEmpty(type)) {
            getCourseDetails(true, true);
        } else {
            if ("wxPay".equals(type)) {
                boolean flag = (boolean) SPUtils.get(this, "wxBalance", false);
                if (!flag) {
                    getCourseDetails(true, true);
                }
            }
        }
    }

    /**
     * Read by other code to get the last details response; it stays null until a load succeeds.
     */
    public CourseEntity getCourseDetailsEntity() {
        return courseDetailsEntity;
    }

    /**
     * Leaves reply mode and clears the input; state false marks a failed send, so the text is
     * first copied to the clipboard.
     */
    public void clearCommentEdit(boolean state) {
        isReply = false;
        if (!state) {
            String messageString = commentEdit.getText().toString();
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(messageString);
            showToast("消息发送失败了,已帮您复制");
        }
        commentEdit.setText("");
        commentEdit.setHint("有什么想说的吗");
    }

    /**
     * Enters reply mode for an owner: the target is stored for the next send, the hint names the
     * target user and the keyboard opens. Non-owners get a toast, logged-out users the login
     * screen.
     */
    public void replyMethod(CommentEntity replyEntity) {
        if (TextUtils.isEmpty(userId)) {
            startActivity(LoginActivity.class);
        } else {
            if (isOk) {
                isReply = true;
                this.replyEntity = replyEntity;
                commentEdit.setText("");
                commentEdit.setHint("请输入你想对“" + this.replyEntity.getUsername() + "”说的话");
                commentEdit.requestFocus();
                ConstantUtils.ShowKeyboard(commentEdit);
            } else {
                showToast("请先购买后在回复...");
            }
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showToast("正在调起分享");
    }

    /**
     * Each successful share reports the unlock to the server and lowers the local lockNum by one.
     * Example: lockNum 1 becomes 0, the price and buy label appear, and the next buy click goes to
     * createOrder.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
        shareDeblockMethod();
        courseEntity.setLockNum(courseEntity.getLockNum() - 1);
        if (courseEntity.getLockNum() <= 0) {
            money.setVisibility(View.VISIBLE);
            money.setText("(￥ " + courseEntity.getCurrentPrice() + ")");
            buyState.setText("购买课程");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享取消");
    }

    /**
     * Records one share unlock for this user and course; both result callbacks are empty, so the
     * outcome is not shown.
     */
    private void shareDeblockMethod() {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId", userId);
        params.put("courseId", courseId);
        RetrofitUtils.getApiService().getCourseShareLock(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String data, String message) {

                    }

                    @Override
                    public void onFailMessage(String message) {

                    }
                });
    }

    /**
     * Landscape hides the tabs, pager and both bottom bars so only the player remains; portrait
     * restores them and shows the comment bar only when tab 2 is current.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //横屏时隐藏标签栏、页面和底部操作栏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() == 2) {
                bottomLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the player's gesture state and hides the progress, volume and brightness overlays.
     */
    private void clearGestureInfo() {
        videoView.clearGestureInfo();
        progressView.hide();
        volumeView.hide();
        lightView.hide();
    }

    /**
     * The player is resumed only if it was playing at the last onStop; the controller is resumed
     * every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPlay)
            videoView.onActivityResume();
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player's return value here is kept in isPlay and checked by onResume.
        isPlay = videoView.onActivityStop();//isPlay记录onActivityStop()方法调用时的播放状态
    }

    /**
     * Cancels and clears both objects so the next trial section creates a new timer, since
     * creation checks for a null timer.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Unregisters from EventBus, stops the trial timer and releases the player before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopTimer();
        videoView.destroy();
        polyvCoverView.hide();
        mediaController.disable();
        super.onDestroy();
    }

    /**
     * In landscape, Back returns to portrait instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && PolyvScreenUtils.isLandscape(this)) {
            if (mediaController != null) {
                mediaController.changeToPortrait();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限
     */

    private String[] mPermission = new String[]{Manifest.permission.READ_PHONE_STATE};
    private static final String TAG = "lala";
    /**
     * Request code passed with the permission request; EasyPermissions matches results to it.
     */
    private int RC_LOCATION_CONTACTS_PERM = 124;

    /**
     * Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * If the permission was denied permanently, a dialog sends the user to the app settings to
     * grant it there.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("请打开读取设备识别码的权限").build().show();
        }
    }
}
