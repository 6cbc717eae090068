package com.valmeza.android.utils.navigation;

import androidx.annotation.LayoutRes;

/**
 * A {@link NavigationBuilder} whose content is inflated from a layout resource; its toolbar's
 * navigation icon type defaults to {@link NavigationDefaults#getDefaultNavigationIconType()}.
 */
public class AutoLayoutNavigationBuilder extends NavigationBuilder<AutoLayoutNavigationBuilder> {

    private int navigationIconType = NavigationDefaults.NavigationDefaultsHolder.navigationDefaults().getDefaultNavigationIconType();

    private AutoLayoutNavigationBuilder(@LayoutRes int layoutId) {
        super((inflater, parent) -> inflater.inflate(layoutId, parent, false));
    }

    public static AutoLayoutNavigationBuilder navigation(@LayoutRes int layoutId) {
        return new AutoLayoutNavigationBuilder(layoutId);
    }

    public AutoLayoutNavigationBuilder toolbarNavigationIcon(int iconType) {
        navigationIconType = iconType;
        return this;
    }

    @Override
    int getNavigationIconType() {
        return navigationIconType;
    }
}
