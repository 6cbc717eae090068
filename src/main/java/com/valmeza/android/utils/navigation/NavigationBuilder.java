package com.valmeza.android.utils.navigation;

import com.valmeza.android.utils.navigation.layoutfactory.LayoutFactory;

/**
 * What a {@link NavigationFragment} shows around its content: the content's layout factory,
 * whether a toolbar sits above it, and the toolbar's title. Setters return the builder itself.
 */
public abstract class NavigationBuilder<T extends NavigationBuilder<T>> {

    final LayoutFactory layoutFactory;
    boolean includeToolbar;
    String toolbarTitle;

    protected NavigationBuilder(LayoutFactory layoutFactory) {
        this.layoutFactory = layoutFactory;
    }

    @SuppressWarnings("unchecked")
    public T includeToolbar() {
        includeToolbar = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T toolbarTitle(String title) {
        toolbarTitle = title;
        return (T) this;
    }

    /** The navigation icon type of the toolbar ({@link com.valmeza.android.utils.navigation.constants.NavigationIconType}). */
    abstract int getNavigationIconType();
}
