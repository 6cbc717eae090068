/*
 * Shows a mixed list of surveys, binding form models and walk models with their own rules for
 * name, description, unit, date and status, and loading each row's logo over the network with
 * Glide. The list is shared state: addSurveys appends new items with insertion notices, setSurveys
 * replaces the list without any notice, and getSurveys returns the live list. A tap on a row goes
 * to the OnFormClickListener set through setOnFormClickListener, together with the row's position
 * and model.
 */
package app.annotations.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyViewHolder> {

    private ArrayList<SurveyModel> surveys;
    private Context context;

    public void setOnFormClickListener(OnFormClickListener listener) {
        this.listener = listener;
    }

    private OnFormClickListener listener;

    public SurveyListAdapter(ArrayList<SurveyModel> forms, Context context) {
        this.surveys = forms;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, int position) {
        // Reads the model at the holder's current position, then fills the text fields from
        // whichever subtype it is. The branches set fileKey and creationTime, which are used after
        // them for the logo URL and the date line.
        SurveyModel model = surveys.get(holder.getAdapterPosition());
        String fileKey = "", creationTime = "";

        if (model instanceof FormModel) {
            FormModel formModel = (FormModel) model;
            fileKey = formModel.getFileKey();
            holder.nameView.setText(formModel.getModelName());
            // For a form, the unit line is shown only when the form has a unit id and its tab code
            // matches one of the two submitted tab codes, compared without case; otherwise the
            // line is hidden with GONE.
            if (TextUtils.isEmpty(formModel.getModelUnitId())
                    || (!formModel.getTabCode().equalsIgnoreCase("tab-form-submitted") &&
                    !formModel.getTabCode().equalsIgnoreCase("tab-form-act-submit-on"))) {
                holder.unitView.setVisibility(View.GONE);
            } else {
                holder.unitView.setVisibility(View.VISIBLE);
                // Formats the unit as "id - name"; for example, unit id 12 with name Downtown
                // gives "12 - Downtown".
                holder.unitView.setText(String.format("%s - %s", formModel.getModelUnitId(), formModel.getModelUnitName()));
            }
            holder.descView.setText(formModel.getModelDescription());
            creationTime = formModel.getCreationTime();

        }

        else if (model instanceof WalkModel) {
            WalkModel walkModel = (WalkModel) model;
            fileKey = walkModel.getWalkImageKey();
            holder.nameView.setText(walkModel.getDecodedWalkName());
            holder.descView.setText(walkModel.getDecodedWalkDescription());
            holder.unitView.setVisibility(View.VISIBLE);
            // Uses the assigned unit name when it is present, else the assigned unit value unless
            // that is "-1", else the localized ALL_STORES text. For example, an empty name with
            // unit "-1" shows ALL_STORES, and an empty name with unit "42" shows "42".
            holder.unitView.setText(!TextUtils.isEmpty(walkModel.getAssignUnitName()) ? walkModel.getAssignUnitName() : !"-1".equals(walkModel.getAssignUnit()) ? walkModel.getAssignUnit() : context.getString(com.valmeza.android.utils.R.string.ALL_STORES));
            creationTime = walkModel.getDisplayDate();

        }

        // The unread-comments marker uses INVISIBLE rather than GONE, so the row layout does not
        // shift when the marker appears.
        if (model.getUnreadCommentSize() > 0) {
            holder.readStatusLayout.setVisibility(View.VISIBLE);
        } else {
            holder.readStatusLayout.setVisibility(View.INVISIBLE);
        }

        // The image URL is built by position from the base URL, the session's domain id, a fixed
        // file source, the model's file key and the session's auth token.
        String url = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                SelneVioUtils.getBaseUrl(context),
                RSPSession.getInstance().getDomainId(),
                "FORM-MODEL",
                fileKey,
                RSPSession.getInstance().getAuthToken());

        // The request's headers come from GlideHeaderFactory.
        GlideUrl glideUrl = GlideHeaderFactory.buildGlideUrl(url, false);
        // The URL is stored as the view's tag so that the load callback can tell whether this view
        // is still showing the same survey.
        holder.logoView.setTag(url);
        // The default image is set first so that a recycled row does not show the previous row's
        // logo while the new one loads; it also stays in place if the load fails.
        holder.logoView.setImageResource(R.drawable.default_project_type);
        // The bitmap is requested at the regular_image dimension for both width and height,
        // truncated to whole pixels.
        Glide.with(context)
                .asBitmap()
                .load(glideUrl)
                .into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image)) {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.logoView.getResources();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Applies the bitmap only if the tag still equals this URL. A holder
                        // rebound to another survey before the load finished has a different tag,
                        // so the stale image is dropped.
                        if (holder.logoView != null && url.equals(holder.logoView.getTag())) {
                            holder.logoView.setImageBitmap(resource);
                        }
                    }
                });

        // Overdue surveys show their name in red; all others show it in black.
        holder.nameView.setTextColor(model.isOverdue() ? Color.RED : Color.BLACK);

        holder.creationTimeView.setText(creationTime);

        String status = "";

        // Forms look up their status text with the "F" type and their transaction category; every
        // other model uses the "W" and "R" codes.
        if (model instanceof FormModel) {
            FormModel formModel = (FormModel) model;
            status = SelneVioUtils.getStatusDescription("F", formModel.getTxnCategory(), model.getStatus());
        }
        else {
            status = SelneVioUtils.getStatusDescription("W", "R", model.getStatus());

        }
        // The claim icon is shown only for walk models whose continue flag is set.
        if (model instanceof WalkModel && ((WalkModel) model).isContinueBtnFlag()) {
            holder.claimIcon.setVisibility(View.VISIBLE);

        } else {
            holder.claimIcon.setVisibility(View.INVISIBLE);
        }

        // A status with no text is removed with GONE so it takes no space.
        if (!TextUtils.isEmpty(status)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(status);
        } else {

            holder.statusView.setVisibility(View.GONE);
        }

        // The offline icon appears only when the offline-claim value is exactly "Y".
        boolean offlineClaim = "Y".equals(model.getOfflineClaim());
        if(offlineClaim){

            holder.offlineIcon.setVisibility(View.VISIBLE);
        }else{
            holder.offlineIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each item not already in the list by equals is appended and announced at the last index. For
     * example, a list of 3 given one new item grows to 4 and reports an insertion at index 3.
     * Repeated items within the input are added only once, because each check sees the items added
     * before it.
     */
    public void addSurveys(List<? extends SurveyModel> list) {
        for (SurveyModel surveyModel : list) {
            if (!surveys.contains(surveyModel)) {
                surveys.add(surveyModel);
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    /**
     * Returns the live list, so changes made through it are not announced to the RecyclerView.
     */
    public ArrayList<SurveyModel> getSurveys() {
        return surveys;
    }

    /**
     * Copies the models into a new list but sends no change notice, so the caller must refresh the
     * view.
     */
    public void setSurveys(List<? extends SurveyModel> models) {
        surveys = new ArrayList<>(models);
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SurveyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_list, null));
    }

    class SurveyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, descView, creationTimeView, statusView, unitView;
        ImageView logoView;
        FrameLayout readStatusLayout;
        ImageView offlineIcon;
        View claimIcon;

        public SurveyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when there is no listener, no surveys, or the position is
                    // unknown or past the end of the list.
                    int position = getAdapterPosition();
                    if(listener != null && !SelneVioUtils.isListEmpty(surveys)&& position != RecyclerView.NO_POSITION && surveys.size()>position){
                        SurveyModel model = surveys.get(position);
                       listener.onFormClick(position, model);
                    }
                }
            });
            readStatusLayout = (FrameLayout) itemView.findViewById(R.id.form_msg_read_status_layout);
            descView = (TextView) itemView.findViewById(R.id.tvModelDesc);
            nameView = (TextView) itemView.findViewById(R.id.tvModelName);
            creationTimeView = (TextView) itemView.findViewById(R.id.tvCreationTime);
            unitView = (TextView) itemView.findViewById(R.id.tvUnit);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
            offlineIcon = itemView.findViewById(R.id.offlineStatus);
            claimIcon = itemView.findViewById(R.id.forClaim_iv);

        }

    }

    public interface OnFormClickListener {
        void onFormClick(int position,SurveyModel model);
    }
}
