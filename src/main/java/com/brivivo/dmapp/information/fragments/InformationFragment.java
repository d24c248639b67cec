/*
 * Shows articles grouped by subject, with a top row of subject tabs and, where a subject has
 * children, a second row of child tabs. Subjects are fetched first; picking a top tab either
 * builds child tabs, whose selection loads a list, or loads the top subject's list directly.
 * getInformationList pages through the articles, with currentPage, informationId and inforAllList
 * shared between the tab listeners, refresh, retry and load-more. A "more" panel shows the same
 * child subjects in a grid, and tapping a cell selects the matching child tab. Opening an article
 * starts the details screen for a result, and the returned entity replaces the clicked row.
 */
package com.brivivo.dmapp.information.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.information.adapters.ChildSubjectAdapter;
import com.brivivo.dmapp.information.adapters.InformationAdapter;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.LogUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 资讯的Fragment
 */
public class InformationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.childTabLayout)
    TabLayout childTabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.childRefreshLayout)
    SwipeRefreshLayout childRefreshLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    StateView stateView;

    @BindView(R.id.child_layout)
    LinearLayout childLayout;
    @BindView(R.id.child_stateView)
    StateView childStateView;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.more_open_layout)
    LinearLayout moreOpenLayout;
    @BindView(R.id.close_layout)
    LinearLayout closeLayout;

    private MainActivity mainActivity;

    private String[] splitSubject;
    /**
     * Read once in initView and sent with every list request.
     */
    private String userId;
    /**
     * First entry of MainActivity's subject split; when that entry changes, the subject tabs
     * reload.
     */
    private String subjectId;
    /**
     * Id whose articles are listed: the top tab's id when it has no children, otherwise the
     * selected child tab's id. It is sent as "subjectId" in the list request.
     */
    private String informationId;
    private InformationAdapter informationAdapter;
    /**
     * Children of the selected top tab, shared by the child tab listener and the grid adapter, so
     * a grid position is also a child tab position.
     */
    private List<InformationEntity> childSubjectList;
    /**
     * Top subjects from the last non-empty subject answer; top tab positions index into it.
     */
    private List<InformationEntity> subjectInforList;
    /**
     * All pages loaded so far for the current subject. It is cleared when page 1 arrives and is
     * the list the adapter holds.
     */
    private List<InformationEntity> inforAllList;
    private ChildSubjectAdapter subjectAdapter;
    private final int INFORREQUEST = 1;
    /**
     * Last value from onHiddenChanged, so onResume skips the subject check while the fragment is
     * hidden.
     */
    private boolean hidden;
    /**
     * Row sent to the details screen; onActivityResult replaces this position.
     */
    private int clickPosition;
    /**
     * Next page to request. It is reset to 1 for a new subject, a refresh or a retry, and raised
     * only after a page arrives that is not the last.
     */
    private int currentPage = 1;
    /**
     * The list request in flight; a new one cancels it, so a late answer for another subject or
     * page never lands.
     */
    private Subscription listSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment only works inside MainActivity, whose subject split and
        // bottom layout it uses.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    public void initView() {
        // Both values default to an empty string when nothing is stored.
        userId = (String) SPUtils.get(getContext(), "userId", "");
        subjectId = (String) SPUtils.get(getContext(), "subjectId", "");

        inforAllList = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        childRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        setOnStateViewClick(stateView);
        childStateView.setEmptyResource(R.layout.state_empty_layout);
        childStateView.setRetryResource(R.layout.state_retry_layout);
        childStateView.setLoadingResource(R.layout.state_loading_layout);
        // Retry restarts at page 1 and turns load-more off, so the footer cannot ask for a later
        // page while page 1 reloads.
        childStateView.setOnRetryClickListener(() -> {
            currentPage = 1;
            if (informationAdapter != null) {
                informationAdapter.setEnableLoadMore(false);
            }
            getInformationList();
        });
        // The article list loads only after a tab is selected, so the subjects must be fetched
        // first.
        getInformationSubject();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, reload the subjects if MainActivity's first subject differs from the last
        // one seen. For example, a stored "" and a split of ["12"] set subjectId to "12" and
        // reload.
        if (!hidden) {
            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0 && !splitSubject[0].equals(subjectId)) {
                subjectId = splitSubject[0];
                getInformationSubject();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            // Same check as in onResume, run when the fragment is shown again.
            splitSubject = mainActivity.getSplitSubject();
            if (splitSubject != null && splitSubject.length > 0 && !splitSubject[0].equals(subjectId)) {
                subjectId = splitSubject[0];
                getInformationSubject();
            }
        }
    }

    /**
     * Fetches the article subjects and rebuilds the top tabs from a non-empty answer. TabLayout
     * selects the first tab added to an empty row, which fires the top tab listener if it is
     * already registered.
     */
    private void getInformationSubject() {
        Map<String, Object> map = new HashMap<>();
        // RetrofitUtils.getSecretKey is given the same map, so whatever it adds travels with the
        // type parameter.
        RetrofitUtils.getSecretKey(map);
        map.put("type", "article");

        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch views.
        RetrofitUtils.getApiService().getInformationSubject(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<InformationEntity>>(getContext()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        setRefreshMethod(refreshLayout, true);
                    }

                    @Override
                    public void onSuccess(List<InformationEntity> informationEntities, String message) {
                        try {
                            if (informationEntities != null && informationEntities.size() > 0) {
                                subjectInforList = informationEntities;
                                if (stateView != null) {
                                    stateView.showContent();
                                }
                                // Clearing first keeps tabs from doubling when the subjects
                                // reload.
                                tabLayout.removeAllTabs();
                                for (int i = 0; i < informationEntities.size(); i++) {
                                    InformationEntity informationEntity = informationEntities.get(i);
                                    tabLayout.addTab(tabLayout.newTab().setText(StringUtil.isStringEmpty(informationEntity.getName())));
                                }
                            } else {
                                stateView.showEmpty();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stateView.showRetry();
                    }

                    @Override
                    public void onCompleted() {
                        // On completion the spinner stops and the outer pull-to-refresh is
                        // disabled.
                        super.onCompleted();
                        setRefreshMethod(refreshLayout, false);
                        refreshLayout.setEnabled(false);
                    }
                });
    }

    /**
     * Requests page currentPage of articles for informationId, so callers set both first. Page 1
     * replaces the list and scrolls to the top; later pages append.
     */
    private void getInformationList() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("subjectId", informationId);
        map.put("page.currentPage", currentPage);

        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = RetrofitUtils.getApiService().getInformationList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<InformationEntity>(getContext()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the content state and the spinner, while a
                        // later page shows progress in the adapter's load-more footer.
                        if (currentPage == 1) {
                            if (childStateView != null) {
                                childStateView.showContent();
                            }
                            setRefreshMethod(childRefreshLayout, true);
                        }
                    }

                    @Override
                    public void onSuccess(InformationEntity informationEntity, String message) {
                        try {
                            // Read first, so an answer without page data throws into the catch and
                            // leaves the list as it was.
                            int totalPageSize = informationEntity.getPage().getTotalPageSize();
                            // Only page 1 clears the list, so later pages append; with 10 articles
                            // per page, the list holds 20 after page 2.
                            if (currentPage == 1) {
                                inforAllList.clear();
                            }
                            List<InformationEntity> articleList = informationEntity.getArticleList();
                            inforAllList.addAll(articleList);
                            if (inforAllList != null && inforAllList.size() > 0) {
                                if (childStateView != null) {
                                    childStateView.showContent();
                                }
                                // The adapter is created on the first non-empty result, and the
                                // load-more listener is attached then; later results reuse it
                                // through setNewData with the same list.
                                if (informationAdapter == null) {
                                    informationAdapter = new InformationAdapter(inforAllList);
                                    recyclerView.setAdapter(informationAdapter);
                                    informationAdapter.setOnLoadMoreListener(InformationFragment.this, recyclerView);
                                } else {
                                    informationAdapter.setNewData(inforAllList);
                                    if (currentPage == 1) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                }
                                // At the last page paging stops; otherwise the page advances for
                                // the next load-more. With totalPageSize 3, pages 1 and 2 raise
                                // currentPage to 2 and 3, and page 3 turns load-more off.
                                if (currentPage == totalPageSize) {
                                    informationAdapter.setEnableLoadMore(false);
                                } else {
                                    currentPage++;
                                    informationAdapter.setEnableLoadMore(true);
                                }
                            } else {
                                // An empty result still hands the cleared list to an existing
                                // adapter, so old rows vanish behind the empty state.
                                if (informationAdapter != null) {
                                    informationAdapter.setNewData(inforAllList);
                                }
                                childStateView.showEmpty();
                            }
                        } catch (Exception e) {
                            LogUtils.i(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page shows the retry view, while a failed later page
                        // shows the adapter's load-more failure footer and keeps the loaded rows.
                        if (currentPage == 1) {
                            childStateView.showRetry();
                        } else {
                            informationAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshMethod(childRefreshLayout, false);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page that the last success advanced currentPage to, with the outer
        // pull-to-refresh kept off.
        refreshLayout.setEnabled(false);
        getInformationList();
    }

    @Override
    public void addOnClick() {
        moreLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        // Pulling the list restarts at page 1 for the same informationId, with load-more off until
        // the reply shows whether more pages remain.
        childRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            if (informationAdapter != null) {
                informationAdapter.setEnableLoadMore(false);
            }
            getInformationList();
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A top subject with children loads nothing here, because adding the first child
                // tab to the emptied row selects it and the child listener loads that list.
                // Without children, the top subject's own id is loaded from page 1.
                int position = tab.getPosition();
                childTabLayout.removeAllTabs();
                childSubjectList = subjectInforList.get(position).getChildSubjectList();
                if (childSubjectList != null && childSubjectList.size() > 0) {
                    childLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < childSubjectList.size(); i++) {
                        InformationEntity informationEntity = childSubjectList.get(i);
                        childTabLayout.addTab(childTabLayout.newTab().setText(StringUtil.isStringEmpty(informationEntity.getName())));
                    }

                } else {
                    childLayout.setVisibility(View.GONE);
                    informationId = subjectInforList.get(position).getId();
                    currentPage = 1;
                    getInformationList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        childTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Tab positions map one-to-one onto childSubjectList, since the tabs were built
                // from it.
                informationId = childSubjectList.get(position).getId();
                currentPage = 1;
                getInformationList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the row so the entity returned by the details screen replaces the same
                // position.
                clickPosition = position;
                InformationEntity entity = informationAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inforId", entity.getId());
                startActivityForResult(InformationDetailsActivity.class, bundle, INFORREQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for INFORREQUEST updates the list: the "entity" extra replaces the
        // clicked row in place and the list redraws.
        if (resultCode == Activity.RESULT_OK && requestCode == INFORREQUEST) {
            InformationEntity serializableExtra = (InformationEntity) data.getSerializableExtra("entity");
            informationAdapter.getData().set(clickPosition, serializableExtra);
            informationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Closing the panel restores MainActivity's bottom layout, and opening it hides that
            // layout.
            case R.id.close_layout:
                mainActivity.showBottomLayout(true);
                moreOpenLayout.setVisibility(View.GONE);
                break;
            case R.id.more_layout:
                mainActivity.showBottomLayout(false);
                moreOpenLayout.setVisibility(View.VISIBLE);
                // The grid adapter is built once and is refreshed with the current children and
                // the selected child tab on each open. If no child tab is selected, the position
                // is -1 and no cell is highlighted.
                if (subjectAdapter == null) {
                    subjectAdapter = new ChildSubjectAdapter(getContext(), childSubjectList);
                    subjectAdapter.setSelectPosition(childTabLayout.getSelectedTabPosition());
                    gridView.setAdapter(subjectAdapter);
                } else {
                    subjectAdapter.setChildSubjectList(childSubjectList);
                    subjectAdapter.setSelectPosition(childTabLayout.getSelectedTabPosition());
                    subjectAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gridView:
                mainActivity.showBottomLayout(true);
                moreOpenLayout.setVisibility(View.GONE);
                // Selecting the child tab at the grid position fires the child tab listener, which
                // loads that subject's articles.
                childTabLayout.getTabAt(position).select();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads only the subject tabs; the article list follows from tab selection.
        super.onRefresh();
        getInformationSubject();
    }
}
