/*
 * Holds one list of attachment models. The constructor stores that same list instance and the
 * getter returns it, with no copying.
 */
package app.pulse.feed;

import com.valmeza.android.utils.models.AttachmentModel;

import java.util.ArrayList;

public class AttachmentList {

    private ArrayList<AttachmentModel> attachments;

    public AttachmentList(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

}
