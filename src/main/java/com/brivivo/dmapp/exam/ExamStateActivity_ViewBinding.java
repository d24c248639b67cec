/*
 * Wires an ExamStateActivity to its layout by looking up six views by resource id and storing them
 * in the activity's fields, then clears those fields again on unbind. The constructor needs the
 * activity's content view to be set already, because each lookup throws if its id is absent from
 * the view tree.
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

public class ExamStateActivity_ViewBinding implements Unbinder {
  private ExamStateActivity target;

  @UiThread
  public ExamStateActivity_ViewBinding(ExamStateActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamStateActivity_ViewBinding(ExamStateActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.examState = Utils.findRequiredViewAsType(source, R.id.exam_state, "field 'examState'", TextView.class);
    target.beginExam = Utils.findRequiredViewAsType(source, R.id.begin_exam, "field 'beginExam'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamStateActivity target = this.target;
    // Unbinding twice is rejected: target is set to null on the first call, so any later call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.rightLayout = null;
    target.examState = null;
    target.beginExam = null;
  }
}
