/*
 * Shows the account safety screen with its title set in initView. It routes taps from two views:
 * the back area finishes the screen, and the delete-account row opens UnsubscribeAccountActivity.
 */
package com.brivivo.dmapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;

/**
 * Account safety: the row that leads to deleting the account.
 */
public class AccountSafetyActivity extends BaseActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.unsubscribeLayout)
    RelativeLayout unsubscribeLayout;

    @Override
    protected int initContentView() {
        return R.layout.activity_account_safety;
    }

    @Override
    public void initView() {
        title.setText("账户安全");
    }

    @Override
    public void addOnClick() {
        // Both views send taps to this activity's onClick below. The ids checked there must match
        // these views.
        leftLayout.setOnClickListener(this);
        unsubscribeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's own click handling runs before this screen's ids are checked.
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            finish();
        } else if (view.getId() == R.id.unsubscribeLayout) {
            startActivity(UnsubscribeAccountActivity.class);
        }
    }
}
