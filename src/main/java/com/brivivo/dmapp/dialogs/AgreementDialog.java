/*
 * Shows an agreement dialog with two tappable ranges in its body text and two buttons. Each range
 * gets an AgreementTextClick with index 0 or 1. The buttons forward to an optional
 * OnAuthorizationOnclickListener, read at tap time, so it may be set before or after show().
 * Neither button dismisses the dialog, so the listener has to, and a tap outside it doesn't cancel
 * it.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.interfaces.AgreementTextClick;

public class AgreementDialog extends Dialog {
    /**
     * Kept to resolve the white color and to build the click spans.
     */
    private Context context;
    private LinearLayout linearLayout;
    private TextView content,noText,yesText;
    private OnAuthorizationOnclickListener listener;
    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    public void setOnAuthorizationOnclickListener(OnAuthorizationOnclickListener listener){
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCanceledOnTouchOutside(false);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The layout's background must be a GradientDrawable, or this cast throws
        // ClassCastException; its stroke is removed and its fill set to white.
        GradientDrawable normalDrawable = (GradientDrawable) linearLayout.getBackground();
        normalDrawable.setStroke(0,0);
        normalDrawable.setColor(ContextCompat.getColor(context,R.color.white));

        content = (TextView) findViewById(R.id.content);
        noText = (TextView) findViewById(R.id.noText);
        yesText = (TextView) findViewById(R.id.yesText);

        // Spans are attached to a copy of the layout's text and written back below, so the text
        // set in the layout fixes where the links fall.
        SpannableStringBuilder builder = new SpannableStringBuilder(content.getText().toString());
        // Fixed offsets: the first link covers characters 76 to 81 and the second 83 to 88, six
        // characters each. The layout text must be at least 89 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        builder.setSpan(new AgreementTextClick(context,0), 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AgreementTextClick(context,1), 83, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //必须要设置，否则点击无效
        content.setMovementMethod(LinkMovementMethod.getInstance());
        //消除点击时背景
        content.setHighlightColor(0);
        content.setText(builder);

        noText.setOnClickListener(v -> {
            if(listener != null){
                listener.onNoClick();
            }
        });

        yesText.setOnClickListener(v -> {
            if(listener != null){
                listener.onYesClick();
            }
        });
    }

    /**
     * onNoClick and onYesClick fire only from their buttons; with no listener set, taps do
     * nothing.
     */
    public interface OnAuthorizationOnclickListener {
        void onNoClick();
        void onYesClick();
    }
}
