/*
 * Lists past exam papers in an expandable list fetched from the server for the current user, and
 * sends a tapped paper to the next screen. The list loads when the screen is set up, on
 * pull-to-refresh, and each time the screen restarts, except once after a share has started. A
 * paper that still needs shares opens a share dialog, and each successful share is reported to the
 * server, lowers that paper's count and redraws the list. Otherwise the paper's finish value
 * chooses between the exam state, begin exam and report screens.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.dialogs.ExamShareDialog;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.YearsQuestionAdapter;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.https.HttpResult;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 历年真题
 */

public class YearsQuestionActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private String userId;
    private String subjectId;
    /**
     * Null until the first non-empty load creates it; reused for every later load.
     */
    private YearsQuestionAdapter questionAdapter;
    private SHARE_MEDIA share_media;
    private ExamShareDialog shareDialog;
    /**
     * The paper tapped last; the share dialog and onResult both read it, so onChildClick must set
     * it before any share starts.
     */
    private ExamEntity examEntity;

    @BindView(R.id.stateView)
    StateView stateView;

    /**
     * Set when a share starts so the next onRestart skips exactly one reload, then cleared again.
     */
    private boolean isShare = false;

    @Override
    public void initView() {
        userId = (String) SPUtils.get(this, "userId", "");
        subjectId = (String) SPUtils.get(this, "subjectId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("历年真题");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setOnStateViewClick(stateView);
        getYearsQuestionList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isShare) {
            isShare = false;
        } else {
            getYearsQuestionList();
        }
    }

    private void getYearsQuestionList() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        // Besides the key fields, the request carries only userId; the subscription is passed to
        // setSubscribe.
        setSubscribe(RetrofitUtils.getApiService().getYearsQuestion(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ExamEntity>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh spinner stays on for the whole request, and any earlier
                        // empty or retry state is hidden first.
                        setRefreshMethod(refreshLayout, true);
                        stateView.showContent();
                    }

                    @Override
                    public void onSuccess(List<ExamEntity> s, String message) {
                        try {
                            // A null or empty result shows the empty state; the first list builds
                            // the adapter, and later lists replace its data in place.
                            if (s != null && s.size() > 0) {
                                if (questionAdapter == null) {
                                    questionAdapter = new YearsQuestionAdapter(YearsQuestionActivity.this, s);
                                    expandableListView.setAdapter(questionAdapter);
                                } else {
                                    questionAdapter.setQuestionList(s);
                                    questionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request switches the page to its retry state.
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Stops the spinner that onStart turned on.
                        setRefreshMethod(refreshLayout, false);
                    }
                }));

    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    /**
     * Pull-to-refresh runs the same load as the first one.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getYearsQuestionList();
    }

    /**
     * A shareShouldNum above zero means only the share dialog opens. Otherwise finish picks the
     * screen: -1 and 0 pass the whole paper, 1 passes only paperRecordId, and any other value
     * opens nothing. Returns false, reporting the click as not handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        examEntity = (ExamEntity) questionAdapter.getChild(groupPosition, childPosition);
        int shareShouldNum = examEntity.getShareShouldNum();
        if (shareShouldNum > 0) {
            showShareDialogMethod(examEntity.getShareType());
        } else {
            int finish = examEntity.getFinish();
            if (-1 == finish) {
                //-1没考过    1考过
                Bundle bundle = new Bundle();
                bundle.putInt("examType", QuestionType.YEARSQUESTION);
                bundle.putSerializable("entity", examEntity);
                startActivity(ExamStateActivity.class, bundle);
            } else if (finish == 0) {
                //没考试
                Bundle bundle = new Bundle();
                bundle.putInt("examType", QuestionType.YEARSQUESTION);
                bundle.putSerializable("entity", examEntity);
                startActivity(BeginExamActivity.class, bundle);
            } else if (1 == finish) {
                //考过，查看报告
                Bundle bundle = new Bundle();
                bundle.putInt("examType", QuestionType.YEARSQUESTION);
                bundle.putString("paperRecordId", examEntity.getPaperRecordId());
                startActivity(PaperReportActivity.class, bundle);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards platform results to the share SDK so its callbacks, such as onStart and
        // onResult, can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * "tentGroup" maps to QQ and "weChatGroup" to WeChat; "weChatCircle" and any unknown value map
     * to WeChat Moments.
     */
    private void showShareDialogMethod(String shareType) {
        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        if ("tentGroup".equals(shareType)) {
            share_media = SHARE_MEDIA.QQ;
        } else if ("weChatCircle".equals(shareType)) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("weChatGroup".equals(shareType)) {
            share_media = SHARE_MEDIA.WEIXIN;
        }
        shareDialog = new ExamShareDialog(this);
        shareDialog.setShareType(shareType);
        shareDialog.setShareOnclickListener(new ExamShareDialog.onShareOnclickListener() {
            @Override
            public void onShareClick() {
                // Builds the share from examEntity, so it always shares the paper tapped last;
                // this activity receives the share callbacks.
                UMWeb web = new UMWeb(Address.APPSHARE + "&type=paper&otherId=" + examEntity.getId());
                web.setTitle(examEntity.getName());
                web.setThumb(new UMImage(YearsQuestionActivity.this, R.drawable.share_logo));
                web.setDescription(String.format(getResources().getString(R.string.share_paper_info), examEntity.getName()));
                new ShareAction(YearsQuestionActivity.this).withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(YearsQuestionActivity.this)
                        .share();
                shareDialog.cancel();

            }

            @Override
            public void onCloseClick() {
                shareDialog.cancel();
            }
        });
        shareDialog.show();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        super.onStart(platform);
        isShare = true;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        shareDeblockMethod();
        int shareShouldNum = examEntity.getShareShouldNum();
        shareShouldNum -= 1;
        examEntity.setShareShouldNum(shareShouldNum);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Sends userId and paperId for the tapped paper; both replies are ignored.
     */
    private void shareDeblockMethod() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("paperId", examEntity.getId());
        Observable<HttpResult<String>> observable = RetrofitUtils.getApiService().getPaperShareLockMethod(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s, String message) {

                    }

                    @Override
                    public void onFailMessage(String error) {

                    }
                });
    }


    @Override
    protected int initContentView() {
        return R.layout.activity_yeas_question;
    }
}
