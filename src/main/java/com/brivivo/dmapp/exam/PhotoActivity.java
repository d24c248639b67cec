/*
 * Displays one network image full screen in a zoomable PhotoView and closes when the image is
 * tapped. The image path comes from the url extra and is appended to the base image address.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.view.View;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends BaseActivity {

    private PhotoView photoView;
    private String url;

    @Override
    protected int initContentView() {
        return R.layout.activity_photo;
    }

    private void getIntentMessage(){
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        getIntentMessage();
        photoView = findViewById(R.id.photoView);
        // getIntentMessage runs first so that url is set before the address is built.
        ImageLoader.getInstance().displayImage(Address.IMAGE_NET+url, photoView,ImageLoaderOptions.getImageDisPlay());
    }

    @Override
    public void addOnClick() {
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                // A tap on the photo ends the activity, while taps outside it do nothing.
                finish();
            }

            public void onOutsidePhotoTap() {

            }
        });
    }
}
