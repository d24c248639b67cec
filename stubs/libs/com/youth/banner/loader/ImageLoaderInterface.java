/*
 * Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoaderInterface), which is not served here. Written
 * from the app's calls: how the banner makes a page view and loads an image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Page factory of a Banner.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
