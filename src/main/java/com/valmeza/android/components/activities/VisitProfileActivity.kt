/*
 * Lists the entries of the shared StartWalkActivity.visitProfileMap and lets the user assign a
 * profile to an entry or remove entries. onCreate sets up the toolbar, then the recycler, then
 * calls initUi, which builds a VisitProfileAdapter over that same map, so a removal here changes
 * the map StartWalkActivity holds. Tapping an entry opens SearchActivity with request code 111. An
 * OK result stores the returned ProfileDept on that entry's StoreSelectionModel and rebuilds the
 * adapter. The toolbar edit button toggles the adapter's edit mode.
 */
package com.valmeza.android.components.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.selnevio.ui.visitprofile.VisitProfileAdapter
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import java.util.HashMap

class VisitProfileActivity : RflxActivity() {
    var profileAdapter: VisitProfileAdapter? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null

    private var addBtn: RSPImageButton? = null


    private fun initToolbar()
    {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbarItem()
        setTitle(com.valmeza.android.utils.R.string.VISIT_PROFILE)
        addBtn = toolbar.findViewById<View>(R.id.ibUtilityBtn2) as RSPImageButton
        addBtn?.setImageResource(com.valmeza.android.utils.R.drawable.ic_edit)
        addBtn?.setPadding(10, 10, 10, 10)
        addBtn?.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

        // The edit button appears only while the map holds more than one entry: two entries show
        // it, one or none hide it.
        if (StartWalkActivity.visitProfileMap.size > 1) {
            addBtn?.setVisibility(View.VISIBLE)
        } else {
            addBtn?.setVisibility(View.GONE)
        }

        addBtn?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // profileAdapter is first set in initUi, which onCreate calls after initToolbar,
                // and it is replaced on each rebuild, so a click toggles whichever adapter is
                // current.
                if (profileAdapter != null)
                    profileAdapter!!.editMode = !profileAdapter!!.editMode
            }
        })
    }

    private fun initUi() {

        val map:  HashMap<String, StoreSelectionModel> = StartWalkActivity.visitProfileMap

        val listener =  object : VisitProfileAdapter.VisitProfileListener {

            public override fun onItemClick(item: String) {
                val intent = Intent(this@VisitProfileActivity, SearchActivity::class.java)
                intent.putExtra("PROFILE_LIST", "")
                intent.putExtra("VISIT_UNIT", item)
                // onActivityResult matches request code 111 and reads VISIT_UNIT back from the
                // result to find the entry to update.
                startActivityForResult(intent, 111)

            }
            public override fun onItemDelete(item: String) {
                StartWalkActivity.visitProfileMap.remove(item)
                // When a delete leaves one entry, edit mode is switched off and the edit button
                // ends up hidden. Going from three entries to two leaves both unchanged.
                if (StartWalkActivity.visitProfileMap.size == 1) {
                    profileAdapter?.editMode = false
                    if (StartWalkActivity.visitProfileMap.size > 1) {
                        addBtn?.setVisibility(View.VISIBLE)
                    } else {
                        addBtn?.setVisibility(View.GONE)
                    }
                }
                profileAdapter?.notifyDataSetChanged()
            }

        }

        profileAdapter =  VisitProfileAdapter(map, listener);
        recyclerView?.setAdapter(profileAdapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val bundle = data!!.extras
            when (requestCode) {
                111 -> {
                    // Requires a ProfileDept under PROFILE in the result; if it is absent, this
                    // cast throws.
                    val profileDept: ProfileDept = bundle!!.getSerializable("PROFILE") as ProfileDept
                    val visitUnit: String? = bundle.getString("VISIT_UNIT")
                   // If no entry has this visit unit, the returned profile is not stored anywhere.
                   val storeModel: StoreSelectionModel? = StartWalkActivity.visitProfileMap.get(visitUnit)
                    if (storeModel != null) {
                        storeModel.setProfileDept(profileDept)
                    }
                }

            }
            // Runs for any OK result and rebuilds the adapter so the list shows the updated model.
            initUi()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_profile)
        initToolbar()
        recyclerView = findViewById<View>(R.id.recyclerView) as RSPEmptySupportRecyclerView
        recyclerView?.setEmptyView(findViewById(com.valmeza.android.utils.R.id.emptyView))
        // recyclerView must be assigned before this call, or the new adapter is attached to
        // nothing.
        initUi()
    }
}
