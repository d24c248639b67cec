/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy.autolayout), which is not served here. Written from the
 * app's use in XML. The real one rescales its children's px sizes; this app's layouts use dp, so here it is a
 * plain RelativeLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used in the app's layouts under AutoLayout's name.
 */
public class AutoRelativeLayout extends RelativeLayout {

    /**
     * Only the XML constructor exists here; the real class also has the Context-only and defStyle
     * constructors.
     */
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
