/*
 * Shows a paged list of comments for one item, chosen by the "id" and "type" extras, with pinned
 * top comments placed before the regular ones. getCommentList fetches one page at a time into
 * allCommentList, and the adapter is built once from that list. Later adds and removes on the list
 * are followed by notifyDataSetChanged. currentPage holds the next page to request: it goes back
 * to 1 on refresh and after the reply screen returns OK, and it only moves on after a successful
 * page that is not the last. Posting, replying, liking, deleting and reporting each send their own
 * request. isChange and totalResultSize are handed back to the caller when the screen closes.
 */
package com.brivivo.dmapp.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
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

public class CommentListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, OnCommentCallback {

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
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.reply_me_layout)
    LinearLayout replyMeLayout;

    //评论适配器
    private CommentListAdapter commentListAdapter;
    //评论对话框
    private CommentDialog commentDialog;
    //所有评论集合
    private List<CommentEntity> allCommentList;
    //评论集合 & 评论置顶集合
    private List<CommentEntity> commentList, commentTopList;

    //是否有改变
    private boolean isChange = false;
    // 标识id
    private String id;
    // 用户id
    private String userId;
    // 标识类型
    private String type;
    // 回复类型
    private String commentType;
    //更多弹窗
    private CommentMoreWindow moreWindow;
    /**
     * Gets the position-to-header map from setFloatingItemDecoration and a 30dp header height from
     * initView.
     */
    private FloatingItemDecoration floatingItemDecoration;
    //跳转Code
    private final int REQUESTCODE = 1;

    //总数
    private int totalResultSize;
    //当前页，总页数
    private int currentPage = 1, totalPageSize = 1;
    //key方式定位置，避免重复
    private Map<Integer, String> keys = new HashMap<>();

    @Override
    protected int initContentView() {
        return R.layout.activity_comment_list;
    }

    /**
     * Runs before the first fetch. userId falls back to an empty string when none is stored, and
     * the like handler treats that as "not logged in". id and type stay null when no extras were
     * passed, and are then sent as null in every request.
     */
    @Override
    public void initView() {
        allCommentList = new ArrayList<>();
        userId = (String) SPUtils.get(this, "userId", "");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        floatingItemDecoration = new FloatingItemDecoration(CommentListActivity.this
                , Color.GRAY, 1, 0);
        // Converts 30dp to pixels for the screen density, for example 90px at density 3.0.
        floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(floatingItemDecoration);

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("评论列表");
        //评论背景色
        GradientDrawable drawable = (GradientDrawable) commentText.getBackground();
        // The cast assumes the comment box background is a GradientDrawable and throws if it is
        // not. A stroke width of 0 removes the border before the fill colour is set.
        drawable.setStroke(0, 0);
        drawable.setColor(getResources().getColor(R.color.color_f4));
        //接受传来的参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }

        /**StateView点击事件*/
        setOnStateViewClick(stateView);
        //获取评论消息列表
        getCommentList();
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        commentText.setOnClickListener(this);
        replyMeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                setBackResult();
                break;
            // commentType must be set before the dialog opens, because both the hint and the
            // submit callback branch on it.
            case R.id.comment_text:
                commentType = "comment";
                showCommentDialog(null);
                break;
            case R.id.reply_me_layout:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                // When this screen returns RESULT_OK, onActivityResult reloads from page 1.
                startActivityForResult(CommentReplyMeActivity.class, bundle, REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the list as changed so setBackResult reports the new total, then restarts paging
        // from the first page.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            isChange = true;
            currentPage = 1;
            getCommentList();
        }
    }

    /**
     * 评论框
     */
    private void showCommentDialog(CommentEntity comment) {
        // onComment reads commentType when the user submits, not when the dialog is built. A reply
        // also uses the comment captured here as its parent. Any other commentType value sends
        // nothing.
        commentDialog = new CommentDialog(this) {
            @Override
            public void onComment(String content) {
                if ("comment".equals(commentType)) {
                    addComment(content, null);
                } else if ("reply".equals(commentType)) {
                    addComment(content, comment);
                }
            }
        };
        commentDialog.show();
        //延迟弹出小键盘
        new Timer().schedule(new TimerTask() {
            public void run() {
                commentDialog.showKeyboard();
            }
        }, 100);
        // For a reply the hint names the target user, for example "@Tom...". commentType is only
        // set to "reply" in onCallback, which passes a non-null comment.
        if ("reply".equals(commentType)) {
            commentDialog.setContentHint("@" + comment.getUsername() + "...");
        } else if ("comment".equals(commentType)) {
            commentDialog.setContentHint("评论...");
        }
    }

    /**
     * 公共评论请求
     */
    private void getCommentList() {
        Map<String, Object> param = new HashMap<>();
        RetrofitUtils.getSecretKey(param);
        param.put("otherId", id);
        param.put("queryUserId", userId);
        param.put("type", type);// 类型
        // currentPage is the page being requested. After success it has already been advanced to
        // the next one.
        param.put("page.currentPage", currentPage);// 当前页数
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so the handlers below can touch views.
        setSubscribe(RetrofitUtils.getApiService().getCommentList(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CommentEntity>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the pull-to-refresh spinner. Later pages
                        // rely on the adapter's load-more footer.
                        if (currentPage == 1) {
                            setRefreshMethod(refreshLayout, true);
                        }
                    }

                    @Override
                    public void onSuccess(CommentEntity commentEntity, String message) {
                        try {
                            PageEntity pageEntity = commentEntity.getPage();
                            totalResultSize = pageEntity.getTotalResultSize();
                            totalPageSize = pageEntity.getTotalPageSize();
                            commentTopList = commentEntity.getCommentTopList();
                            commentList = commentEntity.getCommentList();
                            //判断 首页
                            if (currentPage == 1) {
                                allCommentList.clear();
                                allCommentList.addAll(commentTopList);
                            }
                            allCommentList.addAll(commentList);
                            if (allCommentList != null && allCommentList.size() > 0) {
                                setCommentAdapterMethod();
                                commentListAdapter.loadMoreComplete();
                                //判断是否需要隐藏加载更多
                                if (currentPage == totalPageSize) {
                                    commentListAdapter.setEnableLoadMore(false);//加载结束
                                } else {
                                    currentPage++;
                                    commentListAdapter.setEnableLoadMore(true);//继续加载
                                }
                            } else {
                                // Shows the empty state only when the combined list has no items
                                // after this response.
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        stateView.showEmpty();
                        showToast(msg);
                    }

                    /**
                     * 请求错误
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A first-page error offers retry. A later page marks the footer as
                        // failed. currentPage was not advanced, so the next attempt asks for the
                        // same page again.
                        if (currentPage == 1) {
                            stateView.showRetry();
                        } else {
                            commentListAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onLoadMoreRequested switches pull-to-refresh off while a page loads; it
                        // is switched back on here.
                        refreshLayout.setEnabled(true);
                        setRefreshMethod(refreshLayout, false);
                    }
                }));
    }

    /**
     * The first call creates the adapter from allCommentList and registers this activity for
     * load-more, item clicks and child clicks. Later calls only refresh. Both paths rebuild the
     * section headers first, because the number of top comments may have changed.
     */
    private void setCommentAdapterMethod() {
        if (commentListAdapter == null) {
            setFloatingItemDecoration();
            commentListAdapter = new CommentListAdapter(CommentListActivity.this, allCommentList);
            //绑定适配器
            recyclerView.setAdapter(commentListAdapter);
            commentListAdapter.setOnLoadMoreListener(this, recyclerView);
            commentListAdapter.setOnItemClickListener(this);
            commentListAdapter.setOnItemChildClickListener(this);
        } else {
            setFloatingItemDecoration();
            //如果已经有adapter
            commentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * keys maps an adapter position to a header label. With top comments, position 0 gets "最热评论"
     * and the position equal to the top count gets "最新评论". For example, 3 top comments put headers
     * at 0 and 3. Without top comments, one "最新评论" header goes at 0 whenever any comments exist.
     * commentList holds only the last fetched page, so allCommentList is checked as a fallback.
     */
    public void setFloatingItemDecoration() {
        keys.clear();
        if (commentTopList != null && commentTopList.size() > 0) {
            keys.put(0, "最热评论");
            keys.put(commentTopList.size(), "最新评论");
        } else {
            if (commentList != null && commentList.size() > 0) {
                keys.put(0, "最新评论");
            } else if (allCommentList != null && allCommentList.size() > 0) {
                keys.put(0, "最新评论");
            }
        }
        floatingItemDecoration.setKeys(keys);
    }

    /**
     * Load-more is switched off before a page-1 reload so the footer cannot request a page during
     * the refresh. It is switched back on by a successful response that is not the last page.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        if (commentListAdapter != null) commentListAdapter.setEnableLoadMore(false);
        getCommentList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        refreshLayout.setEnabled(false);
        getCommentList();
    }

    /**
     * adapter点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        //弹出更多查看窗口
        if (moreWindow == null) {
            moreWindow = new CommentMoreWindow(CommentListActivity.this);
            moreWindow.setFocusable(true);//获取焦点
            moreWindow.setBackgroundDrawable(new BitmapDrawable());//设置常规背景,点击空白处消失
            moreWindow.setCallback(this);
        }
        CommentEntity comment = commentListAdapter.getItem(position);
        moreWindow.setOtherUserId(comment.getUserId());
        moreWindow.setPosition(position);
        moreWindow.showUp2(view.findViewById(R.id.window));
    }

    /**
     * Only the like area is handled. An empty userId opens login instead, and an already-liked
     * comment only shows a toast, without sending a request.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.praise_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                } else {
                    CommentEntity comment = (CommentEntity) adapter.getItem(position);
                    if (comment.isIsPraise()) {//已点赞
                        showToast("已点赞");
                    } else {
                        commentPraise(comment, position);
                    }
                }
                break;
        }
    }

    /**
     * 评论点赞
     */
    private void commentPraise(CommentEntity comment, int position) {
        Map<String, Object> param = new HashMap<>();
        RetrofitUtils.getSecretKey(param);
        param.put("userId", userId);
        param.put("type", type);
        param.put("otherId", id);
        param.put("commentId", comment.getId());
        RetrofitUtils.getApiService().getPraise(param)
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
                        comment.setPraiseNum(comment.getPraiseNum() + 1);
                        comment.setPraise(true);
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

    /**
     * 评论
     */
    public void addComment(String commentContent, CommentEntity commentEntity) {
        Map<String, Object> param = new HashMap<>();
        RetrofitUtils.getSecretKey(param);
        param.put("otherId", id);
        param.put("content", commentContent);
        param.put("userId", userId);
        param.put("type", type);// 类型
        if (commentEntity != null) {
            param.put("parentId", commentEntity.getId());
            param.put("receiveUserId", commentEntity.getUserId());
        }
        RetrofitUtils.getApiService().getAddComment(param)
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
                    public void onSuccess(CommentEntity comment, String message) {
                        try {
                            showToast(message);
                            isChange = true;
                            // Counts the new comment in the total that setBackResult hands back.
                            totalResultSize++;
                            commentDialog.clearEditText();
                            commentDialog.dismiss();
                            if (stateView != null) {
                                stateView.showContent();
                            }
                            // The new comment goes to the head of the regular section, right after
                            // the top comments. With 2 top comments it lands at index 2; with none
                            // it lands at 0. setCommentAdapterMethod then creates the adapter if
                            // the list was empty before.
                            if (commentTopList != null && commentTopList.size() > 0) {
                                allCommentList.add(commentTopList.size(), comment);
                            } else {
                                allCommentList.add(0, comment);
                            }
                            setCommentAdapterMethod();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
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
     * 删除评论
     */
    private void delComment(CommentEntity comment, int position) {
        Map<String, Object> param = new HashMap<>();
        RetrofitUtils.getSecretKey(param);
        param.put("userId", userId);
        param.put("commentId", comment.getId());
        RetrofitUtils.getApiService().getDelComment(param)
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
                    public void onSuccess(Integer code, String message) {

                        showToast(message);
                        // Only a code of 1 changes the returned total. The row is still removed
                        // from the list below for any code.
                        if (code == 1) {
                            isChange = true;
                            totalResultSize--;
                        }
                        // A position below the top count means a pinned comment was deleted, so
                        // the top list and the headers shift too. For example, deleting position 1
                        // out of 3 top comments moves the "最新评论" header from 3 to 2.
                        if (commentTopList != null && commentTopList.size() > 0) {
                            if (position < commentTopList.size()) {
                                commentTopList.remove(position);
                                setFloatingItemDecoration();
                            }
                        }
                        allCommentList.remove(position);
                        if (allCommentList.size() > 0) {
                            commentListAdapter.notifyDataSetChanged();
                        } else {
                            // When the last comment is gone, a page-1 reload runs so the empty
                            // state is shown.
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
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
     * 举报
     */
    private void reportMethod(CommentEntity comment) {
        Map<String, Object> param = new HashMap<>();
        RetrofitUtils.getSecretKey(param);
        param.put("userId", userId);
        param.put("type", "comment");
        param.put("otherId", comment.getId());
        RetrofitUtils.getApiService().getReportComment(param)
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
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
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
     * 调用自定义弹窗的回调
     *
     * @param action   回调动作
     * @param position 点击位置
     */
    @Override
    public void onCallback(String action, int position) {
        CommentEntity comment = commentListAdapter.getItem(position);
        if ("reply".equals(action)) {
            if (comment != null) {
                commentType = "reply";
                showCommentDialog(comment);
            }
        } else if ("copy".equals(action)) {
            if (comment != null) {
                String copyString = StringUtil.isStringEmpty(comment.getContent());
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(copyString);
                showToast("复制成功");
            }
        } else if ("report".equals(action)) {
            if (comment != null) {
                reportMethod(comment);
            }
        } else if ("del".equals(action)) {
            if (comment != null) {
                delComment(comment, position);
            }
        }
    }

    /**
     * Sends back through setBackResult so the result is set before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        setBackResult();
    }

    /**
     * The result is set only after a change, with "number" carrying totalResultSize. Otherwise the
     * activity finishes without setting a result.
     */
    public void setBackResult() {
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("number", totalResultSize);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
