/*
 * Binds one task row of a project summary list from a TaskDetailModel, using its task detail,
 * graph data, summary flags and init id. The views are looked up once in init and reused by bind.
 * bind loads the priority icon with Glide, shows or hides the predecessor icon, progress ring,
 * status and preview views, and builds a multi-line detail text. The predecessor and preview
 * clicks pass the init and task ids to FetchPredeTaskListManager or FetchStoreListManager.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchPredeTaskListManager
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.models.TaskDetailModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.views.RSPCircularProgress

class TaskDetailViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    var context: Context? = null

    private val pulsePriorityIv: ImageView?
    private val pulsePreTaskIv: ImageView?
    private val preview: ImageView?
    private val title: TextView?
    private val date: TextView?
    private val status: TextView?
    private val detail: TextView?
    private val progressValue: TextView?
    private val progressLL: RelativeLayout?
    private val progressBar: RSPCircularProgress?

    init {
        // Kept so that bind can resolve the label strings it puts in the detail text.
        context = itemView.context
        // Each lookup is cast to a non-null type, so a layout missing any of these ids throws
        // here, when the holder is created, rather than later in bind.
        pulsePriorityIv = itemView.findViewById<View>(R.id.pulse_priority_iv) as ImageView
        pulsePreTaskIv = itemView.findViewById<View>(R.id.pulse_pre_task_iv) as ImageView
        preview = itemView.findViewById<View>(R.id.preview) as ImageView
        title = itemView.findViewById<View>(R.id.title) as TextView
        date = itemView.findViewById<View>(R.id.date) as TextView
        status = itemView.findViewById<View>(R.id.status) as TextView
        detail = itemView.findViewById<View>(R.id.detail) as TextView
        progressValue = itemView.findViewById<View>(R.id.progressValue) as TextView
        progressLL = itemView.findViewById<View>(R.id.progressLL) as RelativeLayout
        progressBar = itemView.findViewById<View>(R.id.progressBar) as RSPCircularProgress
    }

    /**
     * This method is used to bind the data with layout.
     *
     * @param item the [TaskDetailModel] to show
     */
    override fun bind(item: Any?) {
        // The item must be a TaskDetailModel; null or any other type makes this cast throw.
        val taskDetailModel = item as TaskDetailModel
        val taskDetail = taskDetailModel.taskDetail
        val graphData = taskDetailModel.graphData
        val summaryData = taskDetailModel.summaryData
        val initId = taskDetailModel.initId

        /* Priority Img */
        Glide.with(itemView.context)
                .load(taskDetail.taskPriorityImgPath)
                .apply(RequestOptions().placeholder(R.drawable.priority_icon))
                .into(pulsePriorityIv!!)

        title?.text = taskDetail.taskDesc
        date?.text = taskDetail.taskSpan

        /* Pre task checking */
        if ("Y" == taskDetail.predeDefined) {
            // Only the exact string "Y" in predeDefined shows the icon; null or any other value
            // takes the else branch and hides it.
            pulsePreTaskIv?.visibility = View.VISIBLE
            pulsePreTaskIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // With a null initId the click does nothing; taskId must be non-null or the
                    // call below throws.
                    if (initId != null) {
                        val manager = FetchPredeTaskListManager(itemView.context)
                        manager.FetchPredeTaskList(initId, taskDetail.taskId!!)
                    }
                }
            })
        } else pulsePreTaskIv?.visibility = View.GONE

        /* Progress display */

        // shown only when graph data exists and the project is neither pre-launch, store level nor non-store
        val showProgress = !SelneVioUtils.isListEmpty(graphData)
                && !summaryData!!.preLaunch!! && !summaryData!!.storeLevelUnit!! && !summaryData!!.nonStoreProject!!
        // The && chain short-circuits, so an empty graphData list never touches summaryData.
        // Otherwise summaryData and all three flags must be non-null. Example: all flags false and
        // graphData[0].value 40 shows the ring with "40%".
        if (showProgress) {
            progressLL?.visibility = View.VISIBLE
            // The first graph entry supplies the percentage text, the ring progress and the ring
            // color.
            progressValue?.text = "${graphData!![0].value}%"
            progressBar?.setProgress(graphData!![0].value)

            if (!TextUtils.isEmpty(graphData!![0].color)) {
                progressBar?.setColor(Color.parseColor(graphData[0].color!!))
            }

            // The second graph entry supplies the ring's background color; both colors go through
            // Color.parseColor.
            if (!TextUtils.isEmpty(graphData[1].color)) {
                progressBar?.setBackgroundColor(Color.parseColor(graphData[1].color))
            }

        } else progressLL?.visibility = View.GONE

        // set task completion Status
        if (!(summaryData?.storeLevelUnit!! || summaryData!!.nonStoreProject!!) || TextUtils.isEmpty(taskDetail.taskstatus)) status?.visibility = View.GONE
        else {
            // Reached only when the project is store level or non-store and taskstatus is
            // non-empty; otherwise the status view is hidden.
            status?.visibility = View.VISIBLE
            status?.text = taskDetail.taskstatus
        }

        // Collects the detail lines; every line after the first starts with "\n". Example: profile
        // "Ops", dept "IT" and effort "2h" give "Ops - IT", a newline, then the EFFORT label, " :
        // 2h".
        val detailBuilder = java.lang.StringBuilder()


        // task profile and dept display
        if (!TextUtils.isEmpty(taskDetail.taskProfile)) detailBuilder.append(taskDetail.taskProfile)
        // With no profile the text starts with " - " before the department.
        if (!TextUtils.isEmpty(taskDetail.taskDept)) detailBuilder.append(" - ").append(taskDetail.taskDept)


        // task effort
        if (!TextUtils.isEmpty(taskDetail?.taskEffort)) {
            detailBuilder.append("\n")
                    .append(context?.getString(com.valmeza.android.utils.R.string.EFFORT)).append(" : ")
                    .append(taskDetail.taskEffort)
        }

        // task Duration
        if (!TextUtils.isEmpty(taskDetail?.taskDuration)) {
            detailBuilder.append("\n")
                    .append(context?.getString(com.valmeza.android.utils.R.string.DAYS_REQ_FOR_TASK)).append(" : ")
                    .append(taskDetail.taskDuration)
        }

        // task Update by Date and time.
        if (!TextUtils.isEmpty(taskDetail?.lastUpdatedBy)) {
            detailBuilder.append("\n")
                    .append(context?.getString(com.valmeza.android.utils.R.string.UPDATED_BY)).append(" : ")
                    .append(taskDetail.lastUpdatedBy)
        }
        // The timestamp joins whatever line came last, even when lastUpdatedBy is empty.
        if (!TextUtils.isEmpty(taskDetail?.lastUpdatedAt)) detailBuilder.append(" - ").append(taskDetail.lastUpdatedAt)


        // task completion Counts
        if (!SelneVioUtils.isListEmpty(graphData)) {
            // Counts are added only for a positive total in a project that is neither store level
            // nor non-store. Example: completStoreCount 3 and totalStoreCount 10 append the
            // COMPLETION_COUNT label, then " : 3/10".
            if (graphData!![0].totalStoreCount > 0 && !summaryData!!.storeLevelUnit!!) {
                if (!summaryData!!.nonStoreProject!!) {
                    detailBuilder.append("\n")
                            .append(context?.getString(com.valmeza.android.utils.R.string.COMPLETION_COUNT))
                            .append(" : ")
                            .append(graphData[0].completStoreCount)
                            .append("/")
                            .append(graphData[0].totalStoreCount)
                }
            }
        }

        // Set even when empty, so a reused row does not keep the previous task's text.
        detail?.text = detailBuilder.toString()


        // Preview label handling.
        if (taskDetail.showPreviewBtn!!) {
            preview?.visibility = View.VISIBLE
            preview?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val manager = FetchStoreListManager(itemView.context)
                    // The init id and task id are read when the click happens, so a null value
                    // throws at that point.
                    manager.fetchStoreList("T", "1", taskDetailModel.initId!!, taskDetail.taskId!!, "", "-1")
                }

            })
        } else preview?.visibility = View.GONE


    }


}
