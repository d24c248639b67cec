/*
 * Update prompt that lists change notes from a single string split on the separator "#,#" into a
 * ListView, with cancel and update buttons. Content set before show is split in initView; content
 * set afterwards is split again and pushed to the existing adapter. Both buttons call the same
 * listener method with their own label, so the listener tells them apart by text and decides
 * whether to dismiss.
 */
package com.brivivo.dmapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.dialogs.adapter.UpDataContentAdapter;
import com.brivivo.dmapp.interfaces.OnSettingClickListener;

public class UpDataVersionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView updata, cancel;
    private ListView listView;
    private String content;
    private UpDataContentAdapter adapter;
    /**
     * Items for the adapter: for example "Fix A#,#Add B" gives two items, and "A#,#" gives one,
     * since split drops trailing empty strings.
     */
    private String[] split;
    private OnSettingClickListener settingClickListener;

    public UpDataVersionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
        // The adapter exists only after onCreate; before that the content is only stored and is
        // split later in initView.
        if(adapter!=null){
            split = this.content.split("#,#");
            adapter.setContent(split);
            adapter.notifyDataSetChanged();
        }
    }

    public OnSettingClickListener getSettingClickListener() {
        return settingClickListener;
    }

    public void setSettingClickListener(OnSettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_updata_version);
        initView();
        addOnClickLisenner();
    }

    public void initView() {
        listView = findViewById(R.id.listView);
        cancel = findViewById(R.id.cancel);
        updata = findViewById(R.id.updata);
        // Cancel gets a 1-pixel color_97 border on white, and update gets main colour for both
        // border and fill.
        GradientDrawable gd = (GradientDrawable) cancel.getBackground();
        gd.setStroke(1, context.getResources().getColor(R.color.color_97));
        gd.setColor(context.getResources().getColor(R.color.white));
        gd = (GradientDrawable) updata.getBackground();
        gd.setStroke(1, context.getResources().getColor(R.color.color_main));
        gd.setColor(context.getResources().getColor(R.color.color_main));
        // An empty or null content skips the split, so the adapter gets whatever split already
        // holds.
        if (!TextUtils.isEmpty(content)) {
            split = this.content.split("#,#");
        }
        adapter = new UpDataContentAdapter(context, split);
        listView.setAdapter(adapter);

    }


    private void addOnClickLisenner() {
        cancel.setOnClickListener(this);
        updata.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // The listener must be set before either button is tapped, and neither branch
            // dismisses the dialog.
            settingClickListener.confirm(cancel.getText().toString());
        } else if (id == R.id.updata) {
            settingClickListener.confirm(updata.getText().toString());
        }
    }
}
