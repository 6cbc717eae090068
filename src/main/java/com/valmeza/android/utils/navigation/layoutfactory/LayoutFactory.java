/*
 * Contract for building a view from an inflater and an optional parent, so one factory can wrap
 * another's output.
 */
package com.valmeza.android.utils.navigation.layoutfactory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface LayoutFactory {
    View produceLayout(LayoutInflater inflater, @Nullable ViewGroup parent);
}
