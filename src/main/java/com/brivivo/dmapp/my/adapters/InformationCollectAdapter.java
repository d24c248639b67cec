/*
 * Binds collected information items to rows showing an optional picture, the title, and a line
 * that joins the creation time with the comment count.
 */
package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InformationCollectAdapter extends BaseQuickAdapter<InformationEntity,BaseViewHolder> {

    private Context context;

    public InformationCollectAdapter(Context context, @Nullable List<InformationEntity> data) {
        super(R.layout.item_collect_information, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationEntity item) {
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        // The helper's result is tested with TextUtils.isEmpty, so the picture view is hidden when
        // no picture path is present and otherwise loads from the image host prefix.
        String image = StringUtil.isStringEmpty(item.getPicture());
        if (TextUtils.isEmpty(image)) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + image));
        }
        helper.setText(R.id.name, StringUtil.isStringEmpty(item.getTitle()));
        // Time and comment count are separated by three spaces, followed by the comment label.
        helper.setText(R.id.content, StringUtil.isStringEmpty(item.getCreateTimeStr()) + "   " + item.getCommentNum() + "评论");
    }

}
