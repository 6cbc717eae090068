/*
 * Shows form or work history entries in a RecyclerView, one row per HistoryDetail. The constructor
 * loads two status-label maps from GlobalData once and copies the list, so later changes to the
 * caller's list do not reach the adapter. Each bind combines the action label looked up from those
 * maps with the creator name, a status description chosen by isFormMode, and an optional comment
 * line.
 */
package app.solberio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.HistoryDetail;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    private HashMap<String, String> readStatusMap;
    private HashMap<String, String> writeStatusMap;
    /**
     * Chooses the status-description key in onBindViewHolder: F for forms and W otherwise.
     */
    private final boolean isFormMode;
    private final ArrayList<HistoryDetail> details;

    public HistoryAdapter(Context context, List<HistoryDetail> list, boolean isFormMode) {
        this.context = context;
        this.isFormMode = isFormMode;
        // The status-label maps are read from GlobalData under keys 40 for read and 41 for write;
        // lookupStatusText copes with either one being null.
        this.readStatusMap = (HashMap) GlobalData.getInstance().get("40", new TypeToken<HashMap<String, String>>() {
        }.getType());
        this.writeStatusMap = (HashMap) GlobalData.getInstance().get("41", new TypeToken<HashMap<String, String>>() {
        }.getType());
        details = new ArrayList<>(list);
    }

    @NonNull
    private String lookupStatusText(String key, String status) {

        // Key "R", in any case, selects the read map, and any other key, including null, selects
        // the write map. A status missing from the map gives null, which the caller treats like
        // empty text.
        if ("R".equalsIgnoreCase(key))
            return readStatusMap != null ? readStatusMap.get(status) : "";
        else
            return writeStatusMap != null ? writeStatusMap.get(status) : "";
    }


    @Override
    public void onBindViewHolder(HistoryViewHolder historyViewHolder, int i) {
        HistoryDetail detail = details.get(i);
        historyViewHolder.dateView.setText(detail.getActionTime());
        historyViewHolder.actionSeqView.setText(detail.getActionText());

        // Hides the action line when its text is empty, so the row collapses.
        if (TextUtils.isEmpty(detail.getActionText()))
            historyViewHolder.actionSeqView.setVisibility(View.GONE);
        else historyViewHolder.actionSeqView.setVisibility(View.VISIBLE);

        String actionString = lookupStatusText(detail.getTxnCategory(), detail.getActionType());


        // Without a label only the creator name shows; with one, the text reads "label - creator".
        if (TextUtils.isEmpty(actionString))
            historyViewHolder.resultView.setText(detail.getCreatorName());
        else
            historyViewHolder.resultView.setText(String.format("%s - %s", actionString, detail.getCreatorName()));

        String workKey;
        if (isFormMode) workKey = "F";
        else workKey = "W";

        // The transaction category and the new status are passed with the work key to get the
        // status text shown after the Status label.
        String statusString = SelneVioUtils.getStatusDescription(workKey, detail.getTxnCategory(), detail.getNewStatus());

        historyViewHolder.userInfoView.setText(String.format("%s : %s", context.getString(R.string.STATUS), statusString));

        // The comment line appears, prefixed with the Message label, only when comments are
        // non-empty; otherwise it is hidden, so recycled rows do not keep old text.
        if (!TextUtils.isEmpty(detail.getComments())) {
            historyViewHolder.commentView.setText(String.format("%s : %s", context.getString(R.string.MESSAGE), detail.getComments()));
            historyViewHolder.commentView.setVisibility(View.VISIBLE);
        } else {
            historyViewHolder.commentView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.list_form_history_item, viewGroup, false));
    }


    class HistoryViewHolder extends RecyclerView.ViewHolder {

        final TextView userInfoView;
        final TextView actionSeqView;
        final TextView resultView;
        final TextView dateView;
        final TextView commentView;

        HistoryViewHolder(View view) {
            super(view);
            this.userInfoView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.user_info);
            this.actionSeqView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.action_seq);
            this.resultView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.result);
            this.dateView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.date);
            this.commentView = view.findViewById(com.valmeza.android.mywork1610.R.id.user_comment);
        }
    }
}
