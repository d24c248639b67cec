package com.brivivo.dmapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.book.fragments.BookFragment;
import com.brivivo.dmapp.course.fragments.CourseFragment;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.entitys.MessageEntity;
import com.brivivo.dmapp.entitys.SubjectEntity;
import com.brivivo.dmapp.exam.fragments.ExamFragment;
import com.brivivo.dmapp.home.fragments.HomeFragment;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.information.fragments.InformationFragment;
import com.brivivo.dmapp.my.fragments.MyFragment;
import com.brivivo.dmapp.mydatabase.FileDownloadCallback;
import com.brivivo.dmapp.mydatabase.MyHttpRequest;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher and the tab shell. The first start goes to the guide, a start without a chosen
 * subject to the subject list; otherwise the six tabs are shown, switched with hide/show, under a
 * bar with the current subject that opens the subject list. Each start brings the subject's
 * question bank up to the server's version; a logged-in start asks the server for the unread
 * messages and sets the flags of the message dots.
 */
public class MainActivity extends BaseActivity {
    private LinearLayout subjectLayout;
    private TextView subjectName;
    private LinearLayout bottomLayout;

    /**
     * The order of these ids is the tab index used by selectTab, newTab and the select methods
     * below.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_course, R.id.tab_exam,
            R.id.tab_information, R.id.tab_book, R.id.tab_my};
    /**
     * Parallel to TAB_IDS; a slot stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        subjectLayout = findViewById(R.id.subject_layout);
        subjectName = findViewById(R.id.subject_name);
        bottomLayout = findViewById(R.id.bottom_layout);
        // The default true makes a start with no stored flag go to the guide. The return skips the
        // tab and server requests for a screen that is already finishing.
        if ((Boolean) SPUtils.get(this, "isFirst", true)) {
            startActivity(GuiDeActivity.class);
            finish();
            return;
        }
        if (TextUtils.isEmpty((String) SPUtils.get(this, "professionSubject", ""))) {
            Bundle bundle = new Bundle();
            // Tells the subject list that this is the first choice, made before the main screen
            // exists.
            bundle.putBoolean("isFirst", true);
            startActivity(SelectSubjectActivity.class, bundle);
            finish();
            return;
        }
        selectTab(0);
        checkDbUpdate();
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "userId", ""))) {
            getUnReadMessage();
        }
    }

    /**
     * Asks for the subject's question bank version; a newer bank is downloaded in the background
     * and its version stored once it is complete.
     */
    private void checkDbUpdate() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        // Index 0 is always present, because split yields at least one element. A subject was
        // checked to be non-empty above.
        map.put("professionId", getSplitSubject()[0]);
        setSubscribe(RetrofitUtils.getApiService().getQueryDbUpdate(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<SubjectEntity>(this) {
                    @Override
                    public void onSuccess(SubjectEntity subject, String message) {
                        String keyWord = subject.getKeyword();
                        // The stored version defaults to 0, so a subject that was never downloaded
                        // differs from the server's version and is fetched.
                        if (subject.getDbVersion() != (Integer) SPUtils.get(MainActivity.this, keyWord, 0)) {
                            // One file per keyword: keyword "abc" is written to the database path
                            // as "abc_exam.db".
                            MyHttpRequest.download(subject.getUrl(), getDatabasePath(keyWord + "_exam.db"), new FileDownloadCallback() {
                                @Override
                                public void onDone() {
                                    // Stored only after the download completes, so an interrupted
                                    // download is tried again on the next start.
                                    SPUtils.put(MainActivity.this, keyWord, subject.getDbVersion());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                    }
                }));
    }

    /** SP "unRead" = "<user>,<sys>" from the server's unread counts; the dots refresh on the event. */
    private void getUnReadMessage() {
        Map<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", SPUtils.get(this, "userId", ""));
        setSubscribe(RetrofitUtils.getApiService().getUnReadMessage(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MessageEntity>(this) {
                    @Override
                    public void onSuccess(MessageEntity entity, String message) {
                        // For example, userNum 3 and sysNum 0 are stored as "true,false".
                        SPUtils.put(MainActivity.this, "unRead", (entity.getUserNum() > 0) + "," + (entity.getSysNum() > 0));
                        EventBus.getDefault().post(new BaseEvent.UnReadMessage());
                    }

                    @Override
                    public void onFailMessage(String message) {
                    }
                }));
    }

    @Override
    public void addOnClick() {
        subjectLayout.setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] subject = getSplitSubject();
        // A stored subject without "&" has no name part; the bar is then left empty.
        subjectName.setText(subject.length > 1 ? subject[1] : "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.subject_layout) {
            startActivity(SelectSubjectActivity.class);
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == view.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * The stored subject "id&name&keyword" as its three parts.
     */
    public String[] getSplitSubject() {
        return ((String) SPUtils.get(this, "professionSubject", "")).split("&");
    }

    public void selectClassifyFragment() {
        selectTab(1);
    }

    public void selectExamFragment() {
        selectTab(2);
    }

    public void selectBookFragment() {
        selectTab(4);
    }

    public void showBottomLayout(boolean show) {
        bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Selecting the current tab does nothing. A tab's fragment is created and added on its first
     * visit only. Later switches hide and show it, so its view and state are kept. The selected
     * mark is set at once, even though the commit runs later.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    /**
     * Index 0 and any index out of range give the home tab. The cases must follow the order of
     * TAB_IDS.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new CourseFragment();
            case 2:
                return new ExamFragment();
            case 3:
                return new InformationFragment();
            case 4:
                return new BookFragment();
            case 5:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }
}
