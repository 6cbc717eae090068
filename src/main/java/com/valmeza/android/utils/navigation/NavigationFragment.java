package com.valmeza.android.utils.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.navigation.layoutfactory.NavigationLayoutFactory;

/**
 * A fragment whose view is its content layout under an optional toolbar, as described by the
 * {@link NavigationBuilder} that {@link #buildNavigation()} returns. The toolbar's navigation icon
 * comes from the app's {@link NavigationDefaults}; its clicks go to
 * {@link #getNavigationClickListener()}.
 */
public abstract class NavigationFragment extends PagerFragment {

    protected Toolbar toolbar;

    protected abstract NavigationBuilder buildNavigation();

    protected View.OnClickListener getNavigationClickListener() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NavigationBuilder builder = buildNavigation();
        View view = new NavigationLayoutFactory(builder.includeToolbar, false, builder.layoutFactory)
                .produceLayout(inflater, container);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(builder.toolbarTitle);
            int icon = NavigationDefaults.NavigationDefaultsHolder.navigationDefaults()
                    .getNavigationIcon(builder.getNavigationIconType());
            if (icon != 0) {
                toolbar.setNavigationIcon(icon);
            }
            toolbar.setNavigationOnClickListener(getNavigationClickListener());
        }
        return view;
    }

    /** Shows the title and, when not empty, the subtitle in the toolbar. */
    protected void onUpdateTiles(String title, String subtitle) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setSubtitle(TextUtils.isEmpty(subtitle) ? null : subtitle);
        }
    }
}
