/*
 * Integer codes 0 to 4 naming navigation icon kinds, held in a class the private constructor keeps
 * from being instantiated.
 */
package com.valmeza.android.utils.navigation.constants;

public class NavigationIconType {

    public static final int BACK = 0;
    public static final int CLOSE = 1;
    public static final int ENTER = 2;
    public static final int UP = 3;
    public static final int DOWN = 4;

    private NavigationIconType() {
    }
}
