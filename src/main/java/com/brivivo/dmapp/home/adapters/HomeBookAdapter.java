/*
 * Feeds a list widget with recommended book rows, each HomeEntity becoming a cover image, a name
 * and a price. The list is held by reference and can be swapped through setRecommendBookList.
 * getCount reads its size and getView reads the entry at the same position, so the two always see
 * the same list.
 */
package com.brivivo.dmapp.home.adapters;

import android.content.Context;
import android.net.Uri;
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
 * 图书推荐列表
 */
public class HomeBookAdapter extends BaseAdapter {

    private Context context;
    private List<HomeEntity> recommendBookList;

    public HomeBookAdapter(Context context, List<HomeEntity> recommendBookList) {
        this.context = context;
        this.recommendBookList = recommendBookList;
    }

    /**
     * Replaces the reference only; nothing redraws until the caller calls notifyDataSetChanged.
     */
    public void setRecommendBookList(List<HomeEntity> recommendBookList) {
        this.recommendBookList = recommendBookList;
    }

    @Override
    public int getCount() {
        // Reports zero rows for a null or empty list, so getView is not called in that case.
        if (null != recommendBookList && recommendBookList.size() > 0) {
            return recommendBookList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return recommendBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views only when no recycled row is offered; otherwise the
        // holder stored in the tag is reused, avoiding repeated findViewById calls.
        MyViewHolder holder = null;
        if (null == convertView) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_book, parent, false);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.currentPrice);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        HomeEntity entity = recommendBookList.get(position);
        holder.name.setText(StringUtil.isStringEmpty(entity.getName()));
        holder.currentPrice.setText(StringUtil.isStringEmpty(entity.getPrice()));

        // The entity's logo value is appended to the IMAGE_NET prefix to form the image URI.
        Uri uri = Uri.parse(Address.IMAGE_NET + entity.getLogo());
        holder.draweeView.setImageURI(uri);
        return convertView;
    }
}
