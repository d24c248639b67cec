/*
 * Binds the six views ExamNoteActivity uses from its layout into the activity's fields by resource
 * id, and sets them back to null on unbind. A second unbind throws, because target is cleared on
 * the first.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class ExamNoteActivity_ViewBinding implements Unbinder {
  private ExamNoteActivity target;

  @UiThread
  public ExamNoteActivity_ViewBinding(ExamNoteActivity target) {
    // Looks up the views under the window's top-level decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamNoteActivity_ViewBinding(ExamNoteActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view class throws here, naming the quoted field.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.noteEdit = Utils.findRequiredViewAsType(source, R.id.note_edit, "field 'noteEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamNoteActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references into its view tree.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.noteEdit = null;
  }
}
