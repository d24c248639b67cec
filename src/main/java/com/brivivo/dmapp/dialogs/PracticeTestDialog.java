/*
 * Full-screen, non-cancelable dialog that shows an exam entity's name and info with a sign-up
 * button and a close image. The entity must be given to the constructor, because onCreate reads it
 * when the dialog is first shown. The sign-up button only notifies the optional listener, while
 * the close image cancels the dialog.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.utils.ScreenUtils;

public class PracticeTestDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private TextView name;
    private TextView content;
    private TextView affirm;

    private LinearLayout linearLayout;

    private ExamEntity examEntity;

    private OnClickButtonListener clickButtonListener;

    public PracticeTestDialog(@NonNull Context context, ExamEntity examEntity) {
        super(context, R.style.my_dialog);
        this.context = context;
        this.examEntity = examEntity;
    }

    public void setClickButtonListener(OnClickButtonListener clickButtonListener) {
        this.clickButtonListener = clickButtonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_practice_test);
        // Back presses and outside touches do nothing, so the close image is the only way this
        // dialog closes itself.
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(lp);
        linearLayout = findViewById(R.id.linearLayout);
        // The layout and button backgrounds must be shape drawables; each loses its border and is
        // filled with a solid colour.
        GradientDrawable gd = (GradientDrawable) linearLayout.getBackground();
        gd.setStroke(0, 0);
        gd.setColor(context.getResources().getColor(R.color.white));
        name = findViewById(R.id.name);
        content = findViewById(R.id.content);
        affirm = findViewById(R.id.affirm);
        GradientDrawable gd1 = (GradientDrawable) affirm.getBackground();
        gd1.setStroke(0, 0);
        gd1.setColor(context.getResources().getColor(R.color.color_main));
        imageView = findViewById(R.id.closeImage);
        name.setText(examEntity.getName());
        content.setText(examEntity.getInfo());
        affirm.setText("立即报名");
        // Does not dismiss, so the listener decides whether to close; with no listener the tap
        // does nothing.
        affirm.setOnClickListener(view -> {
            if (clickButtonListener != null) {
                clickButtonListener.onClickButtonListener();
            }
        });
        imageView.setOnClickListener(view -> {
            cancel();
        });
    }


    /**
     * Called once per sign-up button tap.
     */
    public interface OnClickButtonListener {
        void onClickButtonListener();
    }
}
