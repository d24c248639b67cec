/*
 * Supplies a ViewPager with a list of prebuilt fragments, one per tab, each titled by the name of
 * the CourseEntity at the same index. The two lists must line up by position, and listEntity needs
 * at least as many entries as there are fragments.
 */
package com.brivivo.dmapp.course.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivivo.dmapp.entitys.CourseEntity;

import java.util.List;

public class CourseTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<CourseEntity> listEntity;

    public CourseTabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<CourseEntity> listEntity) {
        super(fm);
        this.fragments = fragments;
        this.listEntity = listEntity;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter calls this when it needs a page; it gets back the instance
        // held in the list rather than a new one.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so getItem and getPageTitle are not asked for
        // any position.
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listEntity.get(position).getName();
    }
}
