/*
 * Binds InformationFragment's view fields with Butterknife: the constructor looks up each view by
 * id in the source view and assigns it, typed, to the matching field, and unbind sets every one of
 * those fields back to null. The object keeps the fragment until unbind, so one binding serves
 * exactly one unbind.
 */
package com.brivivo.dmapp.information.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;

public class InformationFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind knows which fragment to clear; it is null after unbind.
     */
    private InformationFragment target;

    @UiThread
    public InformationFragment_ViewBinding(InformationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or has another type,
        // and the quoted field name appears in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.childTabLayout = Utils.findRequiredViewAsType(source, R.id.childTabLayout, "field 'childTabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.childRefreshLayout = Utils.findRequiredViewAsType(source, R.id.childRefreshLayout, "field 'childRefreshLayout'", SwipeRefreshLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.childLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'childLayout'", LinearLayout.class);
        target.childStateView = Utils.findRequiredViewAsType(source, R.id.child_stateView, "field 'childStateView'", StateView.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.moreOpenLayout = Utils.findRequiredViewAsType(source, R.id.more_open_layout, "field 'moreOpenLayout'", LinearLayout.class);
        target.closeLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'closeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InformationFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view hierarchy, so the
        // fragment must not use them after unbind.
        target.tabLayout = null;
        target.childTabLayout = null;
        target.recyclerView = null;
        target.childRefreshLayout = null;
        target.refreshLayout = null;
        target.stateView = null;
        target.childLayout = null;
        target.childStateView = null;
        target.moreLayout = null;
        target.gridView = null;
        target.moreOpenLayout = null;
        target.closeLayout = null;
    }
}
