package com.valmeza.android.utils.views.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's toolbar: an AppCompat Toolbar that screens set as their action bar.
 */
public class RSPToolbar extends Toolbar {

    public RSPToolbar(Context context) {
        super(context);
    }

    public RSPToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSPToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
