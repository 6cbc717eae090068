package com.valmeza.android.utils.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.utils.dialogs.RSPProgressDialog;

/**
 * A page of the app's view pagers: it carries the title and icon its tab shows, and gets
 * {@link #onRestoreInstanceState(Bundle)} once its view state is restored from a saved state.
 */
public class PagerFragment extends Fragment {

    private String title;

    @DrawableRes
    private int icon;

    /** The host this page is attached to (set in onAttach). */
    protected Context context;

    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    /** Shows the shared progress dialog; an empty message keeps its default text. */
    public void showProgress(String message) {
        if (context != null) {
            RSPProgressDialog.INSTANCE.show(context, message);
        }
    }

    public void stopProgress() {
        if (context != null) {
            RSPProgressDialog.INSTANCE.stop(context);
        }
    }

    public void showProgressBar(String message) {
        showProgress(message);
    }

    public void stopProgressBar() {
        stopProgress();
    }

    /** Puts the page's own view into a container that fills the page and returns the container. */
    protected View addIntoMainView(LayoutInflater inflater, ViewGroup container, View view) {
        FrameLayout mainView = new FrameLayout(inflater.getContext());
        mainView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mainView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /** Called with the saved state when the fragment is recreated; subclasses read back their keys. */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** Called when the tab of this page is selected again while it is shown; pages that refresh override it. */
    public void onPageReselect() {
    }
}
