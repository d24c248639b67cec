/*
 * Looks up the comment list screen's eight views and assigns them to the activity's fields, then
 * clears them on unbind. The one-argument constructor searches the activity window's decor view;
 * the two-argument form searches any given root. Each lookup throws if the id is missing or its
 * view has a different class, so the layout from initContentView must contain all eight. All
 * lookups finish in the constructor, before initView uses these fields.
 */
package com.brivivo.dmapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class CommentListActivity_ViewBinding implements Unbinder {
    private CommentListActivity target;

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
        this.target = target;

        // Lookups run in declaration order. The first missing id stops the constructor with an
        // exception, leaving the later fields unassigned.
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
        target.replyMeLayout = Utils.findRequiredViewAsType(source, R.id.reply_me_layout, "field 'replyMeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListActivity target = this.target;
        // Only one unbind per binding is allowed. The target reference is cleared first, so a
        // repeated call throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so any later callback that reads
        // them would throw.
        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.commentText = null;
        target.replyMeLayout = null;
    }
}
