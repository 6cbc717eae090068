/*
 * Contract for one action-sheet entry: a key, and a value that the list adapter shows as the row
 * title.
 */
package com.valmeza.android.utils.dialogs.actionsheet;

public interface RflxAction {
    String getActionKey();
    String getActionValue();
}
