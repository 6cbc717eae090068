/*
 * A RelativeLayout whose height always equals its width, because it measures itself with the width
 * spec in both directions.
 */
package com.valmeza.android.utils.imagepicker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }


    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor only exists from Lollipop, hence the API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Uses the width spec for both dimensions to keep the layout square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an EXACTLY 300px width spec produces a 300 by 300 layout, and the children
        // are measured against that height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
