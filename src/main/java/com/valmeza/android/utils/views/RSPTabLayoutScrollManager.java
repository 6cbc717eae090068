/*
 * Shows or hides the forward and back scroll buttons beside a TabLayout as it scrolls. Both
 * buttons are hidden, and no listener is added, when there are five or fewer pages, when
 * AndroidUtils.isTab(context) is true, or when consumeMore is set. Otherwise, API 23 and below
 * decide from the selected tab position, and later levels decide from the horizontal scroll
 * direction.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.utils.android.AndroidUtils;

public class RSPTabLayoutScrollManager {
    private static final String TAG = RSPTabLayoutScrollManager.class.getSimpleName();
    private Context context;

    public RSPTabLayoutScrollManager(Context context) {
        this.context = context;
    }

    private int singleTabSize(TabLayout tabLayout, int tabCount) {
        return tabLayout.getWidth() / tabCount;
    }

    public void setOnTabScrollChangeListener(TabLayout mTabLayout, View fwdbutton, View revButton, int pageSize, Boolean consumeMore) {
        // consumeMore is only unboxed when the first two checks fail, and a null value then
        // throws.
        if (pageSize <= 5 || AndroidUtils.isTab(context) || consumeMore){
            fwdbutton.setVisibility(View.GONE);
            revButton.setVisibility(View.GONE);
            return;
        }
        // VERSION_CODES.M is API 23, so that level and below use the tree-wide listener, which
        // fires for any scroll in the view hierarchy.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            mTabLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    // With pageSize 8,
                    // indexes 5 to 7 show only back, 2 to 4 show both, and 0 to 1 show only
                    // forward.
                    int selectedIndex = mTabLayout.getSelectedTabPosition();
                    if (selectedIndex + 3 >= pageSize) {
                        fwdbutton.setVisibility(View.GONE);
                        revButton.setVisibility(View.VISIBLE);
                    }else if ((selectedIndex < pageSize - 2) && (selectedIndex > 1)) {
                        fwdbutton.setVisibility(View.VISIBLE);
                        revButton.setVisibility(View.VISIBLE);
                    }else if (selectedIndex <= 2) {
                        fwdbutton.setVisibility(View.VISIBLE);
                        revButton.setVisibility(View.GONE);
                    }else{
                        return;
                    }
                }
            });
        } else {
            mTabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // For example, a scrollX of 120 after 80 gives 40, a move toward the end, so
                    // forward hides and back shows; equal values leave both buttons unchanged.
                    int change = scrollX - oldScrollX;
                    if (change > 0) {
                        fwdbutton.setVisibility(View.GONE);
                        revButton.setVisibility(View.VISIBLE);
                    } else if (change < 0) {
                        fwdbutton.setVisibility(View.VISIBLE);
                        revButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
