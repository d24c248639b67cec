/*
 * Connects four views from a CourseFragment layout to the fragment's fields by resource id, and
 * unbind sets those fields back to null.
 */
package com.brivivo.dmapp.course.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

public class CourseFragment_ViewBinding implements Unbinder {
    /**
     * The target is held until unbind, and a null value marks the bindings as already cleared.
     */
    private CourseFragment target;

    @UiThread
    public CourseFragment_ViewBinding(CourseFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseFragment target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, null checks such as the one in selectAuditionCourse skip the
        // detached views.
        target.refreshLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.stateView = null;
    }
}
