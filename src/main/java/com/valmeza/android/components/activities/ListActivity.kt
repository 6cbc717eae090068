/*
 * Displays one of two JSON-encoded lists passed in the intent: stores under STORE_LIST or
 * predecessor tasks under PREDE_TASK_LIST. Only one extra is read, and STORE_LIST takes precedence
 * if both are present. The string is parsed with the shared Gson and bound to the matching adapter
 * in a vertical RecyclerView with dividers, with the title set to match. If neither extra is
 * present or the parsed list is empty, the RecyclerView gets no adapter.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.adaptor.PredeTaskAdaptor
import com.valmeza.android.selnevio.project.summary.adaptor.ResetStoreAdaptor
import com.valmeza.android.selnevio.project.summary.data.PredeTaskListResponse
import com.valmeza.android.selnevio.project.summary.data.ResetStoreResponse
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class ListActivity : BaseActivity() {

    /**
     * Sets STORES as the default title, which onCreate replaces with TASK_LIST for the task
     * branch.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbarItem()
        setTitle(com.valmeza.android.utils.R.string.STORES)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.summary_store_list)

        var stores: String? = null
        var predeTaskList: String? = null

        if (intent.hasExtra("STORE_LIST")) {
            stores = intent.getStringExtra("STORE_LIST")
        } else if (intent.hasExtra("PREDE_TASK_LIST")) {
            predeTaskList = intent.getStringExtra("PREDE_TASK_LIST")
        }

        initToolbar()
        // Must run before either branch below, since both bind to storeRv.
        storeRv = findViewById(R.id.store_Rv)


        if (!TextUtils.isEmpty(stores)) {
            setTitle(getString(com.valmeza.android.utils.R.string.STORES))
            val gson = SelneVioUtils.createGson()
            val storeResponse = gson.fromJson<ResetStoreResponse>(stores, ResetStoreResponse::class.java)
            val list = storeResponse.rows
            if (list != null) {
                // The header object is inserted at position 0 so the adapter's first row is the
                // column header: headers plus 3 rows give 4 items.
                list.add(0, storeResponse.headers!!)
            }

            if (!SelneVioUtils.isListEmpty(list)) {
                storeRv.setLayoutManager(LinearLayoutManager(this))
                storeRv.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
                storeRv.setAdapter(ResetStoreAdaptor(this, list))
            }
        } else if (!TextUtils.isEmpty(predeTaskList)) {
            setTitle(getString(com.valmeza.android.utils.R.string.TASK_LIST))
            val gson = SelneVioUtils.createGson()
            // The task list has no header row; its data list goes to PredeTaskAdaptor as parsed.
            val data = gson.fromJson<PredeTaskListResponse>(predeTaskList, PredeTaskListResponse::class.java)
            val list = data.data

            if (!SelneVioUtils.isListEmpty(list)) {
                storeRv.setLayoutManager(LinearLayoutManager(this))
                storeRv.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
                storeRv.setAdapter(PredeTaskAdaptor(this, list))
            }
        }
    }

    private lateinit var storeRv: RecyclerView
}
