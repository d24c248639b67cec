/*
 * Shows a first-run guide: an agreement dialog opens first, then four full-screen images in a
 * ViewPager, and a start button appears only on the last page. Accepting the agreement reports
 * consent to the Umeng SDK and runs the application's privacy-gated setup, while declining kills
 * the process. The start button records that the guide has been seen, opens SelectSubjectActivity
 * with an isFirst flag and closes this screen.
 */
package com.brivivo.dmapp.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.dialogs.AgreementDialog;
import com.brivivo.dmapp.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuiDeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The four page views, built once in initView and reused by the adapter each time a page is
     * attached.
     */
    private List<View> viewList;
    /**
     * Reassigned for each page, so after initView it points at the last image only; each ImageView
     * keeps its own bitmap.
     */
    private Bitmap bitmap;
    @BindView(R.id.experience)
    View experience;
    private AgreementDialog agreementDialog;

    /**
     * Pages are keyed by their view: instantiateItem attaches the stored view and returns it,
     * isViewFromObject matches by identity, and destroyItem detaches it without discarding it.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        showAgreementDialog();
        viewList = new ArrayList<View>();
        // Index i picks the drawable for page i, so the page order runs from guide_one to
        // guide_four.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            switch (i) {
                case 0:
                    bitmap = decodeBitmapResource(getResources(), R.drawable.guide_one);
                    imageView.setImageBitmap(bitmap);
                    break;
                case 1:
                    bitmap = decodeBitmapResource(getResources(), R.drawable.guide_two);
                    imageView.setImageBitmap(bitmap);
                    break;
                case 2:
                    bitmap = decodeBitmapResource(getResources(), R.drawable.guide_three);
                    imageView.setImageBitmap(bitmap);
                    break;
                case 3:
                    bitmap = decodeBitmapResource(getResources(), R.drawable.guide_four);
                    imageView.setImageBitmap(bitmap);
                    break;

            }
            viewList.add(imageView);

        }

        viewPager.setAdapter(new ViewPagerAdapter());
    }

    //以RGB_565解码资源图片，减少内存占用
    public Bitmap decodeBitmapResource(Resources res, int resId) {

        InputStream is = res.openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // RGB_565 stores two bytes per pixel instead of four, so a 1080×1920 image takes 4,147,200
        // bytes rather than 8,294,400; it has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            // The finally block closes the raw stream whether decoding succeeds or throws; a
            // failure to close is only printed.
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void addOnClick() {
        viewPager.addOnPageChangeListener(this);
        experience.setOnClickListener(v -> {
            // Stored before leaving, so the "isFirst" preference reads false from then on.
            SPUtils.put(GuiDeActivity.this, "isFirst", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirst", true);
            startActivity(SelectSubjectActivity.class, bundle);
            finish();
        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Position 3 is the last of the four pages.
        if (position == 3) {
            experience.setVisibility(View.VISIBLE);
        } else {
            experience.setVisibility(View.GONE);
        }
    }

    private void showAgreementDialog() {
        agreementDialog = new AgreementDialog(this);
        agreementDialog.setOnAuthorizationOnclickListener(new AgreementDialog.OnAuthorizationOnclickListener() {
            @Override
            public void onNoClick() {
                // Ends the app outright when the user declines the agreement.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onYesClick() {
                agreementDialog.cancel();
                // Consent is reported and the privacy-dependent setup runs only after the user
                // accepts.
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                DMApplication.getInstance().initPrivacyMethod();
            }
        });
        agreementDialog.show();
    }
}
