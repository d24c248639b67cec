/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles. A null
 * or empty list gives zero pages. names needs an entry for every fragment index, since
 * getPageTitle reads it at the same position.
 */
package com.brivivo.dmapp.my.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CollectTabFragmentAdapter extends FragmentStatePagerAdapter{

    private List<Fragment> fragments;
    private String[] names;

    public CollectTabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] names) {
        super(fm);
        this.fragments = fragments;
        this.names = names;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        int count = 0;
        if(fragments!=null&&fragments.size()>0){
            count = fragments.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }
}
