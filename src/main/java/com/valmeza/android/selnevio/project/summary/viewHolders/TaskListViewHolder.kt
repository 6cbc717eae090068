/*
 * Binds one task row of a project summary: the bound item is cast to TaskListModel, and its task
 * detail, graph data and summary flags fill the priority icon, title, date span, progress ring,
 * key detail line and status. Views are looked up once in init and reused on every bind. Each
 * optional view gets its visibility set in both branches, so every bind decides it afresh. Tapping
 * the row puts the model in GlobalData under "TASK" before starting TaskDetailSummaryActivity. The
 * predecessor and preview icons pass initId and the task id to fetch managers.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.components.activities.TaskDetailSummaryActivity
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchPredeTaskListManager
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.data.GraphData
import com.valmeza.android.selnevio.project.summary.models.TaskListModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPCircularProgress

class TaskListViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private val pulsePriorityIv: ImageView
    private val pulse_pre_task_iv: ImageView
    private val preview: ImageView
    private val pulseTitleTv: TextView
    private val pulse_date_tv: TextView
    private val completionCount: TextView
    private val status: TextView
    private val progressValue: TextView
    private val progressLL: RelativeLayout
    private val keyDetailTv: TextView
    private val progressBar: RSPCircularProgress
    /**
     * Set from itemView in init, but bind reads itemView.context directly instead.
     */
    var context: Context?

    init {
        this.context = itemView.context
        pulsePriorityIv = itemView.findViewById(R.id.pulse_priority_iv)
        pulse_pre_task_iv = itemView.findViewById(R.id.pulse_pre_task_iv)
        preview = itemView.findViewById(R.id.preview)
        pulseTitleTv = itemView.findViewById(R.id.task_title_tv)
        this.pulse_date_tv = itemView.findViewById(R.id.pulse_date_tv)
        completionCount = itemView.findViewById(R.id.completionCount)
        status = itemView.findViewById(R.id.status)
        progressValue = itemView.findViewById(R.id.progressValue)
        progressLL = itemView.findViewById(R.id.progressLL)
        keyDetailTv = itemView.findViewById(R.id.keyDetail_tv)
        progressBar = itemView.findViewById(R.id.progressBar)
    }

    /**
     * Data must be a TaskListModel or the cast throws, and a null taskDetail fails at the Glide
     * call.
     */
    override fun bind(data: Any?) {
        var taskListModel = data as TaskListModel
        val taskDetailModel = taskListModel.taskDetail
        val graphData = taskListModel.graphData
        val summaryData = taskListModel.summaryData
        val initId = taskListModel.initId
        // If the image path fails to load, Glide shows R.drawable.priority_icon instead.
        Glide.with(itemView.context)
                .load(taskDetailModel!!.taskPriorityImgPath)
                .apply(RequestOptions().error(R.drawable.priority_icon))
                .into(pulsePriorityIv)
        pulseTitleTv.text = taskDetailModel.taskDesc
        // Only the exact string "Y" shows the predecessor icon. A click with a null initId does
        // nothing.
        if ("Y" == taskDetailModel.predeDefined) {
            pulse_pre_task_iv.visibility = View.VISIBLE
            pulse_pre_task_iv.setOnClickListener {
                if (null != initId) {
                    val context = itemView.context
                    val fetchPredeTaskListManager = FetchPredeTaskListManager(context)
                    fetchPredeTaskListManager.FetchPredeTaskList(initId, taskDetailModel!!.taskId!!)
                }
            }
        } else {
            pulse_pre_task_iv.visibility = View.GONE
        }
        pulse_date_tv.text = taskDetailModel!!.taskSpan


        // The model goes through GlobalData rather than intent extras, so the put must come before
        // startActivity.
        itemView.setOnClickListener {
            GlobalData.getInstance().put("TASK", taskListModel)
            val intent = Intent(itemView.context, TaskDetailSummaryActivity::class.java)
            itemView.context.startActivity(intent)
        }

        // The ring shows only when graph data is non-empty and the project is neither pre-launch
        // nor non-store. Because && short-circuits, summaryData and its flags are unwrapped only
        // when graph data exists.
        if (!SelneVioUtils.isListEmpty(graphData) && !summaryData!!.preLaunch!! && !summaryData!!.nonStoreProject!!) {
            progressLL.visibility = View.VISIBLE
            completionCount.visibility = View.VISIBLE
            // For example, completStoreCount 12 and totalStoreCount 40 show "12/40", and a value
            // of 30 shows "30%".
            completionCount.text = String.format("%s/%s", (graphData!!.get(0) as GraphData).completStoreCount, (graphData!!.get(0) as GraphData).totalStoreCount)
            progressBar.setProgress((graphData!!.get(0) as GraphData).value)
            progressValue.text = (graphData!!.get(0) as GraphData).value.toString() + "%"
            // Empty colours are skipped. A non-empty string must be one Color.parseColor accepts,
            // or it throws.
            if (!TextUtils.isEmpty((graphData!!.get(0) as GraphData).color)) {
                progressBar.setColor(Color.parseColor((graphData!!.get(0) as GraphData).color))
            }
            // Element 1 supplies the ring's background colour, so the list needs at least two
            // entries here.
            if (!TextUtils.isEmpty((graphData!!.get(1) as GraphData).color)) {
                progressBar.setBackgroundColor(Color.parseColor((graphData!!.get(1) as GraphData).color))
            }
        } else {
            progressLL.visibility = View.GONE
            completionCount.visibility = View.GONE
        }
        // showPreviewBtn is force-unwrapped, so it must be set on every task.
        if (taskDetailModel!!.showPreviewBtn!!) {
            preview.visibility = View.VISIBLE
            preview.setOnClickListener {
                val context = itemView.context
                val fetchStoreListManager = FetchStoreListManager(context)
                // initId is unwrapped only when the preview is tapped, unlike the null check on
                // the predecessor icon.
                fetchStoreListManager.fetchStoreList("T", "1", initId!!, taskDetailModel!!.taskId!!, "", "-1")
            }
        } else {
            preview.visibility = View.GONE
        }
        val builder = StringBuilder()
        // StringBuilder appends a null profile as the text "null". With a department the line
        // reads, for example, "Manager - Sales".
        builder.append(taskDetailModel!!.taskProfile)
        if (!TextUtils.isEmpty(taskDetailModel!!.taskDept)) {
            builder.append(" - ")
            builder.append(taskDetailModel!!.taskDept)
        }
        keyDetailTv.text = builder.toString()
        // Status appears for store-level-unit or non-store projects, and only when its text is
        // non-empty.
        if ((summaryData!!.storeLevelUnit!! || summaryData!!.nonStoreProject!!)

                && !TextUtils.isEmpty(taskDetailModel!!.taskstatus)) {
            status.visibility = View.VISIBLE
            status.text = taskDetailModel!!.taskstatus
        } else {
            status.visibility = View.GONE
        }
    }

}
