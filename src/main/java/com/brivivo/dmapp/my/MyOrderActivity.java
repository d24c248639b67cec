/*
 * Shows the stored user's orders as a paged list with pull-to-refresh and load-more. getMyOrder is
 * the single fetch path: it sends userId and currentPage, and its success handler either replaces
 * (page 1) or extends allOrderList, which the adapter shares. It then advances currentPage or
 * turns load-more off at the last page. Refresh, load-more and the EventBus payment event all go
 * through it, with refresh and the event resetting currentPage to 1 first. Tapping the state view
 * of an order in "INIT" status opens OrderPayActivity for that order.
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
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.course.OrderPayActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.my.adapters.MyOrderAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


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
     * Page the next getMyOrder call asks for. It starts at 1, is reset to 1 by refresh and payment
     * events, and only moves forward after a successful load that was not the last page.
     */
    private int currentPage = 1;
    private String userId;
    /**
     * Every order loaded so far, in page order; the adapter is built on this same list and later
     * given it again through setNewData.
     */
    private List<OrderEntity> allOrderList;
    private MyOrderAdapter orderAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so paySuccess receives payment events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        allOrderList = new ArrayList<>();
        // Defaults to an empty string when no userId was saved; the request still sends it.
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("我的订单");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setOnStateViewClick(stateView);
        getMyOrder();
    }

    private void getMyOrder() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The map goes through RetrofitUtils.getSecretKey before userId and the page number are
        // put, so those two keys are set last.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("page.currentPage", currentPage);
        Subscription subscription = RetrofitUtils.getApiService()
                .getMyOrder(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load turns on the swipe refresh state; load-more
                        // requests leave it alone.
                        if (currentPage == 1) {
                            setRefreshMethod(refreshLayout, true);
                        }
                    }

                    @Override
                    public void onSuccess(OrderEntity trxOrderEntity, String msg) {
                        try {
                            int totalPageSize = trxOrderEntity.getPage().getTotalPageSize();
                            List<OrderEntity> list = trxOrderEntity.getTrxOrderList();
                            if (currentPage == 1) {
                                allOrderList.clear();
                            }
                            allOrderList.addAll(list);
                            if (allOrderList != null && allOrderList.size() > 0){
                                // Hides an empty, retry or loading view left from before.
                                stateView.showContent();
                                // The adapter and its three listeners are created once, on the
                                // first non-empty result; later results only hand it the list
                                // again.
                                if (orderAdapter == null) {
                                    orderAdapter = new MyOrderAdapter(MyOrderActivity.this, allOrderList);
                                    recyclerView.setAdapter(orderAdapter);
                                    orderAdapter.setOnLoadMoreListener(MyOrderActivity.this, recyclerView);
                                    orderAdapter.setOnItemClickListener(MyOrderActivity.this);
                                    orderAdapter.setOnItemChildClickListener(MyOrderActivity.this);
                                } else {
                                    orderAdapter.setNewData(allOrderList);
                                }
                                // Example with totalPageSize 3: loading page 1 moves currentPage
                                // to 2 and page 2 moves it to 3. Page 3 then matches the total, so
                                // load-more is disabled and currentPage stays at 3 until a
                                // refresh.
                                if (currentPage == totalPageSize) {
                                    orderAdapter.setEnableLoadMore(false);
                                } else {
                                    currentPage++;
                                    orderAdapter.setEnableLoadMore(true);
                                }
                            }else {
                                // The list is cumulative and cleared only on page 1, so this is
                                // reached when the first page came back empty.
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
                        // A failed first page, including a refresh, swaps the list for the retry
                        // view. A failed later page marks the load-more footer as failed and
                        // leaves currentPage unchanged, so the next attempt asks for the same
                        // page.
                        if (currentPage == 1) {
                            stateView.showRetry();
                        } else {
                            orderAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Re-enables the swipe gesture that onLoadMoreRequested turned off, then
                        // ends the refresh state started in onStart.
                        refreshLayout.setEnabled(true);
                        setRefreshMethod(refreshLayout, false);
                    }
                });
        setSubscribe(subscription);
    }


    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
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
     * 支付成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(BaseEvent.PaySuccess event) {
        String type = StringUtil.isStringEmpty(event.getType());
        // No type reloads from page 1, and "wxPay" reloads only when the stored "wxBalance" flag
        // is false. Any other type leaves the list as it is.
        if (TextUtils.isEmpty(type)) {
            currentPage = 1;
            getMyOrder();
        } else {
            if ("wxPay".equals(type)) {
                boolean wxBalance = (boolean) SPUtils.get(this, "wxBalance", false);
                if (!wxBalance) {
                    currentPage = 1;
                    getMyOrder();
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the order_state child view reacts, and only for orders whose trxStatus is
            // "INIT"; the whole OrderEntity goes to OrderPayActivity as a Serializable under
            // "entity".
            case R.id.order_state:
                OrderEntity entity = (OrderEntity) adapter.getItem(position);
                String trxStatus = StringUtil.isStringEmpty(entity.getTrxStatus());
                if ("INIT".equals(trxStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    startActivity(OrderPayActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts paging from the top and disables load-more, so the adapter does not ask for a
        // later page while page 1 reloads. onSuccess turns load-more back on if more pages exist.
        currentPage = 1;
        if (orderAdapter != null) {
            orderAdapter.setEnableLoadMore(false);
        }
        getMyOrder();
    }

    @Override
    public void onLoadMoreRequested() {
        // Blocks pull-to-refresh while a later page loads, so currentPage cannot be reset to 1
        // mid-request; onCompleted enables it again.
        refreshLayout.setEnabled(false);
        getMyOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
