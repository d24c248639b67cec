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

public class OpinionFeedback_ViewBinding implements Unbinder {
  private OpinionFeedback target;

  @UiThread
  public OpinionFeedback_ViewBinding(OpinionFeedback target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpinionFeedback_ViewBinding(OpinionFeedback target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.inputFeedback = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'inputFeedback'", EditText.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.count, "field 'countText'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.inputFeedback = null;
    target.countText = null;
    target.feedback = null;
  }
}
