/*
 * Shows the comments that reply to the current user for the item whose "id" and "type" come from
 * the intent extras, and lets the user praise, reply to, copy, report or delete each one. initView
 * reads the saved user id and the extras and then loads page 1; getCommentReplyMe fetches one page
 * at a time into allCommentList, which the adapter displays, and pull-to-refresh and load-more
 * both call it again. A tap on a row opens CommentMoreWindow, and its chosen action comes back
 * through onCallback with the row position. Each successful praise, reply or delete sets isChange,
 * and setBackResult turns that flag into RESULT_OK when the screen closes.
 */
package com.brivivo.dmapp.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.FloatingItemDecoration;
import com.brivivo.dmapp.course.adapters.CommentListAdapter;
import com.brivivo.dmapp.dialogs.CommentDialog;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.PageEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.OnCommentCallback;
import com.brivivo.dmapp.popupwindows.CommentMoreWindow;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  回复我的
 */
public class CommentReplyMeActivity extends BaseActivity  implements BaseQuickAdapter.OnItemChildClickListener,
        OnCommentCallback {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Created on the first row tap and reused after that; the position is set again on each tap so
     * that onCallback gets the row that was tapped last.
     */
    private CommentMoreWindow moreWindow;
    /**
     * Replaced on every reply; addComment's success handler clears and dismisses whichever dialog
     * is stored here at that moment.
     */
    private CommentDialog commentDialog;

    private CommentListAdapter commentListAdapter;
    private FloatingItemDecoration floatingItemDecoration;
    /**
     * Same list instance the adapter displays: a page-1 response clears it before appending, later
     * pages append, and a new reply is inserted at index 0.
     */
    private List<CommentEntity> allCommentList;
    /**
     * Holds only the items of the most recently received page.
     */
    private List<CommentEntity> commentList;

    /**
     * Page number sent with the next list request; it starts at 1, onRefresh resets it to 1, and
     * it only advances after a page that is not the last.
     */
    private int currentPage = 1;
    /**
     * Taken from the server's page data, then raised by 1 after an added reply and lowered by 1
     * after a counted delete.
     */
    private int totalResultSize;
    private int totalPageSize;

    private String userId;//用户Id
    private String id;
    private String type;

    /**
     * Set once any praise, reply or delete succeeds; setBackResult reads it.
     */
    private boolean isChange = false;


    @Override
    public void initView() {
        // Defaults to an empty string when no user id is saved, and onItemChildClick treats that
        // empty value as not logged in.
        userId = (String) SPUtils.get(this,"userId","");

        // With no extras, id and type stay null and are put into every request map as null values.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            id = bundle.getString("id");
            type = bundle.getString("type");
        }

        // Must exist before the first response arrives, because onSuccess clears it and appends to
        // it.
        allCommentList = new ArrayList<>();

        setOnStateViewClick(stateView);

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("回复我的");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        //设置吸附式头部
        floatingItemDecoration = new FloatingItemDecoration(this, Color.GRAY, 1, 0);
        // Converts 30 dp to pixels for the header height; on a screen with density 3.0 that gives
        // 90 px.
        floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(floatingItemDecoration);

        //获取评论数据接口
        getCommentReplyMe();
    }

    /**
     *  获取评论数据
     */
    private void getCommentReplyMe(){
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("otherId",id);
        params.put("queryUserId",userId);
        params.put("userId",userId);
        params.put("type",type);
        // Reads currentPage at call time, so a refresh requests page 1 and a load-more requests
        // whatever page the previous success advanced to.
        params.put("page.currentPage",currentPage);

        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can update views directly.
        setSubscribe( RetrofitUtils.getApiService().getCommentList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CommentEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the swipe spinner; later pages show
                        // progress in the adapter's load-more footer.
                        if(currentPage == 1){
                            setRefreshMethod(refreshLayout,true);
                        }
                    }

                    @Override
                    public void onSuccess(CommentEntity data, String message) {
                        try {
                            PageEntity pageEntity = data.getPage();
                            totalResultSize = pageEntity.getTotalResultSize();
                            totalPageSize = pageEntity.getTotalPageSize();
                            commentList = data.getCommentList();
                            // Page 1 replaces the list rather than appending, so a refresh does
                            // not duplicate rows.
                            if(currentPage == 1){
                                allCommentList.clear();
                            }
                            allCommentList.addAll(commentList);

                            if(allCommentList != null && allCommentList.size() > 0){
                                setCommentAdapterMethod();
                                commentListAdapter.loadMoreComplete();
                                // Example with totalPageSize 3: after page 1 currentPage becomes 2
                                // and load-more stays on; after page 3, currentPage equals 3, so
                                // load-more is switched off and the page number stays at 3.
                                if(currentPage == totalPageSize){
                                    commentListAdapter.setEnableLoadMore(false);
                                }else{
                                    currentPage = currentPage + 1;
                                    commentListAdapter.setEnableLoadMore(true);
                                }
                            }else{
                                stateView.showEmpty();
                            }
                        }catch (Exception e){}
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        stateView.showEmpty();
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A later page is requested only after a successful non-empty load has
                        // created the adapter, so the adapter exists in the else branch.
                        if(currentPage == 1){
                            stateView.showRetry();
                        }else{
                            commentListAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Turns pull-to-refresh back on after onLoadMoreRequested disabled it, so
                        // a refresh and a load-more never overlap.
                        refreshLayout.setEnabled(true);
                        setRefreshMethod(refreshLayout,false);
                    }

                }));
    }

    /**
     * On the first call it builds the adapter over allCommentList itself and routes load-more, row
     * clicks and child clicks to this activity; because the adapter holds that same list, later
     * calls only need to notify it.
     */
    private void setCommentAdapterMethod(){
        if(commentListAdapter == null){
            commentListAdapter = new CommentListAdapter(this,allCommentList);
            recyclerView.setAdapter(commentListAdapter);
            commentListAdapter.setOnLoadMoreListener(this, recyclerView);
            commentListAdapter.setOnItemClickListener(this);
            commentListAdapter.setOnItemChildClickListener(this);
        }else{
            commentListAdapter.notifyDataSetChanged();
        }
    }



    /**
     *  设置监听器
     */
    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

    }



    /**
     *  监听事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                setBackResult();
                break;
        }
    }

    /**
     *  下拉刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more is turned off while page 1 reloads, and onSuccess turns it back on when more
        // pages remain.
        currentPage = 1;
        if(commentListAdapter != null){
            commentListAdapter.setEnableLoadMore(false);
        }
        getCommentReplyMe();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Pull-to-refresh stays off until this page's onCompleted runs.
        refreshLayout.setEnabled(false);
        getCommentReplyMe();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if(moreWindow == null) {
            moreWindow = new CommentMoreWindow(this);
            moreWindow.setFocusable(true);
            moreWindow.setBackgroundDrawable(new BitmapDrawable());
            moreWindow.setCallback(this);
        }
        // The position is passed to the window, which returns it to onCallback together with the
        // chosen action.
        CommentEntity comment  = commentListAdapter.getItem(position);
        moreWindow.setOtherUserId(comment.getUserId());
        moreWindow.setPosition(position);
        // The window is anchored to the view with id window inside the tapped row.
        moreWindow.showUp2(view.findViewById(R.id.window));
    }


    /**
     *  点赞
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.praise_layout: //点赞
                // Praising requires a logged-in user, so an empty user id opens the login screen
                // instead.
                if(TextUtils.isEmpty(userId)){
                    startActivity(LoginActivity.class);
                }else {
                    CommentEntity entity = (CommentEntity) adapter.getItem(position);
                    // A comment that is already praised only shows a toast, and no request is
                    // sent.
                    if (entity.isIsPraise()) {
                        showToast("已点赞");
                    } else {
                        commentPraise(entity,position);
                    }
                }
                break;
        }
    }

    /**
     *  评论点赞
     */
    private void commentPraise(CommentEntity entity, int position){
        // The entity passed in is the list item itself, so the success handler can change it in
        // place and redraw the list.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId",userId);
        params.put("type",type);
        params.put("otherId",id);
        params.put("commentId",entity.getId());

        RetrofitUtils.getApiService().getPraise(params)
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
                        isChange = true;
                        //点赞数加1
                        entity.setPraiseNum(entity.getPraiseNum() + 1);
                        entity.setPraise(true);
                        commentListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                });
    }


    @Override
    public void onCallback(String action, int position) {
        // BaseQuickAdapter.getItem returns null for a position outside its data, and each action
        // below skips a null item; an action string that matches none of the branches does
        // nothing.
        CommentEntity commentEntity = commentListAdapter.getItem(position);
        if("reply".equals(action)){ //回复
            if(commentEntity != null){
                showCommentDialog(commentEntity);
            }
        }else if("copy".equals(action)){ //复制
            if(commentEntity != null){
                String content = StringUtil.isStringEmpty(commentEntity.getContent());
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
                showToast("复制成功");
            }
        }else if("report".equals(action)){ //举报
            if(commentEntity != null){
                reportMethod(commentEntity);
            }
        }else if("del".equals(action)){ //删除
            if(commentEntity != null){
                delComment(commentEntity,position);
            }
        }
    }

    /**
     *  弹出评论输入框
     */
    private void showCommentDialog(CommentEntity commentEntity){
        // A new dialog for each reply, so that onComment sends this comment as the parent.
        commentDialog = new CommentDialog(this) {
                @Override
                public void onComment(String content) {
                    addComment(content, commentEntity);
                }
            };
        commentDialog.show();

        // The keyboard request is delayed by 100 ms after show() and runs on the Timer's
        // background thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                commentDialog.showKeyboard();
            }
        }, 100);

        // For a comment by user abc, the hint reads "@abc...".
        commentDialog.setContentHint("@"+commentEntity.getUsername()+"...");
    }

    /**
     *  添加回复
     */
    public void addComment(String content, CommentEntity commentEntity){
        // Pass a null commentEntity for a top-level comment; when it is non-null, parentId and
        // receiveUserId mark the post as a reply to that comment and its author.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("otherId",id);
        params.put("content",content);
        params.put("userId",userId);
        params.put("type",type);

        //回复评论
        if(commentEntity != null){
            params.put("parentId",commentEntity.getId());
            params.put("receiveUserId",commentEntity.getUserId());
        }

        RetrofitUtils.getApiService().getAddComment(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CommentEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CommentEntity data, String message) {
                        try {
                            showToast(message);
                            isChange = true;
                            totalResultSize = totalResultSize + 1;
                            commentDialog.clearEditText();
                            commentDialog.dismiss();
                            if(stateView != null){
                                // Switches away from an empty or retry view, because the list now
                                // has at least the new item.
                                stateView.showContent();
                            }
                            // The returned comment goes to the top of the list, and
                            // setCommentAdapterMethod creates the adapter if this is the first
                            // item.
                            allCommentList.add(0,data);
                            setCommentAdapterMethod();
                        }catch (Exception e){}
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("消息发送失败");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                });
    }

    /**
     *  删除评论
     */
    private void delComment(CommentEntity entity, int position){
        // Only the user id and the comment id are sent; type and otherId are not included here.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId",userId);
        params.put("commentId",entity.getId());

        RetrofitUtils.getApiService().getDelComment(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Integer>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Integer data, String message) {
                        showToast(message);
                        // Only a result of 1 sets isChange and lowers the total, while the row at
                        // position is removed on every success.
                        if(data == 1){
                            isChange = true;
                            totalResultSize = totalResultSize - 1;
                        }
                        allCommentList.remove(position);
                        if(allCommentList.size() > 0){
                            commentListAdapter.notifyDataSetChanged();
                        }else{
                            // When the last row has been removed, the list reloads from page 1,
                            // and an empty response then shows the empty state.
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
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
     *  举报评论
     */
    private void reportMethod(CommentEntity entity){
        // Here otherId carries the comment's own id with type "comment", unlike the other
        // requests, which send the activity's id and type.
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("userId",userId);
        params.put("type","comment");
        params.put("otherId",entity.getId());

        RetrofitUtils.getApiService().getReportComment(params)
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
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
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
     *  按返回键回调
     */
    @Override
    public void onBackPressed() {
        // The back key takes the same path as the title-bar back button, so both return the same
        // result.
        setBackResult();
    }

    /**
     *   返回结果
     */
    public void setBackResult(){
        // When nothing changed, no result is set, so the caller gets the default RESULT_CANCELED.
        if(isChange){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_comment_replay_me;
    }

}
