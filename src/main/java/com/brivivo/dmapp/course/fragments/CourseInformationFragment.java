/*
 * Shows a course's name, enrollment count, original price and web content, taken from the course
 * details entity held by the host CourseDetailsNewActivity. The entity is read once in initView,
 * and setNestedScrollView lets the host turn off nested scrolling for the page.
 */
package com.brivivo.dmapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;

public class CourseInformationFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.study_number)
    TextView studyNumber;
    @BindView(R.id.source_price)
    TextView sourcePrice;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private CourseDetailsNewActivity courseDetailsActivity;
    private CourseEntity courseDetailsEntity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CourseDetailsNewActivity.
        courseDetailsActivity = (CourseDetailsNewActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_infor, container, false);
    }

    @Override
    public void initView() {
        courseDetailsEntity = courseDetailsActivity.getCourseDetailsEntity();

        // With no entity, nothing is filled and the views keep their layout defaults.
        if (courseDetailsEntity == null) {
            return;
        }

        // The displayed course is the nested entity from getCourse, and if it is null the views
        // stay unfilled.
        CourseEntity course = courseDetailsEntity.getCourse();

        if (course != null) {
            title.setText(StringUtil.isStringEmpty(course.getName()));
            studyNumber.setText("报名人数 " + course.getStudyNum());

            String sourcePrice = course.getSourcePrice();
            // The price line is set only for a non-empty value above zero. For example, "" or "0"
            // leaves the view unchanged, while "99.5" shows it.
            if (!TextUtils.isEmpty(sourcePrice) && Double.parseDouble(sourcePrice) > 0) {
                this.sourcePrice.setText("原价 : ￥" + course.getSourcePrice());
            }

            // The page address is Address.DRILLCONTENT with the course id appended.
            webView.loadUrl(Address.DRILLCONTENT + course.getId());
        }
    }

    /**
     * scrollView is null when the views are not bound, and in that case the call does nothing.
     */
    public void setNestedScrollView() {
        if (scrollView != null) {
            scrollView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * No click listeners are registered for this page.
     */
    @Override
    public void addOnClick() {

    }
}
