/*
 * Walks the user through a three-step pick in one RecyclerView under a search box: a store, then a
 * walk permit for that store, then users loaded for that pair. Which step is showing depends only
 * on which of storeModel and walkPermit are null. Every list rebuild goes through onSearchText,
 * which filters the current step's data by the search text and swaps in a matching adapter.
 * Choosing an item in an adapter sets the next field and moves forward, and the previous button
 * clears selections and steps back. Done returns the collected StoreSelectionModel list to the
 * caller as a JSON string in the result intent.
 */
package com.valmeza.android.components.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.teldalio.userlist.UserListLoader
import app.teldalio.selection.adapters.DistributionAdapter
import app.teldalio.selection.adapters.PermitAdapter
import app.teldalio.selection.adapters.UserSelectionAdapter
import com.google.gson.reflect.TypeToken
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.UserListResponse
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class MultiStoreSelectionActivity : RflxActivity(), View.OnClickListener,
    RSPSearchView.SearchTextListener {


    private lateinit var prevBtn: RSPButton
    private lateinit var doneBtn: RSPButton
    private lateinit var btnLayout: RelativeLayout
    private var searchView: RSPSearchView? = null
    private var resultList: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Null while on the store step and set once a store is chosen; together with walkPermit it
     * decides which list onSearchText builds.
     */
    private var storeModel: DistributionModel? = null
    /**
     * Null until a permit is chosen; non-null means the user step is active and getUserList can
     * run.
     */
    private var walkPermit: WalkPermit? = null
    private var distributionList: ArrayList<DistributionModel>? = null
    private var walkPermitList: ArrayList<WalkPermit>? = null
    /**
     * Starts empty and is replaced only by a successful user load, so the user step lists nothing
     * before that.
     */
    private var users: ArrayList<User> = ArrayList()
    /**
     * Selections gathered on the user step; passed to UserSelectionAdapter, cleared by the
     * previous button and sent back by done.
     */
    private lateinit var storeSelectionModels: ArrayList<StoreSelectionModel>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_store_selection)
        initView()
        // Created before setStoreList, because that call triggers onSearchText and the later steps
        // read this list.
        storeSelectionModels = ArrayList()
        searchView?.setHint(getString(com.valmeza.android.utils.R.string.SEARCH))
        setStoreList()
    }

    /**
     * onCreate has already shown the store step, so the restored fields decide where to jump. With
     * a permit the users are fetched again, because the user list itself is not saved; with only a
     * store, the permit step is shown.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        storeModel = savedInstanceState.getSerializable("storeModel") as DistributionModel?
        walkPermit = savedInstanceState.getSerializable("walkPermit") as WalkPermit?
        if (walkPermit != null) {
            RSPProgressDialog.show(this)
            getUserList()
        } else if (storeModel != null) {
            setProfileList()
        }
    }


    /**
     * Only the two selection fields are saved, so the gathered selections start empty again after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("storeModel", storeModel)
        outState.putSerializable("walkPermit", walkPermit)


    }

    /**
     * Moves to the permit step: clearing walkPermit makes onSearchText build the permit list, read
     * from GlobalData with a TypeToken that supplies the list's element type.
     */
    private fun setProfileList() {
        walkPermit = null
        setTitle(com.valmeza.android.utils.R.string.ASSIGNTO)
        walkPermitList = GlobalData.getInstance().get<ArrayList<WalkPermit>?>("35", object : TypeToken<ArrayList<WalkPermit>>() {}.getType())
        // Changing the text re-runs onSearchText to refresh the list
        searchView!!.setText(" ")
        // Ending on empty text lists every item, since contains with an empty string is always
        // true.
        searchView!!.setText("")
        btnLayout.visibility = View.VISIBLE
        prevBtn.visibility = View.VISIBLE
        // Done stays hidden here and is shown only on the user step.
        doneBtn.visibility = View.GONE

    }


    /**
     * Returns to the first step: clearing storeModel sends onSearchText to the store branch, and
     * the button bar is hidden because there is no earlier step.
     */
    private fun setStoreList() {
        storeModel = null
        btnLayout.visibility = View.GONE
        distributionList = GlobalData.getInstance().get<ArrayList<DistributionModel>?>("29", object : TypeToken<ArrayList<DistributionModel>>() {}.getType())
        setTitle(com.valmeza.android.utils.R.string.STORE)
        // Changing the text re-runs onSearchText to refresh the list
        searchView!!.setText(" ")
        searchView!!.setText("")
    }

    fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        initToolbarItem()
        val mBackBtn = findViewById<ImageView>(R.id.image_search_back)
        searchView = findViewById(R.id.searchView)
        searchView!!.setTextListener(this)
        resultList = findViewById(R.id.resultList)
        layoutManager = LinearLayoutManager(this)
        resultList!!.layoutManager = layoutManager
        layoutManager!!.setSmoothScrollbarEnabled(true)
        resultList!!.setHasFixedSize(true)
        resultList!!.addItemDecoration(ItemDivider(this@MultiStoreSelectionActivity, R.drawable.bg_diver))
        btnLayout = findViewById(com.valmeza.android.utils.R.id.btn_layout)
        prevBtn = findViewById(R.id.prev_btn)
        doneBtn = findViewById(R.id.done_btn)
        prevBtn.setOnClickListener(this)
        doneBtn.setOnClickListener(this)
        mBackBtn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_search_back -> onBackPressed()
            R.id.prev_btn -> {
                // Picks belong to the step being left, so they are dropped before stepping back
                // one level, from users to permits or from permits to stores.
                storeSelectionModels.clear()
                if (walkPermit != null) {
                    setProfileList()
                } else if (storeModel != null) {
                    setStoreList()
                }
            }
            R.id.done_btn -> {
                val intent = Intent()
                // With no users picked, a single entry holding the chosen permit and store, with
                // null in the middle, is added so the returned list is not empty.
                if (storeSelectionModels.isEmpty()) {
                    storeSelectionModels.add(StoreSelectionModel(walkPermit, null, storeModel))
                }
                // Serialized with the app's Gson under the key the caller reads back.
                intent.putExtra(SelectedStoreActivity.INTENT_STORE_MODEL_SELECT_LIST, SelneVioUtils.createGson().toJson(storeSelectionModels))
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onSearchText(text: String) {
        val adapter: RecyclerView.Adapter<*>
        // The step is chosen from the null state: no store means the store list, a store without a
        // permit means the permit list, and both set means the user list. Filtering in each branch
        // is a case-insensitive substring match on the description, permit text or user name.
        if (storeModel == null) {
            val filterStoreList = ArrayList<DistributionModel>()
            if (distributionList != null) {
                for (model in distributionList!!) {
                    val name = model.description
                    if (name.toLowerCase().contains(text.toLowerCase())) {
                        filterStoreList.add(model)
                    }
                }
            }
            // Picking a store records it and calls setProfileList, which re-enters this method in
            // the permit branch.
            adapter = object : DistributionAdapter(this@MultiStoreSelectionActivity, filterStoreList, "") {
                override fun onStoreSelected(distModel: DistributionModel) {
                    storeModel = distModel
                    setProfileList()
                }
            }
            resultList!!.adapter = adapter
        } else if (walkPermit == null) {
            val filterProfileList = ArrayList<WalkPermit>()
            if (walkPermitList != null) {
                for (i in walkPermitList!!.indices) {
                    val walkPermit = walkPermitList!![i]
                    val permitDesc = walkPermit.permitDesc
                    if (permitDesc.toLowerCase().contains(text.toLowerCase())) {
                        filterProfileList.add(walkPermit)
                    }
                }
            } else {
                // With no permit data loaded, the adapter already on screen is left in place.
                return
            }
            adapter = object : PermitAdapter(this@MultiStoreSelectionActivity, filterProfileList) {
                override fun onWalkPermitSelected(permit: WalkPermit) {
                    walkPermit = permit
                    RSPProgressDialog.show(this@MultiStoreSelectionActivity)
                    getUserList()
                }
            }
            resultList!!.adapter = adapter
        } else {
            // On the user step both back and done are shown.
            btnLayout.visibility = View.VISIBLE
            prevBtn.visibility = View.VISIBLE
            doneBtn.visibility = View.VISIBLE
            val filterUserProfileList = ArrayList<User>()
            // users stays empty until a successful user load assigns it.
            for (i in 0 until users.size) {
                val user = users[i]
                val name = user.userName
                if (name.toLowerCase().contains(text.toLowerCase())) {
                    filterUserProfileList.add(user)
                }
            }
            // The same selection list that done sends back is handed to the adapter, along with
            // the chosen permit and store.
            adapter = object : UserSelectionAdapter(this@MultiStoreSelectionActivity, filterUserProfileList, walkPermit!!, storeModel!!, storeSelectionModels) {
                override fun onStoreUserSelected(storeUserModelList: User) {
                    RflxLoggerUtil.d("", "")
                }
            }
            resultList?.adapter = adapter
        }
    }

    /**
     * Callers must have set both walkPermit and storeModel and shown the progress dialog, which
     * each callback stops. The fields are copied to locals before the loader is built, so the
     * request uses the pair as it was at call time.
     */
    private fun getUserList() {
        setTitle(com.valmeza.android.utils.R.string.USERS)
        val _walkPermit = walkPermit
        val _storeModel = storeModel

        val loader = UserListLoader(this, _walkPermit!!, _storeModel!!, object : LoaderCallbacks<UserListResponse> {
            override fun onSuccess(result: UserListResponse?) {
                RSPProgressDialog.stop(this@MultiStoreSelectionActivity)
                // Only a non-null response whose status equals AppConstants.statusOk counts as
                // success; such a response with null users leaves the list unchanged.
                if (result != null && AppConstants.statusOk == result.status) {
                    if (result.users != null) {
                        users = result.users
                        // Changing the text re-runs onSearchText to refresh the list
                        searchView!!.setText(" ")
                        searchView!!.setText("")
                    }
                } else {
                    SelneVioUtils.showToastResource(this@MultiStoreSelectionActivity, R.string.ART_ERROR)
                }

            }

            // Failure shows the same error toast as a bad status and keeps the current list.
            override fun onFail(error: LoaderError) {
                RSPProgressDialog.stop(this@MultiStoreSelectionActivity)
                SelneVioUtils.showToastResource(this@MultiStoreSelectionActivity, R.string.ART_ERROR)
            }
        })
        loader.load()
    }
}
