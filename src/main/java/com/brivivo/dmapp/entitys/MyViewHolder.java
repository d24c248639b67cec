/*
 * Public slots for one list row's views, stored as a view tag so an adapter looks each view up
 * only once. A layout fills only the slots it has, and the others stay null.
 */
package com.brivivo.dmapp.entitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivo.dmapp.views.NoScrollGridView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyViewHolder {
    public TextView state;//发布状态
    public TextView name;//课程名称
    public TextView textView;//上课地点
    public TextView sourcePrice;
    public TextView currentPrice;
    public TextView time;//上课时间
    /**
     * UpDataContentAdapter fills only this slot.
     */
    public TextView content;
    public NoScrollGridView noScrollGridView;
    public LinearLayout linearLayout;
    public View view;
    public View viewTwo;
    public ImageView image;
    public ImageView imageView;
    public ImageView spot;
    public SimpleDraweeView draweeView;
    public TextView studyNumber; //播放次数
}
