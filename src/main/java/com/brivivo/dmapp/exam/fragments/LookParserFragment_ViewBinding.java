/*
 * Binds each view field of LookParserFragment to the view with the matching id in the given layout
 * root, and sets those fields back to null on unbind. The constructor runs on the UI thread once
 * the layout has been inflated, and unbind may run only once per binding.
 */
package com.brivivo.dmapp.exam.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class LookParserFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; a null value marks the bindings as already cleared.
   */
  private LookParserFragment target;

  @UiThread
  public LookParserFragment_ViewBinding(LookParserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is of a different class, naming the quoted field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.answerState = Utils.findRequiredViewAsType(source, R.id.answer_state, "field 'answerState'", TextView.class);
    target.answerNumber = Utils.findRequiredViewAsType(source, R.id.answer_number, "field 'answerNumber'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    target.startStopImage = Utils.findRequiredViewAsType(source, R.id.start_stop_image, "field 'startStopImage'", ImageView.class);
    target.startStopLayout = Utils.findRequiredViewAsType(source, R.id.start_stop_layout, "field 'startStopLayout'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
    target.allTime = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'allTime'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookParserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.name = null;
    target.answerState = null;
    target.answerNumber = null;
    target.commentLayout = null;
    target.errorLayout = null;
    target.webView = null;
    target.audioLayout = null;
    target.startStopImage = null;
    target.startStopLayout = null;
    target.seekBar = null;
    target.currentTime = null;
    target.allTime = null;
    target.imageView = null;
  }
}
