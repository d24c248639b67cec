/*
 * Feeds a list widget with recommended course rows, each showing image, name, learner count,
 * current price and, when positive, a struck-through original price. The list reference can be
 * replaced through setRecommendCourseList, and getView reads the entry at the same position, so
 * changes appear only after the caller notifies the widget.
 */
package com.brivivo.dmapp.home.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.HomeEntity;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/***
 * 课程推荐列表
 */
public class HomeCourseAdapter extends BaseAdapter {

    private Context context;
    private List<HomeEntity> recommendCourseList;

    public HomeCourseAdapter(Context context, List<HomeEntity> recommendCourseList) {
        this.context = context;
        this.recommendCourseList = recommendCourseList;
    }

    public void setRecommendCourseList(List<HomeEntity> recommendCourseList) {
        this.recommendCourseList = recommendCourseList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (null != recommendCourseList && recommendCourseList.size() > 0) {
            return recommendCourseList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return recommendCourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // New rows get a holder with five cached child views stored in the tag; recycled rows
        // reuse it, and AutoUtils.auto runs only on freshly inflated views.
        if (null == convertView) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_course, parent, false);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.studyNumber = (TextView) convertView.findViewById(R.id.study_number);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.currentPrice);
            holder.sourcePrice = (TextView) convertView.findViewById(R.id.source_price);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        HomeEntity entity = recommendCourseList.get(position);
        holder.name.setText(StringUtil.isStringEmpty(entity.getName()));
        // The count is followed by the suffix 人学习, so 120 becomes 120人学习; prices get a ￥ prefix
        // and a space.
        holder.studyNumber.setText(StringUtil.isStringEmpty(entity.getStudyNum()) + "人学习");
        holder.currentPrice.setText("￥ " + StringUtil.isStringEmpty(entity.getCurrentPrice()));

        Uri uri = Uri.parse(Address.IMAGE_NET + entity.getLogo());
        holder.draweeView.setImageURI(uri);


        // Example: "99.0" shows ￥ 99.0 struck through, while "0" or an empty value hides the view
        // with GONE so it takes no space.
        String source = entity.getSourcePrice();
        if (!TextUtils.isEmpty(source) && Double.parseDouble(source) > 0) {
            holder.sourcePrice.setVisibility(View.VISIBLE);
            holder.sourcePrice.setText("￥ " + source);
            // The strike-through flag is ORed onto the existing paint flags, which keeps the
            // others; the GONE branch does not clear it, so a recycled row still has the flag when
            // shown again.
            holder.sourcePrice.getPaint().setFlags(holder.sourcePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.sourcePrice.setVisibility(View.GONE);
        }
        return convertView;
    }
}
