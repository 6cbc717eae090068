/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.valmeza.android.utils.views.toolbar;

public interface ToolbarDecoration {
}
