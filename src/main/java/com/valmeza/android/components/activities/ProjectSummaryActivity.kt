/*
 * Loads a project summary from a REST endpoint, turns each returned block into a flat list of row
 * models and shows them in a RecyclerView. It also offers take-action, read and PDF-export
 * actions, through a toolbar popup on phones or separate toolbar buttons on tablets, and lets the
 * user toggle the project's favourite flag. Control runs in this order: onCreate, then
 * initToolBar, which reads the intent extras into fields, then retrieveData, which posts
 * initParam. The response goes to setSummaryDataFormModel, which sets projectDetailModel,
 * showFyiRead, clusterId and takeActionMap and finally calls setPopUpMenu on the UI thread. Menu
 * options depend on those fields, so the menu is wired only after parsing.
 */
package com.valmeza.android.components.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.mywork1610.R
import com.valmeza.android.utils.R as UtilsR
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.summary.adaptor.SummaryAdaptor
import com.valmeza.android.selnevio.project.summary.data.NotesAndAttachment
import com.valmeza.android.selnevio.project.summary.data.SummaryData
import com.valmeza.android.selnevio.project.summary.models.ApprovalSummaryModel
import com.valmeza.android.selnevio.project.summary.models.AttachmentModel
import com.valmeza.android.selnevio.project.summary.models.ChangeSummaryModel
import com.valmeza.android.selnevio.project.summary.models.CommentStatusModel
import com.valmeza.android.selnevio.project.summary.models.ErrorWarningModel
import com.valmeza.android.selnevio.project.summary.models.ExecutionDetailModel
import com.valmeza.android.selnevio.project.summary.models.ExternalSurveyModel
import com.valmeza.android.selnevio.project.summary.models.FyiRollOutModel
import com.valmeza.android.selnevio.project.summary.models.GraphModel
import com.valmeza.android.selnevio.project.summary.models.InformationModel
import com.valmeza.android.selnevio.project.summary.models.MultiAssignmentModel
import com.valmeza.android.selnevio.project.summary.models.NotesModel
import com.valmeza.android.selnevio.project.summary.models.ProjectDetailModel
import com.valmeza.android.selnevio.project.summary.models.ResetHistoryModel
import com.valmeza.android.selnevio.project.summary.models.ResourceDetailModel
import com.valmeza.android.selnevio.project.summary.models.RollOutModel
import com.valmeza.android.selnevio.project.summary.models.SectionModel
import com.valmeza.android.selnevio.project.summary.models.StatusSummaryModel
import com.valmeza.android.selnevio.project.summary.models.StoreCommentSummaryModel
import com.valmeza.android.selnevio.project.summary.models.SummaryBaseModel
import com.valmeza.android.selnevio.project.summary.models.SurveyQuestionModel
import com.valmeza.android.selnevio.project.summary.models.TaskListModel
import com.valmeza.android.selnevio.project.summary.viewHolders.ProjectDetailViewHolder
import com.valmeza.android.selnevio.utils.PulseUrlBuilder
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.filemanager.controller.MWFileController
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProjectSummaryActivity : RflxActivity(), PopupMenu.OnMenuItemClickListener, ProjectDetailViewHolder.OnFavoriteClickListener {
    /**
     * Item ids serve both as popup menu entry ids and as the codes that tablet toolbar buttons
     * pass straight to processMenu, so both paths share one dispatcher.
     */
    private val MENU_TAKE_ACTION = 1111
    private val MENU_EXPORT_PDF = 2222
    private val MENU_READ = 3333

    private var recyclerViewSummary: RecyclerView? = null
    private var ibUtilityBtn1: ImageView? = null
    private var textAction: TextView? = null
    private var read: TextView? = null
    /**
     * Read from the INIT_ID extra; the project detail, task list, status and execution blocks use
     * initId!!, so a missing extra makes those blocks fail.
     */
    private var initId: String? = null
    /**
     * Starts as "" but initToolBar overwrites it with the UNIT_ID extra, which may be null; PDF
     * export falls back to the session unitId when this is null or empty.
     */
    private var unitId: String? = ""
    /**
     * Set from the project detail block, with null mapped to ""; the READ action passes it to
     * PulseClusterActivity.
     */
    private var clusterId: String? = ""
    private var moduleId: String? = ""
    /**
     * Holds "" unless the SUMMARY_TYPE extra is present; initParam sends it only when it is
     * non-empty.
     */
    private var summaryType: String? = ""
    private var fromInbox: String? = null
    /**
     * Set from the project detail block; it decides whether the READ popup entry or the tablet
     * read button appears.
     */
    private var showFyiRead = false
    /**
     * Taken from the FOR_STORE_WORK extra, defaulting to false; it selects which ids initParam
     * sends.
     */
    private var forZenvaNia:Boolean = false

    /**
     * Assigned only when a block with id 1, 11 or 21 is parsed; onFavoriteAction reads it, and
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var projectDetailModel: ProjectDetailModel
    /**
     * Holds the query parameters parsed from takeActionUrl; while it is null or empty, no
     * take-action entry or button is shown.
     */
    private  var takeActionMap: HashMap<String, String>? = null

    /**
     * Builds the summary request body. When forZenvaNia is true, domainId, unitId and fromInbox go
     * out as "" and moduleId is sent; otherwise the session domain, unitId and fromInbox are sent
     * with moduleId as "". Example: forZenvaNia true and moduleId "M1" gives domainId "", unitId
     * "", moduleId "M1", fromInbox "". org.json's put drops a key whose value is null, so a null
     * initId or fromInbox leaves that key out. Any exception is logged and the partly filled
     * object is still serialised.
     */
    private fun initParam(): String {
        val sentObj = JSONObject()
        try {
            sentObj.put("initId", initId)
            if(forZenvaNia){
                sentObj.put("domainId", "")
                sentObj.put("unitId", "")
                sentObj.put("moduleId", moduleId)
                sentObj.put("fromInbox", "")
            }else{
                sentObj.put("domainId", RSPSession.getInstance().domainId)
                sentObj.put("unitId", unitId)
                sentObj.put("moduleId", "")
                sentObj.put("fromInbox", fromInbox)
            }
            // The summaryType key is omitted entirely, rather than sent empty, when no type was
            // supplied.
            if (!TextUtils.isEmpty(summaryType))
                sentObj.put("summaryType", summaryType)
            sentObj.put("authToken", RSPSession.getInstance().authToken)
            sentObj.put("render", "")
            sentObj.put("fromFldView", "")

        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        return sentObj.toString()
    }

    /**
     * Besides wiring the toolbar, this reads every intent extra into fields, so it must run before
     * retrieveData, whose initParam reads them.
     */
    private fun initToolBar() {
        var toolbar = findViewById(R.id.toolbar) as RSPToolbar
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar)
        val ib_back_navigation = toolbar.findViewById(R.id.ib_back_navigation) as ImageButton
        ib_back_navigation.setVisibility(View.VISIBLE)
        // The back button delegates to onBackPressed, so it behaves the same as the system back
        // action.
        ib_back_navigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        ibUtilityBtn1 = toolbar.findViewById(R.id.ibUtilityBtn1) as ImageView
        textAction = toolbar.findViewById(R.id.textAction) as TextView
        read = toolbar.findViewById(R.id.read) as TextView
        // On tablets the back button gets a different icon and the utility button a print image;
        // setPopUpMenu later makes the tablet utility button export the PDF directly instead of
        // opening a popup.
        if(AndroidUtils.isTab(this)){
            ib_back_navigation.setImageResource(R.drawable.ic_action_delete)
            ibUtilityBtn1?.setImageResource(R.drawable.layout_image_placeholder_print)
        }

        val intent = getIntent()
        initId = intent.getStringExtra("INIT_ID")
        summaryType = if(intent.hasExtra("SUMMARY_TYPE"))
                        intent.getStringExtra("SUMMARY_TYPE") else ""
        // May be null when the extra is absent; export treats null as empty, because
        // TextUtils.isEmpty returns true for null.
        unitId = intent.getStringExtra("UNIT_ID")
        fromInbox = intent.getStringExtra("FROM_INBOX")
        forZenvaNia = intent.getBooleanExtra("FOR_STORE_WORK", false)
        moduleId = intent.getStringExtra("MODULE_ID")
        // Turns a null or empty module id into "", so initParam sends an empty string instead of
        // dropping the key.
        moduleId= if (TextUtils.isEmpty(moduleId)) "" else moduleId

        setTitle(getString(UtilsR.string.SUMMARY))
    }

    /**
     * Builds the phone popup from current state: Take Action only when takeActionMap has entries,
     * Read only when showFyiRead is true, and Export to PDF every time.
     */
    private fun popupMenu(v: View) {
        val popup = PopupMenu(this, v)
        val menu = popup.getMenu()

        if(!SelneVioUtils.isMapEmpty(takeActionMap)) {
            menu.add(Menu.NONE, MENU_TAKE_ACTION, 0, getString(UtilsR.string.TAKE_ACTION))
        }
        if(showFyiRead) {
            menu.add(Menu.NONE, MENU_READ, 0, getString(UtilsR.string.READ))
        }
        menu.add(Menu.NONE, MENU_EXPORT_PDF, 0, getString(UtilsR.string.EXPORT_TO_PDF))

        // Selections arrive in onMenuItemClick, which forwards the id to processMenu.
        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    /**
     * Single dispatcher for popup selections and tablet buttons; an id that matches none of the
     * three constants does nothing.
     */
    private fun processMenu(menuItemId: Int){
        if(menuItemId == MENU_TAKE_ACTION){
            val intent = Intent(this, TakeActionActivity::class.java)
            // TakeActionActivity receives a feed object built here, with key "-1" and the Take
            // Action title, together with the parsed query map and the fromReport flag.
            val pulseFeed = RSPPulseFeed().apply {
                setFeedKey((-1).toString())
                setFeedTitle(getString(UtilsR.string.TAKE_ACTION))
            }
            intent.putExtra(getString(UtilsR.string.mwconfig_feed_details), pulseFeed)
            intent.putExtra("reportParam", takeActionMap)
            intent.putExtra("fromReport", true)
            startActivity(intent)
        }else if(menuItemId == MENU_EXPORT_PDF) {
            // The session fallback is written back into the field, so later exports reuse it
            // without checking the session again.
            if(TextUtils.isEmpty(unitId)){
                unitId = RSPSession.getInstance().unitId
            }
            // The URL comes from initId and unitId; the file name follows the pattern "<SUMMARY
            // text>_<initId>.pdf", so initId "123" yields "<SUMMARY text>_123.pdf".
            val fileUrl = PulseUrlBuilder.buildProjectSummaryUrl(this, initId, unitId)
            val fileName = String.format("%s_%s.pdf",
                    getString(UtilsR.string.SUMMARY), initId)
            MWFileController.openFile(this, fileUrl, fileName, "")
        }else if(menuItemId == MENU_READ) {
            // clusterId only ever holds non-null values ("" at start, or the parsed value with
            // null mapped to ""), so this block runs every time; the activity then finishes, so
            // the cluster screen replaces this one.
            clusterId?.let {
                val intent = Intent(this, PulseClusterActivity::class.java);
                intent.putExtra("ClusterId", it);
                intent.putExtra("PulseFeedTitle", getString(R.string.LOADING_TITLE));
                intent.putExtra("fromPulseSummary", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows a progress dialog and posts initParam. A parsed response goes to
     * setSummaryDataFormModel, which stops the dialog at the end. A network failure logs the
     * error, stops the dialog, shows a toast and closes the screen.
     */
    private fun retrieveData() {
        RSPProgressDialog.show(this, "");
        ServiceFactory.postJsonWithCallback(this,
                "restAPI/pulseSummary/pulseSummaryRowListMob",
                UrlUtils(this).getUrl(768),
                initParam(),
                object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        try {
                            RflxLoggerUtil.logException(TAG, t)
                            // Stopping the dialog is posted with runOnUiThread, so it works
                            // whichever thread the callback runs on.
                            runOnUiThread(Runnable {
                                RSPProgressDialog.stop(this@ProjectSummaryActivity)
                            })
                        } catch (ex: Exception) {
                        }
                        SelneVioUtils.showToastResource(this@ProjectSummaryActivity, R.string.ART_ERROR)
                        // On a network failure the screen closes, because nothing has been loaded
                        // to show.
                        finish()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            val result = response.body()
                            // The TypeToken keeps the generic element type, so Gson builds
                            // SummaryData objects. A parse error, or an exception escaping
                            // setSummaryDataFormModel from a block without its own try, reaches
                            // the catch below: the dialog stops and a toast appears, but no list
                            // is shown and the activity stays open.
                            val summaryDataList = SelneVioUtils.createGson().fromJson<ArrayList<SummaryData>>(result, object : TypeToken<ArrayList<SummaryData>>() {}.type)
                            setSummaryDataFormModel(summaryDataList)

                        } catch (ex: Exception) {
                            runOnUiThread(Runnable {
                                RSPProgressDialog.stop(this@ProjectSummaryActivity)
                            })
                            SelneVioUtils.showToastResource(this@ProjectSummaryActivity, R.string.ART_ERROR);
                            ex.printStackTrace()
                        }
                    }

                })
    }

    /**
     * Runs only after parsing, because its visibility choices read takeActionMap and showFyiRead.
     * On phones the utility button opens the popup; on tablets it exports straight away, and the
     * take-action and read buttons are shown or hidden individually.
     */
    private fun setPopUpMenu(){
        ibUtilityBtn1?.setVisibility(View.VISIBLE);
        ibUtilityBtn1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                if(AndroidUtils.isTab(this@ProjectSummaryActivity)){
                    processMenu(MENU_EXPORT_PDF)
                }else{
                    popupMenu(v)
                }
            }
        })
        if(AndroidUtils.isTab(this)){
            // Same rule as the popup entry: the button is hidden when takeActionMap is null or
            // empty.
            if(SelneVioUtils.isMapEmpty(takeActionMap)){
                textAction?.setVisibility(View.GONE)
            }else {
                textAction?.setVisibility(View.VISIBLE)
                textAction?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        processMenu(MENU_TAKE_ACTION)
                    }
                })
            }
            // The read button appears only when the project detail block set showFyiRead to true.
            if(!showFyiRead){
                read?.setVisibility(View.GONE)
            }else{
                read?.setVisibility(View.VISIBLE)
                read?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        processMenu(MENU_READ)
                    }
                })
            }
        }
    }

    /**
     * The layout must be set before the views are looked up, and initToolBar must fill initId and
     * the other fields before retrieveData builds the request from them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_summary)
        recyclerViewSummary = findViewById(R.id.recycler_view_summary) as RecyclerView?;

        initToolBar()
        retrieveData()
    }

    /**
     * Requests the opposite flag value: a current "F" sends "N", and anything else, including
     * null, sends "F". The local model flips only after a response whose messageCode is "SUCCESS".
     * Adapter position 0 is refreshed in every outcome, so its row redraws from the model whether
     * or not the flag changed.
     */
    override fun onFavoriteAction() {
        val sentObj = JSONObject()
        try {
            sentObj.put("initId", initId)
            sentObj.put("flaggedProject", if("F" == projectDetailModel.summaryData?.favouriteProject) "N" else "F")
        } catch (e : Exception) {
            RflxLoggerUtil.logException("ProjectSummaryActivity", e)
        }

        // Uses the same base URL as the summary fetch, with a different path.
        val url = UrlUtils(this).getUrl(768);
        val urlPost = "restAPI/ProjectDetails/updateFlaggedProject";
        val json = sentObj.toString()
        ServiceFactory.postJsonWithCallback(this, urlPost, url, json,
                object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        RflxLoggerUtil.logException("ProjectSummaryActivity", t)
                        SelneVioUtils.showToastMessage(this@ProjectSummaryActivity, getString(R.string.ART_ERROR))
                        // Even on a network failure, position 0 is redrawn so the row reflects the
                        // unchanged model.
                        recyclerViewSummary?.adapter?.notifyItemChanged(0)
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            if (response.isSuccessful) {
                                val result = response.body()
                                // A null body makes the JSONObject constructor throw; the catch
                                // below turns that into the generic error toast.
                                val messageCode = JSONObject(result).optString("messageCode", "")
                                if("SUCCESS" == messageCode) {
                                    // The flip repeats the request rule, so the model ends up
                                    // holding the value that was sent.
                                    projectDetailModel.summaryData?.favouriteProject = if("F" == projectDetailModel.summaryData?.favouriteProject) "N" else "F"
                                    // Shows the server's message when it is present, and otherwise
                                    // the generic error text.
                                    SelneVioUtils.showToastMessage(this@ProjectSummaryActivity,
                                            JSONObject(result).optString("message", getString(R.string.ART_ERROR)))
                                } else {
                                    SelneVioUtils.showToastMessage(this@ProjectSummaryActivity, getString(R.string.ART_ERROR))
                                }
                            } else {
                                SelneVioUtils.showToastMessage(this@ProjectSummaryActivity, getString(R.string.ART_ERROR))
                            }
                        } catch (ex: Exception) {
                            SelneVioUtils.showToastMessage(this@ProjectSummaryActivity, getString(R.string.ART_ERROR))
                        }
                        recyclerViewSummary?.adapter?.notifyItemChanged(0)
                    }
                }
        )
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item maps to -1, which matches no menu id, so processMenu does nothing.
        processMenu(item?.itemId ?: -1)
        return false
    }

    /**
     * Converts the server blocks, in server order, into one flat row list for SummaryAdaptor.
     * Blocks whose data is null or whose enable is false are skipped. The block id picks a case,
     * and ids not listed add nothing. Most cases catch their own exceptions, so a malformed block
     * is logged and dropped, but rows it added before failing stay in the list. Cases without a
     * try let the exception escape to onResponse's catch, and no list is shown at all.
     */
    fun setSummaryDataFormModel(summaryDataList: ArrayList<SummaryData>) {
        val summaryDataModelList: ArrayList<SummaryBaseModel> = arrayListOf<SummaryBaseModel>()

        for (summaryData in summaryDataList) {
            if (summaryData.data == null || !summaryData.enable!!) {
                continue
            }

            var blockType = summaryData.summaryBlockBean?.blockId
            var data = summaryData.data!!
            // The block id decides which rows are built for this summary section
            when (blockType) {
                // Sets the state the menus and the favourite toggle depend on. If several blocks
                // match, the last one processed overwrites projectDetailModel, showFyiRead,
                // clusterId and takeActionMap.
                1, 11, 21 -> {
                    try {
                        val projectDetailList = data.projectDetail!!
                        val graphData = data.graphData
                        projectDetailModel = ProjectDetailModel(summaryData, projectDetailList,
                                graphData, 0, initId!!, this)
                        summaryDataModelList.add(projectDetailModel)
                        showFyiRead = projectDetailList.showFyiRead ?: false
                        clusterId = projectDetailList.clusterId?: ""
                        if(!TextUtils.isEmpty(projectDetailList.takeActionUrl)) {
                            // Only a URL that splits into exactly two parts is used. For example,
                            // "page?a=1&b=2" gives the map built from "a=1&b=2". A URL with no "?"
                            // or with two or more leaves takeActionMap unchanged.
                            val takeActionUrlArray = projectDetailList.takeActionUrl!!.split("?")
                            if(takeActionUrlArray.size == 2){
                                takeActionMap = SelneVioUtils.parseQueryString(takeActionUrlArray.get(1))
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }
                // Task rows pull extra data from other blocks, found by position in
                // summaryDataList through blockIndexes. A missing index or -1 means there is no
                // such block, and the referenced block is used even if its own enable flag is
                // false.
                2, 12, 22 -> {
                    try {
                        val blockTitle = getString(UtilsR.string.TASK_LIST)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))
                        val taskDetail = data.taskDetail
                        val taskGraphData = data.taskGraphData
                        val blockIndexes = data.blockIndexes!!
                        val notesAndAttachmentIndex = blockIndexes.get("NOTES_ATTACH_INDEX")
                        val surveyQuestionIndex = blockIndexes.get("SURVEY_QUESTION_INDEX")
                        val extQnrIndex = blockIndexes.get("EXT_QNR_LIST_INDEX")

                        val notesAndAttach = if (notesAndAttachmentIndex != null &&
                                notesAndAttachmentIndex != -1)
                            // The index must lie inside summaryDataList; an out-of-range index
                            // throws, and after the header only the already added task rows
                            // remain, none when it happens here.
                            summaryDataList[notesAndAttachmentIndex!!] else null
                        val surveyQuestion = if (surveyQuestionIndex != null &&
                                surveyQuestionIndex != -1)
                            summaryDataList[surveyQuestionIndex!!] else null
                        val extQnr = if (extQnrIndex != null &&
                                extQnrIndex != -1)
                            summaryDataList[extQnrIndex!!] else null

                        // Task keys are sorted as strings, so key "10" comes before "2".
                        val taskIdList = ArrayList<String>(taskDetail!!.keys)
                        taskIdList.sort()

                        for (taskId in taskIdList) {
                            val taskBean = taskDetail[taskId]!!
                            // Progress data is looked up by the bean's taskId, not by the map key
                            // used for ordering.
                            val taskProgressBean = taskGraphData!![taskBean.taskId]
                            val taskListModel = TaskListModel(summaryData, taskBean,
                                    taskProgressBean, initId!!,
                                    20)
                            //task list notesAndAttachment
                            if (notesAndAttach != null) {
                                // Only the "T" entry of the notes map is used. An entry matches on
                                // the task's own id or its parent id, and a later match overwrites
                                // an earlier one, so the last matching entry is kept.
                                val notesAttachMap = notesAndAttach!!.data!!.notesAndAttachment!!
                                val notesAttachList: List<NotesAndAttachment>? = notesAttachMap["T"]

                                if (notesAttachList != null) {
                                    for (notesAttach in notesAttachList) {
                                        if (notesAttach.taskId == taskBean.parentTaskId ||
                                                notesAttach.taskId == taskBean.taskId) {
                                            taskListModel.notesAndAttachment = notesAttach
                                        }
                                    }
                                }
                            }
                            //survey question
                            if (surveyQuestion != null) {
                                val surveyQuestionMap = surveyQuestion!!.data!!.surveyQuestion!!
                                val mapKeySet = surveyQuestionMap.keys

                                for (key in mapKeySet) {
                                    // Keys match by case-insensitive substring. For example, key
                                    // "T12_Q" matches task id "12" and also task id "1". Each
                                    // match overwrites the previous one, so the last matching key
                                    // in the map's iteration order wins.
                                    if ((taskBean.parentTaskId?.let {key.contains(it, true)} ?: false) || key.contains(taskBean.taskId!!, true)) {
                                        taskListModel.surveyQuestion = surveyQuestionMap[key]
                                    }
                                }
                            }
                            //ext qnr list
                            if (extQnr != null) {
                                val extQuesList = extQnr!!.data!!.externalSurvey!!
                                val showResponse = extQnr!!.data!!.showResponses

                                for (surveyList in extQuesList) {
                                    // Only external surveys whose entityType is "T" attach to
                                    // tasks; the last match sets both the survey and the
                                    // showResponses value.
                                    if ("T" == surveyList.entityType
                                            && (surveyList.taskId == taskBean.parentTaskId ||
                                                    surveyList.taskId == taskBean.taskId)) {
                                        taskListModel.externalSurvey = surveyList
                                        taskListModel.showResponse = showResponse
                                    }
                                }
                            }

                            summaryDataModelList.add(taskListModel)
                        }

                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // Adds a header, then one graph row built from the status graph data and the
                // total, then one row per status entry; a null statusGraphData or total leaves
                // only the header.
                4, 24, 51 -> {
                    try {
                        val blockTitle = getString(UtilsR.string.PROJECT_STATUS_SUMMARY)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))
                        val statusGraphData = data.statusGraphData!!
                        val totalCount = data.total!!
                        val statusSummary = data.statusSummary

                        summaryDataModelList.add(GraphModel(statusGraphData, totalCount, 15))

                        for (projectStatusBeanList in statusSummary!!) {
                            summaryDataModelList.add(StatusSummaryModel(projectStatusBeanList,
                                    initId!!, 2))
                        }

                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                5, 15, 23 -> {
                    try {
                        // Only the first element of the "P" entry is used. The notes header and
                        // row need non-empty notes, and the attachment header and rows need a
                        // non-empty list. An empty "P" list throws on [0] and is caught, so no
                        // rows are added.
                        val notesAndAttachmentMap = data.notesAndAttachment!!
                        if (notesAndAttachmentMap.containsKey("P")) {
                            val notesAttach = notesAndAttachmentMap.get("P")!![0]
                            if (!TextUtils.isEmpty(notesAttach.notes)) {
                                val blockTitle = getString(UtilsR.string.NOTES)
                                summaryDataModelList.add(SectionModel(blockTitle, 13))
                                summaryDataModelList.add(NotesModel(notesAttach.notes!!, 3))
                            }
                            if (!SelneVioUtils.isListEmpty(notesAttach.attachments)) {
                                val blockTitle = getString(UtilsR.string.ATTACHMENT)
                                summaryDataModelList.add(SectionModel(blockTitle, 13))
                                val attachmentList = notesAttach.attachments
                                for (attachment in attachmentList!!) {
                                    summaryDataModelList.add(AttachmentModel(attachment, 14))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // A header row, passed null type and count and a final 0, comes before one row per
                // issue type; each type's counts are looked up with the first element of its
                // entry.
                6 -> {
                    try {
                        val blockTitle = getString(UtilsR.string.PROJECT_COMMENTS_ISSUES)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))
                        val commentTypeList = data.issueType
                        val statusLabels = data.commentStatusList
                        val commentCountList = data.commentCounts

                        summaryDataModelList.add(CommentStatusModel(null, statusLabels!!, null,
                                8, 0))
                        for (indexVal in commentTypeList!!) {
                            val statusCount = commentCountList!![indexVal[0]]
                            summaryDataModelList.add(CommentStatusModel(indexVal, statusLabels,
                                    statusCount, 8,
                                    1))
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                7 -> {
                    try {
                        val resetHistoryList = data.resetHistory
                        val blockTitle = getString(UtilsR.string.RESET_HISTORY)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))

                        // A history entry with tasks gives one row per task, with the third
                        // argument true only for the first row; an entry without tasks gives a
                        // single row with a null task and true.
                        for (resetHistory in resetHistoryList!!) {
                            if (!SelneVioUtils.isListEmpty(resetHistory.taskList)) {
                                val taskList = resetHistory.taskList!!
                                val taskListSize = taskList.size
                                for (i in 0 until taskListSize) {
                                    val task = taskList[i]
                                    summaryDataModelList.add(ResetHistoryModel(resetHistory, task, i == 0, 4))
                                }
                            } else {
                                summaryDataModelList.add(ResetHistoryModel(resetHistory, null, true, 4))
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // A column-header row, with null data and a final 0, comes before one row per
                // change, each with a final 1.
                8 -> {
                    try {
                        val blockTitle = getString(UtilsR.string.CHANGES_SUMMARY)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))
                        val itemAdded = ChangeSummaryModel(null, 5, 0)
                        summaryDataModelList.add(itemAdded)
                        for (changeSummaryList in data.changesSummary!!) {
                            summaryDataModelList.add(ChangeSummaryModel(changeSummaryList,
                                    5, 1))
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // This case has no try, so a null approvalSummary escapes to onResponse's catch
                // and the whole summary stays empty.
                9 -> {
                    val approvalSummary = data.approvalSummary!!
                    val blockTitle = getString(UtilsR.string.PROJECT_APPROVAL_SUMMARY)
                    summaryDataModelList.add(SectionModel(blockTitle, 13))
                    for (approvalSummaryBean in approvalSummary) {
                        summaryDataModelList.add(ApprovalSummaryModel(approvalSummaryBean, 6))
                    }
                }

                // Only the "PC" entry is shown. The section title adds the first question's
                // surveyDesc, so an empty list throws, is caught, and the block is skipped.
                10 -> {
                    try {
                        val surveyAns = data.surveyQuestion!!
                        if (surveyAns.containsKey("PC")) {
                            val questionList = surveyAns["PC"]!!
                            val blockTitle = String.format("%s - %s", getString(UtilsR.string.SURVEY_QUESTIONS), questionList[0].surveyDesc)
                            summaryDataModelList.add(SectionModel(blockTitle, 13))

                            for (question in questionList) {
                                summaryDataModelList.add(SurveyQuestionModel(question, 7))
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // Each top-level comment, marked true, is followed directly by its replies, marked
                // false. The lambda's parameter hides the outer commentDetail, so the replies
                // themselves are added.
                16 -> {
                    val commentDetailList = data.storeCommentSummary!!
                    val blockTitle = getString(UtilsR.string.COMMENTS)
                    summaryDataModelList.add(SectionModel(blockTitle, 13))
                    for (commentDetail in commentDetailList) {
                        summaryDataModelList.add(StoreCommentSummaryModel(commentDetail, true, 16))
                        if (!SelneVioUtils.isListEmpty(commentDetail.replyMsgs)) {
                            commentDetail.replyMsgs?.forEach { commentDetail ->
                                summaryDataModelList.add(StoreCommentSummaryModel(commentDetail,
                                        false, 16))
                            }
                        }
                    }
                }

                // Only surveys whose entityType is "P" appear here. Each gets a header and two
                // rows that differ only in the final 0 or 1, and all share the block's
                // showResponses value.
                25 -> {
                    try {
                        val externalSurveyAns = data.showResponses
                        val extQuestionList = data.externalSurvey!!
                        for (surveyList in extQuestionList) {
                            if ("P" == surveyList.entityType) {
                                val blockTitle = String.format("%s - %s", getString(UtilsR.string.EXTERNAL_SURVEY), surveyList.surveyDesc)
                                summaryDataModelList.add(SectionModel(blockTitle, 13))
                                summaryDataModelList.add(ExternalSurveyModel(externalSurveyAns, surveyList, 9, 0))
                                summaryDataModelList.add(ExternalSurveyModel(externalSurveyAns, surveyList, 9, 1))
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // A labels row, Question and Response with a final 0, comes before one row per map
                // key, in the map's iteration order.
                40 -> {
                    val information = data.information
                    if (!SelneVioUtils.isMapEmpty(data.information)) {
                        val blockTitle = getString(UtilsR.string.INFORMATION)
                        summaryDataModelList.add(SectionModel(blockTitle, 13))
                        summaryDataModelList.add(InformationModel(getString(UtilsR.string.QUESTION_TEXT),
                                getString(UtilsR.string.RESPONSE), 10, 0))
                        for (itemKey in information!!.keys) {
                            val infoVal = information[itemKey]
                            summaryDataModelList.add(InformationModel(itemKey, infoVal,
                                    10, 1))
                        }
                    }
                }

                // Errors and warnings each get their own header, and only when their list is
                // non-empty. Rows are tagged "E" or "W", and both kinds use the same row type.
                41-> {
                    val errorAndWarning = data.errorAndWarning
                    if(errorAndWarning != null){
                        if(!SelneVioUtils.isListEmpty(errorAndWarning.errorList)){
                            summaryDataModelList.add(SectionModel(getString(R.string.ERROR), 13))
                            errorAndWarning.errorList?.forEach { error ->
                                summaryDataModelList.add(ErrorWarningModel(error, 21,
                                        1, "E"))
                            }
                        }
                        if(!SelneVioUtils.isListEmpty(errorAndWarning.warningList)){
                            summaryDataModelList.add(SectionModel(getString(UtilsR.string.WARNINGS), 13))
                            errorAndWarning.warningList?.forEach { error ->
                                summaryDataModelList.add(ErrorWarningModel(error, 21,
                                        1, "W"))
                            }
                        }
                    }
                }

                // Uses the element at position 1, not 0. A list with fewer than two elements
                // throws, and since this case has no try, the whole summary then stays empty. The
                // first row passes the headers as both its content and its header list.
                42 -> {
                    val multiAssignList = data.multiAssignList!!
                    val multiAssignData = multiAssignList[1]
                    summaryDataModelList.add(SectionModel(multiAssignData.caption!!, 13))
                    summaryDataModelList.add(MultiAssignmentModel(this,
                            multiAssignData.headers!!, multiAssignData.headers!!,
                            0,
                            19))
                    for (multiAssignment in multiAssignData.rows!!) {
                        summaryDataModelList.add(MultiAssignmentModel(this,
                                multiAssignment, multiAssignData.headers!!,
                                1,
                                19))
                    }
                }

                43 -> {
                    val projectResList = data.projectResourceList!!
                    val resourceDetailData = data.projectResourceModel!!
                    summaryDataModelList.add(SectionModel(getString(UtilsR.string.RESOURCE_DETAILS),
                            13))
                    for (resource in projectResList) {
                        // Department shows "-" for request type "S"; otherwise it is looked up by
                        // name and cast to String, which throws if the key is missing.
                        val dept = if ("S" == resource.resourceReqTypeVal) "-" else resourceDetailData.resDeptNameValMap!![resource.resourceDept] as String
                        val type = resourceDetailData.resTypNameValMap!![resource.resourceType] as String
                        val requestDate = String.format("%s - %s", resource.strStartDate, resource.strEndDate)
                        // With resourceMaxQty 3 and a status label "Open", resourceStatus becomes
                        // "Open - - 3"; with 0 it becomes "Open - ". Hours and minutes are not
                        // zero-padded, so 9 and 5 give "9:5".
                        val resourceType = if (resource.resourceMaxQty!! > 0) String.format("- %d", resource.resourceMaxQty) else ""
                        val resourceStatusVal = resourceDetailData.resReqTypeNameValMap!![resource.resourceReqTypeVal]
                        val resourceStatus = String.format("%s - %s", resourceStatusVal, resourceType)
                        val hour = String.format("%d:%d", resource.hourObj!!.currVal, resource.minuteObj!!.currVal)
                        // A comment shows only when showResUsageComments is "Y"; otherwise "" is
                        // used, and a null comment on the "Y" path throws at comment!!.
                        val comment = if ("Y" == resourceDetailData.showResUsageComments) resource.resUsageComments else ""

                        summaryDataModelList.add(ResourceDetailModel(type, dept, requestDate,
                                resourceStatus, hour, comment!!, 17))
                    }
                }

                44 -> {
                    try {
                        // The fyi flag picks either one recipients row or a rollout header row
                        // followed by one row per rollout entry.
                        if (data.fyi) {
                            summaryDataModelList.add(SectionModel(getString(UtilsR.string.RECIPIENTS),
                                    13))
                            val rollOutDetailFyi = data.rolloutDetailFyi!!
                            summaryDataModelList.add(FyiRollOutModel(rollOutDetailFyi, 18))

                        } else {
                            summaryDataModelList.add(SectionModel(getString(UtilsR.string.ROLLOUT),
                                    13))
                            summaryDataModelList.add(RollOutModel(null, initId, 11, 0))
                            for (rollOutDetail in data.rolloutDetail!!) {
                                summaryDataModelList.add(RollOutModel(rollOutDetail, initId,
                                        11, 1))
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }

                // This case has no try, so a null executionDetail escapes to onResponse's catch
                // and nothing is shown.
                50 -> {
                    val blockTitle = getString(UtilsR.string.PROJECT_EXECUTION_DETAILS)
                    summaryDataModelList.add(SectionModel(blockTitle, 13))
                    for (executionDetail in data.executionDetail!!) {
                        summaryDataModelList.add(ExecutionDetailModel(executionDetail,
                                initId!!, 12))
                    }
                }
            }
        }

        // Runs last, on the UI thread, because setPopUpMenu needs the menu state set above and the
        // views may be touched only there; the progress dialog shown by retrieveData stops here on
        // success.
        runOnUiThread(Runnable {
            setPopUpMenu()
            RSPProgressDialog.stop(this@ProjectSummaryActivity)
            recyclerViewSummary!!.setLayoutManager(LinearLayoutManager(this@ProjectSummaryActivity))
            recyclerViewSummary!!.addItemDecoration(ItemDivider(this@ProjectSummaryActivity, R.drawable.bg_diver))
            recyclerViewSummary!!.setAdapter(SummaryAdaptor(summaryDataModelList))
        });
    }

    companion object {
        /**
         * Tag used for this class's logging; onFavoriteAction logs with its own literal string
         * instead.
         */
        internal val TAG = ProjectSummaryActivity::class.java.simpleName
    }
}
