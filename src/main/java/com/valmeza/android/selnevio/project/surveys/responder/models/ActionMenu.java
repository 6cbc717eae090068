/*
 * Wraps a numeric id and a title as an RflxAction, reporting the id as its key and the title as
 * its value.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.valmeza.android.utils.dialogs.actionsheet.RflxAction;

import java.io.Serializable;

public class ActionMenu implements Serializable, RflxAction {
    private int id;
    private String title;
    private int icon;
    private int color;

    public ActionMenu (int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getActionKey() {
        // The int id becomes its decimal text, so id 7 yields the key "7".
        return String.valueOf(id);
    }

    @Override
    public String getActionValue() {
        return title;
    }
}
