/*
 * Binds sixteen views of a LookParserActivity into that activity's fields and releases them again
 * on unbind: the header controls, the note and collect buttons, the number counters, a ViewPager,
 * a comment label and a share area. Binding happens once, in the constructor. Unbind may run once
 * after that, and the activity must not read these fields afterward, since each of them is then
 * null.
 */
package com.brivivo.dmapp.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class LookParserActivity_ViewBinding implements Unbinder {
  private LookParserActivity target;

  @UiThread
  public LookParserActivity_ViewBinding(LookParserActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the search root,
    // so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookParserActivity_ViewBinding(LookParserActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class. A missing id or a view of another type
    // throws, and the quoted field name appears in that error to show which binding failed.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
    target.noteImage = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'noteImage'", ImageView.class);
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
    target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
    target.allNumberText = Utils.findRequiredViewAsType(source, R.id.all_number_text, "field 'allNumberText'", TextView.class);
    target.currentNumberText = Utils.findRequiredViewAsType(source, R.id.current_number_text, "field 'currentNumberText'", TextView.class);
    // This id is written in camel case, unlike the others, and must match the layout's id exactly
    // as spelled here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookParserActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the old views once unbinding
    // is done.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.cardLayout = null;
    target.noteImage = null;
    target.noteText = null;
    target.noteLayout = null;
    target.collectImage = null;
    target.collectText = null;
    target.collectLayout = null;
    target.stateTitle = null;
    target.allNumberText = null;
    target.currentNumberText = null;
    target.viewPager = null;
    target.commentText = null;
    target.shareLayout = null;
  }
}
