/*
 * Stand-in for UMeng share (com.umeng.socialize.media.UMImage), which is not served here. Written from the
 * app's calls: the thumbnail of a shared page, from a drawable or a url.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share.
 */
public class UMImage {
    private int drawableRes;
    private String url;

    public UMImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
