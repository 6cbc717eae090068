/*
 * MenuAction whose execute has an empty body, so invoking it has no effect.
 */
package com.valmeza.android.utils.navigation.menu;

public class SimpleMenuAction implements MenuAction {
    @Override
    public void execute() {

    }
}
