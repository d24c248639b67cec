/*
 * Binds purchased courses to rows showing the course logo, name, study progress bar,
 * studied-versus-total class hours and an expiry line.
 */
package com.brivivo.dmapp.my.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyCourseAdapter extends BaseQuickAdapter<CourseEntity,BaseViewHolder> {

    public MyCourseAdapter(@Nullable List<CourseEntity> data) {
        super(R.layout.item_my_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity item) {
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(Uri.parse(Address.IMAGE_NET + item.getLogo()));
        helper.setText(R.id.name,StringUtil.isStringEmpty(item.getCourseName()));

        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        // The percent field must hold a whole-number string because it is parsed with
        // Integer.parseInt; when the helper gives an empty result the bar is set to 0.
        String percent = StringUtil.isStringEmpty(item.getPercent());
        if (!TextUtils.isEmpty(percent)) {
            progressBar.setProgress(Integer.parseInt(percent));
        } else {
            progressBar.setProgress(0);
        }
        TextView content = helper.getView(R.id.content);
        // Shows the studied count over total class hours, for example "3/12".
        content.setText(StringUtil.isStringEmpty(item.getUserStudyNum()) + "/" + item.getClassHour());
        helper.setText(R.id.time,"有效期至 " + StringUtil.isStringEmpty(item.getAuthTime()));
    }
}
