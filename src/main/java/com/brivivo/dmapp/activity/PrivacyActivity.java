/*
 * Shows the privacy policy in the shared web page screen by replacing its page choice.
 */
package com.brivivo.dmapp.activity;

import com.brivivo.dmapp.utils.Address;

/**
 * The privacy policy page.
 */
public class PrivacyActivity extends WebViewActivity {

    @Override
    protected void loadPage() {
        load("隐私政策", Address.PRIVACY);
    }
}
