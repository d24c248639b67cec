/*
 * Base of every screen. onCreate registers the screen with AppManager before building its layout.
 * onDestroy undoes this last, after cancelling the requests and hiding the loading dialog. Helpers
 * start other screens with optional extras, and the listener methods have empty bodies, so a
 * screen overrides only the ones it registers.
 */
package com.brivivo.dmapp.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.brivivo.dmapp.dialogs.LoadingProgressDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: sets the layout of initContentView, binds the views, then runs initView
 * and addOnClick. It keeps the screen's requests and cancels them with the screen, and gives the
 * listeners the screens pass as "this" an empty default.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, ViewPager.OnPageChangeListener, UMShareListener {

    /**
     * clear in onDestroy unsubscribes every request added so far and leaves the composite able to
     * take new ones.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created on the first showProgressDialog and reused after that.
     */
    private LoadingProgressDialog progressDialog;

    protected abstract int initContentView();

    public abstract void initView();

    public abstract void addOnClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // setContentView must come before ButterKnife.bind, which finds the views in the layout
        // just set. initView runs after binding so that the bound fields are filled.
        setContentView(initContentView());
        ButterKnife.bind(this);
        initView();
        addOnClick();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled first, so their callbacks do not reach a screen that is being
        // destroyed.
        subscriptions.clear();
        dismissProgressDialog();
        // Removing the entry keeps AppManager from finishing or returning to a destroyed screen.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
        }
        // While the screen is finishing the dialog is not shown, though it is still created.
        if (!isFinishing()) {
            progressDialog.showDialog();
        }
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
        // The intent helper adds extras only when the bundle is not null.
        startActivity(intent(this, cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(intent(this, cls, bundle), requestCode);
    }

    /** An intent for the class, with the extras when there are any. */
    static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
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
        // Uses the setup shared with the fragments, passing this screen's onRefresh as the retry
        // action.
        BaseFragment.setStateLayouts(stateView, this::onRefresh);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
