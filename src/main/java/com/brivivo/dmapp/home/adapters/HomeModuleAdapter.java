/*
 * Fills a list or grid with fixed home menu entries from two parallel arrays, pairing
 * moduleName[i] with the drawable resource images[i] at the same position.
 */
package com.brivivo.dmapp.home.adapters;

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

public class HomeModuleAdapter extends BaseAdapter {
    private Context context;
    private String[] moduleName;
    private int[] images;

    public HomeModuleAdapter(Context context, String[] moduleName, int[] images) {
        this.context = context;
        this.moduleName = moduleName;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The row count comes from moduleName alone, so images must be at least as long; the
        // conditional yields the same value as length.
        return moduleName.length>0?moduleName.length:0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, as there is no entity object per row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder =null;
        // Child views are looked up once per inflation and stored in the tag for recycled rows.
        if (null==convertView){
            holder=new MyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_home_module,parent,false);
            holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
            holder.textView=(TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }

        // The icon is set as the view's background rather than its image source.
        holder.imageView.setBackgroundResource(images[position]);
        holder.textView.setText(moduleName[position]);

        return convertView;
    }
}
