/*
 * Runs the screen where the user edits the shared messaging filter. The filter covers search text,
 * message text, read and status choices, and project types. From here the filter can be applied,
 * cleared, saved to the server under a name, or replaced by a saved filter. onCreate shows a
 * progress dialog and runs OrgExclLevelLoader. Only on success does initView fetch the shared
 * filter, snapshot it for reverting, and wire the views. A toolbar segmented control switches
 * between the filter form and an EntityFilterFragment tagged "FilterEntityFragment", and
 * mSelectedEntity records which entity that fragment shows. Back restores the snapshot and returns
 * RESULT_CANCELED, while apply and clear return RESULT_OK.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.entity.EntityFilterFragment
import app.filter.tag.StatusGroupAdapter
import app.selnevio.filter.loaders.OrgExclLevelLoader
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel
import com.valmeza.android.selnevio.project.surveys.workers.SavedFilterWorker
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPEditClearView
import com.valmeza.android.utils.views.RSPSegmentedControl
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagingFilterActivity : RflxActivity(),
    RSPSegmentedControl.SegmentSelectListener,
    EntityFilterFragment.SelectionListener,
    EntityFilterFragment.FilterSelectedListener {
    /**
     * Bar holding the apply, clear and save buttons; hidden while an entity fragment is shown and
     * shown again when it is removed.
     */
    private var btnLayout: View? = null
    /**
     * Toolbar container that addHeaderTabViews empties and refills on every call.
     */
    private var cusTomViewContainer: LinearLayout? = null
    private var tvProjectTypes: TextView? = null
    private var tvSelectedTextProjectType: TextView? = null
    private var filterSearchEdit: RSPEditClearView? = null
    private var filterTextEdit: RSPEditClearView? = null
    private var segmentedControl: RSPSegmentedControl? = null
    private var tvTitle: TextView? = null
    /**
     * Tab indices; they match the order in which addHeaderTabViews adds the FILTER and
     * SAVED_FILTER buttons.
     */
    private val FILTER_CONTROL = 0
    private val SAVED_FILTER_CONTROL = 1
    /**
     * -1 means no tab chosen yet; updateSegmentControl then falls back to FILTER_CONTROL.
     */
    private var selectedTab = -1
    /**
     * True only when the activity starts without saved state; decides whether the header restores
     * its selection and whether a system filter jumps straight to saved filters.
     */
    var isFirstTime = false
    /**
     * Shared filter object edited in place; the text watchers in setCounts write into it directly,
     * so there is no separate copy to commit.
     */
    private var mCurrentFilter: RSPPulseFilter? = null
    /**
     * Snapshot taken in initView before any edit, used by onBackPressed to revert; if cloning
     * fails it is the same object as mCurrentFilter, so reverting restores the edited state.
     */
    private var cloneRSPPulseFilter: RSPPulseFilter? = null
    private var projectStatusList: RecyclerView? = null
    /**
     * Entity id of the fragment on screen, -1 when none; 5 is the saved-filter list and 1 the
     * project types (see updateFragmentView).
     */
    private var mSelectedEntity = -1
    private val TAG = MessagingFilterActivity::class.java.simpleName

    /**
     * To add the entity fragment
     * @param entityId
     */
    private fun addEntityFragment(entityId: Int, isRemovePopView: Boolean) {
        // For project types (false) the segmented control is hidden; saved filters pass true so
        // the tabs stay visible for switching back.
        if (!isRemovePopView) {
            addTabViews()
        }
        val fragmentManager = supportFragmentManager
        // Looked up by tag so a second request while the fragment is present adds nothing;
        // mSelectedEntity is only updated when a new fragment is created.
        var fragment =
            fragmentManager.findFragmentByTag("FilterEntityFragment")
        if (fragment == null) {
            mSelectedEntity = entityId
            fragment = EntityFilterFragment.newInstance(entityId, "MESSAGING", "")
            if (fragment != null) {
                (fragment as EntityFilterFragment).setSelectedFilterId(mCurrentFilter?.filterId)
            }
            isSystemFilterApplied()
            // replace puts the fragment in R.id.fragment and records a back-stack entry, which
            // removeEntityFragment later pops.
            fragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment, "FilterEntityFragment")
                .addToBackStack(null)
                .commit()
        }
        if (btnLayout != null) {
            btnLayout!!.visibility = View.GONE
        }
    }


    /**
     * To show segment control
     * @param updateTitle
     */
    private fun addHeaderTabViews(updateTitle: Boolean) {
        if (cusTomViewContainer != null) {
            cusTomViewContainer!!.removeAllViews()
            // Because the header is inflated anew each call, tvTitle and segmentedControl are
            // rebound to the new views, and the old references become stale.
            val filterMenuView = LayoutInflater.from(this).inflate(
                R.layout.filter_menu_layout, cusTomViewContainer, false
            )
            filterMenuView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, SelneVioUtils.dpToPx(40)
            )
            cusTomViewContainer!!.addView(filterMenuView)
            tvTitle = filterMenuView.findViewById<View>(R.id.title) as TextView
            val ivBackNav = filterMenuView.findViewById<View>(R.id.ib_back_navigation) as ImageButton
            // Same rule as onBackPressed: for a non-system filter with a fragment open, close only
            // the fragment; otherwise leave the screen.
            ivBackNav.setOnClickListener {
                if (!isSystemFilterApplied() && mSelectedEntity != -1) {
                    removeEntityFragment()
                } else {
                    onBackPressed()
                }
            }
            segmentedControl =
                filterMenuView.findViewById<View>(R.id.segmentedControl) as RSPSegmentedControl
            val segmentButtons: MutableList<RSPSegmentedControl.SegmentButton> =
                ArrayList()
            // Insertion order fixes the indices: FILTER is 0 (FILTER_CONTROL) and SAVED_FILTER is
            // 1 (SAVED_FILTER_CONTROL).
            segmentButtons.add(
                RSPSegmentedControl.getButton(
                    getString(R.string.FILTER), 0
                )
            )
            segmentButtons.add(
                RSPSegmentedControl.getButton(
                    getString(R.string.SAVED_FILTER), 0
                )
            )
            segmentedControl!!.setButtons(segmentButtons)
            segmentedControl!!.setSegmentSelectListener(this)
            // initView passes isFirstTime and removeEntityFragment passes true, so the selection
            // is restored after each fragment closes.
            if (updateTitle) {
                updateSegmentControl()
            }
            ivBackNav.visibility = View.VISIBLE
            // Tablets get the delete icon and phones the back arrow; the click handling is the
            // same.
            ivBackNav.setImageResource(
                if (AndroidUtils.isTab(this)) R.drawable.ic_action_delete else R.drawable.back_arrow
            )
            // A system filter disables the whole control, so the user cannot move off the
            // saved-filter view.
            SelneVioUtils.setViewEnabledRecursive(segmentedControl, !isSystemFilterApplied())
        }
    }


    private fun addTabViews() {
        if (cusTomViewContainer != null && segmentedControl != null) {
            // INVISIBLE rather than GONE keeps the control's space in the header; nothing happens
            // before the header exists.
            segmentedControl!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Apply the current filter result
     */
    private fun applyFilter() {
        // Search text containing regex special characters is rejected with an error on the field,
        // and the screen stays open; otherwise the already-updated shared filter is returned as
        // RESULT_OK.
        if (filterSearchEdit != null && SelneVioUtils.containsRegexSpecialChars(filterSearchEdit!!.text)) {
            filterSearchEdit!!.error = getString(R.string.ART_CHARACTER_ALERT)
            return
        }
        setResult(RESULT_OK)
        finish()
    }

    /**
     * To create the filter criteria
     */
    private fun createFilterCriteria(): String {
        // Builds "KEY:value;" segments in the fixed order FT, MT, ST, FS, ET, skipping empty
        // fields. For example, search "abc" alone gives "FT:abc;". Set fields go through toString
        // with every space removed, then stripQuotes. Returns "" when nothing is set, and
        // saveFilter treats that as nothing chosen. Throws if mCurrentFilter is null.
        val filterParam = StringBuilder(0)
        if (!TextUtils.isEmpty(mCurrentFilter!!.filterSearch)) {
            filterParam.append("FT:").append(mCurrentFilter!!.filterSearch).append(";")
        }

        if (!TextUtils.isEmpty(mCurrentFilter!!.filterMessageText)) {
            filterParam.append("MT:").append(mCurrentFilter!!.filterMessageText).append(";")
        }

        if (!SelneVioUtils.isSetEmpty(mCurrentFilter!!.filterStatus)) {
            val filterText = mCurrentFilter!!.filterStatus.toString().replace(" ".toRegex(), "")
            filterParam.append("ST:").append(SelneVioUtils.stripQuotes(filterText)).append(";")
        }

        if (!SelneVioUtils.isSetEmpty(mCurrentFilter!!.projectStatus)) {
            val projectStatus =
                mCurrentFilter!!.projectStatus.toString().replace(" ".toRegex(), "")
            filterParam.append("FS:").append(SelneVioUtils.stripQuotes(projectStatus))
                .append(";")
        }

        if (!SelneVioUtils.isSetEmpty(mCurrentFilter!!.filterProjType)) {
            val projectType =
                mCurrentFilter!!.filterProjType.toString().replace(" ".toRegex(), "")
            filterParam.append("ET:").append(SelneVioUtils.stripQuotes(projectType)).append(";")
        }

        return filterParam.toString()
    }

    private val statusList: ArrayList<RSPStatus>
        private get() {
            // Read/unread choices with codes N and R, built fresh on each access and passed to
            // StatusGroupAdapter beside the active/inactive list.
            val statuses = ArrayList<RSPStatus>(2)
            val unreadStatus = RSPStatus("N", getString(R.string.UNREAD))
            val readStatus = RSPStatus("R", getString(R.string.READ))

            statuses.add(unreadStatus)
            statuses.add(readStatus)
            return statuses
        }

    /**
     * To intialize the view
     */
    private fun initView() {

        // Reached only after the loader succeeds; the clone is taken before any view can modify
        // the filter.
        mCurrentFilter = RSPPulseFilter.getFilter("messaging")
        mCurrentFilter?.let {
            try {
                cloneRSPPulseFilter = it.clone()
            } catch (e: CloneNotSupportedException) {
                RflxLoggerUtil.logException(TAG, e)
                cloneRSPPulseFilter = mCurrentFilter
            }
        }
        findViewById<View>(R.id.ib_back_navigation).visibility = View.INVISIBLE
        filterSearchEdit = findViewById(R.id.filterSearchEdit)
        filterTextEdit = findViewById(R.id.filterTextEdit)
        tvSelectedTextProjectType = findViewById(R.id.tvSelectedTextProjectType)
        tvProjectTypes = findViewById(R.id.tvProjectTypes)
        btnLayout = findViewById(R.id.btn_layout)
        projectStatusList = findViewById(R.id.ProjectStatusList)
        projectStatusList!!.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        projectStatusList!!.layoutManager = LinearLayoutManager(this)
        // The status adapter is set up before setCounts fills the text fields and the project-type
        // badge.
        setProjectStatusList()

        addHeaderTabViews(isFirstTime)
        setCounts()

        // Opens the name prompt; the entered name reaches saveFilter through showInputDialog.
        findViewById<Button>(R.id.save_filter_btn).setOnClickListener { showInputDialog() }

        findViewById<View>(R.id.apply_button).setOnClickListener {
            if (mCurrentFilter != null) {
                // Applying a manually edited filter marks it applied and clears filterId,
                // detaching it from any saved filter it came from.
                mCurrentFilter!!.isFilterApplied = true
                if (mCurrentFilter != null) {
                    mCurrentFilter!!.filterId = ""
                }
            }
            // With an empty parameter map the filter is reset rather than validated, but the
            // result is still RESULT_OK.
            if (!SelneVioUtils.isMapEmpty(mCurrentFilter!!.messagingFilterParam)) {
                applyFilter()
            } else {
                mCurrentFilter!!.resetFilter()
                setResult(RESULT_OK)
                finish()
            }
        }

        findViewById<View>(R.id.clear_button).setOnClickListener {
            // Clearing the fields fires the watchers, which set both text values to null before
            // the screen closes with RESULT_OK.
            mCurrentFilter!!.resetFilter()
            filterSearchEdit!!.setText("")
            filterTextEdit!!.setText("")
            setCounts()
            setResult(RESULT_OK)
            finish()
        }
        // On first creation a system filter opens straight onto the saved-filter list (entity 5)
        // with that tab selected.
        if (isFirstTime && isSystemFilterApplied()) {
            selectedTab = SAVED_FILTER_CONTROL
            mSelectedEntity = 5
            updateSegmentControl()
            updateFragmentView(mSelectedEntity)
        }
    }

    /**
     * To check the applied filter criteria
     */
    private fun isSystemFilterApplied(): Boolean {
        // Case-insensitive match on userId; a null filter or userId yields false.
        return "SYSTEM".equals(mCurrentFilter?.userId, ignoreCase = true)
    }

    /**
     * To remove the entity fragment
     */
    private fun removeEntityFragment() {
        // Rebuilds the header with its selection restored and hides the title, since only entity
        // views show one.
        addHeaderTabViews(true)
        tvTitle?.visibility = View.GONE
        val fragmentManager = supportFragmentManager
        val entityFragment =
            fragmentManager.findFragmentByTag("FilterEntityFragment")
        if (entityFragment != null) {
            // The fragment is removed and then the back stack popped immediately, so the entry
            // added by addEntityFragment's replace is dropped too.
            fragmentManager.beginTransaction()
                .remove(entityFragment)
                .commit()
            // Leaving the saved filters view
            if (mSelectedEntity == 5) {
                // Resetting the tab makes updateSegmentControl below select FILTER again.
                selectedTab = FILTER_CONTROL
            }
            // Cleared before updateSegmentControl so back and the header back button now leave the
            // screen instead of closing a fragment.
            mSelectedEntity = -1
            fragmentManager.popBackStackImmediate()
            updateSegmentControl()
        }
        // Buttons are restored whether or not a fragment was found.
        if (btnLayout != null) {
            btnLayout!!.visibility = View.VISIBLE
        }
        setCounts()
    }

    /**
     * To save the filter criteria
     * @param filterName
     */
    private fun saveFilter(filterName: String) {
        var filterCriteria = createFilterCriteria()
        // With no criteria, the user gets an error dialog and no request is sent.
        if (TextUtils.isEmpty(filterCriteria)) {
            SelneVioUtils.showConfirmDialog(
                this,
                getString(R.string.ERROR),
                getString(R.string.FILTER_SELECT_OPTIONS),
                getString(R.string.OK),
                null,
                null,
                null,
                false
            )
        } else {
            RSPProgressDialog.show(this)
            val api = ServiceFactory.createServiceForProduct(
                this,
                UserSessionApi::class.java,
                512
            )
            // Session values are read at call time and passed positionally in the order saveFilter
            // expects, with "MESSAGING" as the filter kind and an empty extra map.
            val authToken = RSPSession.getInstance().authToken
            val userGroup = RSPSession.getInstance().orgLevel.toString()
            val userId = RSPSession.getInstance().userId
            val orgId = RSPSession.getInstance().domainId
            val unitId = RSPSession.getInstance().userId
            val domainId = RSPSession.getInstance().unitId
            val jobCode = RSPSession.getInstance().deptId
            val call = api.saveFilter(
                authToken,
                filterName,
                filterCriteria,
                userGroup,
                "MESSAGING",
                userId,
                orgId,
                unitId,
                domainId,
                jobCode,
                HashMap()
            )
            // Asynchronous; Retrofit on Android delivers both callbacks on the main thread, so the
            // dialog and toast can be touched directly.
            call.enqueue(object : Callback<String> {
                override fun onResponse(
                    call: Call<String?>,
                    response: Response<String?>
                ) {
                    RSPProgressDialog.stop(this@MessagingFilterActivity)
                    var message: String? = null
                    val saveFilterResult = response.body()
                    // Reads the body as follows. If it contains AppConstants.statusOk, it shows
                    // the success text; that check comes first, so a body containing both markers
                    // counts as success. If it contains "ER", it shows the text after the first
                    // "|": "ER|Name exists" gives "Name exists", and without "|" indexOf is -1, so
                    // the whole body shows. Any other body sets no message and shows no toast.
                    if (!TextUtils.isEmpty(saveFilterResult)) {
                        if (saveFilterResult!!.contains(AppConstants.statusOk)) {
                            message = getString(R.string.FILTER_SAVED_SUCCESS_MSG)
                        } else if (saveFilterResult.contains("ER")) {
                            message =
                                saveFilterResult.substring(saveFilterResult.indexOf("|") + 1)
                        }
                    } else {
                        message = getString(R.string.ART_ERROR)
                    }
                    message?.let {
                        SelneVioUtils.showToastMessage(this@MessagingFilterActivity, message)
                    }
                }

                override fun onFailure(
                    call: Call<String?>,
                    t: Throwable
                ) {
                    // Failure only closes the dialog and logs; the user gets no message.
                    RSPProgressDialog.stop(this@MessagingFilterActivity)
                    RflxLoggerUtil.logException("MessagingFilterActivity", t)
                }
            })
        }
    }

    /**
     * To update count values for the current filter parameter
     */
    private fun setCounts() {
        // Copies stored text into the field and moves the cursor to the end; this happens before
        // the watcher below is attached in this call.
        mCurrentFilter?.filterSearch?.let {
            if(!TextUtils.isEmpty(mCurrentFilter!!.filterSearch)){
                filterSearchEdit!!.setText(mCurrentFilter!!.filterSearch)
                filterSearchEdit!!.setSelection(filterSearchEdit!!.text.length)
            }
        }

        filterSearchEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Keeps the filter in sync as the user types; an emptied field stores null rather than
            // "".
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    mCurrentFilter!!.filterSearch = s.toString()
                } else {
                    mCurrentFilter!!.filterSearch = null
                }
            }
        })

        mCurrentFilter?.filterMessageText?.let {
            if(!TextUtils.isEmpty(mCurrentFilter!!.filterMessageText)) {
                filterTextEdit!!.setText(mCurrentFilter!!.filterMessageText)
                filterTextEdit!!.setSelection(filterTextEdit!!.text.length)
            }
        }

        filterTextEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(edt: Editable) {
                if (edt.isNotEmpty()) {
                    mCurrentFilter!!.filterMessageText = edt.toString()
                } else {
                    mCurrentFilter!!.filterMessageText = null
                }
            }
        })

        // Project-type lookup from GlobalData, keyed by code and used only to turn the selected
        // codes into names.
        val projTypeMap = GlobalData.getInstance().get(
            "PROJECT_TYPE_LIST_MAP_INC",
            object : TypeToken<HashMap<String, RSPPulseProjectType?>?>() {}.type
        ) as HashMap<String?, RSPPulseProjectType?>?
        val noOfProjTypeSelected = if (mCurrentFilter?.filterProjType?.size != null) {
            mCurrentFilter?.filterProjType?.size
        } else {
            0
        }
        val projTypeNames = StringBuilder(0)
        if (noOfProjTypeSelected!! > 0) {
            // Codes missing from the map add no name but still count toward the badge number.
            for(projTypeCode in mCurrentFilter!!.filterProjType
            ) {
                if (projTypeMap!![projTypeCode] != null) {
                    projTypeNames.append(projTypeMap[projTypeCode]?.projectTypeName).append(",")
                }
            }
            val startIndex = 0
            // Drops the trailing comma: "Alpha,Beta," (length 11) becomes substring(0, 10) =
            // "Alpha,Beta"; with no names matched the length is 0 and the text is empty.
            val endIndex =
                if (projTypeNames.length > 1) projTypeNames.length - 1 else startIndex
            tvSelectedTextProjectType!!.text =
                projTypeNames.substring(startIndex, endIndex)
            tvProjectTypes!!.text =
                noOfProjTypeSelected.toString()
            showBadgeView(tvProjectTypes!!)
        } else {
            // With nothing selected the label reads All and the badge is hidden with "0".
            AndroidUtils.setText(tvSelectedTextProjectType, R.string.ALL)
            tvProjectTypes!!.text = "0"
            tvProjectTypes!!.visibility = View.GONE
        }
    }

    private fun setProjectStatusList() {
        val predefinedStatuses =
            ArrayList<RSPStatus>(2)
        // Active/inactive choices with codes A and I; the same list is stored in GlobalData and
        // handed to the adapter together with statusList.
        val activeStatus = RSPStatus("A", getString(R.string.ACTIVE))
        val inactiveStatus = RSPStatus("I", getString(R.string.INACTIVE))
        predefinedStatuses.add(activeStatus)
        predefinedStatuses.add(inactiveStatus)
        GlobalData.getInstance().put("123", predefinedStatuses)
        projectStatusList!!.adapter = StatusGroupAdapter(
            this@MessagingFilterActivity,
            predefinedStatuses,
            statusList
        )
    }

    /**
     * To show the count
     * @param v
     */
    private fun showBadgeView(v: View) {
        v.visibility = View.VISIBLE
    }

    /**
     * To show popup to enter the filter name
     */
    private fun showInputDialog() {
        // The dialog reports the entered name through the clicked view's tag; a null or non-String
        // tag is ignored.
        SelneVioUtils.showInputDialog(this,
            getString(R.string.SAVING_FILTER_TITLE),
            getString(R.string.ENTER_FILTER_NAME),
            View.OnClickListener { v ->
                if (v.tag != null) {
                    // The keyboard is hidden 200 ms later through a post on btnLayout, while
                    // saveFilter starts at once.
                    btnLayout!!.postDelayed({ hideSoftKeyboard() }, 200)
                    val filterName = v.tag
                    if (filterName is String) {
                        saveFilter(filterName)
                    }
                }
            })
    }

    /**
     * To show the entity view for the given id
     * @param entityId
     */
    private fun updateFragmentView(entityId: Int) {
        // The title is made visible first; ids other than 1 and 5 show only the title and add no
        // fragment.
        tvTitle?.visibility = View.VISIBLE
        when (entityId) {
            // Project types
            1 -> {
                addEntityFragment(entityId = entityId, isRemovePopView = false)
                tvTitle?.let {
                    it.text = getString(R.string.EVENT_TYPE)
                }
            }
            // Saved filters
            5 -> {
                addEntityFragment(entityId, true)
                tvTitle?.let {
                    it.text = ""
                }
            }
        }
    }

    /**
     * Selects the current tab in the segment control
     */
    private fun updateSegmentControl() {
        if (segmentedControl != null) {
            // Does nothing before the header exists; -1 selects FILTER_CONTROL.
            var tab = selectedTab
            if (tab == -1) {
                tab = FILTER_CONTROL
            }
            segmentedControl!!.setSelection(tab)
        }
    }

    override fun onBackPressed() {
        // For a non-system filter with a fragment open, back only closes that fragment.
        if (!isSystemFilterApplied() && mSelectedEntity != -1) {
            removeEntityFragment()
            return
        }
        super.onBackPressed()
        // The snapshot is written back only when it has a non-empty filterCode, and then the
        // result is RESULT_CANCELED.
        if (cloneRSPPulseFilter != null && !TextUtils.isEmpty(cloneRSPPulseFilter!!.filterCode)) {
            RSPPulseFilter.revertFilter(cloneRSPPulseFilter!!.filterCode, cloneRSPPulseFilter)
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messaging_filter)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        cusTomViewContainer = toolbar.findViewById<View>(R.id.customViewContainer) as LinearLayout
        setSupportActionBar(toolbar)
        // Recorded before the loader runs; initView reads it once loading succeeds.
        isFirstTime = savedInstanceState == null

        RSPProgressDialog.show(this, getString(R.string.LOADING_TITLE))
        // Views are wired only on success; on failure initView is never called, so every view
        // field stays null.
        OrgExclLevelLoader(this, false, object : LoaderCallbacks<String?> {
            override fun onSuccess(result: String?) {
                RSPProgressDialog.stop(this@MessagingFilterActivity)
                initView()
            }

            override fun onFail(error: LoaderError) {
                RSPProgressDialog.stop(this@MessagingFilterActivity)
                Toast.makeText(this@MessagingFilterActivity, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
            }
        }).load()
    }

    fun onGetEntity(view: View?) {
        // Only viewProjectTypes is handled, opening the project-type entity (1).
        when (view?.id) {
            R.id.viewProjectTypes -> updateFragmentView(1)
        }
    }

    /**
     * Match the selected index with updated index
     * @param selectedIndex the selected index
     * @param button the button
     */
    override fun onSegmentSelected(selectedIndex: Int, button: RSPSegmentedControl.SegmentButton) {
        // A system filter cannot return to the FILTER tab and gets a toast; any other index opens
        // the saved-filter list (5).
        if (selectedIndex == FILTER_CONTROL) {
            if (isSystemFilterApplied()) {
                SelneVioUtils.showToastMessage(
                    this,
                    getString(R.string.SYSTEM_FILTER_SEL_ERROR)
                )
            } else {
                removeEntityFragment()
            }
        } else {
            updateFragmentView(5)
        }
    }

    /**
     * The selection done
     */
    override fun onSelectionDone() {
        // Called when the fragment's selection is complete; closes it and refreshes the fields and
        // badge.
        removeEntityFragment()
    }

    /**
     * The selected filter id
     * @param model
     */
    override fun selectedFilter(model: SavedFilterModel?) {
        // The shared filter is reset first, then SavedFilterWorker fills it from the chosen model;
        // a null model throws here.
        mCurrentFilter!!.resetFilter()
        SavedFilterWorker(this, mCurrentFilter!!,
            model!!,
            object : LoaderCallbacks<SavedFilterModel> {
                // Setting the title into the search field fires its watcher, so the title becomes
                // filterSearch. applyFilter may still reject it for regex characters. On failure
                // the filter stays reset.
                override fun onSuccess(filterCriteria: SavedFilterModel) {
                    RSPProgressDialog.stop(this@MessagingFilterActivity)
                    if (!TextUtils.isEmpty(filterCriteria.title)) {
                        filterSearchEdit!!.setText(filterCriteria.title)
                    }
                    setCounts()
                    mCurrentFilter!!.isFilterApplied = filterCriteria.isSetFilter
                    applyFilter()
                }

                override fun onFail(error: LoaderError) {
                    RSPProgressDialog.stop(this@MessagingFilterActivity)
                    setCounts()
                    Toast.makeText(this@MessagingFilterActivity, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                }
            }).load()
    }
}
