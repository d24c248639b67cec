/*
 * Connects five views from a CourseInformationFragment layout to the fragment's fields by resource
 * id, and unbind sets those fields back to null.
 */
package com.brivivo.dmapp.course.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class CourseInformationFragment_ViewBinding implements Unbinder {
    /**
     * The target is held until unbind, and a null value marks the bindings as already cleared.
     */
    private CourseInformationFragment target;

    @UiThread
    public CourseInformationFragment_ViewBinding(CourseInformationFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.studyNumber = Utils.findRequiredViewAsType(source, R.id.study_number, "field 'studyNumber'", TextView.class);
        target.sourcePrice = Utils.findRequiredViewAsType(source, R.id.source_price, "field 'sourcePrice'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseInformationFragment target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once scrollView is cleared, the null check in setNestedScrollView turns that call into a
        // no-op.
        target.webView = null;
        target.title = null;
        target.studyNumber = null;
        target.sourcePrice = null;
        target.scrollView = null;
    }
}
