/*
 * Hosts two download tabs, index 0 for finished courses and index 1 for courses still downloading,
 * and runs one shared edit mode over whichever tab is shown. currentItem records the shown tab and
 * picks which fragment each title-bar or bottom-bar action goes to. The right-hand label text is
 * itself the edit state: "编辑" means browsing, and "完成" means editing with the bottom bar visible.
 * Public methods let other code reload the finished list and update the select-all label, the
 * selection count and the bar state.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.my.adapters.DownLoadTabFragmentAdapter;
import com.brivivo.dmapp.my.fragments.DownLoadSuccessFragment;
import com.brivivo.dmapp.my.fragments.DownLoadingFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线课程下载界面
 */
public class OffCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.all_select)
    TextView allSelect;
    @BindView(R.id.select_number)
    TextView selectNumber;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;

    /**
     * Tab titles, in the same order as the fragments added in initView.
     */
    private String[] names = {"已下载", "下载中"};
    private DownLoadSuccessFragment successFragment;
    private DownLoadingFragment loadingFragment;
    private List<Fragment> fragmentList;
    private DownLoadTabFragmentAdapter fragmentAdapter;
    private int currentItem = 0;

    @Override
    protected int initContentView() {
        return R.layout.activity_off_course;
    }

    @Override
    public void initView() {
        fragmentList = new ArrayList<>();
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("离线下载");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        tabLayout.setupWithViewPager(viewPager);
        successFragment = new DownLoadSuccessFragment();
        // Add order fixes the indices used everywhere else: successFragment is 0 and
        // loadingFragment is 1.
        fragmentList.add(successFragment);
        loadingFragment = new DownLoadingFragment();
        fragmentList.add(loadingFragment);
        fragmentAdapter = new DownLoadTabFragmentAdapter(getSupportFragmentManager(), fragmentList, names);
        viewPager.setAdapter(fragmentAdapter);
    }


    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * Asks the finished-downloads fragment to query its course list again.
     */
    public void refreshDownloadSuccess(){
        successFragment.querySuccessCourseList();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Switching tabs leaves edit mode: the bar resets and currentItem follows the new tab
        // before that tab's fragment is told to stop editing.
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            successFragment.setEditMethod(false);
        } else if (currentItem == 1) {
            loadingFragment.setEditMethod(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                String text = rightText.getText().toString();
                // setEditMethod(true) returns whether the tab has anything to edit. With nothing
                // there, a toast is shown and the label stays "编辑", so the bottom bar only appears
                // once edit mode has started.
                if ("编辑".equals(text)) {
                    boolean flag = false;
                    if (currentItem == 0) {
                        flag = successFragment.setEditMethod(true);
                        if (!flag) {
                            showToast("暂无下载完成的课程");
                        }
                    } else if (currentItem == 1) {
                        flag = loadingFragment.setEditMethod(true);
                        if (!flag) {
                            showToast("暂无缓存中的课程");
                        }
                    }
                    if (flag) {
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("完成".equals(text)) {
                    rightText.setText("编辑");
                    bottomLayout.setVisibility(View.GONE);
                    selectNumber.setText("");
                    // Leaving edit mode resets the count, the select-all label and the bar before
                    // switching the fragment out of edit mode.
                    setAllSelectText(false);
                    if (currentItem == 0) {
                        successFragment.setEditMethod(false);
                    } else if (currentItem == 1) {
                        loadingFragment.setEditMethod(false);
                    }
                }
                break;
            case R.id.all_select:
                // The select-all label doubles as its own state. "全部选择" selects everything in the
                // current tab and switches the label to "取消全选"; the next tap clears the selection
                // and switches it back.
                String selectAllLabel = allSelect.getText().toString();
                if (currentItem == 0) {
                    if ("全部选择".equals(selectAllLabel)) {
                        successFragment.selectAllMethod(true);
                        allSelect.setText("取消全选");
                    } else {
                        successFragment.selectAllMethod(false);
                        allSelect.setText("全部选择");
                    }
                } else if (currentItem == 1) {
                    if ("全部选择".equals(selectAllLabel)) {
                        loadingFragment.selectAllMethod(true);
                        allSelect.setText("取消全选");
                    } else {
                        loadingFragment.selectAllMethod(false);
                        allSelect.setText("全部选择");
                    }
                }
                break;
            case R.id.delete_layout:
                // Deletion is left to the current tab's fragment.
                if (currentItem == 0) {
                    successFragment.deleteMethod();
                } else if (currentItem == 1) {
                    loadingFragment.deleteMethod();
                }
                break;
        }
    }

    public void setSuccessState(int tabIndex) {
        // Returns without doing anything while the bound views are absent.
        if (viewPager == null){
            return;
        }
        // Only resets the bar when tabIndex is the tab being shown; a call for the hidden tab
        // changes nothing.
        if (currentItem == tabIndex) {
            rightText.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
            selectNumber.setText("");
        }
    }

    public void setAllSelectText(boolean isAllSelect) {
        if (isAllSelect){
            allSelect.setText("取消全选");
        }else {
            allSelect.setText("全部选择");
        }
    }

    public void setSelectNumber(int number){
        // Example: 3 gives "(已选3) " with a trailing space; 0 or a negative number clears the text.
        if (number > 0){
            selectNumber.setText("(已选" + number +") ");
        }else {
            selectNumber.setText("");
        }
    }
}
