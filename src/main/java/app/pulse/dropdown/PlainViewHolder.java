/*
 * A holder that adds nothing to FormViewHolder, so its field shows only the shared label,
 * mandatory marker and attachment parts.
 */
package app.pulse.dropdown;

import android.view.View;

import com.valmeza.android.selnevio.project.surveys.responder.FormManager;

public class PlainViewHolder extends FormViewHolder {
    public PlainViewHolder(View itemView, FormManager.AttachmentActions listener) {
        super(itemView, listener);
    }
}
