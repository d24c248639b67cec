/*
 * Binds and releases the six views of ActivateCourseCardActivity: the constructor finds each one
 * by id under a root view, checks its type and writes it into the activity's field, and unbind
 * sets those fields back to null. The one-argument constructor takes the window's decor view as
 * root, so the layout must already be inflated.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class ActivateCourseCardActivity_ViewBinding implements Unbinder {
    private ActivateCourseCardActivity target;

    @UiThread
    public ActivateCourseCardActivity_ViewBinding(ActivateCourseCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivateCourseCardActivity_ViewBinding(ActivateCourseCardActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, so a layout
        // change must keep these ids and classes.
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.cardNumberEdit = Utils.findRequiredViewAsType(source, R.id.cardNumberEdit, "field 'cardNumberEdit'", EditText.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passwordEdit'", EditText.class);
        target.activateButton = Utils.findRequiredViewAsType(source, R.id.activateButton, "field 'activateButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivateCourseCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields makes a repeated unbind fail fast with
        // the exception above.
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.cardNumberEdit = null;
        target.passwordEdit = null;
        target.activateButton = null;
    }
}
