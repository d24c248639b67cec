package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;
import com.github.nukc.stateview.StateView;

public class MyGoldActivity_ViewBinding implements Unbinder {
	private MyGoldActivity target;

	@UiThread
	public MyGoldActivity_ViewBinding(MyGoldActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyGoldActivity_ViewBinding(MyGoldActivity target, View source) {
		this.target = target;

		target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
		target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
		target.rechargeButton = Utils.findRequiredViewAsType(source, R.id.recharge_button, "field 'rechargeButton'", Button.class);
		target.goldLayout = Utils.findRequiredViewAsType(source, R.id.gold_layout, "field 'goldLayout'", LinearLayout.class);
		target.goldPrice = Utils.findRequiredViewAsType(source, R.id.gold_price, "field 'goldPrice'", TextView.class);
		target.goldStrategy = Utils.findRequiredViewAsType(source, R.id.gold_strategy, "field 'goldStrategy'", TextView.class);
		target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyGoldActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.leftImage = null;
		target.leftLayout = null;
		target.title = null;
		target.recyclerView = null;
		target.refreshLayout = null;
		target.rechargeButton = null;
		target.goldLayout = null;
		target.goldPrice = null;
		target.goldStrategy = null;
		target.stateView = null;
	}
}
