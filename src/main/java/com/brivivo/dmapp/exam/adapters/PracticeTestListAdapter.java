/*
 * Binds each exam entry to a list row showing its name, applicant count and start–end span, then
 * shows either one status button or a pair of side buttons. An entry with no positive paper record
 * id gets a single status label. Its text and colour come from comparing the current time with the
 * parsed start and end times and from the entry's opt status. Any other entry gets the two-button
 * layout. Clicks on whichever buttons are visible are registered as child clicks for the host to
 * handle.
 */
package com.brivivo.dmapp.exam.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.utils.DateUtil;

import java.util.List;

public class PracticeTestListAdapter extends BaseQuickAdapter<ExamEntity,BaseViewHolder> {
    private Context context;
    public PracticeTestListAdapter(Context context, @Nullable List<ExamEntity> data) {
        super(R.layout.item_practice_test, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {
       helper.setText(R.id.name,item.getName());
        helper.setText(R.id.personNumber,"报考人数: "+item.getPaperDoNum());
        // Hyphens in both time strings become dots, so a Y-M-D start and end show as Y.M.D-Y.M.D,
        // leaving the one hyphen as the separator between them.
        helper.setText(R.id.testTime,"时间: "+item.getStartTimeStr().replace("-",".")+"-"+item.getEndTimeStr().replace("-","."));
        TextView attribute=helper.getView(R.id.attribute);
        LinearLayout layout=helper.getView(R.id.attributeLayout);
        TextView over=helper.getView(R.id.attributeLeft);
        TextView practice=helper.getView(R.id.attributeRight);
        String id=item.getPaperRecordId();
        String startTime=item.getStartTime();
        String endTime=item.getEndTime();
        long currentTime=System.currentTimeMillis();
        long start= DateUtil.getDataToMillis("yyyy-MM-dd HH:mm:ss",startTime);
        long end= DateUtil.getDataToMillis("yyyy-MM-dd HH:mm:ss",endTime);

        // An empty id or one that parses to zero or less means there is no record yet; a non-empty
        // id must be a decimal number, since parseLong throws otherwise.
        if(TextUtils.isEmpty(id)||Long.parseLong(id)<=0){
            layout.setVisibility(View.GONE);
            attribute.setVisibility(View.VISIBLE);
            String status=item.getOptStatus();
            // Only "complete", "pay" and "share" set text here; any other status leaves the label
            // as it was.
            if(currentTime<=start){//还没开始考试
                if("complete".equals(status)){
                    attribute.setText("报名成功");
                    attribute.setTextColor(context.getResources().getColor(R.color.color_9b));
                }else if("pay".equals(status)||"share".equals(status)){
                    attribute.setText("立即报名");
                    attribute.setTextColor(context.getResources().getColor(R.color.color_main));
                }
            }else if(start<currentTime&&currentTime<end){//考试进行中
                if("complete".equals(status)){
                    attribute.setText("开始考试");
                    attribute.setTextColor(context.getResources().getColor(R.color.color_fe7d1e));
                }else if("pay".equals(status)||"share".equals(status)){
                    attribute.setText("立即报名");
                    attribute.setTextColor(context.getResources().getColor(R.color.color_main));
                }
            }else{//考试结束
                attribute.setText("考试结束");
                attribute.setTextColor(context.getResources().getColor(R.color.color_9b));
            }
            helper.addOnClickListener(R.id.attribute);
        }else {
            layout.setVisibility(View.VISIBLE);
            attribute.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.attributeLeft);
            helper.addOnClickListener(R.id.attributeRight);
        }
    }

}
