/*
 * Shows one child subject per grid cell, with the selected cell drawn with a border and accent
 * text. Each cell's views are cached in a MyViewHolder stored as the view's tag, so recycled cells
 * skip inflation. Callers change the data or the highlighted cell through the two setters and then
 * call notifyDataSetChanged so the cells redraw.
 */
package com.brivivo.dmapp.information.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * @describe 子科目适配器
 */
public class ChildSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<InformationEntity> childSubjectList;
    /**
     * Index of the highlighted cell. It starts at 0, so the first cell is highlighted until a
     * caller sets another; a value outside 0..count-1, such as -1, highlights no cell.
     */
    private int selectPosition = 0;

    public ChildSubjectAdapter(Context context, List<InformationEntity> childSubjectList) {
        this.context = context;
        this.childSubjectList = childSubjectList;
    }

    /**
     * Only swaps the reference; nothing redraws until the caller notifies the adapter.
     */
    public void setChildSubjectList(List<InformationEntity> childSubjectList) {
        this.childSubjectList = childSubjectList;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list gives a count of 0, so the grid asks for no cells instead of failing.
        if (childSubjectList != null && childSubjectList.size() > 0) {
            count = childSubjectList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return childSubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // Inflation and AutoUtils.auto run only for a new cell, so a recycled cell is not scaled a
        // second time.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_infor_subject_child, parent, false);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        InformationEntity informationEntity = childSubjectList.get(position);
        viewHolder.name.setText(informationEntity.getName());

        // The cast requires the item layout's background to be a GradientDrawable; both fill and
        // stroke are set on every bind so a recycled cell does not keep an earlier highlight.
        GradientDrawable drawable = (GradientDrawable) viewHolder.linearLayout.getBackground();
        drawable.setColor(context.getResources().getColor(R.color.color_f7));
        if (selectPosition == position) {
            // The selected cell gets a 2px main-colour border and main-colour text, while the
            // other branch sets the border width to 0.
            drawable.setStroke(2, context.getResources().getColor(R.color.color_main));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_main));
        } else {
            drawable.setStroke(0, context.getResources().getColor(R.color.color_main));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_33));
        }
        return convertView;
    }
}
