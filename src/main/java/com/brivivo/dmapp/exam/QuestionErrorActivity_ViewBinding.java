/*
 * Fills the view fields of QuestionErrorActivity, namely the header, the two feedback text fields
 * and the submit button, from a root view, and nulls them again on unbind. The one-argument
 * constructor searches from the window's decor view. findRequiredViewAsType fails on a missing
 * view or a wrong type, naming the field in its message. Clearing the target makes a second unbind
 * throw.
 */
package com.brivivo.dmapp.exam;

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

public class QuestionErrorActivity_ViewBinding implements Unbinder {
  private QuestionErrorActivity target;

  @UiThread
  public QuestionErrorActivity_ViewBinding(QuestionErrorActivity target) {
    // The decor view is the root of the window, so every id in activity_question_error can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionErrorActivity_ViewBinding(QuestionErrorActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.questionNameEdit = Utils.findRequiredViewAsType(source, R.id.question_name_edit, "field 'questionNameEdit'", EditText.class);
    target.questionParserEdit = Utils.findRequiredViewAsType(source, R.id.question_parser_edit, "field 'questionParserEdit'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionErrorActivity target = this.target;
    // A target that is already null means unbind ran before, so the call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released so the activity no longer refers to them after unbinding.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.questionNameEdit = null;
    target.questionParserEdit = null;
    target.submit = null;
  }
}
