/*
 * Connects TestApplyActivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the window's decor view. Either constructor looks
 * up each id and casts the view, and Butter Knife's findRequiredViewAsType throws if an id is
 * missing or its view has another type. unbind nulls every field and the stored target, so it can
 * only run once.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class TestApplyActivity_ViewBinding implements Unbinder {
    private TestApplyActivity target;

    @UiThread
    public TestApplyActivity_ViewBinding(TestApplyActivity target) {
        // Searches the whole window, so the activity's layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestApplyActivity_ViewBinding(TestApplyActivity target, View source) {
        this.target = target;

        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_button, "field 'applyButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestApplyActivity target = this.target;
        // A second unbind finds target already null and throws here instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.leftLayout = null;
        target.title = null;
        target.timeText = null;
        target.scoreText = null;
        target.content = null;
        target.applyButton = null;
    }
}
