/*
 * Callback that takes an index and a pulse feed for an attachment action.
 */
package app.pulse.listeners;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public interface AttachmentActionListener {
    void onAttachmentAction(int openIndex, RSPPulseFeed feed);
}
