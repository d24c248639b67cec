package com.brivivo.dmapp.my;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * event:我的消息
 */
public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.small_layout)
    RelativeLayout smallLayout;
    @BindView(R.id.system_layout)
    RelativeLayout systemLayout;
    @BindView(R.id.spot1)
    ImageView spot1;
    @BindView(R.id.spot2)
    ImageView spot2;
    private Bundle bundle;
    private String unReadMessage;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // 返回键
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        // 标题
        title.setText("我的消息");
        // 红点
        GradientDrawable spot1GradientDrawable = (GradientDrawable) spot1.getBackground();
        spot1GradientDrawable.setStroke(0, 0);
        spot1GradientDrawable.setColor(getResources().getColor(R.color.color_f90000));
        GradientDrawable spot2GradientDrawable = (GradientDrawable) spot2.getBackground();
        spot2GradientDrawable.setStroke(0, 0);
        spot2GradientDrawable.setColor(getResources().getColor(R.color.color_f90000));
        setUnReadMessage();
    }

    // 是否有消息
    private void setUnReadMessage() {
        unReadMessage = (String) SPUtils.get(this, "unRead", "");
        if (!TextUtils.isEmpty(unReadMessage)) {
            String[] unReadFlags = unReadMessage.split(",");
            for (int i = 0; i < unReadFlags.length; i++) {
                switch (i) {
                    case 0:
                        // 私信
                        if (unReadFlags[i].equals("true")) {
                            spot1.setVisibility(View.VISIBLE);
                        } else {
                            spot1.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // 系统
                        if (unReadFlags[i].equals("true")) {
                            spot2.setVisibility(View.VISIBLE);
                        } else {
                            spot2.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUnReadMessage(BaseEvent.UnReadMessage event) {
        setUnReadMessage();
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.small_layout: // 私信
                bundle = new Bundle();
                bundle.putString("type", "user");
                startActivity(MessageActivity.class, bundle);
                break;
            case R.id.system_layout: // 系统通知
                bundle = new Bundle();
                bundle.putString("type", "sys");
                startActivity(MessageActivity.class, bundle);
                break;
        }
    }

    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
