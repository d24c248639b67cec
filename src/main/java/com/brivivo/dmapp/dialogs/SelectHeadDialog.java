package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivivo.dmapp.R;

/**
 * Bottom chooser for a new avatar: take a photo (leftButton) or pick one from the album
 * (rightButton), plus cancel. Each choice dismisses the dialog first.
 */
public abstract class SelectHeadDialog extends Dialog {

    public SelectHeadDialog(Context context) {
        super(context);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_head);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.camera_text).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so any screen the callback opens
            // appears over a closed dialog.
            dismiss();
            leftButton();
        });
        findViewById(R.id.album_text).setOnClickListener(v -> {
            dismiss();
            rightButton();
        });
        // Cancel only dismisses. Neither callback runs, and the same holds for back or a touch
        // outside.
        findViewById(R.id.cancel_text).setOnClickListener(v -> dismiss());
    }

    /** Take a photo. */
    public abstract void leftButton();

    /** Choose from the album. */
    public abstract void rightButton();
}
