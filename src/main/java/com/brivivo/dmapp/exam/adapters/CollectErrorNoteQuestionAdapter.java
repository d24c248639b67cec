/*
 * Binds a list of collected or wrong-answer topics through BaseQuickAdapter, showing each entity's
 * name and its getUserDoNum count in item_collect_error_note.
 */
package com.brivivo.dmapp.exam.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;

import java.util.List;

/**
 * 收藏夹错题本Adapter
 */
public class CollectErrorNoteQuestionAdapter extends BaseQuickAdapter<ExamEntity, BaseViewHolder> {
    public CollectErrorNoteQuestionAdapter(@Nullable List<ExamEntity> data) {
        super(R.layout.item_collect_error_note, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {
        helper.setText(R.id.name, item.getName());
        // Appending an empty string turns the count into text, so setText does not treat the int
        // as a string resource id.
        helper.setText(R.id.question_number, item.getUserDoNum()+"");
    }
}
