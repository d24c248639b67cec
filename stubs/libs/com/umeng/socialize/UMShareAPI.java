/*
 * Stand-in for UMeng share (com.umeng.socialize.UMShareAPI), which is not served here. Written from the app's
 * calls. No WeChat or QQ screen is ever started here, so no activity result comes back to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Share entry point; receives the activity results of share screens.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing to do: no share screen was started (see the file comment). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
