/*
 * Keeps detached views in one stack per view type, so a caller can take back a view it pushed
 * earlier.
 */
package com.valmeza.android.utils.tablefixheaders;

import android.view.View;

import java.util.Stack;

public class Recycler{
    private Stack<View>[] views;

    /**
     * Valid type indexes run from 0 to viewTypeCount - 1.
     */
    public Recycler(int viewTypeCount){
        views = new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            views[i] = new Stack<>();
        }
    }

    public void addRecycledView(View view, int adapterViewType){
        views[adapterViewType].push(view);
    }

    public View getRecycledView(int adapterViewType){
        // Returns the most recently added view of that type, or null when that stack is empty or
        // the index is out of range.
        try {
            return views[adapterViewType].pop();
        } catch (Exception e) {
            return null;
        }
    }
}
