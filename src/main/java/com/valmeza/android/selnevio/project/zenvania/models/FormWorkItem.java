/*
 * A WorkItem holding a form's AttachmentActions; it uses WorkItem's two-argument constructor, so
 * isFlagged always returns false.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.valmeza.android.selnevio.project.surveys.responder.FormManager;

public class FormWorkItem extends WorkItem {
    private FormManager.AttachmentActions form;

    public FormWorkItem(int index, WorkDefinition definition, FormManager.AttachmentActions form) {
        super(index, definition);
        this.form = form;
    }

    public FormManager.AttachmentActions getForm() {
        return form;
    }
}
