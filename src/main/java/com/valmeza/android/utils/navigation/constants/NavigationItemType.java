/*
 * Integer codes for three navigation item kinds, kept as constants in a non-instantiable holder.
 */
package com.valmeza.android.utils.navigation.constants;

public class NavigationItemType {
    public static final int MESSAGING = 3;
    public static final int CALENDAR = 234;
    public static final int INCOMING = 101;

    private NavigationItemType() {
    }
}
