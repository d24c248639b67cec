/*
 * Binds and releases the views of AccountSafetyActivity: the constructor looks up four views by id
 * under a root view and stores them in the activity's fields, and unbind clears them again. The
 * one-argument constructor uses the activity window's decor view as that root, so it must run
 * after the content view is set.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class AccountSafetyActivity_ViewBinding implements Unbinder {
    private AccountSafetyActivity target;

    @UiThread
    public AccountSafetyActivity_ViewBinding(AccountSafetyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSafetyActivity_ViewBinding(AccountSafetyActivity target, View source) {
        this.target = target;

        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.unsubscribeLayout = Utils.findRequiredViewAsType(source, R.id.unsubscribeLayout, "field 'unsubscribeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSafetyActivity target = this.target;
        // A second unbind call throws, because the first one already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.unsubscribeLayout = null;
    }
}
