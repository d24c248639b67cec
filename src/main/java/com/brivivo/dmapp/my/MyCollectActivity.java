/*
 * Shows the user's favorites as two swipeable tabs, one for collected courses and one for
 * collected information. Both fragments are created in initView and handed to a pager adapter with
 * the tab titles. The TabLayout is linked to the ViewPager, so tabs follow the pages. The back
 * area finishes the activity.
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
import com.brivivo.dmapp.my.adapters.CollectTabFragmentAdapter;
import com.brivivo.dmapp.my.fragments.CollectCourseFragment;
import com.brivivo.dmapp.my.fragments.CollectInformationFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseActivity {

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

    /**
     * Tab titles by position; index 0 labels CollectCourseFragment and index 1 labels
     * CollectInformationFragment, so this order must match the fragments list.
     */
    private String names[] = {"课程", "资讯"};
    private List<Fragment> fragments;
    private CollectCourseFragment courseFragment;
    private CollectInformationFragment informationFragment;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("我的收藏");
        // Linked before the adapter is set; the TabLayout builds its tabs from the adapter's
        // titles once the adapter is attached below.
        tabLayout.setupWithViewPager(viewPager);
        fragments.add(courseFragment = new CollectCourseFragment());
        fragments.add(informationFragment = new CollectInformationFragment());
        // The pager adapter gets the fragment list and titles together, pairing them by index.
        viewPager.setAdapter(new CollectTabFragmentAdapter(getSupportFragmentManager(), fragments, names));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }
}
