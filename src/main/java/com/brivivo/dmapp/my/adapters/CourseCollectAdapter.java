/*
 * Binds course entities to item_collect_course rows in a BaseQuickAdapter list, showing logo,
 * name, class hours, current price and, when positive, a struck-through original price.
 */
package com.brivivo.dmapp.my.adapters;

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

public class CourseCollectAdapter extends BaseQuickAdapter<CourseEntity,BaseViewHolder> {

    public CourseCollectAdapter(@Nullable List<CourseEntity> data) {
        super(R.layout.item_collect_course, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseEntity courseEntity) {
        SimpleDraweeView draweeView = holder.getView(R.id.draweeView);
        draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + courseEntity.getLogo()));
        holder.setText(R.id.name, StringUtil.isStringEmpty(courseEntity.getName()));
        // Class hours get the 课时 suffix, for example 12 shows as 12课时.
        holder.setText(R.id.content, StringUtil.isStringEmpty(courseEntity.getClassHour()) + "课时");
        holder.setText(R.id.price, "￥ "+StringUtil.isStringEmpty(courseEntity.getCurrentPrice()));

        TextView sourcePrice = holder.getView(R.id.source_price);
        String sourcePrice1 = courseEntity.getSourcePrice();
        // The original price shows only when it is non-empty and parses above zero. "99.00" shows
        // as ￥ 99.00 struck through, while "0" or an empty value hides the view. Both branches set
        // visibility, so a recycled row never keeps the previous item's state.
        if(!TextUtils.isEmpty(sourcePrice1) && Double.parseDouble(sourcePrice1) > 0){
            sourcePrice.setVisibility(View.VISIBLE);
            sourcePrice.setText("￥ "+sourcePrice1);
            //加入划线
            sourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            sourcePrice.setVisibility(View.GONE);
        }
    }
}
