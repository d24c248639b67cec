/*
 * Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoader), which is not served here. Written from the
 * app's calls: the base of the app's GlideImageLoader; pages are plain ImageViews unless the subclass says
 * otherwise.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner page loader built on ImageView; subclasses load the image.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
