/*
 * Binds each InformationEntity to an item_information row for the article list: an optional
 * picture, the title, and a line with the creation time and comment count.
 */
package com.brivivo.dmapp.information.adapters;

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

/**
 * @describe 资讯列表的适配器
 */
public class InformationAdapter extends BaseQuickAdapter<InformationEntity, BaseViewHolder> {
    public InformationAdapter(@Nullable List<InformationEntity> data) {
        super(R.layout.item_information, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationEntity item) {
        // The picture view is hidden when the path is empty, so rows without an image collapse;
        // the URI of Address.IMAGE_NET plus the path is loaded only when the path is non-empty.
        String imgUrl = StringUtil.isStringEmpty(item.getPicture());
        Uri uri = Uri.parse(Address.IMAGE_NET + imgUrl);
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        if (TextUtils.isEmpty(imgUrl)) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImageURI(uri);
        }
        helper.setText(R.id.name, StringUtil.isStringEmpty(item.getTitle()));
        // Time and count are joined by four spaces with 评论 appended, so a count of 3 ends in "
        // 3评论".
        helper.setText(R.id.content, StringUtil.isStringEmpty(item.getCreateTimeStr()) + "    " + item.getCommentNum() + "评论");
    }
}
