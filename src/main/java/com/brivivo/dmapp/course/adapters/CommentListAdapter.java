/*
 * Binds each CommentEntity to a comment row: avatar, author, text, time and praise count. The
 * praise icon and the count colour switch on whether the current user has praised the comment.
 * When the comment has a parent id above zero, a quoted reply line "@name:content" is shown with
 * the "@name:" part coloured. Taps on the praise area are registered through addOnClickListener,
 * so whoever sets the adapter's item-child click listener handles them.
 */
package com.brivivo.dmapp.course.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    /**
     * Used only to read resources: the praise-count colours and the reply highlight colour.
     */
    private Context context;

    public CommentListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.item_comment_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        TextView replyContent = helper.getView(R.id.reply_content);
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + item.getAvatar()));
        helper.setText(R.id.name, item.getUsername());
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.time, item.getCreateTime());
        helper.setText(R.id.praise_number, item.getPraiseNum() + "");
        // Both branches set the background and the colour, so a recycled row never keeps the
        // previous comment's praise state.
        if (item.isIsPraise()){
            helper.setBackgroundRes(R.id.praise_image,R.drawable.main_praise_on);
            helper.setTextColor(R.id.praise_number,context.getResources().getColor(R.color.color_ff7c1f));
        }else{
            helper.setBackgroundRes(R.id.praise_image,R.drawable.main_praise_off);
            helper.setTextColor(R.id.praise_number,context.getResources().getColor(R.color.color_ab));
        }
        LinearLayout relativeLayout = helper.getView(R.id.reply_layout);
        String parentId = StringUtil.isStringEmpty(item.getParentId());
        // Long.parseLong needs a numeric id, and "0" counts as no parent, which hides the reply
        // block.
        if (!TextUtils.isEmpty(parentId) && Long.parseLong(parentId) > 0) {//需要回复
            relativeLayout.setVisibility(View.VISIBLE);
            String parentUsername = StringUtil.isStringEmpty(item.getParentUsername());
            String parentContent = StringUtil.isStringEmpty(item.getParentContent());
            replyContent.setText("@"+ parentUsername + ":" + parentContent);
            // The builder is built from the text just set, so the span offsets index into "@" +
            // parentUsername + ":" + parentContent.
            SpannableStringBuilder ssb = new SpannableStringBuilder(replyContent.getText().toString());
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color_main));//设置字体颜色
            // The end offset is the name length plus 2 for "@" and ":"; for parentUsername "Ann"
            // the span covers indices 0 to 5, i.e. "@Ann:".
            ssb.setSpan(fcs, 0, parentUsername.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
            replyContent.setText(ssb);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.praise_layout);
    }
}
