/*
 * Dialog with a title, a message and up to two text buttons, built from the layout dialog_unified
 * with the my_dialog style. Callers set texts and listeners on the Builder and then call create,
 * which copies them into the layout. Each button is bound to one role: the left view is the
 * positive button and the right view is the negative one. After create, setMessageContent can
 * change the message in place, as long as a message was set before create.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivo.dmapp.R;

public class MessageDialog extends Dialog {


    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * Collects settings with chainable setters; nothing touches a view until create, so setters
     * called after create change nothing shown, except setMessageContent.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Bound only inside create and only when a message was set, so setMessageContent relies on
         * both.
         */
        private TextView messageText;
        /**
         * When true, create hides the right button and the divider view, leaving one button.
         */
        private boolean isSignle;
        private boolean isDetailsRight;
        private boolean isDetailsLeft;

        /**
         * Leaves isSignle false, so both buttons can show.
         */
        public Builder(Context context,boolean isDetailsLeft,boolean isDetailsRight) {
            this.context = context;
            this.isDetailsRight=isDetailsRight;
            this.isDetailsLeft=isDetailsLeft;
        }

        public Builder(Context context,boolean isSignle,boolean isDetailsLeft,boolean isDetailsRight) {
            this.context = context;
            this.isDetailsRight=isDetailsRight;
            this.isDetailsLeft=isDetailsLeft;
            this.isSignle=isSignle;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            // Stored only; create does not read it.
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create inflates a fresh layout and listener set, so one Builder can produce
            // several independent dialogs.
            final MessageDialog dialog = new MessageDialog(context, R.style.my_dialog);

            // The default; callers such as IDialog change it after create.
            dialog.setCancelable(true);
            View layout = inflater.inflate(R.layout.dialog_unified, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // Left view carries the positive text and listener, the right view the negative ones.
            final TextView leftButton= layout.findViewById(R.id.attributeOne);
            final View view=layout.findViewById(R.id.view);
            final TextView righButton= layout.findViewById(R.id.attributeTwo);
            if (isSignle){
                view.setVisibility(View.GONE);
                righButton.setVisibility(View.GONE);
            }
            // Without this flag the left button keeps the layout's own text colour.
            if (isDetailsLeft){
                leftButton.setTextColor(context.getResources().getColor(R.color.color_main));
            }
            // The right button is always recoloured: for example true gives color_main and false
            // gives color_66.
            if (isDetailsRight){
                righButton.setTextColor(context.getResources().getColor(R.color.color_main));
            }else {
                righButton.setTextColor(context.getResources().getColor(R.color.color_66));
            }
            // set the confirm button
            if (positiveButtonText != null) {
                leftButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    leftButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog and BUTTON_POSITIVE to the listener; the
                                    // dialog is not dismissed here, so the listener must close it.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                leftButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                righButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    righButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                righButton.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                messageText = (TextView) layout.findViewById(R.id.content);
                messageText.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Writes straight to the shown view; it needs a create that had a non-null message.
         */
        public void setMessageContent(String content) {
            messageText.setText(content);
        }
    }
}
