/*
 * Shows a share prompt with an image matching a share target and forwards its share and close taps
 * to an optional listener. setShareType works before or after show(): called before, the type is
 * stored and applied once initView finds the image view; called after, the image changes at once.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brivivo.dmapp.R;

public class ExamShareDialog extends Dialog {
    private Context context;
    private ImageView shareImage,closeImage;
    private Button shareButton;
    private onShareOnclickListener shareOnclickListener;
    /**
     * Values other than the three checked in setShareImage leave the image as the layout defines
     * it.
     */
    private String shareType;

    public ExamShareDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }
    //type:tentGroup qq群  weChatCircle 朋友圈 weChatGroup 微信 群
    public void setShareType(String type){
        this.shareType = type;
        // shareImage stays null until onCreate runs, so until then the type is only stored.
        if(!TextUtils.isEmpty(shareType) && shareImage != null){
            setShareImage();
        }
    }
    public void setShareOnclickListener(onShareOnclickListener shareOnclickListener) {
        this.shareOnclickListener = shareOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam_share);
        // The back key and outside taps don't close it, and the close button only calls
        // onCloseClick, so the listener has to dismiss the dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareButton = (Button) findViewById(R.id.share_button);
        closeImage = (ImageView) findViewById(R.id.close);

        if(!TextUtils.isEmpty(shareType)){
            setShareImage();
        }

        shareButton.setOnClickListener(v -> {
            if (shareOnclickListener != null) {
                shareOnclickListener.onShareClick();
            }
        });

        closeImage.setOnClickListener(v -> {
            if (shareOnclickListener != null) {
                shareOnclickListener.onCloseClick();
            }
        });
    }

    private void setShareImage(){
        if("tentGroup".equals(shareType)){
            shareImage.setBackgroundResource(R.drawable.share_qq);
        }else if("weChatCircle".equals(shareType)){
            shareImage.setBackgroundResource(R.drawable.share_friends);
        }else if("weChatGroup".equals(shareType)){
            shareImage.setBackgroundResource(R.drawable.share_wechat);
        }
    }

    /**
     * Callbacks for the two buttons; with no listener set, both buttons do nothing.
     */
    public interface onShareOnclickListener {
        void onShareClick();
        void onCloseClick();
    }
}
