/*
 * Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener), which is not served here. Written from
 * the app's calls: a tap on a banner page.
 */
package com.youth.banner.listener;

/**
 * Tap on a banner page; position = 0-based index into the images given to the banner.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
