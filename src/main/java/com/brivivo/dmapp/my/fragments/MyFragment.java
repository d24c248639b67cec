/*
 * Builds the personal center screen: a grid of four modules and a list of seven entries, each
 * opening another screen. Most entries send the user to login when no userId is stored. onResume
 * rereads the userId, avatar and nickname from SPUtils each time, so a login or logout made
 * elsewhere appears on return. An EventBus subscription refreshes the unread-message dot on the
 * list adapter, with registration in initView and unregistration in onDestroyView. One list entry
 * opens a Umeng share panel, and this fragment is its listener.
 */
package com.brivivo.dmapp.my.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.my.ActivateCourseCardActivity;
import com.brivivo.dmapp.my.AwaitReviewActivity;
import com.brivivo.dmapp.my.MyCollectActivity;
import com.brivivo.dmapp.my.MyCourseActivity;
import com.brivivo.dmapp.my.MyGoldActivity;
import com.brivivo.dmapp.my.MyMessageActivity;
import com.brivivo.dmapp.my.MyOrderActivity;
import com.brivivo.dmapp.my.OffCourseActivity;
import com.brivivo.dmapp.my.OpinionFeedback;
import com.brivivo.dmapp.my.PersonalInformationActivity;
import com.brivivo.dmapp.my.SystemActivity;
import com.brivivo.dmapp.my.adapters.MyPersonalListAdapter;
import com.brivivo.dmapp.my.adapters.MyPersonalModuleAdapter;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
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

public class MyFragment extends BaseFragment implements UMShareListener {
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.listView)
    ListView listView;
    private Uri uri;
    /**
     * An empty value means logged out. It is read in initView and in every onResume, and it gates
     * the click handlers.
     */
    private String userId;
    private String avatar, nikeName;
    private String[] moduleNames, listNames;

    /**
     * The order must match the personalModuleName array and grid positions 0 to 3 in addOnClick.
     */
    private int[] moduleImages = {R.drawable.center_lesson, R.drawable.center_download, R.drawable.center_collect, R.drawable.center_study};
    /**
     * Seven icons that pair with the personalListName entries and list positions 0 to 6 in
     * addOnClick.
     */
    private int[] listImages = {R.drawable.center_icon, R.drawable.center_order, R.drawable.center_news, R.drawable.center_card, R.drawable.center_feedback, R.drawable.center_share, R.drawable.center_set};
    private MyPersonalListAdapter personalListAdapter;
    private boolean isSpot = false;
    private UMWeb web;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }


    @Override
    public void initView() {
        // Registration here is paired with unregistration in onDestroyView, so each created view
        // registers once.
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(getContext(), "userId", "");
        moduleNames = getResources().getStringArray(R.array.personalModuleName);
        listNames = getResources().getStringArray(R.array.personalListName);
        gridView.setAdapter(new MyPersonalModuleAdapter(getContext(), moduleImages, moduleNames));
        personalListAdapter = new MyPersonalListAdapter(getContext(), listImages, listNames);
        personalListAdapter.setSpot(isSpot);
        listView.setAdapter(personalListAdapter);
    }

    //设置是否显示小圆点
    private void setIsShowSpot() {
        // The dot is shown only when ConstantUtils reports unread messages; the adapter is updated
        // only once it exists.
        boolean isMessage = ConstantUtils.getUnReadMessage(getContext());
        if (isMessage) {
            isSpot = true;
        } else {
            isSpot = false;
        }
        if (personalListAdapter != null) {
            personalListAdapter.setSpot(isSpot);
            personalListAdapter.notifyDataSetChanged();
        }
    }

    //设置头像和名字
    private void setUserHeadName() {
        avatar = (String) SPUtils.get(getContext(), "avatar", "");
        nikeName = (String) SPUtils.get(getContext(), "nikeName", "");
        // When logged out, an empty Uri clears the picture, a placeholder name is shown, and the
        // dot is forced off without checking for messages.
        if (TextUtils.isEmpty(userId)) {
            uri = Uri.parse("");
            nikeName = "未登录";
            isSpot = false;
            personalListAdapter.setSpot(isSpot);
            personalListAdapter.notifyDataSetChanged();
        } else {
            // The stored avatar is a path appended to Address.IMAGE_NET; the dot is then set from
            // the unread state.
            uri = Uri.parse(Address.IMAGE_NET + avatar);
            setIsShowSpot();
        }
        headImage.setImageURI(uri);
        name.setText(nikeName);
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUnReadMessage(BaseEvent.UnReadMessage unReadMessage) {
        setIsShowSpot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread here because logging in or out in another screen changes the stored value.
        userId = (String) SPUtils.get(getContext(), "userId", "");
        setUserHeadName();
    }

    @Override
    public void addOnClick() {
        headLayout.setOnClickListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions follow moduleImages; every grid entry needs a login.
            switch (position) {
                case 0:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyCourseActivity.class);
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(OffCourseActivity.class);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyCollectActivity.class);
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(AwaitReviewActivity.class);
                    }
                    break;
            }
        });
        // Positions follow listImages; entries 0 to 4 need a login, while sharing and settings
        // work without one.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyGoldActivity.class);
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyOrderActivity.class);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MyMessageActivity.class);
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(ActivateCourseCardActivity.class);
                    }
                    break;
                case 4:        //意见反馈
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(OpinionFeedback.class);
                    }
                    break;
                case 5:
                    //分享app给他人
                    web = new UMWeb(Address.APPSHARE);
                    web.setTitle("远航学堂App-专注医师资格考试培训！");//标题
                    web.setThumb(new UMImage(getContext(), R.drawable.share_logo));//缩略图
                    web.setDescription("远航学堂，您身边的医考辅导专家！");//描述
                    // The share panel offers WeChat, WeChat Moments, QQ and QZone, and reports
                    // back to this fragment's share callbacks.
                    new ShareAction(getActivity()).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                            .setCallback(this)
                            .open();
                    break;
                case 6:        //系统设置
                    startActivity(SystemActivity.class);
                    break;
            }

        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the header opens login or personal
        // information depending on userId.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_layout://个人信息
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(PersonalInformationActivity.class);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super matches the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The share callbacks take no action, so the result of a share is not reported.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
