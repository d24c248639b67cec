/*
 * Shows exam categories from two parallel arrays, one image resource id and one name per entry.
 * Each cell is inflated once and then reused through the MyViewHolder kept in its tag.
 */
package com.brivivo.dmapp.exam.adapters;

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

public class ExamClassifyAdapter extends BaseAdapter {
    private Context context;
    private int[] images;
    private String[] names;

    public ExamClassifyAdapter(Context context, int[] images, String[] names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names alone. images must therefore hold at least as many entries,
        // or binding the extra cells throws ArrayIndexOutOfBoundsException.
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
        MyViewHolder myViewHolder;
        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_classify,parent,false);
            myViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(myViewHolder);
            AutoUtils.auto(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // The drawable is set as the background rather than the image source, so it is stretched
        // to the ImageView's bounds.
        myViewHolder.imageView.setBackgroundResource(images[position]);
        myViewHolder.name.setText(names[position]);

        return convertView;
    }
}
