/*
 * Shows a web page for the currently stored "subjectId" in a WebView, with pull-to-refresh. The
 * page reloads only when that preference has changed, checked on resume while visible and whenever
 * the fragment is unhidden. Page JavaScript can call load(url) through the "android" interface.
 * Once load confirms the current page shares Address.BOOK's scheme and host, it opens the link in
 * an external app if that app's package is installed, or otherwise in WebViewActivity.
 */
package com.brivivo.dmapp.book.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.SPUtils;

public class BookFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last value given to onHiddenChanged and starts false, so onResume only checks for
     * a subject change while the fragment is shown.
     */
    private boolean hidden;
    /**
     * The subject whose page was last loaded, compared with the stored value to decide whether to
     * reload.
     */
    private String subjectId;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book,container,false);
    }

    @Override
    public void initView() {
        subjectId = (String) SPUtils.get(getContext(),"subjectId","");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page start and finish switch the refresh spinner on and off, so the spinner follows
        // every load, including link clicks.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setRefreshMethod(refreshLayout,true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setRefreshMethod(refreshLayout,false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        loadWebView();

    }

    /**
     * Called from initView, onResume, onHiddenChanged and onRefresh, and adds the "android"
     * interface again on each call before loading Address.BOOK followed by the subject id.
     */
    private void loadWebView(){
        webView.addJavascriptInterface(this,"android");
        webView.loadUrl(Address.BOOK+subjectId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            String sub = (String) SPUtils.get(getContext(),"subjectId","");
            if(!sub.equals(subjectId)){
                subjectId = sub;
                loadWebView();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            String sub = (String) SPUtils.get(getContext(),"subjectId","");
            if(!sub.equals(subjectId)){
                subjectId = sub;
                loadWebView();
            }
        }
    }

    @Override
    public void addOnClick() {
        refreshLayout.setOnRefreshListener(this);
    }

    @JavascriptInterface
    public void load(String url) {
        getActivity().runOnUiThread(() -> {
            // Ignores calls unless the WebView is currently on a page with the same scheme and
            // host as Address.BOOK.
            if (!isBookPage()) {
                return;
            }
            // 已安装淘宝时直接打开淘宝详情页，否则用内置网页打开
            if(ConstantUtils.checkPackage(getContext(),"com.taobao.taobao")) {
                // Any failure, such as the named activity not being present, is swallowed, and
                // nothing is opened or shown.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    startActivity(intent);
                }  catch (Exception e) {
                }
            }else {
                Bundle bundle = new Bundle();
                // WebViewActivity receives the url together with a "type" of 3.
                bundle.putInt("type",3);
                bundle.putString("url",url);
                startActivity(WebViewActivity.class,bundle);
            }
        });
    }

    /**
     * Returns false once the WebView has been destroyed or has no URL. Scheme and host are
     * compared without regard to case, while the path, query and port are ignored.
     */
    private boolean isBookPage() {
        if (webView == null || webView.getUrl() == null) {
            return false;
        }
        Uri base = Uri.parse(Address.BOOK);
        Uri current = Uri.parse(webView.getUrl());
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(current.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(current.getScheme());
    }

    /**
     * A pull-to-refresh always reloads the current subject's page, even when the subject has not
     * changed.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadWebView();
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view goes away and nulls it, so a later isBookPage call
        // returns false.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
