/*
 * Fills the view fields of QuestionCollectErrorNoteChildActivity, including the right-header text
 * and layout used by redo, from a root view, and clears them on unbind. The one-argument
 * constructor searches the window's decor view. A missing view or a wrong type makes
 * findRequiredViewAsType fail, naming the field in its message. The target reference is cleared on
 * the first unbind, so a second unbind is rejected.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class QuestionCollectErrorNoteChildActivity_ViewBinding implements Unbinder {
  private QuestionCollectErrorNoteChildActivity target;

  @UiThread
  public QuestionCollectErrorNoteChildActivity_ViewBinding(
      QuestionCollectErrorNoteChildActivity target) {
    // Searching from the decor view covers every id that the activity's content layout declares.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionCollectErrorNoteChildActivity_ViewBinding(
      QuestionCollectErrorNoteChildActivity target, View source) {
    this.target = target;

    // Each id must exist in activity_collect_error_note_child with the class given here.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCollectErrorNoteChildActivity target = this.target;
    // A repeat unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity stops holding its views once the bindings are
    // released.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.recyclerView = null;
  }
}
