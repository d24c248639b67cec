/*
 * Binds each order detail entity to one item_my_order_child row: it loads the goods image into a
 * Fresco SimpleDraweeView and fills the name and price text views. The whole list is handed in
 * through the constructor, and BaseQuickAdapter calls convert once for each row it shows.
 */
package com.brivivo.dmapp.my.adapters;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyOrderChildAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

    public MyOrderChildAdapter(@Nullable List<OrderEntity> data) {
        super(R.layout.item_my_order_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {

        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        // The image URI is Address.IMAGE_NET followed directly by the logo path, with no separator
        // added here.
        draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + item.getGoodsLogo()));

        String name = StringUtil.isStringEmpty(item.getGoodsName());
        helper.setText(R.id.name, name);

        // The price value is appended after the yuan sign as it stands, with no number formatting
        // applied here.
        helper.setText(R.id.price, "￥ " + item.getGoodsPrice());

    }
}
