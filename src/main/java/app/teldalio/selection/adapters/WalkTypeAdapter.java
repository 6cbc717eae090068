/*
 * Lists walk types as tappable cards showing an image, a name, a description and a tick on the
 * type whose model id equals selectedTypeID. Binding builds an image URL from the base URL, the
 * session's domain id and auth token, the fixed file source "FORM-MODEL" and the type's image key,
 * then hands it to Glide for the logo view. The holder reuses the form-list card and hides its
 * time, status, unit and preview views. A tap passes the walk type at the current position to the
 * subclass's onWalkSelected. The adapter never changes selectedTypeID, so the tick moves only if
 * the owner rebuilds it with a new id.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

/**
 * This class is used to show the selectable walk types on UI
 */
public abstract class WalkTypeAdapter extends RecyclerView.Adapter<WalkTypeAdapter.WalkTypeViewHolder> {
    private Context mContext;
    private ArrayList<WalkType> walkTypes;
    /**
     * Compared with each type's model id on bind; must be non-null because equals is called on it.
     */
    private String selectedTypeID;

    public WalkTypeAdapter(Context context, ArrayList<WalkType> models, String selectedTypeID) {
        this.walkTypes = models;
        this.mContext = context;
        this.selectedTypeID = selectedTypeID;
    }

    @Override
    public WalkTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_list, parent, false);
        return new WalkTypeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return walkTypes.size();
    }

    @Override
    public void onBindViewHolder(WalkTypeViewHolder holder, int position) {
        WalkType model = walkTypes.get(holder.getAdapterPosition());
        // Base URL, domain id and auth token are read again on every bind, so a changed session is
        // used for rows bound afterwards.
        String baseUrl = SelneVioUtils.getBaseUrl(mContext);
        String domainId = RSPSession.getInstance().getDomainId();
        String formModel = "FORM-MODEL";
        String authToken = RSPSession.getInstance().getAuthToken();
        // Arguments 1 to 5 fill base URL, domain id, file source, image key and auth token in that
        // order. Nothing is placed between the base URL and "appView", so the base URL must end
        // with a separator. The values are inserted as they are, without URL encoding.
        String imageURL = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s", baseUrl, domainId, formModel, model.getImageKey(), authToken);
        // Glide loads asynchronously, and loading into the view replaces any earlier request on
        // it, so a recycled card does not receive the previous row's image.
        Glide.with(mContext).load(imageURL)
                .into(holder.logoImage);
        holder.nameText.setText(model.getModelName());
        holder.descriptionText.setText(model.getModelDesc());
        // Both branches are needed because cards are recycled; a tick left VISIBLE would otherwise
        // show on a reused card.
        if (selectedTypeID.equals(model.getModelId())) {
            holder.tickIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tickIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped walk type; the subclass decides what selecting it means.
     */
    public abstract void onWalkSelected(WalkType data);


    /**
     * This class is used to create a view holder for walk types
     */
    class WalkTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView tickIcon;
        TextView nameText;
        TextView descriptionText;
        ImageView logoImage;

        /**
         * This constructor is used to take current view and call a method on click and get viewId
         *
         * @param v the row view
         */
        public WalkTypeViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Besides NO_POSITION, the size check covers a list that shrank before
                    // rebinding: with 3 types left, a stale position 4 is ignored instead of
                    // throwing.
                    if (!SelneVioUtils.isListEmpty(walkTypes) && getAdapterPosition() != RecyclerView.NO_POSITION
                            && walkTypes.size() > getAdapterPosition()) {
                        WalkType model = walkTypes.get(getAdapterPosition());
                        onWalkSelected(model);
                    }
                }
            });
            tickIcon = v.findViewById(R.id.tick);
            nameText = v.findViewById(R.id.tvModelName);
            descriptionText = v.findViewById(R.id.tvModelDesc);
            logoImage = v.findViewById(R.id.ivLogo);
            // The shared card has views this list does not fill; GONE removes them and their
            // space.
            v.findViewById(R.id.tvCreationTime).setVisibility(View.GONE);
            v.findViewById(R.id.tvStatus).setVisibility(View.GONE);
            v.findViewById(R.id.tvUnit).setVisibility(View.GONE);
            v.findViewById(R.id.preview_image).setVisibility(View.GONE);
        }
    }

}
