package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivo.dmapp.R;

/**
 * Bottom input dialog for writing a comment or a reply. The send button hands the trimmed text to
 * onComment, which the host overrides; the host clears and dismisses the dialog once the post works.
 */
public class CommentDialog extends Dialog {

    private EditText contentEdit;

    public CommentDialog(Context context) {
        super(context);
        // This must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        Window window = getWindow();
        // The transparent window background lets the layout's own background show instead of the
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentEdit = findViewById(R.id.content_edit);
        TextView sendText = findViewById(R.id.send_text);
        sendText.setOnClickListener(v -> {
            String content = contentEdit.getText().toString().trim();
            // Whitespace-only input is ignored, so onComment never sees empty text.
            if (content.length() > 0) {
                onComment(content);
            }
        });
    }

    /**
     * Called with the non-empty, trimmed text when send is pressed.
     */
    public void onComment(String content) {
    }

    /**
     * Focuses the input and opens the soft keyboard. Hosts call it from a timer thread, so the work
     * is posted to the view's thread.
     */
    public void showKeyboard() {
        // Runs on the view's thread once it is attached, after any queued layout.
        contentEdit.post(() -> {
            contentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setContentHint(String hint) {
        contentEdit.setHint(hint);
    }

    public void clearEditText() {
        contentEdit.setText("");
    }

    /**
     * Closes the keyboard together with the dialog.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden before super.dismiss, while contentEdit still has a window
            // token.
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
