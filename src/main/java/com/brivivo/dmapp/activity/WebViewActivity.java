/*
 * Shared web page screen. initView finds the title bar and web view, enables JavaScript, keeps
 * link navigation inside the view and then calls loadPage. loadPage chooses a title and an address
 * from the intent's int extra "type" and passes both to load. Subclasses replace loadPage to show
 * a fixed page. Back, from the title bar or the system, steps through the page history before
 * leaving the screen.
 */
package com.brivivo.dmapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.utils.Address;

/**
 * An in-app web page picked by the int extra "type": 2 gold strategy, 3 and 6 the "url" extra
 * (links, banners, ads), 4 a system message by "id" and "title", 5 about, 7 study plan, 9 the
 * update's "url", 10 a mock test's page by "paperId". Links open inside the page.
 */
public class WebViewActivity extends BaseActivity {
    LinearLayout leftLayout;
    TextView title;
    WebView webView;

    @Override
    protected int initContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when load set an empty one, as the default
                // branch does.
                if (TextUtils.isEmpty(title.getText())) {
                    title.setText(pageTitle);
                }
            }
        });
        // Runs last, because load writes to the title view and the web view, and both must already
        // be found.
        loadPage();
    }

    protected void loadPage() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and the title stays blank.
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("type")) {
            case 2:
                load("学币攻略", Address.GOLD_STRATEGY);
                break;
            case 4:
                load(bundle.getString("title"), Address.MESSAGE + bundle.getString("id"));
                break;
            case 5:
                load("关于我们", Address.ABOUT);
                break;
            case 7:
                load("学习计划", Address.STUDY_PLAN);
                break;
            case 10:
                load("考试详情", Address.PAPER_RANK + bundle.getString("paperId"));
                break;
            // Any other type loads the "url" extra with an empty title, which onReceivedTitle then
            // fills. This includes 0, which getInt returns when "type" is missing.
            default:
                load("", bundle.getString("url"));
                break;
        }
    }

    protected void load(String pageTitle, String url) {
        title.setText(pageTitle);
        webView.loadUrl(url);
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first. For example, after following two links, two presses
        // return to the first page and a third leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
