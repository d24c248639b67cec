/*
 * Connects YearsQuestionActivity's annotated view fields, including the list, the refresh layout
 * and the state view, to the views in its layout, and clears them again. findRequiredViewAsType
 * throws when an id is missing or its view has another class, so all six ids must exist in the
 * layout. unbind nulls the stored target and each field, and a second call throws
 * IllegalStateException.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

/**
 * 历年真题
 */

public class YearsQuestionActivity_ViewBinding implements Unbinder {
    private YearsQuestionActivity target;

    @UiThread
    public YearsQuestionActivity_ViewBinding(YearsQuestionActivity target) {
        // Searches the window's decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YearsQuestionActivity_ViewBinding(YearsQuestionActivity target, View source) {
        this.target = target;

        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YearsQuestionActivity target = this.target;
        // Clearing target first is what lets a repeated unbind be detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.expandableListView = null;
        target.refreshLayout = null;
        target.stateView = null;
    }
}
