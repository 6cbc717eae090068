/*
 * Lists WalkCluster rows with role, optional user, display date, status and up to six action
 * icons. Each icon is shown only when its cluster flag is set. A matching enable flag decides
 * whether it is tinted and tappable or gray and inert. All icon taps reach one handler in the view
 * holder, which maps the icon id to a ClusterActionListener callback. Reject first opens a dialog
 * for a reason and calls the listener only from its confirm button, so the listener must be set
 * through setActionListener before use.
 */
package app.annotations.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.selnevio.project.surveys.models.WalkCluster;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.ArrayList;

public class ClusterAdapter extends RecyclerView.Adapter<ClusterAdapter.ClusterViewHolder> {

    private Context context;
    private ArrayList<ReassignOption> reassignOptions;
    private ArrayList<WalkCluster> clusters;
    private LayoutInflater inflater;
    private ClusterActionListener listener;

    public ClusterAdapter(Context context, ArrayList<ReassignOption> reassignOptions, ArrayList<WalkCluster> clusters) {
        this.context = context;
        this.reassignOptions = reassignOptions;
        this.clusters = clusters;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Enabled icons get the theme's positive action color and accept taps; disabled ones turn gray
     * and ignore taps. SRC_IN tints only the icon's drawn pixels. This runs on every bind, after
     * the constructor attached click listeners, so it decides clickability for the current
     * cluster.
     */
    private void applyIconState(ImageView icon, boolean state) {

        int color;
        if (state) {
            icon.setClickable(true);
            color = RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR);
        } else {
            icon.setClickable(false);
            color = ContextCompat.getColor(context, R.color.gray);
        }
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setActionListener(ClusterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ClusterViewHolder holder, int position) {
        // The holder's own position is used to look up the cluster; every icon below is shown or
        // hidden again because holders are recycled between rows.
        int ix = holder.getAdapterPosition();
        WalkCluster cluster = clusters.get(ix);
        if (cluster.getEditFlag()) {
            holder.editIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.editIcon, cluster.isEditFlagEnable());
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }


        if (cluster.getRejectFlag()) {
            holder.rejectIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.rejectIcon, cluster.isRejectFlagEnable());
        } else {
            holder.rejectIcon.setVisibility(View.GONE);
        }

