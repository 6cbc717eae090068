/*
 * RecyclerView holder for a survey section header. bind puts the title and description into one
 * styled text, with the title in bold and the rest at 90% size. When the section asks for it, bind
 * also shows a circular progress bar with its number and a "scored/total" points line. The
 * constructor colours the progress bar with the style's header text colour and sets the row
 * background to the header colour passed through adjustAlpha with 0.8f.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPCircularProgress;

public class SectionViewHolder2 extends RecyclerView.ViewHolder {
    private final View progressContainer;
    private final TextView nameView;
    private final TextView progressTextView;
    private final RSPCircularProgress progressBar;
    private final TextView pointsView;

    public SectionViewHolder2(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tvName);
        progressTextView = itemView.findViewById(R.id.progressText);
        pointsView = itemView.findViewById(R.id.tvPoints);
        progressBar = itemView.findViewById(R.id.progressBar);
        progressContainer = itemView.findViewById(R.id.progressView);

        progressBar.setColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR));

        itemView.setBackgroundColor(RSPStyle.INSTANCE.adjustAlpha(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR), 0.8f));
    }

    public void bind(Context context, SectionQuestion sectionQuestion) {
        String title = sectionQuestion.getTitle();
        String desc = sectionQuestion.getDesc();
        SpannableStringBuilder foot;
        // Without a description the title gets a trailing space, so the size span starting at
        // title.length() + 1 covers nothing. For example, "Intro" with "Basics" becomes
        // "Intro\nBasics", with bold on 0–5 and 90% size on 6–12.
        if (TextUtils.isEmpty(desc))
            foot = new SpannableStringBuilder(title + " ");
        else if (sectionQuestion.isHistory())
            foot = new SpannableStringBuilder(title + desc);
        else
            foot = new SpannableStringBuilder(title + "\n" + desc);
        foot.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foot.setSpan(new RelativeSizeSpan(0.9f), title.length() + 1, foot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(foot, TextView.BufferType.SPANNABLE);
        if (sectionQuestion.isShowProgress()) {
            progressContainer.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);
            // The text shows the same progress value that the bar animates to, formatted by
            // SelneVioUtils.formatNumber.
            progressTextView.setText(String.format("%s", SelneVioUtils.formatNumber(sectionQuestion.getProgress())));
            // The bar animates to the new progress over 1500 ms on each bind.
            progressBar.setProgressWithAnimation(sectionQuestion.getProgress(), 1500);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
        if (sectionQuestion.isShowPoint()) {
            PointsModel pointsModel = sectionQuestion.getPointsModel();
            // The points line starts hidden and is shown only when a points model exists with a
            // total of 0 or more. A total of 0 still shows, as in "label: 0/0". Scored 7 of 10
            // shows the label, ": " and 7/10, with both numbers formatted by formatNumber.
            pointsView.setVisibility(View.GONE);
            if (pointsModel != null) {
                float totalPoint = pointsModel.getTotalPoint();
                float pointScored = pointsModel.getPointScored();
                if (totalPoint >= 0) {
                    pointsView.setVisibility(View.VISIBLE);
                    pointsView.setText(context.getString(com.valmeza.android.utils.R.string.SCORED_POINTS)
                            + ": "
                            + String.format("%s/%s",
                            SelneVioUtils.formatNumber(pointScored),
                            SelneVioUtils.formatNumber(totalPoint))
                    );
                }
            }
        } else {
            pointsView.setVisibility(View.GONE);
        }
    }
}
