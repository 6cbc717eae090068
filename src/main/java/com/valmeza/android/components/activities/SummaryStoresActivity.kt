/*
 * Shows a list of stores, first from a JSON array in the "STORE_LIST" intent extra, then grows it
 * page by page as the user scrolls to the end, and replaces it when the user searches or clears
 * the search. Both paths go through FetchStoreListManager with the "PARAM" extra. Further pages
 * come back through nextPageData and are appended, while search results come back through
 * searchStoreList and rebuild the adapter. The fields pageIndex, searchString and getNextPage are
 * shared by both paths, so a further page repeats the search of the list on screen. The toolbar
 * title shows the row count after each load.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.data.Stores
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.fileexplorer.utils.KeyboardUtil
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class SummaryStoresActivity : BaseActivity() , FetchStoreListManager.OnNextPageFetchListener,
    FetchStoreListManager.SearchStoreFetch{

    val TAG = "SummaryStoresActivity"
    var storeRv: RecyclerView? = null
    private var searchBtn: RSPImageView? = null
    private var searchText: RSPEditText? = null
    var storeAdaptor: SummaryStoreAdaptor? = null
    /**
     * Running sum of the vertical scroll deltas the listener has seen.
     */
    private var prevY: Int = 0
    /**
     * Last page loaded into the adapter. Each search result sets it back to 1, and each appended
     * page raises it by one.
     */
    private var pageIndex: Int = 1
    private var btnCross: RSPImageView? = null
    // The search string of the list shown, sent again with each further page.
    private var searchString: String = ""
    /**
     * Lets only one next-page request be outstanding at a time. It is cleared when a request
     * starts and set again only after a page response parses.
     */
    private var getNextPage: Boolean = true
    var layoutManager: LinearLayoutManager? = null
    private var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (storeAdaptor != null && storeRv != null && layoutManager != null) {
                // True only when dy is positive, that is, when scrolling down. With prevY 300 and
                // dy 20 the test is 300 < 320, which holds, while dy -20 gives 300 < 280, which
                // fails.
                if (prevY < prevY + dy) {
                    val lastItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                    // A request fires only when the last adapter row is fully visible. With 20
                    // rows, position 19 must be completely on screen.
                    if (lastItemPosition == storeAdaptor!!.itemCount - 1) {
                        if(getNextPage){
                            getNextPage = false
                            getNextPage()
                        }
                    }
                }
                prevY += dy
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.summary_store_list)
        var storeListStr = intent.getStringExtra("STORE_LIST")
        storeRv = findViewById<View>(R.id.store_Rv) as RecyclerView?
        layoutManager = LinearLayoutManager(this)
        storeRv?.layoutManager = layoutManager
        // With no stored list, no adapter or scroll listener is set, so paging stays off until a
        // search result arrives, and the title shows a count of 0.
        if (!TextUtils.isEmpty(storeListStr)) {
            val storeTypeToken = object : TypeToken<ArrayList<Stores>>() {

            }.type
            val storesList: ArrayList<Stores> = SelneVioUtils.createGson().fromJson(storeListStr, storeTypeToken)
            setListAdapter( storesList)
        }
        // Runs after the adapter is set, so the first title already counts the rows from the
        // intent.
        initToolbar()
    }

    private fun getNextPage() {
        // This two-argument form registers the activity for next-page responses, which arrive in
        // nextPageData.
        val fetchhelper = FetchStoreListManager(this, this)
        // The intent must carry "PARAM"; the !! throws if it is missing.
        val filterData: String = intent.getStringExtra("PARAM")!!
        // The list from the intent or a search counts as page 1, so pageIndex always holds the
        // last page loaded. With pageIndex 1, page 2 is requested, with the same search string.
        fetchhelper.fetchSearchData(filterData,pageIndex+1, searchString)
    }

    override fun nextPageData(response: String?) {
        response?.let {
            try {
                val token = object : TypeToken<ArrayList<Stores>>() {}
                // If parsing throws, the exception is logged and pageIndex and getNextPage keep
                // their values.
                val storeList = SelneVioUtils.createGson().fromJson(response,token.type) as ArrayList<Stores>
                storeAdaptor?.updateList(storeList)
                setTitleActionBar()
                getNextPage = true
                // Raised only after the rows are added, so pageIndex+1 in getNextPage names the
                // next page not yet loaded.
                pageIndex++
            } catch (exc: Exception) {
                RflxLoggerUtil.logException(TAG, exc)
            }
        } ?: run {
            // A null response is only logged and changes no state.
            RflxLoggerUtil.d(TAG, "")
        }
    }

    private fun setListAdapter(storeList: ArrayList<Stores>) {
        // This method runs again for every search result, so the divider is added only on the
        // first call.
        if (storeRv?.itemDecorationCount == 0) {
            storeRv?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        }
        // A new adapter replaces the old rows rather than appending to them.
        storeAdaptor = SummaryStoreAdaptor(this, storeList)
        storeRv?.adapter = storeAdaptor
        // Removing the listener before adding it keeps a single registration across repeated
        // calls.
        storeRv?.removeOnScrollListener(onScrollListener)
        storeRv?.addOnScrollListener(onScrollListener)
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        setSupportActionBar(toolbar)
        initToolbarItem()
        searchBtn = findViewById<View>(R.id.searchBTN) as RSPImageView
        searchText = findViewById<View>(R.id.searchText) as RSPEditText
        btnCross = findViewById<View>(R.id.btnCross) as RSPImageView
        setTitleActionBar()
        // The button and the keyboard search action both go through searchStore with the current
        // text.
        searchBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                searchStore(searchText?.text.toString())
            }
        })
        btnCross?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               clearSearch()
            }
        })

        searchText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    textView.clearFocus()
                    KeyboardUtil.hide(textView, textView.context)
                    searchStore(searchText?.text.toString())
                    return true
                }
                return false
            }
        })
    }

    private fun searchStore(searchString: String) {
        // This form passes null for the next-page listener and the activity as the search
        // callback, so the response arrives in searchStoreList.
        val fetchhelper = FetchStoreListManager(this, null, this)
        val filterData: String = intent.getStringExtra("PARAM")!!
        // A search always asks for page 1.
        fetchhelper.fetchSearchData(filterData,1, searchString)
        this.searchString = searchString
        // The dialog is stopped once the response arrives, whether or not it parses.
        RSPProgressDialog.show(this, getString(R.string.LOADING_TITLE))
        btnCross?.visibility = View.VISIBLE
    }

    private fun clearSearch() {
        // Reloads page 1 with an empty search string and hides the clear button. Unlike
        // searchStore, it shows no progress dialog.
        searchText?.setText(null)
        var fetchhelper = FetchStoreListManager(this, null, this)
        val filterData: String = intent.getStringExtra("PARAM")!!
        fetchhelper.fetchSearchData(filterData,1, "")
        searchString = ""
        btnCross?.visibility = View.GONE
    }
    override fun searchStoreList(searchStoreResponse: String?) {
        searchStoreResponse?.let{
            try {
                val token = object : TypeToken<ArrayList<Stores>>() {}
                val storeList = SelneVioUtils.createGson().fromJson(searchStoreResponse,token.type) as ArrayList<Stores>
                // The result replaces the adapter and pageIndex goes back to 1, so later scrolling
                // continues the new result.
                setListAdapter(storeList)
                pageIndex = 1
                setTitleActionBar()
                storeAdaptor?.notifyDataSetChanged()
                RSPProgressDialog.stop(this)
            } catch (exc: Exception) {
                RflxLoggerUtil.logException(TAG, exc)
            }
        } ?: run {
            RflxLoggerUtil.d(TAG, "")
        }
    }

    private fun setTitleActionBar() {
       // The count falls back to 0 when there is no adapter. With 25 rows, the title is the STORES
       // string followed by "(25)".
       title = getString(com.valmeza.android.utils.R.string.STORES)+"("+(storeAdaptor?.itemCount ?: 0)+")"
    }
}
