/*
 * Shows a page of options in a RecyclerView. Callers pass their rows through setOptionList, and
 * the first onCreateView wraps them with a profile row, separator rows and a logout row before
 * handing the list to UtilsAboutOptionsAdapter. setOptionList must run before the first view is
 * created, because the fixed rows are inserted only once and later additions land after logout.
 * The page also sets the activity title when the options menu is prepared.
 */
package com.valmeza.android.utils.utilsabout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.utils.R
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.util.ArrayList

class UtilsAboutFragment : PagerFragment() {
    private val TAG = UtilsAboutFragment::class.java.simpleName
    private var moreOptionList = ArrayList<MoreOptionModel>(0)
    /**
     * Number of caller rows from the last setOptionList call; zero means no separator goes before
     * logout.
     */
    private var moreoptionCount: Int? = 0
    private var fixedRowsAdded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view:View = inflater.inflate(R.layout.utils_about_fragment, container, false)
        // Needed so that onPrepareOptionsMenu runs and sets the title.
        setHasOptionsMenu(true)
        // The caller's options are already in the list, so these inserts push them to index 3
        // onward. Logout always goes last. Example with 2 options: [sep, profile, sep, A, B, sep,
        // logout]. The list outlives the view, so a recreated view reuses the rows added once.
        if (!fixedRowsAdded) moreOptionList.apply {
            fixedRowsAdded = true
            add(0, MoreOptionModel(UtilsAboutConstants.ID_EMPTY, 0, "", null))
            add(1, MoreOptionModel(UtilsAboutConstants.ID_PROFILE, 0, getString(R.string.PROFILE), null))
            add(2, MoreOptionModel(UtilsAboutConstants.ID_EMPTY, 0, "", null))
            add(size, MoreOptionModel(UtilsAboutConstants.ID_LOGOUT, 0, getString(R.string.LOGOUT), null))
            if(moreoptionCount!! > 0){
                // Inserts just before logout. With no caller options this is skipped, giving [sep,
                // profile, sep, logout].
                add(moreOptionList.size - 1, MoreOptionModel(UtilsAboutConstants.ID_EMPTY, 0, "", null))
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.utilsAboutRecyclerView)
        recyclerView?.apply {
            // The adapter keeps this same list object, not a copy.
            adapter = UtilsAboutOptionsAdapter(this@UtilsAboutFragment.context!!, this@UtilsAboutFragment.moreOptionList)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        try {
            // Any failure here, such as a detached fragment leaving activity or context null, is
            // logged instead of thrown.
            activity!!.setTitle(context!!.getString(R.string.MORE))
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(TAG, ex)
        }
    }
    fun setOptionList(optionlist: ArrayList<MoreOptionModel>) {
        this.moreOptionList.addAll(optionlist)
        this.moreoptionCount = optionlist.size
    }

    companion object {
        fun newInstance(title: String, icon:Int): UtilsAboutFragment {
            val pagerFragment = UtilsAboutFragment()
            val args = Bundle()
            pagerFragment.title = title
            pagerFragment.icon = icon
            pagerFragment.arguments = args
            return pagerFragment
        }
    }
}
