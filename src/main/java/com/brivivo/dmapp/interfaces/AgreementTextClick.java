/*
 * Clickable text span for agreement text: a tap starts the user agreement screen when type is 0 or
 * the privacy screen when type is 1, and the text is drawn in the main app color.
 */
package com.brivivo.dmapp.interfaces;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.AgreementActivity;
import com.brivivo.dmapp.activity.PrivacyActivity;

/**
 * 协议文本点击事件
 */
public class AgreementTextClick extends ClickableSpan {

    private Context context;

    /**
     * Selects the screen to open; any value other than 0 or 1 makes a tap do nothing.
     */
    private int type;

    public AgreementTextClick(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent;
        switch (type) {
            case 0:
                intent = new Intent(context, AgreementActivity.class);
                context.startActivity(intent);
                break;
            case 1:
                intent = new Intent(context, PrivacyActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base method is not called, so only the color is set and the default link underline
        // is not applied.
        ds.setColor(ContextCompat.getColor(context, R.color.color_main));
    }
}
