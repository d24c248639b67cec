/*
 * Shows the user's collected articles in a pull-to-refresh list, opens the detail screen for a
 * tapped article and writes back the entity that screen returns. As with the course list, the
 * fragment comes from a static getInstance, builds and keeps its view once, and makes its first
 * fetch through loadDataMethod only when prepared, visible and not yet loaded. A tap records the
 * row in clickPosition and starts the details screen for a result. onActivityResult then replaces
 * the entry at that position and redraws the list, so the returned entity must belong to the row
 * that was tapped.
 */
package com.brivivo.dmapp.my.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseLazyFragment;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.my.adapters.InformationCollectAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectInformationFragment extends BaseLazyFragment {

    /**
     * Held statically, so getInstance returns the same fragment object until it is destroyed.
     */
    private static CollectInformationFragment instance;//单例

    /**
     * Root view inflated once; a non-null value means setup has already run.
     */
    private View inflate;
    private String userId;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;
    private InformationCollectAdapter informationCollectAdapter;
    /**
     * Set by each tap and read in onActivityResult; it is a position in the adapter data as it
     * stood when the row was tapped.
     */
    private int clickPosition;
    /**
     * Request code that links the details screen's result to a tap made here.
     */
    private final int INFORREQUEST = 1;

    public static CollectInformationFragment getInstance() {
        synchronized (CollectInformationFragment.class) {
            if (instance == null) {
                instance = new CollectInformationFragment();
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (inflate == null) {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_collect, container, false);
            ButterKnife.bind(this, inflate);

            // Set before loadDataMethod so the first fetch can start at once if the fragment is
            // already visible.
            isPrepared = true;

            initView();
            addOnClick();
            loadDataMethod();
        }

        return inflate;
    }

    public void initView() {

        setOnStateViewClick(stateView);

        userId = (String) SPUtils.get(getContext(), "userId", "");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void addOnClick() {

        // A pull fetches again whatever the value of mHasLoadedOnce.
        refreshLayout.setOnRefreshListener(() -> getCollectInformation());

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                clickPosition = position;
                InformationEntity item = informationCollectAdapter.getItem(position);

                Bundle bundle = new Bundle();
                // The article id is sent under the key inforId as a Serializable.
                bundle.putSerializable("inforId", item.getId());
                startActivityForResult(InformationDetailsActivity.class, bundle, INFORREQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with request code INFORREQUEST changes the list. The result Intent
        // must carry the updated entity under the key entity, and it replaces the row in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INFORREQUEST:

                    InformationEntity entity = (InformationEntity) data.getSerializableExtra("entity");

                    informationCollectAdapter.getData().set(clickPosition, entity);
                    // The row is replaced directly in the data list, without the adapter's own
                    // update methods, so notifyDataSetChanged redraws every row.
                    informationCollectAdapter.notifyDataSetChanged();

                    break;
            }

        }
    }

    @Override
    public void onRefresh() {
        // The state view's retry reloads the list, as a pull does.
        getCollectInformation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next getInstance makes a new fragment instead of returning this one and its views.
        instance = null;
    }

    @Override
    protected void loadDataMethod() {
        // mHasLoadedOnce becomes true only in onSuccess, so a failed first fetch is tried again
        // the next time this is called.
        if (isPrepared && isVisible && !mHasLoadedOnce) {

            getCollectInformation();
        }
    }

    private void getCollectInformation() {

        Map<String, Object> map = new HashMap<>();
        // getSecretKey fills the map before userId and type are put, so those two keys override
        // any entry of the same name it adds.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("type", "article");
        // The request runs on an io thread and the callbacks run on the main thread, where the
        // views can be touched; the subscription is passed to the base class's setSubscribe.
        setSubscribe(RetrofitUtils.getApiService().getMyInformationCollect(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<InformationEntity>>(getContext()) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // Shows the refresh spinner for the whole request; onCompleted hides it.
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<InformationEntity> inforEntities, String msg) {

                        try {
                            mHasLoadedOnce = true;

                            // A null or empty list shows the empty state instead of content.
                            if (inforEntities != null && inforEntities.size() > 0) {

                                if (stateView != null) {
                                    stateView.showContent();
                                }

                                // The adapter is created once, on the first non-empty result;
                                // later results swap its data through setNewData.
                                if (informationCollectAdapter == null) {

                                    informationCollectAdapter = new InformationCollectAdapter(getContext(), inforEntities);
                                    recyclerView.setAdapter(informationCollectAdapter);

                                } else {

                                    informationCollectAdapter.setNewData(inforEntities);
                                }

                            } else {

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

                        showToast("获取数据失败");
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        setRefreshMethod(refreshLayout, false);
                    }
                }));
    }
}
