/*
 * Hosts one selection screen whose list depends on which extra the launching intent carries:
 * search parameters, profiles, a store hierarchy or priorities. The keys are checked in that
 * order, so only the first one present takes effect. onCreate runs initView before initData
 * because initData sets adapters on entityList and toggles selectedStoreLayout. Picking a search
 * parameter, profile or priority puts it in the result and closes the screen. In store mode the
 * chosen stores gather in storeDataList, which setResult hands back when the user leaves, and a
 * two-column bottom sheet lets each chosen store be removed while the flags, the main list and the
 * banner are kept in step.
 */
package com.valmeza.android.components.activities;

import app.search.adapter.HierarchyStoreAdapter;
import app.search.adapter.SearchParamAdapter;
import search.data.StoreSearchHelper;
import app.selnevio.ui.visitprofile.PriorityAdapter;
import app.selnevio.ui.visitprofile.StoreListAdapter;
import app.teldalio.selection.adapters.ProfileAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.views.recycler.dividers.RSPVerticalDivider;

import java.util.ArrayList;
import java.util.List;

public class SelectEntityActivity extends RflxActivity {

    /**
     * Main list; initView gives it a layout manager and divider, and initData gives it the adapter
     * for the active mode.
     */
    private RecyclerView entityList;
    private TextView selectedStoreTv;
    private LinearLayout selectedStoreLayout;
    /**
     * Stores chosen in store mode; this same list object goes to HierarchyStoreAdapter, is read by
     * its refresh callback, is shrunk by the bottom sheet, and is copied into the result by
     * setResult.
     */
    private final ArrayList<PDAStoreDetails> storeDataList = new ArrayList<>(0);

