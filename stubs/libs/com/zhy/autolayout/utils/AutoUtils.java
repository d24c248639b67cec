/*
 * Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils), which is not served here. Written from the
 * app's calls. The real library rescales px sizes of a view tree from the design size to the screen. The layouts
 * of this app are written in dp, which Android already scales, so there is nothing to rescale: auto() leaves the
 * view as it is.
 */
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Size adaptation helper; a no-op for dp layouts.
 */
public class AutoUtils {

    /** Called right after inflating a row; dp sizes need no rescaling. */
    public static void auto(View view) {
    }
}
