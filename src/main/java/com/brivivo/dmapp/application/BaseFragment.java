/*
 * Base of the fragments. onDestroyView cancels the requests given to setSubscribe and hides the
 * loading dialog, so a fragment whose view is rebuilt starts with no request running.
 * setStateLayouts holds the state view setup that BaseActivity and BaseLazyFragment also call.
 */
package com.brivivo.dmapp.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.dialogs.LoadingProgressDialog;
import com.github.nukc.stateview.StateView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the tab and page fragments: the view of getLayoutView is bound, then initView and
 * addOnClick run. Requests passed to setSubscribe are cancelled with the view.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private LoadingProgressDialog progressDialog;

    public abstract View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void addOnClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutView(inflater, container, savedInstanceState);
        // Binding needs the view from getLayoutView, and initView runs after it so that the bound
        // fields can be used.
        ButterKnife.bind(this, view);
        initView();
        addOnClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear instead of unsubscribe keeps the composite usable, so requests added after the
        // view is built again are still tracked.
        subscriptions.clear();
        dismissProgressDialog();
        super.onDestroyView();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            // Built on first use with the context of that moment, then reused.
            progressDialog = new LoadingProgressDialog(getContext());
        }
        progressDialog.showDialog();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissProgressDialog();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Shares the intent builder of BaseActivity, so a null bundle adds no extras.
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

    /**
     * Gives the state view the app's empty, retry and loading layouts; a tap on retry reloads
     * through onRefresh.
     */
    public void setOnStateViewClick(StateView stateView) {
        setStateLayouts(stateView, this::onRefresh);
    }

    /**
     * The caller's retry action goes to the state view, and the three layouts are the same for
     * every screen.
     */
    static void setStateLayouts(StateView stateView, StateView.OnRetryClickListener onRetry) {
        stateView.setEmptyResource(R.layout.state_empty_layout);
        stateView.setRetryResource(R.layout.state_retry_layout);
        stateView.setLoadingResource(R.layout.state_loading_layout);
        stateView.setOnRetryClickListener(onRetry);
    }

    public void setSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
