/*
 * Binds each CourseEntity to a course card in a list. Each card shows a Fresco image loaded from
 * Address.IMAGE_NET plus the logo path, the name, a study count with a fixed suffix and the
 * current price. It also shows an original price, struck through, but only when that price is
 * positive. BaseQuickAdapter calls convert once per visible row and reuses row views, so each
 * branch sets visibility explicitly.
 */
package com.brivivo.dmapp.course.adapters;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ClassifyCourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    public ClassifyCourseAdapter(@Nullable List<CourseEntity> data) {
        super(R.layout.item_classify_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity item) {
        Uri uri = Uri.parse(Address.IMAGE_NET + StringUtil.isStringEmpty(item.getLogo()));
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(uri);
        helper.setText(R.id.name, StringUtil.isStringEmpty(item.getName()));
        helper.setText(R.id.content, item.getStudyNum() + "人学习");
        helper.setText(R.id.price, "￥ " + item.getCurrentPrice() + "");
        TextView tvSourcePrice = helper.getView(R.id.source_price);
        String sourcePrice = item.getSourcePrice();
        // The original price is shown only when it parses to a value above zero, so "0", "0.00"
        // and an empty string all hide the view.
        if (!TextUtils.isEmpty(sourcePrice) && Double.parseDouble(sourcePrice) > 0) {
            tvSourcePrice.setVisibility(View.VISIBLE);
            tvSourcePrice.setText("￥ " + sourcePrice + "");
            // OR-ing adds the strike-through while keeping the paint's other flags.
            tvSourcePrice.getPaint().setFlags(tvSourcePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvSourcePrice.setVisibility(View.GONE);
        }
    }
}
