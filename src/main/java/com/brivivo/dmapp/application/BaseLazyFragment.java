package com.brivivo.dmapp.application;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the pages that load lazily inside a pager: the subclass builds its own view and sets
 * isPrepared; loadDataMethod runs when the page becomes visible, and the subclass loads only once
 * the view is prepared and visible and nothing has been loaded yet.
 */
public abstract class BaseLazyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set by the subclass once its view exists; loadDataMethod may be called before that.
     */
    protected boolean isPrepared;
    protected boolean isVisible;
    /**
     * Kept by the subclass, because every return to visibility calls loadDataMethod again.
     */
    protected boolean mHasLoadedOnce;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected abstract void loadDataMethod();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A pager can report visibility before the view is created, so loading must also check
        // isPrepared.
        if (isVisibleToUser) {
            loadDataMethod();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled only when the fragment is destroyed, not when its view is.
        subscriptions.clear();
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(BaseActivity.intent(getContext(), cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(BaseActivity.intent(getContext(), cls, bundle), requestCode);
    }

    public void setRefreshMethod(SwipeRefreshLayout refreshLayout, boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setOnStateViewClick(StateView stateView) {
        BaseFragment.setStateLayouts(stateView, this::onRefresh);
    }

    public void setSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {
    }
}
