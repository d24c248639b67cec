package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs; back closes it, a touch outside does not.
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        // A bare ProgressBar is the whole content, and the transparent background hides the dialog
        // frame.
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog() {
        // Calling it while the dialog is already showing does nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissProgressDialog() {
        // Calling it while the dialog is hidden does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
