package com.brivivo.dmapp.my;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.MyEntity;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.List;

/**
 * event：明细
 */
public class MyGoldHistoryAdapter extends BaseQuickAdapter<MyEntity, BaseViewHolder> {
    private Context context;

    public MyGoldHistoryAdapter(Context context, @Nullable List<MyEntity> data) {
        super(R.layout.item_gold_history, data);
        this.context = context;
    }

    protected void convert(BaseViewHolder helper, MyEntity item) {
        // 创建日期
        helper.setText(R.id.time, StringUtil.isStringEmpty(item.getCreateTime()));
        // 明细状态
        String historyType = StringUtil.isStringEmpty(item.getTrxAmountactHistoryType());
        // 加减类型
        String type = StringUtil.isStringEmpty(item.getActHistoryType());
        helper.setText(R.id.content, "");
        if (!TextUtils.isEmpty(historyType)) {
            // 消费
            if ("SALES".equals(historyType)) helper.setText(R.id.content, "消费");
            // 退款
            if ("REFUND".equals(historyType)) helper.setText(R.id.content, "退款");
            // 活动奖励
            if ("AWARDLOAD".equals(historyType)) helper.setText(R.id.content, "活动奖励 ");
        }
        if (!TextUtils.isEmpty(type)) {
            // 状态
            if ("SALES".equals(type)) {
                helper.setText(R.id.state, "-" + StringUtil.isStringEmpty(item.getTrxAmount()));
                helper.setTextColor(R.id.state, context.getResources().getColor(R.color.color_23b301));
            } else {
                helper.setText(R.id.state, "+" + StringUtil.isStringEmpty(item.getTrxAmount()));
                helper.setTextColor(R.id.state, context.getResources().getColor(R.color.color_ff7c1f));
            }
        }
    }
}
