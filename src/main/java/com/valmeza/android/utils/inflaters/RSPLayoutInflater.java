/*
 * Inflates a layout resource with a parent's context and layout params without attaching it. It
 * can also nest the result inside a wrapper layout. into() records the parent on the outer object
 * and returns an Inflater. wrapInTo() optionally sets the wrapper, and inflate() builds the view.
 * Every Inflater reads the parent from its outer instance, so a later into() call changes the
 * parent for them all.
 */
package com.valmeza.android.utils.inflaters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class RSPLayoutInflater {
    private int childId;
    private ViewGroup viewParent;
    public RSPLayoutInflater(@LayoutRes int childId) {
        this.childId = childId;

    }

    public Inflater into(ViewGroup viewParent) {
        this.viewParent = viewParent;
        return new Inflater();
    }

    public class Inflater {
        /**
         * -1 means no wrapper.
         */
        private int wrapId = -1;
        public View inflate() {
            if (wrapId!=-1) {
                // The wrapper layout's root must be a ViewGroup, or this cast throws.
                ViewGroup wrapper = (ViewGroup) LayoutInflater.from(viewParent.getContext()).inflate(wrapId, viewParent, false);
                View child = LayoutInflater.from(viewParent.getContext()).inflate(childId, viewParent, false);
                wrapper.addView(child);
                return wrapper;
            } else {
                return LayoutInflater.from(viewParent.getContext()).inflate(childId, viewParent, false);
            }
        }
        public Inflater wrapInTo(@LayoutRes int wrapId) {
            this.wrapId = wrapId;
            return this;
        }
    }
}
