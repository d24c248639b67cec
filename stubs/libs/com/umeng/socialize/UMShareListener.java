/*
 * Stand-in for UMeng share (com.umeng.socialize.UMShareListener), which is not served here. Written from the
 * app's calls: the callbacks of a ShareAction.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Progress of one share: onStart, then one of onResult (shared), onError or onCancel.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
