package com.brivivo.dmapp.exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.fragments.LookParserFragment;

import java.util.List;

/**
 * Pages of question analysis, one fragment per question. The list index is passed along as the
 * page position, with the analysis screen's examType.
 */
public class ParserQuestionPagerAdapter extends FragmentStatePagerAdapter {

    private List<ExamEntity> allQuestionList;
    private int examType;


    public ParserQuestionPagerAdapter(FragmentManager fm, List<ExamEntity> allQuestionList, int examType) {
        super(fm);
        this.allQuestionList = allQuestionList;
        this.examType = examType;
    }

    @Override
    public Fragment getItem(int position) {
        ExamEntity examEntity = allQuestionList.get(position);
        return LookParserFragment.newInstance(examEntity, position, examType);
    }

    @Override
    public int getCount() {
        // The list must not be null; a state pager adapter recreates pages from this count.
        return allQuestionList.size();
    }
}
