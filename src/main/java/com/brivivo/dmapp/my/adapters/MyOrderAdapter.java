package com.brivivo.dmapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.List;

/**
 * Binds each order row: order number, a status label styled per transaction status, and a nested
 * list of the order's goods.
 */
public class MyOrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

    private Context context;
    private MyOrderChildAdapter orderChildAdapter;

    public MyOrderAdapter(Context context, @Nullable List<OrderEntity> data) {
        super(R.layout.item_my_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        helper.setText(R.id.order_number, "订单号: " + item.getRequestId());

        String goodsTypes = StringUtil.isStringEmpty(item.getType());
        String goodsStatus = StringUtil.isStringEmpty(item.getTrxStatus());

        TextView orderState = helper.getView(R.id.order_state);

        // The background is cast to GradientDrawable, so the order_state layout must give the view
        // a shape drawable background or this cast fails. mutate() gives each row its own state, so
        // one row's colours don't pass to the labels inflated after it.
        GradientDrawable drawable = (GradientDrawable) orderState.getBackground().mutate();
        int white = context.getResources().getColor(R.color.white);
        // Recycled rows keep the previous row's styling; REFUND takes the layout's grey on white,
        // and an unmatched status changes nothing, so it can show a stale color, stroke or label.
        if ("INIT".equals(goodsStatus)) {//待支付

            orderState.setGravity(Gravity.CENTER);
            orderState.setText("去支付");
            orderState.setTextColor(context.getResources().getColor(R.color.color_main));
            drawable.setColor(white);
            drawable.setStroke(2, context.getResources().getColor(R.color.color_main));
        } else if ("SUCCESS".equals(goodsStatus)) {//交易成功
            orderState.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            orderState.setText("交易成功");
            orderState.setTextColor(context.getResources().getColor(R.color.color_00ba72));
            drawable.setStroke(2, white);
            drawable.setColor(white);

        } else if ("REFUND".equals(goodsStatus)) {//已退款
            orderState.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            orderState.setText("已退款");
            orderState.setTextColor(context.getResources().getColor(R.color.color_99));
            drawable.setStroke(2, white);
            drawable.setColor(white);
        } else if ("CANCEL".equals(goodsStatus)) {//已取消
            orderState.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            orderState.setText("已取消");
            orderState.setTextColor(context.getResources().getColor(R.color.color_99));
            drawable.setStroke(2, white);
            drawable.setColor(white);
        }

        // Both views are registered for child clicks so the host's item-child listener can tell a
        // tap on the status from a tap on the order number.
        helper.addOnClickListener(R.id.order_state);
        helper.addOnClickListener(R.id.order_number);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and child adapter are created on every bind, so each rebind of a
        // row rebuilds its nested list.
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        List<OrderEntity> trxOrderDetails = item.getTrxOrderDetails();
        // The field only ever holds the adapter of the most recently bound row.
        orderChildAdapter = new MyOrderChildAdapter(trxOrderDetails);
        recyclerView.setAdapter(orderChildAdapter);

    }
}
