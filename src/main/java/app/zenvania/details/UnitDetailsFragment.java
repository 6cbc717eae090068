/*
 * Shows a paged, searchable list of executions for one unit of a project, using unit data and a
 * project id from the arguments. Page 1 loads in onActivityCreated, and scrolling down to the last
 * fully visible row requests the current page again. The search button empties the list and
 * restarts from page 1 with the typed filter. Each response is merged into one UnitDetailsAdapter
 * without duplicates, and the toolbar title shows rows loaded against the expected total.
 * isLoading stops a scroll from starting a second request while one is running.
 */
package app.zenvania.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitData;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitDetailsData;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitDetailsResponse;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.navigation.AutoLayoutNavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationFragment;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.zenvania.adapters.UnitDetailsAdapter;
import app.zenvania.loader.ExecutionsLoader;

import java.util.HashMap;

@SuppressWarnings("ResourceType")
public class UnitDetailsFragment extends NavigationFragment implements View.OnClickListener {

	private RecyclerView recyclerView;
	private RSPEditText searchText;
	private RSPImageView searchButton;
	private UnitDetailsAdapter adapter;
	private LinearLayoutManager layoutManager;
	private ProgressBar progressBar;
	private ZenvaNiaUnitData unitData;
	private boolean isSearching;
	private String searchQuery;
	/**
	 * Running sum of vertical scroll deltas since the view was set up.
	 */
	private int scrollY = 0;
	/**
	 * Page sent with the next request; it only advances after a response of 20 or more rows.
	 */
	private int page = 1;
	private String zenvaNiaId;
	private int totalCount = 0;
	private boolean isLoading;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args!=null && args.containsKey("zenvaNiaUnitData")) {
			unitData = (ZenvaNiaUnitData) args.getSerializable("zenvaNiaUnitData");
		}
		if(args!=null && args.containsKey("zenvaNiaId")) {
			zenvaNiaId = args.getString("zenvaNiaId");
		}
		totalCount = unitData.getNoOfUsers();
		// The total is the user count when the user column is shown, otherwise the assigned
		// execution count. It is the "of" figure in the toolbar title. unitData must be present in
		// the arguments.
		totalCount = unitData.isShowUserCol()?unitData.getNoOfUsers():unitData.getAssignExecCnt();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.unitsDetailsDataList);
		progressBar = (ProgressBar) view.findViewById(com.valmeza.android.mywork1610.R.id.loadProgressBar);
		recyclerView.addOnScrollListener(scrollListener);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		layoutManager.setSmoothScrollbarEnabled(true);
		searchButton = view.findViewById(com.valmeza.android.mywork1610.R.id.searchBTN);
		searchText = view.findViewById(com.valmeza.android.mywork1610.R.id.searchText);
		recyclerView.addItemDecoration(new ItemDivider(context,com.valmeza.android.mywork1610.R.drawable.bg_diver));
		// No item animator, so refreshing the whole list after each page does not animate the
		// rows.
		recyclerView.setItemAnimator(null);
		toolbar.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// True only when dy is positive, that is, when scrolling down: dy = 12 passes, while
			// dy = 0 or -5 does not.
			if (scrollY < scrollY + dy) {
				// Requests more only when no load is running and the last row is fully visible. In
				// search mode the last query is reused.
				if (!isLoading && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
					if(!isSearching) {
						progressBar.setVisibility(View.VISIBLE);
						loadUnits("");
					} else {
						progressBar.setVisibility(View.VISIBLE);
						loadUnits(searchQuery);
					}
				}
			}
			scrollY = scrollY + dy;
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressBar("");
		loadUnits("");
	}

	private void loadUnits(String filterKey) {
		HashMap<String, Object> queryParams = new HashMap<String, Object>();
		// Set before the request and cleared in both callbacks; the scroll listener checks it
		// before starting another load.
		isLoading = true;
		queryParams.put("filterKey", filterKey);
		queryParams.put("disppage", page);
		queryParams.put("assignCode", unitData.getAssignCode());
		queryParams.put("assignExecCnt", unitData.getAssignExecCnt());
		queryParams.put("assignName", unitData.getAssignName());
		queryParams.put("assignType", unitData.getAssignType());
		queryParams.put("assignTypeDesc", unitData.getAssignTypeDesc());
		queryParams.put("graphType", unitData.getGraphType());
		queryParams.put("noOfUnits", unitData.getNoOfUnits());
		queryParams.put("noOfUsers", unitData.getNoOfUsers());
		queryParams.put("showAssigneeCol", unitData.isShowAssigneeCol());
		queryParams.put("showUserCol", unitData.isShowUserCol());
		queryParams.put("strWrkId", zenvaNiaId);
		queryParams.put("taskId", unitData.getTaskSkey());
		queryParams.put("taskSkey", unitData.getTaskSkey());
		// totCnt uses the same user-column rule as totalCount.
		queryParams.put("totCnt", unitData.isShowUserCol()?unitData.getNoOfUsers():unitData.getAssignExecCnt());
		new ExecutionsLoader(context, queryParams,
				new LoaderCallbacks<ZenvaNiaUnitDetailsResponse>() {
					@Override
					public void onSuccess(ZenvaNiaUnitDetailsResponse response) {
						isLoading = false;
						if(response != null && !response.getExecutions().isEmpty()) {
							// A short page does not advance page, so the next scroll asks for the
							// same page again and its rows are dropped by the contains check
							// below.
							if(response.getExecutions().size() >= 20)
							page++;
							RecyclerView.Adapter currentAdapter =
									recyclerView.getAdapter();
							// The first non-empty response creates the adapter. Later responses
							// append only rows not already in its list, then refresh the whole
							// list.
							if (currentAdapter == null) {
								adapter = new UnitDetailsAdapter(response.getExecutions(), context);
								adapter.setHasStableIds(true);
								recyclerView.setAdapter(adapter);
							} else {
								UnitDetailsAdapter unitDetailsAdapter = (UnitDetailsAdapter) currentAdapter;
								for(ZenvaNiaUnitDetailsData data: response.getExecutions()) {
									if(!unitDetailsAdapter.getUnits().contains(data)) {
										unitDetailsAdapter.getUnits().add(data);
									}
								}
								unitDetailsAdapter.notifyDataSetChanged();
							}
							// With 40 rows loaded and totalCount 57 the title reads "Stores (40 of
							// 57)".
							onUpdateTiles("Stores (" +  adapter.getUnits().size() + " of " +totalCount + ")" , "");
							stopProgressBar();
						} else {
							// An empty result before any adapter exists clears the title.
							if(adapter==null && response.getExecutions().isEmpty()) {
								onUpdateTiles("", "");
							}
							stopProgressBar();
						}
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onFail(LoaderError e) {
						isLoading = false;
						// Outside search mode a failure shows the no-data toast and clears the
						// title; during a search only the progress indicators stop.
						if(!isSearching) {
							SelneVioUtils.showToastMessage(context, context.getString(R.string.NO_DATA_MSG));
							onUpdateTiles("", "");
						}
						stopProgressBar();
						progressBar.setVisibility(View.GONE);
					}
				}).load();
	}

	@Override
	protected NavigationBuilder buildNavigation() {
		// The toolbar shows a loading title until the first result replaces it through
		// onUpdateTiles.
		NavigationBuilder navigationBuilder = AutoLayoutNavigationBuilder.navigation(com.valmeza.android.mywork1610.R.layout.fragment_store_work_project_unit_details)
				.includeToolbar().toolbarTitle(getString(com.valmeza.android.mywork1610.R.string.LOADING_TITLE));
		return ((AutoLayoutNavigationBuilder) navigationBuilder).toolbarNavigationIcon
				(1);
	}

	@Override
	protected View.OnClickListener getNavigationClickListener() {
		// Toolbar navigation clicks come back to this fragment's onClick.
		return this;
	}

	@Override
	public void onClick(View v) {
		// Search resets page to 1, switches to search mode, and empties any list already shown
		// before the request. With totalCount 57 the title becomes "Stores (0 of 57)". Any other
		// click, such as the toolbar or its navigation icon, finishes the host activity.
		if (v.getId() == com.valmeza.android.mywork1610.R.id.searchBTN) {
			showProgressBar("");
			searchQuery = searchText.getText().toString();
			page = 1;
			isSearching = true;
			if(adapter!=null) {
				adapter.getUnits().clear();
				adapter.notifyDataSetChanged();
				onUpdateTiles("Stores (0 of " + totalCount + ")", "");
			}
			loadUnits(searchQuery);
		} else {
			getActivity().finish();
		}
	}
}
