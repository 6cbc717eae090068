/*
 * Shows the FAQ fragment as the whole content of the screen.
 */
package com.valmeza.android.account.managers.logins;

import android.os.Bundle;

import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;

/**
 * Help for signing in and registering the device: shows the FAQ.
 */
public class LoginHelpActivity extends AccountAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the FAQ
        // fragment, and replacing it would lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FAQFragment(), "FAQFragment")
                    .commit();
        }
    }
}
