/*
 * Fills one project-summary row from the ProjectDetailModel handed to bind. It loads the
 * project-type and priority icons with Glide, sets the title and an optional profile line, and
 * shows or hides a circular progress block. It then builds a multi-line details text and wires the
 * favorite icon. The progress block and several details lines depend on flags in summaryData,
 * while most text comes from projectDetails. Views are looked up once at construction and reused
 * on every bind, so each branch either sets a view's content or sets it to GONE.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ProjectDetailModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R.string.BUSINESS_SPONSOR
import com.valmeza.android.utils.R.string.CREATED_BY
import com.valmeza.android.utils.R.string.DAYS
import com.valmeza.android.utils.R.string.DEPT_NAME
import com.valmeza.android.utils.R.string.EFFORT
import com.valmeza.android.utils.R.string.LAUNCH_DATE
import com.valmeza.android.utils.R.string.PROJECT_IDENTIFIER
import com.valmeza.android.utils.R.string.PROJECT_LENGTH
import com.valmeza.android.utils.R.string.PROJECT_SUMMARY_END_DATE
import com.valmeza.android.utils.R.string.PROJECT_SUMMARY_START_DATE
import com.valmeza.android.utils.R.string.PROJECT_TAGS
import com.valmeza.android.utils.R.string.STATUS
import com.valmeza.android.utils.R.string.UPDATED_BY
import com.valmeza.android.utils.views.RSPCircularProgress

class ProjectDetailViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    /**
     * Called when the favorite icon is tapped; it takes no arguments, so the receiver must already
     * know which project the row shows.
     */
    interface OnFavoriteClickListener {
        fun onFavoriteAction()
    }

    private val pulseImageIv: ImageView =
        itemView.findViewById(R.id.pulse_image_iv) as ImageView
    private val pulsePriorityIv: ImageView =
        itemView.findViewById(R.id.pulse_priority_iv) as ImageView
    private val favIv: ImageView =
        itemView.findViewById(R.id.fav_iv) as ImageView
    private val pulseTitleTv: TextView =
        itemView.findViewById(R.id.pulse_title_tv) as TextView
    private val pulseProfileTv: TextView =
        itemView.findViewById(R.id.pulse_profile_tv) as TextView
    private val sponsorTv: TextView =
        itemView.findViewById(R.id.sponsor_tv) as TextView
    private val progressValue: TextView = itemView.findViewById<View>(R.id.progressValue) as TextView
    private val progressLL = itemView.findViewById(R.id.progressLL) as RelativeLayout
    private val progressBar: RSPCircularProgress = itemView.findViewById(R.id.progressBar) as RSPCircularProgress
    /**
     * Every label below is read through context?.getString, so a null context would make those
     * labels print as "null" in the text.
     */
    var context: Context? = itemView.context

    /**
     * data must be a ProjectDetailModel; a null or any other type makes the cast throw before
     * anything is drawn.
     */
    override fun bind(data: Any?) {
        val projectDetailModel = data as ProjectDetailModel
        val projectDetails = projectDetailModel.projectDetails
        val graphData = projectDetailModel.graphData
        val summaryData = projectDetailModel.summaryData
        projectDetailModel.initId
        val onFavoriteClickListener = projectDetailModel.onFavoriteClickListener
        val urlUtils = UrlUtils(context)
        // The returned URL must contain a "/", since indexOf returning -1 makes substring(0, -1)
        // throw; for "a/b/c" the prefix is "a".
        val originalGoCPUrl = urlUtils.getUrl(768, false)
        // The icon path is appended to the part of the URL before the first "/"
        val projectTypeUrl = originalGoCPUrl.substring(0, originalGoCPUrl.indexOf("/")) + projectDetails.projectTypeIcon
        // The placeholder is shown in the icon view while Glide loads the image.
        val requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.default_project_type)
        Glide.with(itemView.context).load(projectTypeUrl).apply(requestOptions).into(
            pulseImageIv
        )
        val requestOptionsPriority = RequestOptions()
        requestOptionsPriority.placeholder(R.drawable.priority_icon)
        // priorityIconColor is handed to Glide as the image source, with its own placeholder.
        Glide.with(itemView.context).load(projectDetails.priorityIconColor).apply(requestOptionsPriority).into(
            pulsePriorityIv
        )
        pulseTitleTv.text = projectDetails.projectTitle

        // Profile line precedence: "profile : dept" when both are set and dept is not "N/A";
        // otherwise the assigned user unless it is empty or "-1"; otherwise the line is hidden.
        // Example: dept "N/A" and user "u1" shows "u1".
        if (!TextUtils.isEmpty(projectDetails.projectProfile) &&
            !TextUtils.isEmpty(projectDetails.projectDept) &&
            projectDetails.projectDept != "N/A") {
            pulseProfileTv.visibility = View.VISIBLE
            pulseProfileTv.text = String.format("%s : %s", projectDetails.projectProfile, projectDetails.projectDept)
        } else if (!TextUtils.isEmpty(projectDetails.projAssgnUser) && projectDetails.projAssgnUser != "-1") {
            pulseProfileTv.visibility = View.VISIBLE
            pulseProfileTv.text = projectDetails.projAssgnUser
        } else {
            pulseProfileTv.visibility = View.GONE
        }

        when {
            // The first matching case wins, so the ring shows only when graphData has items and
            // the project is not pre-launch, not store-level and nonStoreProject is false. Once
            // graphData is non-empty, summaryData and those three flags must be non-null because
            // of the !! operators.
            SelneVioUtils.isListEmpty(graphData) -> progressLL.visibility = View.GONE
            summaryData!!.preLaunch!! -> progressLL.visibility = View.GONE
            summaryData.storeLevelUnit!! -> progressLL.visibility = View.GONE
            !summaryData.nonStoreProject!! -> {
                progressLL.visibility = View.VISIBLE
                // The first entry's value feeds both the label and the ring, e.g. 45 gives "45%".
                progressValue.text = StringBuilder().append(graphData?.get(0)?.value!!).append('%').toString()
                progressBar.progress = graphData[0].value
                // Color.parseColor accepts forms like "#RRGGBB" and throws
                // IllegalArgumentException on text it cannot parse. The first entry tints the ring
                // and the second its background, so this branch needs at least two entries.
                if (!TextUtils.isEmpty(graphData[0].color)) {
                    progressBar.setColor(Color.parseColor(graphData[0].color!!))
                }
                if (!TextUtils.isEmpty(graphData[1].color)) {
                    progressBar.setBackgroundColor(Color.parseColor(graphData[1].color))
                }
            }
            else -> progressLL.visibility = View.GONE
        }

        // Details are built as one string. The sponsor and updated-by parts end with their own
        // "\n"; each later part starts with "\n".
        val stringBuilder = StringBuilder()
        // Stores ("S") never get a sponsor line.
        if (("S" != projectDetails.isStoreUnit) && (!TextUtils.isEmpty(projectDetails.businessSponsor))) {
            val sponsorDetails = String.format("%s : %s", context?.getString(BUSINESS_SPONSOR), projectDetails.businessSponsor)
            stringBuilder.append(sponsorDetails).append("\n")
        }
        // Runs for store-level units or when excLvlUser is true, and both flags must be non-null
        // here. The result reads "label : name - time", and the " - time" part is dropped when
        // lastUpdatedAt is empty.
        if ((summaryData?.storeLevelUnit!!) || (summaryData.excLvlUser!!)) {
            if (!TextUtils.isEmpty(projectDetails.lastUpdatedBy)) {
                val sponsorDetails = String.format("%s : %s", context?.getString(UPDATED_BY), projectDetails.lastUpdatedBy)
                stringBuilder.append(sponsorDetails)
                if (!TextUtils.isEmpty(projectDetails.lastUpdatedAt)) {
                    stringBuilder.append(" - ")
                    stringBuilder.append(projectDetails.lastUpdatedAt)
                }
                stringBuilder.append("\n")
            }
        }
        if (!TextUtils.isEmpty(projectDetails.projStartDate)) {
            stringBuilder.append(context?.getString(PROJECT_SUMMARY_START_DATE)).append(
                " : ").append(projectDetails.projStartDate)
        }
        if (!TextUtils.isEmpty(projectDetails.projEndDate)) {
            stringBuilder.append("\n").append(context?.getString(PROJECT_SUMMARY_END_DATE)).append(
                " : ").append(projectDetails.projEndDate)
        }
        // Shown as "label : length days-label", e.g. length "30" gives "label : 30" followed by
        // the days string.
        if (!TextUtils.isEmpty(projectDetails.projectLength)) {
            stringBuilder.append("\n").append(
                String.format(
                    "%s : %s %s",
                    itemView.context?.getString(PROJECT_LENGTH),
                    projectDetails.projectLength,
                itemView.context.getString(DAYS))
            )
        }
        if (!TextUtils.isEmpty(projectDetails.projectStatus)) {
            stringBuilder.append("\n").append(context?.getString(STATUS)).append(
                " : ").append(projectDetails.projectStatus)
        }
        if (!TextUtils.isEmpty(projectDetails.projectOriginator)) {
            stringBuilder.append("\n").append(context?.getString(CREATED_BY)).append(
                " : ").append(projectDetails.projectOriginator)
        }
        if (!TextUtils.isEmpty(projectDetails.projectDept)) {
            stringBuilder.append("\n").append(context?.getString(DEPT_NAME)).append(
                " : ").append(projectDetails.requestorDept)
        }
        if (!TextUtils.isEmpty(projectDetails.projectEffort)) {
            stringBuilder.append("\n").append(context?.getString(EFFORT)).append(
                " : ").append(projectDetails.projectEffort)
        }
        // Like the sponsor line, the launch date is skipped for stores ("S").
        if (("S" != projectDetails.isStoreUnit) && (!TextUtils.isEmpty(projectDetails.projectLaunchDate))) {
            stringBuilder.append("\n").append(context?.getString(LAUNCH_DATE)).append(
                " : ").append(projectDetails.projectLaunchDate)
        }
        if (!TextUtils.isEmpty(projectDetails.projIdentifier)) {
            stringBuilder.append("\n").append(context?.getString(PROJECT_IDENTIFIER)).append(
                " : ").append(projectDetails.projIdentifier)
        }
        if (!TextUtils.isEmpty(projectDetails.projectTags)) {
            stringBuilder.append("\n").append(context?.getString(PROJECT_TAGS)).append(
                " : ").append(projectDetails.projectTags)
        }
        // Assigned on every bind, even when empty, so a reused row never keeps a previous
        // project's details.
        sponsorTv.text = stringBuilder.toString()
        // The click handler disables the icon, and bind enables it again, so repeated taps before
        // the next bind don't reach the listener.
        favIv.isEnabled = true
        // "F" tints Favorite blue (checked); any other value, including null, dark grey (unchecked).
        if ("F" == summaryData.favouriteProject) {
            favIv.setColorFilter(ContextCompat.getColor(itemView.context, R.color.HEADER_COLOR))
        } else {
            favIv.setColorFilter(ContextCompat.getColor(itemView.context, R.color.dark_gray))
        }
        // A new handler replaces the old one on each bind, so a reused row only calls the current
        // model's listener.
        favIv.setOnClickListener {
            favIv.isEnabled = false
            onFavoriteClickListener.onFavoriteAction()
        }
    }
}
