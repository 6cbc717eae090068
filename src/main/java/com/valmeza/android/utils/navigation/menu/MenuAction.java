/*
 * Single-method contract for an action that takes no input and returns nothing.
 */
package com.valmeza.android.utils.navigation.menu;

public interface MenuAction {
    void execute();
}
