package com.valmeza.android.components.activities;

import android.os.Bundle;

/**
 * Shows the report page a feed's details link to: the extra "redirectUrl" is opened in the web
 * view screen.
 */
public class ThirdTabActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Web_URL", getIntent().getStringExtra("redirectUrl"));
        super.onCreate(savedInstanceState);
    }
}
