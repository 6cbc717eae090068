package com.valmeza.android.components.activities;

import com.valmeza.android.utils.base.RflxAppCompactActivity;

/**
 * Base of the sign-in screens shown before a session exists.
 */
public abstract class BaseLoginActivity extends RflxAppCompactActivity {
}
