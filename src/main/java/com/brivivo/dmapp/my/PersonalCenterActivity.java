package com.brivivo.dmapp.my;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.my.adapters.MyPersonalListAdapter;
import com.brivivo.dmapp.my.adapters.MyPersonalModuleAdapter;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends BaseActivity implements  UMShareListener{

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    private String[] moduleNames;
    private int[] moduleImages = new int[]{
            R.drawable.center_lesson,
            R.drawable.center_download,
            R.drawable.center_collect,
            R.drawable.center_study
    };
    private String[] listNames;
    private int[] listImages = new int[]{
            R.drawable.center_icon,
            R.drawable.center_order,
            R.drawable.center_news,
            R.drawable.center_card,
            R.drawable.center_feedback,
            R.drawable.center_share,
            R.drawable.center_set
    };
    private String userId;
    private String nikeName, avatar;
    private Uri uri;
    private UMWeb web;

    private boolean isSpot = false;//是否显示消息的小红点
    private MyPersonalListAdapter personalListAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_personal_center;
    }


    @Override
    public void initView() {
        PhoneUtils.StatusBarLightMode(this,1);
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(this, "userId", "");

        moduleNames = getResources().getStringArray(R.array.personalModuleName);
        listNames = getResources().getStringArray(R.array.personalListName);

        gridView.setAdapter(new MyPersonalModuleAdapter(this, moduleImages, moduleNames));
        personalListAdapter = new MyPersonalListAdapter(this, listImages, listNames);
        personalListAdapter.setSpot(isSpot);
        listView.setAdapter(personalListAdapter);
        setUserHeadName();
    }

    /**
     * 设置是否显示未读消息的小红点true显示，false不显示
     */
    private void setIsShowSpot() {
        if (ConstantUtils.getUnReadMessage(this)) {
            isSpot = true;
        } else {
            isSpot = false;
        }

        if (personalListAdapter != null) {
            personalListAdapter.setSpot(isSpot);
            personalListAdapter.notifyDataSetChanged();
        }
    }


    private void setUserHeadName() {
        avatar = (String) SPUtils.get(this, "avatar", "");
        nikeName = (String) SPUtils.get(this, "nikeName", "");
        if (TextUtils.isEmpty(userId)) {
            uri = Uri.parse("");
            nikeName = "未登录";
            isSpot = false;
            personalListAdapter.setSpot(isSpot);
            personalListAdapter.notifyDataSetChanged();
        } else {
            uri = Uri.parse(Address.IMAGE_NET + avatar);
            setIsShowSpot();
        }
        headImage.setImageURI(uri);
        name.setText(nikeName);
    }

    /**
     * 设置未读消息
     *
     * @param unReadMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUnReadMessage(BaseEvent.UnReadMessage unReadMessage) {
        setIsShowSpot();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        userId = (String) SPUtils.get(this, "userId", "");
        setUserHeadName();
    }

    @Override
    public void addOnClick() {
        backLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        gridView.setOnItemClickListener((adapterView, view, i, l) -> {

            if (i == 0) {//我的课程
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MyCourseActivity.class);
                }
            } else if (i == 1) {//我的下载
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(OffCourseActivity.class);
                }
            } else if (i == 2) {//我的收藏
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MyCollectActivity.class);
                }
            } else if (i == 3) {
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(AwaitReviewActivity.class);
                }
            }
        });

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            switch (i) {
                case 0:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyGoldActivity.class);
                    }
                    break;

                case 1://我的订单
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyOrderActivity.class);
                    }
                    break;
                case 2://消息中心
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyMessageActivity.class);
                    }
                    break;
                case 3://激活课程卡
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(ActivateCourseCardActivity.class);
                    }
                    break;
                case 4://意见反馈
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(OpinionFeedback.class);
                    }
                    break;
                case 5://推荐给朋友

                    web = new UMWeb(Address.APPSHARE);
                    web.setTitle("示例学苑App-专注医师资格考试培训！");
                    web.setThumb(new UMImage(PersonalCenterActivity.this, R.drawable.share_logo));
                    web.setDescription("示例学苑，您身边的医考辅导专家！");

                    new ShareAction(PersonalCenterActivity.this).withMedia(web)
                            .setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                            .setCallback(this)
                            .open();
                    break;
                case 6://系统设置
                    startActivity(SystemActivity.class);
                    break;
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.head_layout:
                //登录
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    //个人信息
                    startActivity(PersonalInformationActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
