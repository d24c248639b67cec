/*
 * Feeds a view pager one BeginExamFragment per question entry, handing each its entry and index so
 * the page knows which answer slot it owns; the page count is the list size.
 */
package com.brivivo.dmapp.exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.fragments.BeginExamFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    private List<ExamEntity> allQuestionList;

    public QuestionPagerAdapter(FragmentManager fm, List<ExamEntity> allQuestionList) {
        super(fm);
        this.allQuestionList=allQuestionList;
    }

    @Override
    public Fragment getItem(int i) {
        return BeginExamFragment.newInstance(allQuestionList.get(i),i);
    }

    @Override
    public int getCount() {
        return allQuestionList.size();
    }


}
