/*
 * Binds a list of InformationEntity items to rows; BaseQuickAdapter manages view holders and calls
 * convert once for each row it shows.
 */
package com.brivivo.dmapp.home.adapters;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.InformationEntity;

import java.util.List;

public class HeadLineAdapter extends BaseQuickAdapter<InformationEntity, BaseViewHolder> {


    public HeadLineAdapter(@LayoutRes int layoutResId, @Nullable List<InformationEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationEntity item) {
        // The row layout passed to the constructor must contain a TextView with id name for the
        // title.
        helper.setText(R.id.name,item.getTitle());
    }
}
