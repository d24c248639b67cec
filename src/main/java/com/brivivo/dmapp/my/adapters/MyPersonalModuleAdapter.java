/*
 * Builds adapter rows from parallel arrays of drawable ids and titles matched by position. It
 * inflates item_personal_module only when no recycled view is given and reuses that view through a
 * MyViewHolder kept in its tag.
 */
package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.MyViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class MyPersonalModuleAdapter extends BaseAdapter {

    private Context context;
    private int[] images;
    private String[] names;

    public MyPersonalModuleAdapter(Context context, int[] images, String[] names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names, and getView reads images at the same positions, so images
        // must hold at least as many entries.
        return names.length;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_module, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
            // AutoUtils scaling runs only when a row is first inflated, and a reused row keeps the
            // scaling it got then.
            AutoUtils.auto(convertView);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Each bind sets both views, so a recycled row shows nothing left over from its earlier
        // position.
        holder.imageView.setBackgroundResource(images[position]);
        holder.name.setText(names[position]);

        return convertView;
    }

}
