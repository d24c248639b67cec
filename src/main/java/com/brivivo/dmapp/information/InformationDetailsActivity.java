/*
 * Shows one article: initView reads the article id and a poster flag from the intent and requests
 * the details, and the success callback stores the entity, shows the comment count and favourite
 * state, and loads the article page into the WebView. Bottom-bar taps open a comment dialog, the
 * comment list, a share sheet, or toggle the favourite, and comments and favourites require a
 * stored user id. Posting a comment or returning from the comment list sets isChange, and
 * setBackResult then hands the updated entity back to the caller. Favourite changes are posted on
 * EventBus instead.
 */
package com.brivivo.dmapp.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.CommentListActivity;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.dialogs.CommentDialog;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情
 **/
public class InformationDetailsActivity extends BaseActivity implements UMShareListener {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.comment_number)
    TextView commentNumber;
    @BindView(R.id.collect_image)
    ImageView collectImage;
    @BindView(R.id.collect_text)
    TextView collectText;
    @BindView(R.id.collect_layout)
    LinearLayout collectLayout;
    @BindView(R.id.comment_layout)  //点击去评论列表
    RelativeLayout commentLayout;
    /**
     * Compared with TextUtils.isEmpty before every comment or favourite action, so an empty value
     * means no signed-in user.
     */
    private String userId; //用户id
    /**
     * When true, leaving this screen also starts MainActivity.
     */
    private boolean isPoster; //是否是海报跳转
    //资讯id
    private String inforId;
    //资讯bean
    private InformationEntity bundleEntity;
    /**
     * Created on the first comment tap and then reused for later taps, so its text and state carry
     * across openings.
     */
    private CommentDialog commentDialog;
    /**
     * Matched in onActivityResult to recognise the result coming back from CommentListActivity.
     */
    private final int COMMENTREQUEST = 2;//评论请求码
    /**
     * Path from the details response, appended to Address.INFORMATIONCONTENT to form the page
     * address.
     */
    private String url;  //url
    /**
     * Only when this is true does setBackResult put the entity into the activity result.
     */
    private boolean isChange = false;//是否回传至列表

    @Override
    public void initView() {
        // Passes "" as the default, so a missing entry takes the signed-out branches in onClick.
        userId = (String) SPUtils.get(this, "userId", "");
        Bundle extras = getIntent().getExtras();
        // Without extras, inforId stays null and isPoster keeps its default of false.
        if (extras != null) {
            inforId = extras.getString("inforId");
            isPoster = extras.getBoolean("isPoster", false);
        }

        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("详情");

        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.news_share);

        // The backgrounds are cast to GradientDrawable, so these views need shape backgrounds in
        // the layout. The stroke is removed and the fill recoloured in place.
        GradientDrawable drawable = (GradientDrawable) commentText.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(getResources().getColor(R.color.color_f4));

        GradientDrawable drawable2 = (GradientDrawable) commentNumber.getBackground();
        drawable2.setStroke(0, 0);
        drawable2.setColor(getResources().getColor(R.color.color_ff7c1f));

        // bundleEntity stays null until this request succeeds; share and collect taps do nothing
        // before then.
        getInforDetailsMethod();
    }

    /**
     * Fetches the article for inforId. getSecretKey fills the map first, and the article and user
     * ids are added after it.
     */
    private void getInforDetailsMethod() {
        Map<String, Object> maps = new HashMap<>();
        RetrofitUtils.getSecretKey(maps);
        maps.put("articleId", inforId);
        maps.put("userId", userId);

        // The request runs on the io scheduler and callbacks arrive on the main thread, which the
        // view updates in onSuccess depend on.
        RetrofitUtils.getApiService().getInformationDetails(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<InformationEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Closed again in onCompleted. While the page loads, the WebView callbacks
                        // open and close the same dialog a second time.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(InformationEntity response, String message) {
                        try {
                            bundleEntity = response;
                            url = bundleEntity.getAppPathDir();
                            commentNumber.setText(bundleEntity.getCommentNum() + "");

                            // Only the exact string "true" marks a favourite; any other value,
                            // including null, leaves the icon and text as they are.
                            if ("true".equals(bundleEntity.getIsFavorite())) {
                                collectImage.setBackgroundResource(R.drawable.news_collect_on);
                                collectText.setTextColor(getResources().getColor(R.color.color_main));
                            }

                            // JavaScript is enabled and the client installed before the first
                            // loadUrl, so they apply from the first page on.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                    showProgressDialog();
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    dismissProgressDialog();
                                }

                                /**打开网页时不调用系统浏览器， 而是在本WebView中显示*/
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // 所有的链接全部使用webview打开
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            webView.loadUrl(Address.INFORMATIONCONTENT + url);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        // On a server-side failure only the message is shown; bundleEntity stays
                        // null, so share and favourite taps still do nothing.
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-read whenever the activity returns to the foreground, so a login completed in
        // LoginActivity is seen by the checks in onClick.
        userId = (String) SPUtils.get(this, "userId", "");
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                // The title-bar back button takes the same path as the system back key.
                setBackResult();
                break;
            case R.id.comment_text:
                // A signed-out user is sent to login and no dialog is opened.
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                    return;
                }

                //弹框
                if (commentDialog == null)
                    commentDialog = new CommentDialog(InformationDetailsActivity.this) {
                        @Override
                        public void onComment(String content) {
                            addComment(content);
                        }
                    };
                commentDialog.show();

                //定时调出键盘
                Timer timer = new Timer();
                // The 100 ms delay gives the dialog time to appear before showKeyboard is called.
                // A new Timer is created on each tap.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        commentDialog.showKeyboard();
                    }
                }, 100L);
                break;
            case R.id.right_layout:
                //分享
                if (bundleEntity == null) {
                    return;
                }
                // The link uses the id from the response, not inforId, joined to APPSHARE with
                // type=article.
                UMWeb web = new UMWeb(Address.APPSHARE + "&type=article&otherId=" + bundleEntity.getId());
                web.setTitle(StringUtil.isStringEmpty(bundleEntity.getTitle()));//标题
                web.setThumb(new UMImage(InformationDetailsActivity.this, R.drawable.share_logo));  //缩略图
                web.setDescription(bundleEntity.getDescription());//描述
                // The sheet offers four targets, and setCallback(this) sends share results to this
                // activity as the UMShareListener.
                new ShareAction(InformationDetailsActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(this)
                        .open();
                break;
            case R.id.comment_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // The list is started for result so that its updated comment count can come back
                // through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("id", inforId);
                bundle.putString("type", "article");
                startActivityForResult(CommentListActivity.class, bundle, COMMENTREQUEST);
                break;
            case R.id.collect_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (bundleEntity == null) {
                    return;
                }

                // Asks for the opposite of the current state: isFavorite "true" gives collect
                // false (remove), and anything else gives true (add).
                boolean collect = !"true".equals(bundleEntity.getIsFavorite()); //是否收藏
                collectInformation(collect);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for COMMENTREQUEST is handled. The returned number replaces the shown
        // count and marks the entity as changed.
        if (resultCode == RESULT_OK && requestCode == COMMENTREQUEST) {
            isChange = true;
            // A missing number extra falls back to 0.
            int number = data.getIntExtra("number", 0);
            commentNumber.setText(number + "");
            if (bundleEntity != null) {
                bundleEntity.setCommentNum(number);
            }
        }
    }

    /**
     * 评论
     */
    public void addComment(String con) {
        // Posts the comment for this article, keyed by inforId as otherId with type "article",
        // using the same key setup as the details request.
        Map<String, Object> maps = new HashMap<>();
        RetrofitUtils.getSecretKey(maps);
        maps.put("otherId", inforId);
        maps.put("content", con);
        maps.put("userId", userId);
        maps.put("type", "article");

        RetrofitUtils.getApiService().getAddComment(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CommentEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CommentEntity response, String message) {
                        showToast(message);
                        isChange = true;
                        // The reused dialog is cleared before dismissing, so the next comment tap
                        // opens it empty.
                        commentDialog.clearEditText();
                        commentDialog.dismiss();
                        // The count is raised locally instead of being fetched again: a count of 5
                        // shown becomes 6. Without a loaded entity the shown count stays as it is.
                        if (bundleEntity != null) {
                            bundleEntity.setCommentNum(bundleEntity.getCommentNum() + 1);
                            commentNumber.setText(bundleEntity.getCommentNum() + "");
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 收藏
     */
    private void collectInformation(boolean collect) {
        // Adds or removes the favourite for inforId; the map is built the same way as in
        // addComment.
        Map<String, Object> maps = new HashMap<>();
        RetrofitUtils.getSecretKey(maps);
        maps.put("userId", userId);
        maps.put("otherId", inforId);
        maps.put("type", "article");

        // The path segment chosen is "add" when collect is true and "del" otherwise, matching the state
        // shown after success.
        String type = "del";
        if (collect) {
            type = "add";
        }

        // type goes in ahead of the map. On success the icon, the text colour and isFavorite
        // change together, so the next tap computes the opposite action.
        RetrofitUtils.getApiService().getAddOrDelCollect(type, maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response, String message) {
                        showToast(message);

                        // collect is the method parameter captured by this callback, so the branch
                        // follows the request that was sent, not the entity's current value.
                        if (collect) {
                            collectImage.setBackgroundResource(R.drawable.news_collect_on);
                            collectText.setTextColor(getResources().getColor(R.color.color_main));
                            bundleEntity.setIsFavorite("true");
                        } else {
                            collectImage.setBackgroundResource(R.drawable.news_collect);
                            collectText.setTextColor(getResources().getColor(R.color.color_99));
                            bundleEntity.setIsFavorite("false");
                        }

                        // The updated entity goes to subscribers on the default EventBus. isChange
                        // is not set here, so the back result does not carry favourite-only
                        // changes.
                        EventBus.getDefault().post(bundleEntity);
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; setBackResult ends the activity itself.
        setBackResult();
    }

    /**
     * 返回前的处理
     */
    public void setBackResult() {
        if (isPoster)
            //如果是海报跳转过来的 则返回的时候跳转到首页
            startActivity(MainActivity.class);

        // A result is set only when something changed and the entity was loaded. Otherwise the
        // caller receives no data.
        if (isChange && bundleEntity != null) {
            Intent intent = new Intent();
            // The entity travels as an Intent extra, so InformationEntity must be Serializable or
            // Parcelable for this overload to compile.
            intent.putExtra("entity", bundleEntity);
            setResult(RESULT_OK, intent);
        }
        InformationDetailsActivity.this.finish();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_infor_details;
    }
}
