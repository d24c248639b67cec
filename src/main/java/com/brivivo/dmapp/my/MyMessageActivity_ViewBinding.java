package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivo.dmapp.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
	private MyMessageActivity target;

	@UiThread
	public MyMessageActivity_ViewBinding(MyMessageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
		this.target = target;

		target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
		target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.smallLayout = Utils.findRequiredViewAsType(source, R.id.small_layout, "field 'smallLayout'", RelativeLayout.class);
		target.systemLayout = Utils.findRequiredViewAsType(source, R.id.system_layout, "field 'systemLayout'", RelativeLayout.class);
		target.spot1 = Utils.findRequiredViewAsType(source, R.id.spot1, "field 'spot1'", ImageView.class);
		target.spot2 = Utils.findRequiredViewAsType(source, R.id.spot2, "field 'spot2'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyMessageActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.leftImage = null;
		target.leftLayout = null;
		target.title = null;
		target.smallLayout = null;
		target.systemLayout = null;
		target.spot1 = null;
		target.spot2 = null;
	}
}
