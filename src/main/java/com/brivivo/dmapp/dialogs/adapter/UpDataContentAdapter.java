/*
 * Turns an array of update notes into numbered list rows and always adds one final row with a
 * store-download hint. getCount, getView and setContent share the content array, and null or empty
 * content yields only the hint row, numbered 1. Rows are recycled through a MyViewHolder kept in
 * each view's tag.
 */
package com.brivivo.dmapp.dialogs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.MyViewHolder;

public class UpDataContentAdapter extends BaseAdapter {
    private Context context;
    private String[] content;
    public UpDataContentAdapter(Context context, String[] content) {
        this.context=context;
        this.content=content;
    }

    /**
     * Only swaps the array; the list shows the new notes after the caller runs
     * notifyDataSetChanged.
     */
    public void setContent(String[] content) {
        this.content=content;
    }

    /**
     * For example, 3 notes give 4 rows, and null or empty content gives 1.
     */
    @Override
    public int getCount() {
        // one extra row for the app store hint
        if(content!=null&&content.length>0)
            return content.length+1;
        else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        return content[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder viewHolder = null;
        // On first use the row is inflated and its TextView is cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_up_data,
                    parent, false);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MyViewHolder) view.getTag();
        }
        if(content!=null&&content.length>0)
        {
            // Positions 0 to length-1 show note n+1, and position length shows the hint; for
            // example, 3 notes put "4:" before the hint.
            if(position<=content.length-1)
            viewHolder.content.setText(position+1+":"+content[position]);
            else
                viewHolder.content.setText(content.length+1+":如遇更新失败,前往应用商店下载最新版本");
        }
        else
            viewHolder.content.setText(1+":如遇更新失败,前往应用商店下载最新版本");
        return view;
    }
}
