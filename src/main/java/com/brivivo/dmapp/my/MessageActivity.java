/*
 * Shows a paged list of messages of one kind, "user" or "sys", with the kind taken from the "type"
 * intent extra. On open, initView clears that kind's unread flag in the stored "unRead" pair and
 * posts an event so other screens can refresh their badges. It then fetches the first page.
 * getMessageMethod requests page currentPage and accumulates results in allMessageList. It builds
 * the adapter on the first non-empty result and advances currentPage until the last page.
 * Pull-to-refresh resets to page 1, and load-more disables pull-to-refresh until the request
 * completes. Tapping an item routes by the item's own type to a detail screen or a web view.
 */
package com.brivivo.dmapp.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.TrainDetailsActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.MessageEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.adapters.MessageAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//消息详情 （公告和小秘书）
public class MessageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;

    /**
     * Either "user" or "sys"; it picks the title, which unread slot is cleared, the item layout
     * and how taps are routed, and any other value gets none of these.
     */
    private String type;//消息类型
    private MessageAdapter messageAdapter;//消息适配器
    private String userId;
    /**
     * Comma pair of string flags; the first slot belongs to "user" and the second to "sys", as the
     * rewrites in initView show.
     */
    private String unReadMessage;//未读消息

    @Override
    protected int initContentView() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        // Read before the type is known; an empty value is replaced by a default further down.
        unReadMessage = (String) SPUtils.get(this, "unRead", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        }

        // Created before the first request because onSuccess clears and appends to it, and the
        // adapter is handed this same list.
        allMessageList = new ArrayList<>();
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gives split(",") two parts to index below when nothing is stored yet.
        if (TextUtils.isEmpty(unReadMessage)) {
            unReadMessage = "false,false";
        }
        //设置消息标题 和未读消息
        if ("user".equals(type)) {
            title.setText("小秘书");
            // Example: stored "true,true" with type "user" becomes "false,true"; with type "sys"
            // it would become "true,false".
            unReadMessage = "false" + "," + unReadMessage.split(",")[1];
        } else if ("sys".equals(type)) {
            title.setText("公告消息");
            unReadMessage = unReadMessage.split(",")[0] + "," + "false";
        }
        //设置状态并且发送广播
        SPUtils.put(this, "unRead", unReadMessage);
        EventBus.getDefault().post(new BaseEvent.UnReadMessage());

        setOnStateViewClick(stateView);
        getMessageMethod();
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The outer branch tests the screen's type field; inside each branch a local type holding
        // the item's own type shadows that field.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MessageEntity messageEntity = (MessageEntity) baseQuickAdapter.getItem(i);
                if ("user".equals(type)) {
                    if (messageEntity != null) {
                        String otherId = messageEntity.getOtherId();
                        String type = messageEntity.getType();
                        // "collectTrain" and "course" both pass otherId as "courseId", but to
                        // different screens; "question" only shows a toast and other item types do
                        // nothing.
                        if ("collectTrain".equals(type)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", otherId);
                            startActivity(TrainDetailsActivity.class, bundle);
                        } else if ("question".equals(type)) {
                            showToast("跳转试题");
                        } else if ("course".equals(type)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", otherId);
                            startActivity(CourseDetailsNewActivity.class, bundle);
                        }
                    }
                } else if ("sys".equals(type)) {
                    if (messageEntity != null) {
                        String type = messageEntity.getType();
                        // "image" opens the web view in mode 4 with the message id and title;
                        // "more" opens it in mode 3 with the message's URL.
                        if ("image".equals(type)) {
                            String id = messageEntity.getId();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 4);
                            bundle.putString("title", messageEntity.getTitle());
                            bundle.putString("id", id);
                            startActivity(WebViewActivity.class, bundle);
                        } else if ("more".equals(type)) {
                            String moreUrl = messageEntity.getMoreUrl();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putString("url", moreUrl);
                            startActivity(WebViewActivity.class, bundle);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    /**
     * Restarts from page 1 and turns load-more off so the footer cannot fire mid-refresh;
     * onSuccess turns it back on when more pages remain.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        if (messageAdapter != null) {
            messageAdapter.setEnableLoadMore(false);
        }
        getMessageMethod();
    }

    /**
     * Next page to request, starting at 1; onSuccess bumps it after each page that is not the
     * last.
     */
    private int currentPage = 1;
    private List<MessageEntity> allMessageList;

    @Override
    public void onLoadMoreRequested() {
        // Stops a pull-to-refresh from resetting currentPage while a later page is loading;
        // onCompleted re-enables it.
        refreshLayout.setEnabled(false);
        getMessageMethod();
    }

    /**
     * Sends the same request for first load, refresh and load-more; currentPage alone decides
     * which page is fetched and whether results replace or extend the list.
     */
    private void getMessageMethod() {
        Map<String, Object> paramsMap = new HashMap<>();
        RetrofitUtils.getSecretKey(paramsMap);
        paramsMap.put("page.currentPage", currentPage);
        paramsMap.put("type", type);
        paramsMap.put("userId", userId);
        RetrofitUtils.getApiService().getMessage(paramsMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MessageEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page resets the state view and shows the spinner; later
                        // pages rely on the adapter's load-more footer.
                        if (currentPage == 1) {
                            if (stateView != null) {
                                stateView.showContent();
                            }
                            setRefreshMethod(refreshLayout, true);
                        }
                    }

                    @Override
                    public void onSuccess(MessageEntity entity, String msg) {
                        try {
                            //总页数
                            int totalPageSize = entity.getPage().getTotalPageSize();
                            List<MessageEntity> tempList = entity.getNoticeList();
                            // Page 1 replaces earlier rows, and later pages append to them.
                            if (currentPage == 1) {
                                allMessageList.clear();
                            }
                            allMessageList.addAll(tempList);
                            if (allMessageList != null && allMessageList.size() > 0) {
                                // The adapter is built once, with the row layout chosen by type,
                                // and registers this activity for load-more; later results re-post
                                // the accumulated list via setNewData.
                                if (messageAdapter == null) {
                                    int layoutId = 0;
                                    if ("user".equals(type)) {
                                        layoutId = R.layout.item_user_message;
                                    } else if ("sys".equals(type)) {
                                        layoutId = R.layout.item_sys_message;
                                    }
                                    messageAdapter = new MessageAdapter(MessageActivity.this, type, layoutId, allMessageList);
                                    messageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                    recyclerView.setAdapter(messageAdapter);
                                    messageAdapter.setOnLoadMoreListener(MessageActivity.this, recyclerView);
                                } else {
                                    messageAdapter.setNewData(allMessageList);
                                }
                                // Example with totalPageSize 3: after page 1 currentPage becomes 2
                                // and load-more stays on; after page 3 the values match, so
                                // load-more is switched off and currentPage stays 3.
                                if (currentPage == totalPageSize) {
                                    messageAdapter.setEnableLoadMore(false);
                                } else {
                                    currentPage++;
                                    messageAdapter.setEnableLoadMore(true);
                                }
                            } else {
                                // Reached only when no rows have been collected at all, so an
                                // empty later page keeps the existing list.
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // currentPage is not advanced on failure, so a retry refetches the same
                        // page; page 1 shows the retry view and later pages show the adapter's
                        // failed footer.
                        if (currentPage == 1) {
                            stateView.showRetry();
                        } else {
                            messageAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after the request finishes: re-enables pull-to-refresh, which
                        // onLoadMoreRequested disables, and hides the spinner shown in onStart.
                        refreshLayout.setEnabled(true);
                        setRefreshMethod(refreshLayout, false);
                    }
                });
    }
}
