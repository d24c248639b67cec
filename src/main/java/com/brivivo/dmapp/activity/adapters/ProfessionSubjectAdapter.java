/*
 * List adapter for subjects. Each row shows the subject name. The row whose id equals the one
 * given to setSubjectId also gets the main colour and a visible check image.
 */
package com.brivivo.dmapp.activity.adapters;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.SubjectEntity;
import com.brivivo.dmapp.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The subjects to choose from; the row of the chosen subject is marked.
 */
public class ProfessionSubjectAdapter extends BaseQuickAdapter<SubjectEntity, BaseViewHolder> {
    private String subjectId;

    public ProfessionSubjectAdapter(int layoutResId, List<SubjectEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the id; rows already drawn change when convert runs for them again.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectEntity item) {
        // A subject without an id is never marked, and no row is marked while subjectId is null.
        boolean selected = item.getId() != null && item.getId().equals(subjectId);
        helper.setText(R.id.name, StringUtil.isStringEmpty(item.getName()));
        helper.setTextColor(R.id.name, ContextCompat.getColor(helper.itemView.getContext(),
                selected ? R.color.color_main : R.color.color_33));
        // INVISIBLE keeps the image's space, so marked and unmarked rows keep the same layout.
        helper.getView(R.id.select_image).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
