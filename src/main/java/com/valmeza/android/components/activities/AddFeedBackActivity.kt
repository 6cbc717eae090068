/*
 * Lets the user pick a form template within a survey category and hands it back to the caller as
 * the activity result. On creation it reads profile, category and survey ids from the intent. If
 * the GlobalData category cache is empty it fetches the linked category list, and when a category
 * id is present it loads that category's templates from WalkFormApi. Choosing a category in
 * SearchActivity replaces categoryId and reloads the templates, while search text filters the
 * loaded templates in a background job whose stale results filterRequest discards. Save reads the
 * adapter's selection and returns it with RESULT_OK.
 */
package com.valmeza.android.components.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.network.ServiceFactory
import app.annotations.adapter.FormTemplateAdapter
import com.valmeza.android.selnevio.project.surveys.responder.models.FormCategory
import com.valmeza.android.selnevio.project.surveys.responder.models.FormTemplate
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.AsyncJob
import com.valmeza.android.utils.threading.AsyncTask
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class AddFeedBackActivity : RflxActivity(), View.OnClickListener,
    RSPSearchView.SearchTextListener {
    /**
     * Shown in place of formList when a template response parses to an empty list.
     */
    lateinit var emptyTv: RSPTextView

    var profileId: String? = null
    /**
     * Starts from the CATEGORY_ID extra, is replaced by setCategory after a category is picked,
     * and is returned as SELECTED_CATEGORY on save.
     */
    var categoryId: String? = null
    /**
     * Id of the template to preselect; every setAdapter call looks it up again in the list it
     * receives, filtered or not.
     */
    private var surveyId: String? = null
    lateinit var btnSave: RSPButton
    lateinit var formList: RecyclerView
    /**
     * Full unfiltered list from the last successful template response; filterList reads it and an
     * empty search restores it. While it is null, onSearchText ignores all input.
     */
    private var formTemplates: ArrayList<FormTemplate>? = null
    private var selectedFormTemplate: FormTemplate? = null
    private lateinit var categoryLL: View
    private lateinit var categoryText: RSPTextView
    private lateinit var searchView: RSPSearchView
    /**
     * Tags each filter job so only the newest result is shown: typing "ab" then "abc" starts
     * requests 1 and 2, and a late result for 1 no longer equals the counter and is dropped.
     */
    private var filterRequest = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        emptyTv = findViewById(R.id.empty_tv)
        btnSave = findViewById<RSPButton>(R.id.btnSave)
        formList = findViewById<RecyclerView>(R.id.form_list)
        categoryLL = findViewById(R.id.category_ll)
        categoryText = findViewById(R.id.category_text)
        categoryLL.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        categoryText.setOnClickListener(this)

        searchView = findViewById(R.id.searchView)
        searchView.setTextListener(this)

        // Any of these extras may be absent, leaving the field null.
        profileId = intent.getStringExtra("PROFILE_ID")
        categoryId = intent.getStringExtra("CATEGORY_ID")
        surveyId = intent.getStringExtra("SURVEY_ID")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        title = getString(com.valmeza.android.utils.R.string.FEEDBACK)

        // "129" is the GlobalData key holding the cached linked survey category list
        if (TextUtils.isEmpty(GlobalData.getInstance().getString("129"))) {
            retrieveLinkedSurveyCategory()
        }
        // Without a category id nothing is loaded here, and the list stays empty until a category
        // is chosen through selectCategory.
        if (!TextUtils.isEmpty(categoryId)) {
            getFormTemplates()
            // If the fetch above was just started, the cache is filled only later, so its callback
            // sets the category name instead of this branch.
            if (GlobalData.getInstance()
                    .containsKey("129")
            ) {
                val data =
                    GlobalData.getInstance().getString("129")
                setCategoryText(data)
            }
        }
    }


    /**
     * Filters formTemplates by a case-insensitive substring match on formName on a pool thread,
     * then installs a new adapter for the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private fun filterList(filterText: String) {
        // Captured before the job starts so onPostExecute can tell whether a newer filter or reset
        // has happened since.
        val request = ++filterRequest
        object : AsyncJob<String, Void, ArrayList<FormTemplate>>() {
            override fun doInBackground(vararg strings: String): ArrayList<FormTemplate> {
                val filterText = strings.get(0)
                val filteredList = ArrayList<FormTemplate>()
                for (i in 0..<formTemplates!!.size) {
                    val formTemplate = formTemplates!!.get(i)

                    val quantityAdded: String = formTemplate.formName
                    // Both sides are lowercased with the default locale, so a formName of "Safety
                    // Walk" matches the filter "FET".
                    if (quantityAdded.lowercase(Locale.getDefault())
                            .contains(filterText.lowercase(Locale.getDefault()))
                    ) {
                        filteredList.add(formTemplate)
                    }
                }
                return filteredList
            }

            override fun onPostExecute(filteredList: ArrayList<FormTemplate>) {
                super.onPostExecute(filteredList)

                // A new adapter is built for every filter result, so the surveyId preselection is
                // applied again to the filtered list. Only the most recent request is shown.
                if (request == filterRequest) {
                    setAdapter(filteredList)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterText)
    }

    /**
     * Shows a progress dialog and requests the templates for profileId and categoryId using the
     * session's domain, token and language; both callbacks dismiss the dialog. JSON parsing errors
     * are only logged.
     */
    private fun getFormTemplates() {
        RSPProgressDialog.show(this)
        val walkFormApi = ServiceFactory.createServiceForProduct(
            this, WalkFormApi::class.java, 512
        )
        val call = walkFormApi.getFormTemplates(
            RSPSession.getInstance().domainId, profileId,
            RSPSession.getInstance().authToken, categoryId, RSPSession.getInstance().langCode,
            "S"
        )
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    RSPProgressDialog.stop(this@AddFeedBackActivity)
                    val jsonresponse: String?

                    if (!response.isSuccessful) {
                        SelneVioUtils.showToastResource(
                            this@AddFeedBackActivity,
                            R.string.ART_ERROR
                        )
                    } else {
                        jsonresponse = response.body()
                        val obj = JSONObject(jsonresponse)
                        if (AppConstants.statusOk.equals(
                                obj.optString("status"), ignoreCase = true
                            )
                        ) {
                            val resp = obj.getJSONObject("response")

                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<FormTemplate> type for Gson at runtime, which a plain
                            // class literal would lose.
                            formTemplates = SelneVioUtils.createGson().fromJson<ArrayList<FormTemplate>>(
                                    resp.getJSONArray("formTemplates").toString(),
                                    object : TypeToken<ArrayList<FormTemplate?>?>() {
                                    }.type
                                )
                            if (SelneVioUtils.isListEmpty(formTemplates)) {
                                emptyTv.setVisibility(View.VISIBLE)
                                formList.setVisibility(View.GONE)
                            } else {
                                emptyTv.setVisibility(View.GONE)
                                formList.setVisibility(View.VISIBLE)

                                formList.setLayoutManager(LinearLayoutManager(this@AddFeedBackActivity))
                                // This callback runs again after each category change, so the
                                // divider is added only once instead of stacking a new decoration
                                // per load.
                                if (formList.itemDecorationCount == 0) {
                                    formList.addItemDecoration(
                                        ItemDivider(
                                            this@AddFeedBackActivity,
                                            R.drawable.bg_diver
                                        )
                                    )
                                }

                                // Shows the full new list; any earlier filtered view is replaced.
                                setAdapter(formTemplates!!)
                            }
                        }
                    }
                } catch (ex: JSONException) {
                    RflxLoggerUtil.logException("AddFeedBackActivity", ex)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                RSPProgressDialog.stop(this@AddFeedBackActivity)
                SelneVioUtils.showToastResource(this@AddFeedBackActivity, R.string.ART_ERROR)
            }
        })
    }

    /**
     * Fetches the domain's linked survey categories, shows the name for the current categoryId and
     * caches the raw JSON array string so later launches skip the request. On failure only the
     * dialog is dismissed, the cache stays empty and the next launch asks again.
     */
    private fun retrieveLinkedSurveyCategory() {
        RSPProgressDialog.show(this)
        val walkFormApi = ServiceFactory.createServiceForProduct(
            this, WalkFormApi::class.java, 512
        )
        val call = walkFormApi.retrieveLinkedSurveyCategory(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken, RSPSession.getInstance().langCode, "S"
        )
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    RSPProgressDialog.stop(this@AddFeedBackActivity)
                    if (response.isSuccessful) {
                        val jsonresponse = response.body()
                        val obj = JSONObject(jsonresponse)
                        val resp = obj.getJSONObject("response")

                        val list = resp.getJSONArray("formCategoryList").toString()


                        // The name is shown from the same array string that is then cached, so the
                        // cached and displayed data match.
                        setCategoryText(list)
                        GlobalData.getInstance()
                            .setString("129", list)
                    }
                } catch (ex: JSONException) {
                    RflxLoggerUtil.logException("AddFeedBackActivity", ex)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                RSPProgressDialog.stop(this@AddFeedBackActivity)
            }
        })
    }

    /**
     * Does nothing while no adapter exists, that is before any templates have loaded. Otherwise a
     * selection is required, and it is returned together with categoryId.
     */
    private fun saveData() {
        if (formList.getAdapter() == null) {
            return
        }
        val adapter = formList.getAdapter() as FormTemplateAdapter
        selectedFormTemplate = adapter.getSelectedTemplate()
        if (selectedFormTemplate == null) {
            // Joins the two localized strings with one space, for example "<PLEASE_SELECT>
            // <SURVEY>".
            val message =
                java.lang.String.format(
                    "%s %s", getString(com.valmeza.android.utils.R.string.PLEASE_SELECT), getString(
                        com.valmeza.android.utils.R.string.SURVEY
                    )
                )
            SelneVioUtils.showToastMessage(this, message)
            return
        }
        val data = Intent()
        data.putExtra("SELECTED_FORM_TEMPLATE", selectedFormTemplate)
        data.putExtra("SELECTED_CATEGORY", categoryId)
        // The result is set before leaving the screen so the caller's onActivityResult receives
        // it.
        setResult(RESULT_OK, data)
        onBackPressed()
    }

    /**
     * The reply arrives in onActivityResult under LINKED_SURVEY_CATEGORY and is applied by
     * setCategory.
     */
    private fun selectCategory() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("LINKED_SURVEY_CATEGORY", "")
        startActivityForResult(intent, LINKED_SURVEY_CATEGORY)
    }

    private lateinit var selectedCategory: FormCategory

    /**
     * Builds a new adapter for the given list and preselects the template for surveyId. The lookup
     * uses FormTemplate(surveyId) as a probe, so it depends on FormTemplate equality matching that
     * probe to a loaded entry.
     */
    private fun setAdapter(formTemplates: ArrayList<FormTemplate>) {
        val formTemplateAdapter = FormTemplateAdapter(this, formTemplates, null)
        if (!TextUtils.isEmpty(surveyId)) {
            val foundIndex = formTemplates.indexOf(FormTemplate(surveyId))
            // When surveyId is not in this list, selectedFormTemplate keeps its earlier value, and
            // that value is what the adapter receives.
            if (foundIndex != -1) {
                selectedFormTemplate = formTemplates.get(foundIndex)
            }
            formTemplateAdapter.setSelectedTemplate(selectedFormTemplate)
        }
        formList.setAdapter(formTemplateAdapter)
    }

    /**
     * A result with no intent or no extras is ignored. Otherwise it switches to the chosen
     * category, shows its name and reloads the templates for it.
     */
    private fun setCategory(data: Intent?) {
        if (data != null) {
            if (data.getExtras() != null) {
                val extras = data.getExtras()
                selectedCategory =
                    extras!!.getSerializable("SELECTED_CATEGORY") as FormCategory
                categoryId = selectedCategory.categoryId
                categoryText.setText(selectedCategory.getCategoryName())
                getFormTemplates()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == LINKED_SURVEY_CATEGORY) {
                setCategory(data)
            }
        }
    }

    /**
     * Parses the cached or fetched category JSON array and, if categoryId is set, shows the name
     * of the entry equal to a FormCategory(categoryId) probe. If no entry matches, the text is
     * left unchanged.
     */
    private fun setCategoryText(list: String?) {
        val formCategories =
            SelneVioUtils.createGson().fromJson<ArrayList<FormCategory>>(
                list,
                object : TypeToken<ArrayList<FormCategory?>?>() {
                }.type
            )
        if (!TextUtils.isEmpty(categoryId)) {
            val category = FormCategory(categoryId)
            val index = formCategories.indexOf(category)
            if (index != -1) {
                categoryText.setText(formCategories.get(index).categoryName)
            }
        }
    }

    /**
     * The save button saves; both the category row and its text open the category picker.
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.btnSave -> saveData()
            R.id.category_ll, R.id.category_text -> selectCategory()
        }
    }

    /**
     * Request code that links selectCategory's startActivityForResult to the check in
     * onActivityResult.
     */
    private val LINKED_SURVEY_CATEGORY = 165

    /**
     * Ignored until templates have loaded and are non-empty. An empty query increments
     * filterRequest so that any pending filter job's result is dropped, then restores the full
     * list.
     */
    override fun onSearchText(text: String) {
        if (formTemplates != null) {
            if (formTemplates!!.size > 0) {
                if (!TextUtils.isEmpty(text)) {
                    filterList(text)
                } else {
                    filterRequest++
                    setAdapter(formTemplates!!)
                }
            }
        }
    }
}
