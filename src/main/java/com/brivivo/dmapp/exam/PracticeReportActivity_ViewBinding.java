/*
 * Binds PracticeReportActivity's @BindView fields to the views with matching ids and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view. Each
 * lookup goes through ButterKnife's findRequiredViewAsType, which fails when a required id is
 * absent or has the wrong view type, naming the field in the message. unbind may run only once: it
 * drops the target reference and nulls every bound field, and a second call throws
 * IllegalStateException.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class PracticeReportActivity_ViewBinding implements Unbinder {
  private PracticeReportActivity target;

  @UiThread
  public PracticeReportActivity_ViewBinding(PracticeReportActivity target) {
    // Delegates with the decor view as root, so the activity's content must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeReportActivity_ViewBinding(PracticeReportActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'accuracy'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", RelativeLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.lookParser = Utils.findRequiredViewAsType(source, R.id.look_parser, "field 'lookParser'", Button.class);
    target.anewExam = Utils.findRequiredViewAsType(source, R.id.anew_exam, "field 'anewExam'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeReportActivity target = this.target;
    // Guards against a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.text = null;
    target.accuracy = null;
    target.linearLayout = null;
    target.gridView = null;
    target.lookParser = null;
    target.anewExam = null;
  }
}
