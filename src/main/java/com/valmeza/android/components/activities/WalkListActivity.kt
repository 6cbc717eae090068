/*
 * Lets the user choose a store walk type from a list grouped by category, with a search box that
 * filters it. onCreate reads the cached WalkCategory list from GlobalData and flattens it so each
 * category is followed by its walk types. It hands that list to WalkListAdaptor along with the id
 * from the STORE_WALK_TYPE extra. Each change of search text rebuilds the flat list from the same
 * cached categories and replaces the adapter. Picking a walk type is handled in the adapter, which
 * returns it as this activity's result.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkCategory
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import java.lang.reflect.Type
import java.util.Locale

class WalkListActivity : RflxActivity(), RSPSearchView.SearchTextListener {

    var recyclerView: RecyclerView? = null
    var searchView: RSPSearchView? = null
    /**
     * Model id of the current choice, passed to every new adapter so the matching row is ticked;
     * it is empty when the caller sent none.
     */
    var selectedTeldaLio: String? = ""

    /**
     * Kept as the full data so each search filters from scratch rather than from the previous
     * result.
     */
    private var walkCategoryList: java.util.ArrayList<WalkCategory>? = null

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbarItem()
        setTitle(com.valmeza.android.utils.R.string.STORE_WALK_TYPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_list)
        initToolbar()
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        searchView = findViewById<View>(R.id.searchView) as RSPSearchView
        searchView?.setTextListener(this)
        recyclerView?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        // The TypeToken gives GlobalData.get the full generic list type; key "28" is used as it
        // stands.
        val type: Type = object : TypeToken<java.util.ArrayList<WalkCategory?>?>() {}.getType()
        walkCategoryList = GlobalData.getInstance().get("28", type) as java.util.ArrayList<WalkCategory>?
        val walkTypeList: ArrayList<Any> = ArrayList<Any>()
        if (walkCategoryList != null) {
            for (walkCategory in walkCategoryList!!) {
                walkTypeList.add(walkCategory)
                val list: ArrayList<WalkType>? = walkCategory.getWalkList()
                if (list != null) {
                    walkTypeList.addAll(list)
                }
            }
        }
        // Must be read before setAdaptor, because the adapter takes the value once at
        // construction.
        selectedTeldaLio = if ((intent.getSerializableExtra("STORE_WALK_TYPE") == null)) "" else intent.getSerializableExtra(
            "STORE_WALK_TYPE"
        ) as String
        setAdaptor(walkTypeList)
    }

    private fun setAdaptor(list: ArrayList<Any>) {
        recyclerView?.adapter = WalkListAdaptor(this, list, selectedTeldaLio)
    }

    /**
     * Matching ignores case under the default locale. If a category name contains the text, that
     * category and all its types are kept. Otherwise only types whose model name contains the text
     * are kept, and the header is added only when at least one matches. For "fr", all of "Frozen"
     * is kept, while "Dairy" keeps only "Fresh milk". Empty text matches every name, so the full
     * list returns.
     */
    override fun onSearchText(text: String) {
        val walkTypeList: ArrayList<Any> = java.util.ArrayList<Any>()
        if (walkCategoryList != null) {
            for (walkCategory in walkCategoryList!!) {
                if (walkCategory.getCategoryName().lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))
                ) {
                    walkTypeList.add(walkCategory)
                    val list = walkCategory.getWalkList()
                    if (list != null) {
                        walkTypeList.addAll(list)
                    }
                } else {
                    val newWalkList = java.util.ArrayList<WalkType>()
                    val list = walkCategory.getWalkList()
                    if (list != null) {
                        for (walkType in list) {
                            if (walkType.getModelName().lowercase(Locale.getDefault())
                                    .contains(text.lowercase(Locale.getDefault()))
                            ) {
                                newWalkList.add(walkType)
                            }
                        }
                    }
                    if (!SelneVioUtils.isListEmpty(newWalkList)) {
                        walkTypeList.add(walkCategory)
                        walkTypeList.addAll(newWalkList)
                    }
                }
            }
        }
        // Each change of text creates a fresh adapter instead of updating the current one.
        setAdaptor(walkTypeList)
    }
}
