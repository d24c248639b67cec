/*
 * Binds message items to a caller-chosen layout, and the type string given at construction selects
 * how each row is filled. The "user" type sets time, title and info. The "sys" type also restyles
 * the container background and may show an image. For any other type value only the time
 * background is restyled.
 */
package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.MessageEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity,BaseViewHolder> {

    private Context context;
    private String type;

    public MessageAdapter(Context context,String type, @LayoutRes int layoutResId, @Nullable List<MessageEntity> data) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        TextView time = helper.getView(R.id.time);
        // The time view's background must be a GradientDrawable because of this cast; its stroke
        // is removed and its fill colour set on each bind.
        GradientDrawable gradientDrawable = (GradientDrawable) time.getBackground();
        gradientDrawable.setStroke(0,0);
        gradientDrawable.setColor(context.getResources().getColor(R.color.color_f2f7fa));
        // type is fixed for the adapter's lifetime, so every row in one list is bound the same
        // way.
        if ("user".equals(type)) {
            time.setText(StringUtil.isStringEmpty(item.getCreateTime()));
            helper.setText(R.id.name,item.getTitle());
            helper.setText(R.id.content,item.getInfo());
        } else if ("sys".equals(type)) {
            time.setText(StringUtil.isStringEmpty(item.getCreateTime()));
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            // In the "sys" layout the container must also have a GradientDrawable background.
            GradientDrawable layout = (GradientDrawable) linearLayout.getBackground();
            layout.setStroke(0,0);
            layout.setColor(context.getResources().getColor(R.color.color_f2f7fa));
            helper.setText(R.id.name,item.getTitle());
            helper.setText(R.id.content,item.getInfo());
            String messageType = item.getType();
            SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
            // An image appears only for "image" or "more" message types that carry a non-empty
            // image path; every other message type hides it.
            if ("image".equals(messageType) || "more".equals(messageType)) {
                if (TextUtils.isEmpty(StringUtil.isStringEmpty(item.getImage()))) {
                    draweeView.setVisibility(View.GONE);
                } else {
                    draweeView.setVisibility(View.VISIBLE);
                    draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + item.getImage()));
                }
            } else {
                draweeView.setVisibility(View.GONE);
            }
        }
    }
}
