/*
 * Shows a list of selected stores that the user can trim or extend, then hands the edited list
 * back to the caller as JSON. The list arrives as JSON in the launching intent and is shown
 * through a StoreSelectionAdapter whose delete callback edits the same list. The toolbar add
 * button opens MultiStoreSelectionActivity with the current list, and onActivityResult merges the
 * stores it returns. The isUpdated flag, set by every delete and every non-empty merge, decides in
 * onBackPressed whether the caller receives RESULT_OK with the list or RESULT_CANCELED.
 */
package com.valmeza.android.components.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.teldalio.selection.adapters.StoreSelectionAdapter
import com.google.gson.reflect.TypeToken
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class SelectedStoreActivity : RflxActivity() {
    companion object {
        /**
         * Extra key used in both directions with MultiStoreSelectionActivity: it carries the
         * current list out and the picked stores back.
         */
        var INTENT_STORE_MODEL_SELECT_LIST = "INTENT_STORE_MODEL_SELECT_LIST"
    }

    private lateinit var selectedStoreRv: RSPEmptySupportRecyclerView
    private var addBtn: RSPImageButton? = null
    /**
     * Becomes true after any delete or non-empty merge and never resets, so even a net-unchanged
     * list is still returned as RESULT_OK.
     */
    private var isUpdated = false
    /**
     * Request code passed to startActivityForResult for the add-stores screen.
     */
    private val REQUEST_MULTI_USER = 462
    /**
     * Holds the list shown by the current adapter, which edits it in place through onStoreDel.
     */
    internal var storeSelectionModels: ArrayList<StoreSelectionModel> = ArrayList()

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        this.initToolbarItem()
        this.setTitle(com.valmeza.android.utils.R.string.SELECTED_STORES)
        // ibUtilityBtn2 is a utility slot in the shared toolbar layout, made visible here for
        // adding stores.
        addBtn = toolbar.findViewById<View>(R.id.ibUtilityBtn2) as RSPImageButton
        addBtn?.visibility = View.VISIBLE
        addBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(

                    this@SelectedStoreActivity,

                    MultiStoreSelectionActivity::class.java
                )

                // Sends the whole current list so the picker screen receives what is already
                // selected.
                intent.putExtra(INTENT_STORE_MODEL_SELECT_LIST, SelneVioUtils.createGson().toJson(storeSelectionModels))
                startActivityForResult(intent, REQUEST_MULTI_USER)

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The result is used only when it carries the JSON list extra; otherwise the current
            // list and adapter stay as they are.
            if (data != null && data.extras != null && data.extras!!.containsKey(INTENT_STORE_MODEL_SELECT_LIST)) {
                val selectListString = data.extras!!.getString(INTENT_STORE_MODEL_SELECT_LIST)
                    ?: throw NullPointerException()
                // An empty string skips the merge, but the adapter below is still rebuilt.
                if (!TextUtils.isEmpty(selectListString)) {
                    isUpdated = true
                    val tempSpinnerList = ArrayList<StoreSelectionModel>()
                    // The existing stores are copied first so that the list object itself can be
                    // cleared and refilled in place rather than replaced.
                    tempSpinnerList.addAll(storeSelectionModels)
                    storeSelectionModels.clear()
                    val transIds: ArrayList<StoreSelectionModel> = SelneVioUtils.createGson().fromJson(
                        selectListString,
                        object : TypeToken<java.util.ArrayList<StoreSelectionModel?>?>() {}.type
                    )
                    // Merge newly selected stores, skipping ones already in the list
                    if (!transIds.isEmpty()) {
                        // Returned stores are appended after the existing ones unless contains
                        // (equals) finds a match, so with existing [A, B] and returned [B, C] the
                        // list becomes [A, B, C].
                        for (mstselectionModel in transIds) {
                            if (!tempSpinnerList.contains(mstselectionModel)) tempSpinnerList.add(
                                mstselectionModel
                            )
                        }
                    }
                    storeSelectionModels.addAll(tempSpinnerList)
                }
                // A fresh adapter is attached over the merged list, with the same delete behaviour
                // as in onCreate.
                selectedStoreRv.adapter = object : StoreSelectionAdapter(storeSelectionModels, this) {
                    override fun onStoreDel(storeSelectionModel: StoreSelectionModel) {
                        isUpdated = true
                        storeSelectionModels?.remove(storeSelectionModel)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        var resultCode = Activity.RESULT_CANCELED
        val data = Intent()
        // The list is returned under "storeSelectionModels", a different key from the
        // "storeSelectionModel" key read in onCreate.
        if (isUpdated) {
            resultCode = Activity.RESULT_OK
            data.putExtra("storeSelectionModels", SelneVioUtils.createGson().toJson(storeSelectionModels))
        } else {
            resultCode = Activity.RESULT_CANCELED
        }
        setResult(resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selected_store_list)
        val intent = intent
        // The caller must put the JSON list under "storeSelectionModel"; the cast to String has no
        // fallback when the extra is missing.
        val storeSelectionModelStr = intent.extras?.get("storeSelectionModel") as String
        storeSelectionModels = SelneVioUtils.createGson().fromJson(
            storeSelectionModelStr,
            object : TypeToken<java.util.ArrayList<StoreSelectionModel?>?>() {}.type
        )
        selectedStoreRv = findViewById<View>(R.id.selected_store_rv) as RSPEmptySupportRecyclerView
        val emptyView = findViewById<View>(com.valmeza.android.utils.R.id.emptyView)
        // The empty view is shown in place of the list whenever it has no stores, for example
        // after every store is deleted.
        selectedStoreRv.setEmptyView(emptyView)
        val linearLayoutManager = LinearLayoutManager(this)
        selectedStoreRv.setLayoutManager(linearLayoutManager)
        selectedStoreRv.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        selectedStoreRv.setAdapter(object : StoreSelectionAdapter(storeSelectionModels, this) {
            override fun onStoreDel(storeSelectionModel: StoreSelectionModel) {
                isUpdated = true
                storeSelectionModels?.remove(storeSelectionModel)
            }
        })
        // The toolbar is set up last, once storeSelectionModels has been parsed for the add button
        // to send.
        initToolbar()
    }
}
