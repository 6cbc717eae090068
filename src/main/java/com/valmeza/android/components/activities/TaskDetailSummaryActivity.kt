/*
 * Shows a read-only summary of one task, read from the shared GlobalData store under "TASK", in a
 * single RecyclerView. In onCreate the task is flattened into an ordered list of SummaryBaseModel
 * rows, each tagged with an integer view type, and SummaryAdaptor renders them. The rows come in a
 * fixed order: the task detail first, then notes, attachments, the external survey and the form
 * questions. Each optional group is led by a section heading. The toolbar title is the task
 * description, and its back button closes the screen.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.adaptor.SummaryAdaptor
import com.valmeza.android.selnevio.project.summary.models.AttachmentModel
import com.valmeza.android.selnevio.project.summary.models.ExternalSurveyModel
import com.valmeza.android.selnevio.project.summary.models.NotesModel
import com.valmeza.android.selnevio.project.summary.models.SectionModel
import com.valmeza.android.selnevio.project.summary.models.SummaryBaseModel
import com.valmeza.android.selnevio.project.summary.models.SurveyQuestionModel
import com.valmeza.android.selnevio.project.summary.models.TaskDetailModel
import com.valmeza.android.selnevio.project.summary.models.TaskListModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Summary activity for task detail
 */
class TaskDetailSummaryActivity:RflxActivity(){
    private var recyclerViewSummary: RecyclerView?= null
    var taskListModel:TaskListModel?=null
    /**
     * The task is read from the GlobalData entry "TASK", and onDestroy removes that entry
     * unless the configuration is changing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_summary)
        recyclerViewSummary = findViewById(R.id.recycler_view_summary)
        initToolBar()
        taskListModel = GlobalData.getInstance().get<TaskListModel?>("TASK", TaskListModel::class.java)
       val taskListModel: TaskListModel? = this.taskListModel
        val taskName = taskListModel?.taskDetail?.taskDesc
        setTitle(taskName)
        setTaskDetailAdaptor(taskListModel)
    }

    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Zeroing the content insets lets the custom back button sit at the toolbar's start edge.
        toolbar.setContentInsetsAbsolute(0,0)
        setSupportActionBar(toolbar)
        val ibBackNavigation = toolbar.findViewById<View>(R.id.ib_back_navigation) as ImageButton
        ibBackNavigation.visibility = View.VISIBLE
        ibBackNavigation.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
              onBackPressed()
            }
        })
        // On tablets the same button shows the ic_action_delete image but still calls
        // onBackPressed.
        if( AndroidUtils.isTab(this)){
            ibBackNavigation.setImageResource(R.drawable.ic_action_delete)
        }
    }

    /**
     * To set list adaptor for task detail
     * @param taskListModelValue
     */
    private fun setTaskDetailAdaptor(taskListModelValue: TaskListModel?) {
        // Rows are appended in display order, so the order of the blocks below is the order on
        // screen.
        val summaryList = ArrayList<SummaryBaseModel>()
        // With no task the list stays empty, and no layout manager or adapter is attached.
        taskListModelValue?.let {
            summaryList.add(TaskDetailModel(taskListModelValue, 1))
            taskListModelValue.notesAndAttachment?.let {notesAndAttachment ->
                //add notes
                if(!TextUtils.isEmpty(notesAndAttachment.notes)){
                    summaryList.add(SectionModel(getString(com.valmeza.android.utils.R.string.NOTES), 13))
                    summaryList .add(NotesModel(notesAndAttachment.notes!!, 3))
                }
                //add attachments
                if(!SelneVioUtils.isListEmpty(notesAndAttachment.attachments)){
                    summaryList.add(SectionModel(getString(com.valmeza.android.utils.R.string.ATTACHMENT), 13))
                    for(attachment in notesAndAttachment.attachments!!){
                        summaryList.add(AttachmentModel(attachment, 14))
                    }
                }
            }
            //add survey
            taskListModelValue.externalSurvey?.let {

                // When an external survey is present, its surveyDesc and the task's showResponse
                // must be non-null, since !! throws otherwise. It then adds a heading and two rows
                // of type 9 that differ only in the last argument, 0 and 1.
                summaryList.add(SectionModel(it.surveyDesc!!, 13))
                summaryList.add(ExternalSurveyModel(taskListModelValue.showResponse!!, taskListModelValue.externalSurvey!!, 9, 0))
                summaryList.add(ExternalSurveyModel(taskListModelValue.showResponse!!, taskListModelValue.externalSurvey!!, 9, 1))
            }

            //add form questions
            if (!taskListModelValue.surveyQuestion.isNullOrEmpty()){
                // The section heading comes from the first question.
                summaryList.add(SectionModel(taskListModelValue.surveyQuestion!![0].surveyDesc!!, 13))
                taskListModelValue.surveyQuestion?.let {
                    for(surveyQuestion in it){
                        // Every question, the first included, gets its own row of type 7.
                        summaryList.add(SurveyQuestionModel(surveyQuestion, 7))
                    }
                }
            }

            recyclerViewSummary!!.layoutManager = LinearLayoutManager(this)
            // setTaskDetailAdaptor runs once per onCreate, so the divider is added only once.
            recyclerViewSummary!!.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
            val adaptor = SummaryAdaptor(summaryList)
            recyclerViewSummary!!.adapter = adaptor
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeping the entry during a configuration change lets the recreated activity read the
        // same task again in onCreate.
        if (!isChangingConfigurations) {
            GlobalData.getInstance().remove("TASK")
        }
    }
}
