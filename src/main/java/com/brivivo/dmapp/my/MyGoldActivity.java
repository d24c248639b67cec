package com.brivivo.dmapp.my;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.MyEntity;
import com.brivivo.dmapp.https.HttpObserver;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * event：我的学币
 */
public class MyGoldActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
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
	@BindView(R.id.recharge_button)
	Button rechargeButton;
	@BindView(R.id.gold_layout)
	LinearLayout goldLayout;
	@BindView(R.id.gold_price)
	TextView goldPrice;
	@BindView(R.id.gold_strategy)
	TextView goldStrategy;
	@BindView(R.id.stateView)
	StateView stateView;
	private int currentPage = 1;
	private String userId;
	private List<MyEntity> allList;
	private MyGoldHistoryAdapter historyAdapter;
	// 学币充值
	private final int RECHARGE = 1;

	@Override
	protected int initContentView() {
		return R.layout.activity_my_gold;
	}

	@Override
	public void initView() {
		EventBus.getDefault().register(this);
		allList = new ArrayList<>();
		userId = (String) SPUtils.get(this, "userId", "");
		leftImage.setBackgroundResource(R.drawable.main_back_w);
		title.setText("我的学币");
		// recyclerview
		refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// 我的学币背景
		GradientDrawable giftGradientDrawable = (GradientDrawable) goldLayout.getBackground();
		giftGradientDrawable.setStroke(0, getResources().getColor(R.color.color_main));
		giftGradientDrawable.setColor(getResources().getColor(R.color.color_2fa9fd));
		// 充值按钮
		GradientDrawable rechargeGradientDrawable = (GradientDrawable) rechargeButton.getBackground();
		rechargeGradientDrawable.setStroke(0, getResources().getColor(R.color.color_main));
		rechargeGradientDrawable.setColor(getResources().getColor(R.color.color_ffc71d));
		// 点击事件
		setOnStateViewClick(stateView);
		getMyGold();
		getGoldList();
	}

	@Override
	public void addOnClick() {
		leftLayout.setOnClickListener(this);
		goldStrategy.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == RECHARGE) {
				getMyGold();
			}
		}
	}

	// 单击事件
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.left_layout:
				finish();
				break;
			case R.id.recharge_button: // 充值
				startActivityForResult(new Intent(this, RechargeActivity.class), RECHARGE);
				break;
			case R.id.gold_strategy: // 学币攻略
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				startActivity(WebViewActivity.class, bundle);
				break;
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		currentPage = 1;
		if (historyAdapter != null) historyAdapter.setEnableLoadMore(false);
		getGoldList();
	}

	// 加载更多
	@Override
	public void onLoadMoreRequested() {
		refreshLayout.setEnabled(false);
		getGoldList();
	}

	/**
	 * 我的学币
	 */
	private void getMyGold() {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("userId", userId);
		setSubscribe(RetrofitUtils.getApiService().getMyGold(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<MyEntity>(MyGoldActivity.this) {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(MyEntity entity, String msg) {
						try {
							goldPrice.setText(StringUtil.isStringEmpty(entity.getBalance()));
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
						showToast("获取学币失败");
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissProgressDialog();
					}
				})
		);
	}

	/**
	 * 学币明细
	 */
	private void getGoldList() {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("userId", userId);
		map.put("page.currentPage", currentPage);
		setSubscribe(RetrofitUtils.getApiService().getMyGoldList(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<MyEntity>(this) {
					@Override
					public void onStart() {
						super.onStart();
						if (currentPage == 1) setRefreshMethod(refreshLayout, true);
					}

					@Override
					public void onSuccess(MyEntity entity, String msg) {
						try {
							int pageSize = entity.getPage().getTotalPageSize();
							List<MyEntity> allHistory = entity.getAccountHistoryList();
							if (currentPage == 1) {
								allList.clear();
							}
							allList.addAll(allHistory);
							if (allList != null && allList.size() > 0) {
								stateView.showContent();
								if (historyAdapter == null) {
									historyAdapter = new MyGoldHistoryAdapter(MyGoldActivity.this, allList);
									historyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
									recyclerView.setAdapter(historyAdapter);
									historyAdapter.setOnLoadMoreListener(MyGoldActivity.this, recyclerView);
								} else {
									historyAdapter.setNewData(allList);
								}
								if (currentPage == pageSize) {
									historyAdapter.setEnableLoadMore(false);
								} else {
									currentPage++;
									historyAdapter.setEnableLoadMore(true);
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
						showToast("获取明细失败");
						stateView.showRetry();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						refreshLayout.setEnabled(true);
						setRefreshMethod(refreshLayout, false);
					}
				})
		);
	}

	// 微信充值成功，刷新学币
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void paySuccess(BaseEvent.PaySuccess event) {
		String type = StringUtil.isStringEmpty(event.getType());
		if (!TextUtils.isEmpty(type) && "wxPay".equals(type)) {
			boolean isPay = (boolean) SPUtils.get(this, "wxBalance", false);
			if (isPay) getMyGold();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
