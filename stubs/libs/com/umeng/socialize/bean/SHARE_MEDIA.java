/*
 * Stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA), which is not served here. Written from the
 * app's calls: the platforms the app shares to.
 */
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