    private void initData() {
        // Get intent data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("TITLE")) {
                setTitle(extras.getString("TITLE"));
            }
            // Stays null until a branch sets it; the store branch and every early return skip the
            // shared setAdapter call at the end.
            RecyclerView.Adapter adapter = null;
            if (extras.containsKey("SEARCH_PARAMS")) {
                final ArrayList<SearchParam> searchParamList = (ArrayList<SearchParam>) extras.getSerializable("SEARCH_PARAMS");
                adapter = new SearchParamAdapter(this, searchParamList, new ArrayList<>());
                ((SearchParamAdapter)adapter).setCategoryListener(new SearchParamAdapter.CategoryListener() {
                    @Override
                    public void onCategorySelected(SearchParam param) {
                        Intent intent = new Intent();
                        intent.putExtra("SEARCH_PARAM", param);
                        setResult(RESULT_OK, intent);
                        // onBackPressed runs setResult(), which only overwrites the result when
                        // STORE_LIST is present, so the SEARCH_PARAM result set just above is what
                        // the caller receives; the profile branch relies on the same rule.
                        SelectEntityActivity.this.onBackPressed();
                    }
                });
            } else if (extras.containsKey("PROFILE_LIST")) {
                final ArrayList<ProfileDept> profileList = (ArrayList<ProfileDept>) extras.getSerializable("PROFILE_LIST");
                adapter = new ProfileAdapter(this, profileList) {
                    @Override
                    public void onProfileSelected(ProfileDept profile) {
                        Intent intent = new Intent();
                        intent.putExtra("PROFILE", profile);
                        setResult(RESULT_OK, intent);
                        SelectEntityActivity.this.onBackPressed();
                    }
                };
            } else if (extras.containsKey("STORE_LIST")) {
                // The bottom sheet is wired before the stores load so the selected-store label
                // responds to taps as soon as the list is shown.
                populateBottomSheet();
                // A parsed value of -1 is treated as no level and replaced by level 1; a session
                // value of "3" is used as 3.
                int unitOrgLevel = SelneVioUtils.parseIntOrNegativeOne(RSPSession.getInstance().getUnitOrgLevel());
                if (unitOrgLevel == -1){
                    unitOrgLevel =  1;
                }
                StoreSearchHelper storeSearchHelper = new StoreSearchHelper();
                List storeList = storeSearchHelper.getStoresByType(unitOrgLevel);
                if (!SelneVioUtils.isListEmpty(storeList)) {
                    // Preloads stores whose flag is true (the flag the bottom sheet clears on
                    // removal), so earlier choices reappear in the selection and the banner.
                    storeDataList.addAll(StoreSearchHelper.getStoreDetails(true));
                    // The callback shows the selected-store banner while storeDataList has entries
                    // and hides it once the list is empty.
                    adapter = new HierarchyStoreAdapter(this, new ArrayList<>(storeList), 1 , storeDataList,new HierarchyStoreAdapter.RefreshListener() {
                        @Override
                        public void refreshUI() {
                            if(!SelneVioUtils.isListEmpty(storeDataList)){
                                selectedStoreLayout.setVisibility(View.VISIBLE);
                            }else{
                                selectedStoreLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    entityList.setAdapter(adapter);
                    // Scrolls back to the top after 500 ms; the adapter check skips the scroll if
                    // the list has no adapter by then.
                    entityList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (entityList.getAdapter() != null) {
                                entityList.smoothScrollToPosition(0);
                            }
                        }
                    }, 500);
                    // At load the banner decision uses the stored flag count rather than
                    // storeDataList.
                    if(selectedStoreLayout.getVisibility()!=View.VISIBLE && StoreSearchHelper.countStores(true)>0L){
                        selectedStoreLayout.setVisibility(View.VISIBLE);
                    }else{
                        selectedStoreLayout.setVisibility(View.GONE);
                    }
                }
                // This branch sets its own adapter, so it returns before the shared setAdapter; if
                // getStoresByType found nothing, no adapter is set and the list stays empty.
                return;
            }
            else if (extras.containsKey("PRIORITY_LIST")) {
                // Adds a second divider on top of the one from initView and hides the Done button,
                // because a tap on a row returns the result at once.
                entityList.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
                findViewById(R.id.ibUtilityBtn3).setVisibility(View.GONE);
                final ArrayList<RSPPriority> profileList = (ArrayList<RSPPriority>) extras.getSerializable("PRIORITY_LIST");
                // With a null or empty priority list the screen stays open with no adapter.
                if (SelneVioUtils.isListEmpty(profileList)) {
                    return;
                }
                adapter = new PriorityAdapter(profileList) {
                    @Override
                    public void onItemClicked(int position) {
                        super.onItemClicked(position);
                        Intent intent = new Intent();
                        intent.putExtra("SELECTED_POSITION", position);
                        setResult(RESULT_OK, intent);
                        // Finishes directly with the tapped index as SELECTED_POSITION.
                        // setResult() would not touch it anyway, since STORE_LIST is absent.
                        SelectEntityActivity.this.finish();
                    }
                };

            } else {
                return;
            }
            entityList.setAdapter(adapter);
        }
    }

    /**
     * Must run before initData. Back and Done both go through onBackPressed, so in store mode
     * either button returns the current store selection.
     */
    private void initView() {
        ImageButton backBtn = findViewById(R.id.ib_back_navigation);
        ImageButton doneBtn = findViewById(R.id.ibUtilityBtn3);
        backBtn.setVisibility(View.VISIBLE);
        doneBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEntityActivity.this.onBackPressed();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEntityActivity.this.onBackPressed();
            }
        });
        entityList = findViewById(com.valmeza.android.utils.R.id.entityList);
        entityList.addItemDecoration(new RSPVerticalDivider(SelneVioUtils.dpToPx(1)));
        entityList.setLayoutManager(new LinearLayoutManager(this));
        selectedStoreTv = findViewById(R.id.selectedStore);
        selectedStoreLayout = findViewById(R.id.selected_store_layout);
    }

    /**
     * Writes a result only in store mode, as a fresh copy of storeDataList. Other modes keep any
     * result set earlier, or none, which reaches the caller as RESULT_CANCELED.
     */
    private void setResult() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("STORE_LIST")){
            Intent intent = new Intent();
            intent.putExtra("SELECTED_STORE_LIST", new ArrayList<>(storeDataList));
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        setResult();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_entity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        initView();
        initData();
    }


    /**
     * Builds the dialog once per screen. The parent of the inflated view is the sheet container
     * created by setContentView, whose behavior is fetched here. Reaching the hidden state resets
     * it to collapsed and dismisses the dialog, so the next show opens collapsed.
     */
    public void populateBottomSheet (){
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        View view = getLayoutInflater ().inflate(R.layout.fragment_bottom_sheet, null);
        bottomSheet.setContentView (view);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from ((View) view.getParent ());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheetView, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheet.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View sheetView, float slideOffset) {
            }
        });
        selectedStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is rebuilt on every tap so the sheet reflects the selection at that
                // moment.
                populateBottomSheetAdapter(bottomSheet);
                bottomSheet.show();
            }
        });
    }

    public void populateBottomSheetAdapter (BottomSheetDialog bottomSheet){
        RecyclerView recyclerView = bottomSheet.findViewById(com.valmeza.android.utils.R.id.bottom_sheet_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        // Each tap on a row removes that store. Its flag is cleared, it is taken out of both this
        // adapter's list and storeDataList, and both lists are redrawn; when the last one goes,
        // the banner hides and the sheet closes.
        StoreListAdapter adapter = new StoreListAdapter(this) {
            @Override
            public void onItemClicked(int position, PDAStoreDetails item) {
                StoreSearchHelper.setStoreFlag(item.getUnitId(), false);
                // Removes by position before notifyItemRemoved, so the adapter's size already
                // matches what it reports.
                getStoreList().remove(position);
                storeDataList.remove(item);
                notifyItemRemoved(position);
                if (entityList !=null && entityList.getAdapter() !=null){
                    entityList.getAdapter().notifyDataSetChanged();
                }
                if (SelneVioUtils.isListEmpty(getStoreList())){
                    selectedStoreLayout.setVisibility(View.GONE);
                    bottomSheet.cancel();
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
