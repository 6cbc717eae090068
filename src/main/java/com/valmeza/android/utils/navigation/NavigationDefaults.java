package com.valmeza.android.utils.navigation;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.valmeza.android.utils.navigation.constants.NavigationIconType;
import com.valmeza.android.utils.navigation.constants.NavigationItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide defaults of the screens' navigation: the drawable of each navigation icon type
 * ({@link NavigationIconType}) and the bottom navigation items ({@link NavigationItemType}) with
 * their title, icon and colour. The application sets them once through
 * {@link NavigationDefaultsHolder#initDefaults(NavigationDefaults)}.
 */
public class NavigationDefaults {

    /** Holds the defaults the application set. */
    public static final class NavigationDefaultsHolder {
        private static NavigationDefaults defaults = new NavigationDefaults();

        private NavigationDefaultsHolder() {
        }

        public static void initDefaults(NavigationDefaults navigationDefaults) {
            defaults = navigationDefaults;
        }

        public static NavigationDefaults navigationDefaults() {
            return defaults;
        }
    }

    /** One bottom navigation item. */
    public static final class NavigationItem {
        public final int id;
        @StringRes
        public final int title;
        @DrawableRes
        public final int icon;
        @ColorRes
        public final int color;

        NavigationItem(int id, int title, int icon, int color) {
            this.id = id;
            this.title = title;
            this.icon = icon;
            this.color = color;
        }
    }

    private final Map<Integer, Integer> navigationIcons = new HashMap<>();
    private final Map<Integer, NavigationItem> navigationItems = new LinkedHashMap<>();
    private int defaultNavigationIconType = NavigationIconType.BACK;
    private int defaultBottomNavigationItem = NavigationItemType.INCOMING;

    public NavigationDefaults navigationIcon(int iconType, @DrawableRes int icon) {
        navigationIcons.put(iconType, icon);
        return this;
    }

    public NavigationDefaults navigationItem(int itemType, @StringRes int title, @DrawableRes int icon, @ColorRes int color) {
        navigationItems.put(itemType, new NavigationItem(itemType, title, icon, color));
        return this;
    }

    public NavigationDefaults defaultNavigationIconType(int iconType) {
        defaultNavigationIconType = iconType;
        return this;
    }

    public NavigationDefaults defaultBottomNavigationItem(int itemType) {
        defaultBottomNavigationItem = itemType;
        return this;
    }

    /** The drawable of the icon type, 0 when none was set. */
    @DrawableRes
    public int getNavigationIcon(int iconType) {
        Integer icon = navigationIcons.get(iconType);
        return icon != null ? icon : 0;
    }

    /** The item of the type, null when none was set. */
    public NavigationItem getNavigationItem(int itemType) {
        return navigationItems.get(itemType);
    }

    /** The items in the order they were set. */
    public List<NavigationItem> getNavigationItems() {
        return new ArrayList<>(navigationItems.values());
    }

    public int getDefaultNavigationIconType() {
        return defaultNavigationIconType;
    }

    public int getDefaultBottomNavigationItem() {
        return defaultBottomNavigationItem;
    }
}
