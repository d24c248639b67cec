/*
 * Shows the user agreement in the shared web page screen by replacing its page choice.
 */
package com.brivivo.dmapp.activity;

import com.brivivo.dmapp.utils.Address;

/**
 * The user agreement page.
 */
public class AgreementActivity extends WebViewActivity {

    @Override
    protected void loadPage() {
        load("用户协议", Address.AGREEMENT);
    }
}
