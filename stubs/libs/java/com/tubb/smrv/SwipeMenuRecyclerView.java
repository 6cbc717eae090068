/*
 * STAND-IN (stubs/): replacement for the swipe-menu RecyclerView of the com.tubb.smrv library
 * (not served by the registries). The app's list (RSPEmptySupportRecyclerView) uses only
 * RecyclerView behaviour from it, so this is a plain RecyclerView; swiping rows open is left to
 * the rows' own layouts.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
