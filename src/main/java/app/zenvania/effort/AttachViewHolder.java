/*
 * Binds a form attachment row. On bind it reads the allowed attachment types from the item's
 * definition and sets which capture sources the attach button offers. It also lists any
 * attachments already held in the shared ZenvaNiaDraft. The bound item's form is kept as the
 * listener, so a later button click goes to it as an add-attachments request; before a
 * FormWorkItem has been bound, clicks do nothing.
 */
package app.zenvania.effort;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.FormWorkItem;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionAttachmentAdapter;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPAttachButton;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public class AttachViewHolder extends BaseWorkViewHolder implements RSPAttachButton.ClickListener {

    private RSPAttachButton attachButton;
    private RecyclerView attachList;
    /**
     * Set only when a FormWorkItem is bound; while it is null, onClick does nothing.
     */
    private FormManager.AttachmentActions formListener;

    public AttachViewHolder(View itemView) {
        super(itemView);

        attachButton = itemView.findViewById(R.id.attachBtn);
        attachList = itemView.findViewById(R.id.attachList);
        attachList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        attachList.addItemDecoration(new ItemDivider(itemView.getContext(), R.drawable.bg_diver));
        // The holder registers itself once here, so rebinding the same holder adds no further
        // button listeners.
        attachButton.setClickListener(this);
    }

    @Override
    public void bind(WorkItem item) {
        super.bind(item);

        if (item instanceof FormWorkItem) {

            FormWorkItem workItem = (FormWorkItem) item;
            // The definition's attach-type list is turned into one string with quotes stripped,
            // lowercased and spaces removed; showCamera and showVideoRecorder each decide from
            // that same string whether to appear.
            String attachType = SelneVioUtils.stripQuotes(workItem.getDefinition().getAttachTypes().toString()).toLowerCase().replace(" ", "");

            formListener = workItem.getForm();

            // The list is hidden first so a recycled holder does not keep showing a previous row's
            // attachments when the draft has none.
            attachList.setVisibility(View.GONE);
            attachButton.showCamera(attachType);
            attachButton.showVideoRecorder(attachType);
            // Gallery and file browse follow the same GlobalData flag "89", negated: when the flag
            // is true, both options are hidden.
            attachButton.showGallery(!GlobalData.getInstance().getBoolean("89"));
            attachButton.showFileBrowse(!GlobalData.getInstance().getBoolean("89"));

            if (!SelneVioUtils.isListEmpty(ZenvaNiaDraft.getInstance().getAttachments())) {
                attachList.setVisibility(View.VISIBLE);

                // The adapter receives a new ArrayList, a shallow copy of the draft's attachment
                // list, and reports item actions to the same form listener.
                QuestionAttachmentAdapter attachmentAdapter = new QuestionAttachmentAdapter(itemView.getContext(), new ArrayList<AttachmentModel>(ZenvaNiaDraft.getInstance().getAttachments()));
                attachmentAdapter.setListener(formListener);
                attachList.setAdapter(attachmentAdapter);
            }
        }
    }

    @Override
    public void onClick(View anchor, int itemId) {
        if (formListener != null) {
            // The first argument is -1 for the link view and 0 for any other id; the booleans flag
            // camera, browse and video, so an id matching none of them sends 0 with all three
            // flags false.
            formListener.addAttachments(itemId == R.id.linkView ? -1 : 0, itemId == R.id.cameraView, itemId == R.id.browseView, itemId == R.id.videoView);
        }
    }
}
