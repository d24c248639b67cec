/*
 * Binds and releases the six views of AwaitReviewActivity, including the swipe refresh layout, the
 * expandable list and the state view. The constructor finds each view by id under a root view,
 * checks its class and stores it in the activity's field, and unbind clears those fields. With one
 * argument the root is the window's decor view, so binding needs the content view already in
 * place.
 */
package com.brivivo.dmapp.my;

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

public class AwaitReviewActivity_ViewBinding implements Unbinder {
    private AwaitReviewActivity target;

    @UiThread
    public AwaitReviewActivity_ViewBinding(AwaitReviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AwaitReviewActivity_ViewBinding(AwaitReviewActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, so these ids must stay
        // in the layout.
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AwaitReviewActivity target = this.target;
        // unbind may run only once per binding; the target is cleared first, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.expandableListView = null;
        target.stateView = null;
        target.refreshLayout = null;
    }
}
