/*
 * Assigns the sixteen views that PaperReportActivity declares with @BindView, using the same
 * resource ids those annotations name, and sets them to null in unbind. Fifteen of them are cast
 * to concrete widget types, while the field named view stays a plain View. initView and addOnClick
 * read these fields, so binding must be done before either of them runs.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class PaperReportActivity_ViewBinding implements Unbinder {
  private PaperReportActivity target;

  @UiThread
  public PaperReportActivity_ViewBinding(PaperReportActivity target) {
    // Uses the decor view as the search root, which covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperReportActivity_ViewBinding(PaperReportActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'accuracy'", TextView.class);
    target.myTop = Utils.findRequiredViewAsType(source, R.id.my_top, "field 'myTop'", TextView.class);
    target.myTopLayout = Utils.findRequiredViewAsType(source, R.id.my_top_layout, "field 'myTopLayout'", LinearLayout.class);
    // findRequiredView only checks that the id exists and does no cast, which matches this field's
    // plain View type.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.allTop = Utils.findRequiredViewAsType(source, R.id.all_top, "field 'allTop'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.errorParser = Utils.findRequiredViewAsType(source, R.id.error_parser, "field 'errorParser'", Button.class);
    target.allParser = Utils.findRequiredViewAsType(source, R.id.all_parser, "field 'allParser'", Button.class);
    target.anewExam = Utils.findRequiredViewAsType(source, R.id.anew_exam, "field 'anewExam'", Button.class);
    target.userScore = Utils.findRequiredViewAsType(source, R.id.user_score, "field 'userScore'", TextView.class);
    target.allScore = Utils.findRequiredViewAsType(source, R.id.all_score, "field 'allScore'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    // rightLayout is bound like the others because the activity makes it visible and registers a
    // click listener on it.
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperReportActivity target = this.target;
    // Guards against a repeated unbind: the first call clears target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound. The activity must not access them
    // after this, since each read would then yield null.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.accuracy = null;
    target.myTop = null;
    target.myTopLayout = null;
    target.view = null;
    target.allTop = null;
    target.expandableListView = null;
    target.errorParser = null;
    target.allParser = null;
    target.anewExam = null;
    target.userScore = null;
    target.allScore = null;
    target.rightImage = null;
    target.rightLayout = null;
  }
}
