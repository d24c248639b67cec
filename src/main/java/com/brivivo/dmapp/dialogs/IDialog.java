/*
 * Base for two-button prompts: show builds a new MessageDialog through its Builder, puts the left
 * text on the positive button and the right text on the negative one, and sends each click to the
 * abstract leftButton or rightButton hook. The builder and dialog are kept in fields, so
 * setMessageContent works only after a show call has created them.
 */
package com.brivivo.dmapp.dialogs;

import android.content.Context;

public abstract class IDialog {

    private MessageDialog.Builder builder;
    private MessageDialog messageDialog;
    /**
     * Fixed colour flags passed to every Builder; with these values only the right button gets the
     * main colour.
     */
    private boolean isDetailsLeft=false;
    private boolean isDetailsRight=true;
    /**
     * Read only by the overload that takes isSignle; the other show keeps the builder's default of
     * cancelable.
     */
    private boolean cancelable=true;
    public void show(Context mActivity, String title, String content, String lBtText, String rBtText){
        builder = new MessageDialog.Builder(mActivity,isDetailsLeft,isDetailsRight);
        builder.setTitle(title);
        builder.setMessage(content);
        // The hook runs before the dismiss, and the field is then cleared, so messageDialog stays
        // null until the next show.
        builder.setNegativeButton(rBtText, (dialog, which) -> {
            rightButton();
            messageDialog.dismiss();
            messageDialog=null;
        });
        builder.setPositiveButton(lBtText, (dialog, which) -> {
            leftButton();
            messageDialog.dismiss();
            messageDialog=null;
        });
        messageDialog = builder.create();
        messageDialog.show();
    }


    public void show(Context mActivity,boolean isSignle, String title, String content, String lBtText, String rBtText){
        builder = new MessageDialog.Builder(mActivity,isSignle,isDetailsLeft,isDetailsRight);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(rBtText, (dialog, which) -> {
            rightButton();
            messageDialog.dismiss();
            messageDialog=null;
        });
        builder.setPositiveButton(lBtText, (dialog, which) -> {
            leftButton();
            messageDialog.dismiss();
            messageDialog=null;
        });
        messageDialog = builder.create();
        // Must come after create, which sets cancelable to true, or this flag would be
        // overwritten.
        messageDialog.setCancelable(cancelable);
        messageDialog.show();
    }

    public abstract  void leftButton();
    public abstract  void rightButton();

    public void setMessageContent(String content){
        builder.setMessageContent(content);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
