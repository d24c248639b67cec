/*
 * Fills a list view from two parallel arrays, one of drawable ids and one of titles, matched by
 * position. getView inflates item_personal_list only when no recycled view is given, and keeps the
 * image, title and dot views in a MyViewHolder stored as the view's tag so reused rows skip the
 * lookups. setSpot sets a flag that getView reads to show or hide a red dot beside the row titled
 * 我的消息, so the change shows only when rows are next drawn.
 */
package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class MyPersonalListAdapter extends BaseAdapter {

    private Context context;
    private int[] images;
    private String[] names;
    private boolean isSpot;

    public MyPersonalListAdapter(Context context, int[] images, String[] names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    /**
     * 设置是否显示小红点
     */
    public void setSpot(boolean isSpot) {
        this.isSpot = isSpot;
    }

    @Override
    public int getCount() {
        // The row count comes from images, and getView indexes names at the same positions, so
        // names must be at least as long.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder = null;

        if (convertView == null) {

            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_list, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.spot = (ImageView) convertView.findViewById(R.id.spot);

            convertView.setTag(holder);
            AutoUtils.auto(convertView);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        String name = names[position];
        holder.imageView.setBackgroundResource(images[position]);
        holder.name.setText(name);

        // Every branch sets the dot's visibility because a recycled row view may still show the
        // dot from the row it held before.
        if ("我的消息".equals(name)) {
            if (isSpot) {

                holder.spot.setVisibility(View.VISIBLE);
                // The dot's background is cast to GradientDrawable, so its layout must give it a
                // shape drawable; a stroke width of 0 removes any outline before the red fill is
                // set.
                GradientDrawable drawable = (GradientDrawable) holder.spot.getBackground();
                drawable.setStroke(0, 0);
                drawable.setColor(context.getResources().getColor(R.color.color_f90000));

            } else {

                holder.spot.setVisibility(View.GONE);
            }

        } else {
            holder.spot.setVisibility(View.GONE);
        }

        return convertView;
    }

}