        if (cluster.isViewFlag()) {
            holder.viewIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.viewIcon, cluster.isViewFlagEnable());
        } else {
            holder.viewIcon.setVisibility(View.GONE);
        }


        // The lock flag is an int: 0 hides the icon, and any other value shows it, enabled by the
        // unlock flag.
        if (cluster.getLockFlag() == 0) {
            holder.lockIcon.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.lockIcon, cluster.isUnlockEnable());
        }

        if (cluster.isUnclaimFlag()) {
            holder.claimIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.claimIcon, cluster.isUnclaimFlagEnable());
        } else {
            holder.claimIcon.setVisibility(View.GONE);
        }

        if (cluster.isReassignFlag()) {
            holder.reassignIcon.setVisibility(View.VISIBLE);
            applyIconState(holder.reassignIcon, cluster.isReassignFlagEnable());
        } else {
            holder.reassignIcon.setVisibility(View.GONE);
        }

        holder.roleText.setText(cluster.getRole());
        String userName = cluster.getUser();

        // A null or empty user hides the user line entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(userName)) {
            holder.userText.setVisibility(View.GONE);
        } else {
            holder.userText.setVisibility(View.VISIBLE);
            holder.userText.setText(userName);
        }

        holder.timeText.setText(cluster.getDisplayDate());
        // The status code is turned into text by SelneVioUtils using the fixed codes "W" and "R".
        holder.statusText.setText(SelneVioUtils.getStatusDescription("W", "R", cluster.getStatus()));
    }

    /**
     * Builds a modal dialog with one single-line field for the rejection reason. On confirm it
     * sends the cluster's child id as a string, plus the typed reason, to onRejectCluster.
     */
    public void showRejectDialog(final WalkCluster walkCluster) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(com.valmeza.android.utils.R.string.REJECT));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_small));

        input.setHint(context.getString(com.valmeza.android.utils.R.string.REJECTION_REASON));
        input.setHintTextColor(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.black));
        input.setBackgroundColor(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.transparent));
        // The field starts empty, so this puts the caret at position 0.
        input.setSelection(input.getText().length());
        layout.addView(input);
        // Padding of 10 dp left and right and 20 dp top and bottom, converted to pixels.
        layout.setPadding(SelneVioUtils.dpToPx(10), SelneVioUtils.dpToPx(20), SelneVioUtils.dpToPx(10), SelneVioUtils.dpToPx(20));

        builder.setView(layout);
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(com.valmeza.android.utils.R.string.REJECT), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The reason is passed as typed, even when empty.
                String reason = input.getText().toString();
                listener.onRejectCluster(String.valueOf(walkCluster.getClusterChildId()), reason);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Callbacks for the row actions. Lock, view and reject pass the cluster's child id as a
     * string; edit and claim pass the cluster itself.
     */
    public interface ClusterActionListener {
        void onEditCluster(WalkCluster selectedCluster);

        /**
         * Reassign also receives the adapter's full reassignOptions list from the constructor.
         */
        void onReassignCluster(WalkCluster selectedCluster, ArrayList<ReassignOption> options);

        void onRejectCluster(String childId, String reason);

        void onClaimCluster(WalkCluster selectedCluster);

        void onViewCluster(String childId);

        void onLockCluster(String childId);
    }

    @Override
    public int getItemCount() {
        // A null cluster list is shown as empty.
        return clusters != null ? clusters.size() : 0;
    }

    @Override
    @NonNull
    public ClusterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClusterViewHolder(inflater.inflate(R.layout.item_cluster_details, parent, false));
    }

    /**
     * One click listener serves all six icons and tells them apart by view id.
     */
    class ClusterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView lockIcon, editIcon, reassignIcon, claimIcon, viewIcon, rejectIcon;
        TextView roleText, userText, statusText, timeText;

        public ClusterViewHolder(View itemView) {
            super(itemView);

            lockIcon = itemView.findViewById(R.id.ivLock);
            editIcon = itemView.findViewById(R.id.ivEdit);
            reassignIcon = itemView.findViewById(R.id.ivReassign);
            claimIcon = itemView.findViewById(R.id.ivClaim);
            viewIcon = itemView.findViewById(R.id.ivView);
            rejectIcon = itemView.findViewById(R.id.ivReject);
            // This initial tint is replaced by applyIconState whenever a bind shows the lock icon.
            lockIcon.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR), PorterDuff.Mode.SRC_IN);

            roleText = itemView.findViewById(R.id.tvRole);
            userText = itemView.findViewById(R.id.tvUser);
            statusText = itemView.findViewById(R.id.tvStatus);
            timeText = itemView.findViewById(R.id.tvTime);

            reassignIcon.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            viewIcon.setOnClickListener(this);
            rejectIcon.setOnClickListener(this);
            lockIcon.setOnClickListener(this);
            claimIcon.setOnClickListener(this);
            reassignIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps on a row that is being removed or has not been laid out are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            WalkCluster cluster = clusters.get(position);

            // With no listener set, every icon tap, including reject, does nothing.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.ivLock:
                        listener.onLockCluster(String.valueOf(cluster.getClusterChildId()));
                        break;
                    case R.id.ivEdit:
                        listener.onEditCluster(cluster);
                        break;
                    case R.id.ivReassign:
                        listener.onReassignCluster(cluster, reassignOptions);
                        break;
                    case R.id.ivClaim:
                        listener.onClaimCluster(cluster);
                        break;
                    case R.id.ivView:
                        listener.onViewCluster(String.valueOf(cluster.getClusterChildId()));
                        break;
                    case R.id.ivReject:
                        // Reject does not call the listener directly; the dialog does so after a
                        // reason is confirmed.
                        showRejectDialog(cluster);
                        break;
                }
            }
        }
    }
}
