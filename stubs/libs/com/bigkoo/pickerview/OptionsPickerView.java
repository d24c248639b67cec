/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView), which is not served here.
 * Written from the app's calls. What it does here: show() opens a dialog with a title bar (cancel, title,
 * confirm) and one or two android.widget.NumberPicker columns, the second listing the choices under the first
 * column's item; confirm calls OnOptionsSelectListener.onOptionsSelect with the chosen indexes. Item text is
 * getPickerViewText() for IPickerViewData items, else toString().
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * One- or two-level option picker.
 */
public class OptionsPickerView<T> {
    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** One column. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** Two columns: options2Items.get(i) lists the choices under options1Items.get(i). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /** Opens the picker dialog. */
    public void show() {
        Context context = builder.context;
        int padding = dp(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barText(context, "Cancel", builder.cancelColor, padding);
        TextView title = barText(context, builder.titleText, builder.titleColor, padding);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "Confirm", builder.submitColor, padding);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker first = newColumn(context);
        fill(first, options1Items, builder.option1);
        columns.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final NumberPicker second;
        if (options2Items != null) {
            second = newColumn(context);
            fill(second, childrenOf(first.getValue()), builder.option2);
            first.setOnValueChangedListener((picker, oldVal, newVal) -> fill(second, childrenOf(newVal), 0));
            columns.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            second = null;
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null && options1Items != null && !options1Items.isEmpty()) {
                // Only one or two columns exist in this stub. The library's three-level form, with
                // a third list passed to setPicker, has no counterpart here, so options3 is always
                // 0.
                builder.listener.onOptionsSelect(first.getValue(), second == null ? 0 : second.getValue(), 0, v);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The colour outside the picker: only its alpha (how much the screen is dimmed) applies here.
            window.setDimAmount(Color.alpha(builder.backgroundId) / 255f);
        }
        dialog.show();
    }

    private List<T> childrenOf(int index) {
        if (options2Items == null || index < 0 || index >= options2Items.size() || options2Items.get(index) == null) {
            return Collections.emptyList();
        }
        return options2Items.get(index);
    }

    private NumberPicker newColumn(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            picker.setTextColor(builder.textColorCenter);
        }
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = textOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        picker.setWrapSelectorWheel(false);
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Called on confirm with the chosen index of each column (0 for a column not shown). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Settings of the picker. The divider colour and the centre label have no counterpart on NumberPicker and
     * are only kept; text size and centre text colour apply from Android 10 (NumberPicker's setters).
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int contentTextSize = 18;
        private int dividerColor = Color.LTGRAY;
        private int option1;
        private int option2;
        private int bgColor = Color.WHITE;
        private int titleBgColor = Color.LTGRAY;
        private int titleColor = Color.BLACK;
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;
        private int textColorCenter = Color.BLACK;
        private boolean centerLabel;
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Item text size in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Indexes selected when the picker opens. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** Colour of the screen outside the picker. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
