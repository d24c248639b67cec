/*
 * Fills ExamFragment's eight annotated view fields from its inflated layout and clears them again.
 * The constructor looks up each id through Utils.findRequiredViewAsType, which throws if a view is
 * missing or has another type. unbind nulls the same fields, and each field set here must also be
 * cleared there.
 */
package com.brivivo.dmapp.exam.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class ExamFragment_ViewBinding implements Unbinder {

    private ExamFragment target;

    @UiThread
    public ExamFragment_ViewBinding(ExamFragment target, View source) {
        this.target = target;
        // Each description string names the field in the exception message when its lookup fails.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.beginExam = Utils.findRequiredViewAsType(source, R.id.begin_exam, "field 'beginExam'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.insistToday = Utils.findRequiredViewAsType(source, R.id.insist_today, "field 'insistToday'", TextView.class);
        target.successQuestionNumber = Utils.findRequiredViewAsType(source, R.id.success_question_number, "field 'successQuestionNumber'", TextView.class);
        target.userTakeText = Utils.findRequiredViewAsType(source, R.id.userTakeText, "field 'userTakeText'", TextView.class);
        target.accuracyText = Utils.findRequiredViewAsType(source, R.id.accuracyText, "field 'accuracyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamFragment target = this.target;
        // A second unbind call fails here because target was already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that any repeated call is caught by the check
        // above.
        this.target = null;

        target.gridView = null;
        target.beginExam = null;
        target.refreshLayout = null;
        target.stateView = null;
        target.insistToday = null;
        target.successQuestionNumber = null;
        target.userTakeText = null;
        target.accuracyText = null;
    }
}
