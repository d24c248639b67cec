package com.brivivo.dmapp.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader display options of the question and photo images.
 */
public class ImageLoaderOptions {

    /**
     * Cached in memory and on disk, scaled down to the view, decoded as RGB_565.
     */
    public static DisplayImageOptions getImageDisPlay() {
        // Every call builds new options. EXACTLY_STRETCHED also scales small images up to the
        // view. RGB_565 has no alpha and takes half the memory of ARGB_8888. EXIF rotation is
        // applied.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
