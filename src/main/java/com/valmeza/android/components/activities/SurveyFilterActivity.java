/*
 * Drives a filter screen for survey and walk lists. It edits a shared RSPSurveyFilter looked up by
 * tab code, or by "CAL" in calendar mode. From that filter it can apply, reset, save to the server
 * as a criteria string, or replace it with a saved filter picked in a fragment. onCreate builds
 * the toolbar header and runs SurveyLauncher, and only its success callback calls initView,
 * initData and handleViews in that order, because initData fills views that initView looks up.
 * initData snapshots the filter so onBackPressed can restore it, shows or hides sections by mode,
 * tab code and intent flags, and starts background loads for walk types and units. Date, walk type
 * and unit pickers run as activities for result and write back through onActivityResult, while a
 * two-segment control switches between the form and the saved-filter fragment.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.TextFlagHolder;
import app.filter.entity.EntityFilterFragment;
import app.filter.listener.SourceListener;
import app.filter.spinner.SourceSpinnerBinder;
import app.annotations.adapter.StatusSelectionAdapter;
import app.launch.SurveyLauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;
import com.valmeza.android.selnevio.project.filter.model.UnitData;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkCategory;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.selnevio.project.surveys.workers.FetchUnitWorker;
import com.valmeza.android.selnevio.project.surveys.workers.WalkCategoryLoader;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyFilterActivity extends RflxActivity implements View.OnClickListener, EntityFilterFragment.FilterSelectedListener, SourceListener, RSPSegmentedControl.SegmentSelectListener {

	private static final String TAG = SurveyFilterActivity.class.getSimpleName();
	/**
	 * Both formats use the session's date pattern, read once when the class loads and shared by
	 * every instance, so server strings and on-screen labels have the same layout.
	 */
	private static SimpleDateFormat serverDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
	private static SimpleDateFormat displayDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
	/**
	 * Request codes tell onActivityResult which picker is answering; getDate passes the start or
	 * end code straight through as its request code.
	 */
	private static final int REQUEST_WALK_TYPE = 3333;
	private static final int REQUEST_END_DATE = 4444;
	private static final int REQUEST_START_DATE = 5555;
	private static final int REQUEST_UNITS = 6666;
	private EditText etTitle, etDesc, etUniqueId;
	private TextView tvStartDate, tvEndDate, tvType, tvUnit;
	private Spinner viewTypeSpinner;
	private RecyclerView statusList;
	private View viewTypeView;
	private Button mSaveFilter;
	private View btnReset, btnApply, dateView, descView, walkTypeView, unitView;
	/**
	 * rspSurveyFilter is the live filter for this screen's key and is written directly as the user
	 * edits. cloneSurveyFilter is the snapshot taken in initData; if cloning fails it points at
	 * the live filter itself.
	 */
	private RSPSurveyFilter rspSurveyFilter, cloneSurveyFilter;
	private ArrayList<ViewType> viewTypes;
	private ProgressBar walkTypeProgressBar, unitProgressBar;
	/**
	 * Both start at the current time until a shown date or a picker result sets them.
	 */
	private Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
	/**
	 * Calendar mode, from the "isCal" extra: it selects the "CAL" filter key, the SW-prefixed
	 * criteria keys and the CALENDAR mode string.
	 */
	private boolean isCal;
	/**
	 * Tab code from the intent; outside calendar mode it is the filter key, and it also decides
	 * the unit section, the view types, the status options and the UNIT criteria segment.
	 */
	private String tabCode;
	private LinearLayout cusTomViewContainer;
	private RSPSegmentedControl segmentedControl;
	/**
	 * -1 while the form is shown; otherwise the entity code of the open saved-filter fragment. It
	 * is kept across configuration changes through the saved instance state.
	 */
	private int mSelectedEntity = -1;
	/**
	 * Position of the chosen header segment; -1 means none yet and is shown as segment 0.
	 */
	private int selectedTab = -1;
	/**
	 * Set in onCreate from whether the "isTeldaLio" extra is present, not from its value, and read
	 * by initData, so it must be set before SurveyLauncher succeeds.
	 */
	private boolean isTeldaLio = false;

	/**
	 * Opens the saved-filter list in place of the form. The mode string is CALENDAR, TELDALIO or
	 * FORM, the same choice saveFilter sends, and a title is passed only in calendar mode. The
	 * fragment is tagged "FilterEntityFragment" so removeEntityFragment can find it. The three
	 * action buttons stay hidden until that method shows them again.
	 */
	private void addEntityFragment(int tabCode) {
		mSelectedEntity = tabCode;
		FragmentManager fm = getSupportFragmentManager();
		String title = "";
		if (isCal)
			title = RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL);
		EntityFilterFragment fragment = EntityFilterFragment.newInstance(tabCode, isCal ? "CALENDAR" : (isTeldaLio ? "TELDALIO" : "FORM"), title, this.tabCode);
		if (fragment != null) {
			// Lets the list mark the saved filter the current filter came from; apply clears
			// filterId, so an applied but unsaved filter marks none.
			fragment.setSelectedFilterId(rspSurveyFilter.filterId);
		}
		if (fragment != null)
			fm.beginTransaction().replace(com.valmeza.android.mywork1610.R.id.fragment, fragment, "FilterEntityFragment")
					.addToBackStack(null).commit();
		mSaveFilter.setVisibility(View.GONE);
		btnReset.setVisibility(View.GONE);
		btnApply.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the header on every call: previous views are removed first, so repeated calls from
	 * removeEntityFragment do not stack headers. The header is fixed at 40dp and holds two
	 * segments, Filter at position 0 and Saved filter at position 1.
	 */
	private void addHeaderTabViews(boolean shouldSelectDefault) {
		if (cusTomViewContainer != null) {
			cusTomViewContainer.removeAllViews();
			View headerView = LayoutInflater.from(this).inflate(com.valmeza.android.mywork1610.R.layout.filter_header, cusTomViewContainer, false);

			headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					SelneVioUtils.dpToPx(40)));
			cusTomViewContainer.addView(headerView);
			TextView textView = (TextView) headerView.findViewById(com.valmeza.android.mywork1610.R.id.tvTitle);
			if (textView != null) {
				textView.setText(getString(R.string.FILTER));
			}
			segmentedControl = (RSPSegmentedControl) headerView.findViewById(com.valmeza.android.mywork1610.R.id.segmentedControl);
			List<RSPSegmentedControl.SegmentButton> buttons = new ArrayList<>();
			buttons.add(RSPSegmentedControl.Companion.getButton(getString(R.string.FILTER), 0));
			buttons.add(RSPSegmentedControl.Companion.getButton(getString(R.string.SAVED_FILTER), 0));
			segmentedControl.setButtons(buttons);
			// The listener is registered before any selection is applied below.
			segmentedControl.setSegmentSelectListener(this);

			// True only on a fresh create; after a restore, onRestoreInstanceState applies the
			// saved tab through updateSelectedTab instead.
			if (shouldSelectDefault) {
				updateSelectedTab();
			}

			ImageButton button = (ImageButton) headerView.findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			// Tablets show the delete icon in place of the back arrow; the click still goes to
			// onClick and so to onBackPressed.
			button.setImageResource(AndroidUtils.isTab(this) ? com.valmeza.android.mywork1610.R.drawable.ic_action_delete : com.valmeza.android.mywork1610.R.drawable.back_arrow);
		}
	}

	@NonNull
	private String createFilterCriteria() {
		ArrayList<String> unitTabCodes = new ArrayList<>(0);

		unitTabCodes.add("tab-form-act-submit-on");
		unitTabCodes.add("tab-sw-conduct");
		unitTabCodes.add("tab-sw-act-on");

		// filter values
		StringBuilder stringBuilder = new StringBuilder(0);
		// selectedViewTypePos must index into viewTypes here, since it is read without a range
		// check.
		if (!(isCal || SelneVioUtils.isListEmpty(viewTypes))) {
			stringBuilder.append("VT:");
			stringBuilder.append(viewTypes.get(rspSurveyFilter.selectedViewTypePos).getValue());
			stringBuilder.append(";");
		}
		if (rspSurveyFilter.walkType != null) {
			stringBuilder.append(isCal ? "SWWT:" : "WT:");
			stringBuilder.append(rspSurveyFilter.walkType.getModelId());
			stringBuilder.append(";");
		}
		if (!TextUtils.isEmpty(rspSurveyFilter.queryTitle)) {
			stringBuilder.append(isCal ? "SWT:" : "FT:");
			stringBuilder.append(rspSurveyFilter.queryTitle);
			stringBuilder.append(";");
		}
		if (!TextUtils.isEmpty(rspSurveyFilter.queryDesc) && !isCal) {
			stringBuilder.append("DESC:");
			stringBuilder.append(rspSurveyFilter.queryDesc);
			stringBuilder.append(";");
		}
		if (rspSurveyFilter.startDate != null && !isCal) {
			stringBuilder.append("ST:");
			// Dates go out in serverDateFormat, the same format selectedFilter uses to parse ST
			// and ET values back.
			stringBuilder.append(serverDateFormat.format(rspSurveyFilter.startDate));
			stringBuilder.append(";");
		}
		if (rspSurveyFilter.endDate != null && !isCal) {
			stringBuilder.append("ET:");
			stringBuilder.append(serverDateFormat.format(rspSurveyFilter.endDate));
			stringBuilder.append(";");
		}
		// A unit segment is written only for the tab codes listed in unitTabCodes.
		if (rspSurveyFilter.unit != null && unitTabCodes.contains(tabCode)) {
			stringBuilder.append("UNIT:");
			stringBuilder.append(rspSurveyFilter.unit.getStoreId());
			stringBuilder.append(";");
		}
		if (!SelneVioUtils.isListEmpty(rspSurveyFilter.statusTxnCat)) {
			StringBuilder statusKeys = new StringBuilder(0);
			for (ModelStatus modelStatus : rspSurveyFilter.statusTxnCat) {
				statusKeys.append(modelStatus.getKey());
				statusKeys.append(",");
			}
			stringBuilder.append(isCal ? "SWST:" : "STATUS:");
			// Drops the trailing comma: "X,Y," has length 4, so substring(0, 3) gives "X,Y".
			stringBuilder.append(statusKeys.substring(0, statusKeys.length() > 1 ? statusKeys.length() - 1 : 0));
			stringBuilder.append(";");
		}
		if (!TextUtils.isEmpty(rspSurveyFilter.uniqueId)) {
			stringBuilder.append("UNIQUEID:");
			stringBuilder.append(rspSurveyFilter.uniqueId);
			stringBuilder.append(";");
		}
		if (isCal) {
			stringBuilder.append("SOURCE:");
			stringBuilder.append(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL));
		}
		return stringBuilder.toString();
	}

	/**
	 * Opens DatePickerActivity on the date already shown in the matching label, passed as both
	 * FROM_DATE and TO_DATE. An empty or unparsable label makes parse throw, and today's date is
	 * passed instead. The result comes back to onActivityResult under the same tag.
	 */
	private void getDate(int tag) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		Bundle bundle = new Bundle();
		SimpleDateFormat sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
		try {
			if (tag == REQUEST_START_DATE) {
				bundle.putSerializable("FROM_DATE", sdf.parse(tvStartDate.getText().toString()));
				bundle.putSerializable("TO_DATE", sdf.parse(tvStartDate.getText().toString()));
			} else {
				bundle.putSerializable("FROM_DATE", sdf.parse(tvEndDate.getText().toString()));
				bundle.putSerializable("TO_DATE", sdf.parse(tvEndDate.getText().toString()));
			}
		} catch (Exception e) {
			bundle.putSerializable("FROM_DATE", new Date());
			bundle.putSerializable("TO_DATE", new Date());
		}
		bundle.putString("DIALOG_MODE", "");
		bundle.putString("SINGLE_MODE", "");
		intent.putExtras(bundle);
		startActivityForResult(intent, tag);
	}

	/**
	 * Loads walk categories, passing different code strings for scheduled and other walks. The
	 * progress bar and the progress dialog are both shown here, and each callback stops both.
	 */
	private void getWalkTypes(boolean isSchedule) {
		walkTypeProgressBar.setVisibility(View.VISIBLE);
		RSPProgressDialog.INSTANCE.show(this);
		WalkCategoryLoader walkTypeLoader = new WalkCategoryLoader(this, false, false, null,
				isSchedule ? "S,SA" : "A,S,R", isSchedule ? "S" : "C,V", true, "", new LoaderCallbacks<ArrayList<WalkCategory>>() {
			@Override
			public void onFail(LoaderError error) {
				RSPProgressDialog.INSTANCE.stop(SurveyFilterActivity.this);
				walkTypeProgressBar.setVisibility(View.GONE);
				showError(getString(R.string.NO_DATA_MSG));
			}

			@Override
			public void onSuccess(ArrayList<WalkCategory> walkCategories) {
				RSPProgressDialog.INSTANCE.stop(SurveyFilterActivity.this);
				// Restores the shown walk type only for an applied filter that has one. It looks
				// the type up, with indexOf, in the list cached in GlobalData under "139", so the
				// label shows the cached instance.
				if (rspSurveyFilter != null && rspSurveyFilter.isFilterApplied() &&
						rspSurveyFilter.walkType != null) {
					Type type = new TypeToken<ArrayList<WalkType>>() {
					}.getType();
					ArrayList<WalkType> walkTypes = (ArrayList<WalkType>) GlobalData.getInstance().get("139", type);

					if (walkTypes != null && walkTypes.size() > 0) {
						int index = walkTypes.indexOf(rspSurveyFilter.walkType);
						if (index != -1) {
							WalkType walkType = walkTypes.get(index);
							setWalkType(walkType);
						}
					}
				}
				walkTypeProgressBar.setVisibility(View.GONE);
			}
		});
		walkTypeLoader.load();
	}

	/**
	 * Keeps the action buttons hidden whenever mSelectedEntity marks the saved-filter fragment as
	 * open.
	 */
	private void handleViews() {
		if (mSelectedEntity != -1) {
			mSaveFilter.setVisibility(View.GONE);
			btnReset.setVisibility(View.GONE);
			btnApply.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the launch extras and fills the form from the filter; nothing runs without extras.
	 * selectedFilter calls it again after changing the filter, which rebuilds adapters and
	 * restarts the loaders.
	 */
	private void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			boolean myWalk = b.getBoolean("myWalk");
			boolean isActOnForm = b.getBoolean("isActOnForm");
			boolean isSchedule = b.getBoolean("isScheduleWalk");
			isCal = b.getBoolean("isCal");
			tabCode = b.getString("tabCode");
			// Calendar mode shares one filter under "CAL"; every other screen keeps one filter per
			// tab code.
			String key = isCal ? "CAL" : tabCode;

			rspSurveyFilter = RSPSurveyFilter.getSurveyFilter(key);

			// The clone is what onBackPressed restores, since every edit below and in the pickers
			// goes straight into the live filter.
			try {
				cloneSurveyFilter = rspSurveyFilter.clone();
			} catch (CloneNotSupportedException e) {
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
				cloneSurveyFilter = rspSurveyFilter;
			}

			// dateView is set again further down, where calendar mode also hides it, so that later
			// block decides its final state.
			if (isTeldaLio) dateView.setVisibility(View.VISIBLE);
			else dateView.setVisibility(View.GONE);

			if (!isActOnForm && isTeldaLio) getWalkTypes(isSchedule);

			// The unit section shows for two tab codes or for my-walk screens.
			// createFilterCriteria writes UNIT only for its own list of tab codes.
			if ("tab-form-act-submit-on".equalsIgnoreCase(tabCode) || "tab-sw-act-on".equalsIgnoreCase(tabCode) || myWalk) {
				unitView.setVisibility(View.VISIBLE);
				unitProgressBar.setVisibility(View.VISIBLE);

				FetchUnitWorker fetchUnitWorker = new FetchUnitWorker(this, new LoaderCallbacks<String>() {
					@Override
					public void onFail(LoaderError error) {
						// Callbacks may arrive after the user left; isFinishing guards every view
						// update.
						if (!isFinishing())
							unitProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String s) {
						if (!isFinishing()) {
							if (rspSurveyFilter != null &&
									rspSurveyFilter.isFilterApplied() &&
									rspSurveyFilter.unit != null) {
								// The unit label is refreshed from the DAO by store id once the
								// unit fetch completes.
								UnitData unitData = DataFactory.getInstance().getFilterDao().getUnitById(rspSurveyFilter.unit.getStoreId());
								if (unitData != null) {
									setUnit(unitData);
								}
							}

							unitProgressBar.setVisibility(View.GONE);
						}
					}
				});
				fetchUnitWorker.load();
			} else
				unitView.setVisibility(View.GONE);

			// The list order matters because selectedViewTypePos indexes it. A my-walk screen gets
			// My (M), All (A), Reopen (R); a scheduled-only screen gets All, Reopen; the
			// submitted-forms tab gets All forms (A), My forms (M). Any other screen gets none and
			// the section is hidden.
			viewTypes = new ArrayList<>();
			if (myWalk || isSchedule) {
				viewTypes.add(new ViewType(getString(R.string.ALL_WALK), "A"));
				viewTypes.add(new ViewType(getString(R.string.WALK_TO_REOPEN), "R"));
				if (myWalk) {
					viewTypes.add(0, new ViewType(getString(R.string.MY_WALKS), "M"));
				}
			} else if ("tab-form-submitted".equalsIgnoreCase(tabCode)) {
				viewTypes.add(new ViewType(getString(R.string.ALL_FORMS), "A"));
				viewTypes.add(new ViewType(getString(R.string.MY_FORMS), "M"));
			}

			if (!SelneVioUtils.isListEmpty(viewTypes)) {
				viewTypeView.setVisibility(View.VISIBLE);
				viewTypeSpinner.setAdapter(new ViewWalkTypeAdapter(viewTypes));
				// A position of -1 means none chosen yet and falls back to the first entry.
				viewTypeSpinner.setSelection(rspSurveyFilter.selectedViewTypePos == -1 ?
						0 : rspSurveyFilter.selectedViewTypePos);
				viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The position is written into the live filter at once, which is why back
						// restores the snapshot.
						rspSurveyFilter.selectedViewTypePos = position;
						((TextView) view.findViewById(R.id.text1)).setGravity(Gravity.END
								| Gravity.CENTER_VERTICAL);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} else
				viewTypeView.setVisibility(View.GONE);

			if (isTeldaLio && !isActOnForm) walkTypeView.setVisibility(View.VISIBLE);
			else walkTypeView.setVisibility(View.GONE);

			// Status options for this tab, with the current selection
			ArrayList<ModelStatus> statusList = ModelStatus.getStatusList(tabCode);
			ArrayList<ModelStatus> selectedTxn = rspSurveyFilter.statusTxnCat;

			// The adapter gets the filter's own selected-status list, not a copy made here.
			StatusSelectionAdapter statusSelectionAdapter = new StatusSelectionAdapter(this, statusList, selectedTxn);
			this.statusList.setAdapter(statusSelectionAdapter);

			if (!isCal && isTeldaLio) {
				dateView.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
			} else {
				dateView.setVisibility(View.GONE);
				if (isCal)
					descView.setVisibility(View.GONE);
			}

			etTitle.setText(rspSurveyFilter.queryTitle);
			etDesc.setText(rspSurveyFilter.queryDesc);
			// The unique id box is only overwritten when the filter holds a value.
			if (!TextUtils.isEmpty(rspSurveyFilter.uniqueId)) {
				etUniqueId.setText(rspSurveyFilter.uniqueId);
			}

			if (rspSurveyFilter.unit != null)
				tvUnit.setText(rspSurveyFilter.unit.getStoreName());
			// The calendars are synced with the stored dates so the clamping in onActivityResult
			// compares against them.
			if (rspSurveyFilter.startDate != null) {
				tvStartDate.setText(displayDateFormat.format(rspSurveyFilter.startDate));
				startCalendar.setTime(rspSurveyFilter.startDate);
			}
			if (rspSurveyFilter.endDate != null) {
				tvEndDate.setText(displayDateFormat.format(rspSurveyFilter.endDate));
				endCalendar.setTime(rspSurveyFilter.endDate);
			}
			if (rspSurveyFilter.walkType != null)
				tvType.setText(rspSurveyFilter.walkType.getModelName());

		}
	}

	/**
	 * Looks up and wires the form's views. The source spinner is shown and bound only when the
	 * "forCalender" extra is true. The back button closes the saved-filter fragment when it is
	 * open and otherwise behaves as back.
	 */
	private void initView() {

		Bundle b = getIntent().getExtras();
		if (b != null) {
			boolean show = b.getBoolean("forCalender");
			SourceSpinnerBinder sourceSpinnerBinder = new SourceSpinnerBinder(this, findViewById(com.valmeza.android.mywork1610.R.id.sourceLayout), this);
			if (show) {
				sourceSpinnerBinder.show();
				sourceSpinnerBinder.bind();
			} else {
				sourceSpinnerBinder.hide();
			}
		}

		etTitle = (EditText) findViewById(com.valmeza.android.mywork1610.R.id.etTitle);
		etUniqueId = (EditText) findViewById(com.valmeza.android.mywork1610.R.id.uniqueID);
		etDesc = (EditText) findViewById(com.valmeza.android.mywork1610.R.id.etDesc);
		tvType = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.tvType);
		tvUnit = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.tvUnit);
		findViewById(com.valmeza.android.mywork1610.R.id.unit_ll).setOnClickListener(this);
		tvStartDate = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.tvStartDate);
		tvEndDate = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.tvEndDate);
		viewTypeSpinner = (Spinner) findViewById(com.valmeza.android.mywork1610.R.id.viewTypeSpinner);
		ImageView ivSDate = (ImageView) findViewById(com.valmeza.android.mywork1610.R.id.ivStartCalendar);
		ImageView ivEDate = (ImageView) findViewById(com.valmeza.android.mywork1610.R.id.ivEndCalendar);
		walkTypeProgressBar = (ProgressBar) findViewById(com.valmeza.android.mywork1610.R.id.walkTypeProgressBar);
		unitProgressBar = (ProgressBar) findViewById(com.valmeza.android.mywork1610.R.id.unitProgressBar);

		dateView = findViewById(com.valmeza.android.mywork1610.R.id.dateView);
		descView = findViewById(com.valmeza.android.mywork1610.R.id.descView);
		walkTypeView = findViewById(com.valmeza.android.mywork1610.R.id.walkTypeView);
		unitView = findViewById(com.valmeza.android.mywork1610.R.id.unitView);
		viewTypeView = findViewById(com.valmeza.android.mywork1610.R.id.viewTypeView);

		statusList = findViewById(R.id.statusList);
		// Statuses list vertically with a divider drawable between rows.
		statusList.setLayoutManager(new LinearLayoutManager(this));
		statusList.addItemDecoration(new ItemDivider(this, com.valmeza.android.mywork1610.R.drawable.bg_diver));

		tvType.setOnClickListener(this);

		btnReset = findViewById(com.valmeza.android.mywork1610.R.id.btn_reset);
		btnReset.setOnClickListener(this);
		btnApply = findViewById(com.valmeza.android.mywork1610.R.id.btn_apply);
		btnApply.setOnClickListener(this);

		ivSDate.setOnClickListener(this);
		ivEDate.setOnClickListener(this);

		mSaveFilter = (Button) findViewById(com.valmeza.android.mywork1610.R.id.save_filter_btn);
		mSaveFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog();
			}
		});
		ImageButton button = (ImageButton) findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedEntity == -1) {
					onBackPressed();
				} else {
					removeEntityFragment();
				}
			}
		});
		if (AndroidUtils.isTab(this)) {
			button.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);
		}
	}

	/**
	 * Returns to the form: selects segment 0, rebuilds the header, removes the tagged fragment if
	 * present, clears mSelectedEntity and shows the action buttons again. The fragment is removed
	 * by tag rather than by popping the back stack.
	 */
	private void removeEntityFragment() {
		selectedTab = 0;
		addHeaderTabViews(true);
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("FilterEntityFragment");
		if (f != null)
			fm.beginTransaction().remove(f).commit();
		mSelectedEntity = -1;
		mSaveFilter.setVisibility(View.VISIBLE);
		btnReset.setVisibility(View.VISIBLE);
		btnApply.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the current form under filterName. The text fields and date labels are first copied
	 * into the live filter, so saving also changes it. A label that does not parse throws to the
	 * dialog handler, which logs it. The request sends the criteria string from
	 * createFilterCriteria, session identifiers, the mode string and a one-entry map naming the
	 * data category.
	 */
	private void saveFilter(String filterName) throws Exception {
		ModelStatus modelStatus = new ModelStatus();
		HashMap<String, String> hashMap = new HashMap<>(1, 1);
		// The category is the calendar source string in calendar mode, otherwise the status
		// category that ModelStatus gives for the tab code.
		hashMap.put("subFilterDataCategory", isCal ? RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL) : modelStatus.getTabCodeStatus(tabCode));
		String filterCriteria;
		rspSurveyFilter.queryTitle = etTitle.getText().toString();
		rspSurveyFilter.queryDesc = etDesc.getText().toString();
		rspSurveyFilter.uniqueId = etUniqueId.getText().toString();
		if (!TextUtils.isEmpty(tvStartDate.getText().toString()))
			rspSurveyFilter.startDate = displayDateFormat.parse(tvStartDate.getText().toString());
		if (!TextUtils.isEmpty(tvEndDate.getText().toString()))
			rspSurveyFilter.endDate = displayDateFormat.parse(tvEndDate.getText().toString());

		filterCriteria = createFilterCriteria();
		RSPProgressDialog.INSTANCE.show(this);
		ServiceFactory.INSTANCE.createServiceForProduct(this, UserSessionApi.class, 512)
				.saveFilter(RSPSession.getInstance().getAuthToken(),
						filterName, filterCriteria,
						String.valueOf(RSPSession.getInstance().getOrgLevel()),
						isCal ? "CALENDAR" : (isTeldaLio ? "TELDALIO" : "FORM"),
						RSPSession.getInstance().getUserId(),
						RSPSession.getInstance().getDomainId(),
						RSPSession.getInstance().getUserId(),
						RSPSession.getInstance().getUnitId(),
						RSPSession.getInstance().getDeptId(),
						hashMap).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				RSPProgressDialog.INSTANCE.stop(SurveyFilterActivity.this);
				RflxLoggerUtil.INSTANCE.logException(TAG, t);
				SelneVioUtils.showToastMessage(SurveyFilterActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
			}

			@Override
			public void onResponse(Call<String> call, @NonNull Response<String> response) {
				RSPProgressDialog.INSTANCE.stop(SurveyFilterActivity.this);
				String string = response.body();

				// An empty or null body falls back to the generic error. A network failure also
				// logs and shows the generic error.
				if (!TextUtils.isEmpty(string)) {
					// A body containing AppConstants.statusOk counts as success. Any other body
					// shows its text after the last "|": "E|Name exists" shows "Name exists", and
					// a body with no "|" gives lastIndexOf -1 and shows the whole text.
					if(string.contains(AppConstants.statusOk)){
						SelneVioUtils.showToastMessage(SurveyFilterActivity.this, getString(R.string.FILTER_SAVED_SUCCESS_MSG));
					}else {
						string = string.substring(string.lastIndexOf("|")+1);
						SelneVioUtils.showToastMessage(SurveyFilterActivity.this,string);
					}

				} else {
					SelneVioUtils.showToastMessage(SurveyFilterActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
				}
			}
		});
	}


	/**
	 * Does nothing while units are still loading. The current store id is passed only when the
	 * label has text, which relies on the label and the filter's unit being set together, as
	 * setUnit and initData do.
	 */
	private void selectUnit() {
		if (unitProgressBar.getVisibility() != View.VISIBLE) {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("UNITS", "");
			if (!TextUtils.isEmpty(tvUnit.getText().toString())) {
				intent.putExtra("SELECTED_UNIT", rspSurveyFilter.unit.getStoreId());
			}
			startActivityForResult(intent, REQUEST_UNITS);
		}
	}

	/**
	 * Opens the walk type search; the current model id is passed only when the type label shows
	 * one, relying on setWalkType keeping label and filter in step.
	 */
	private void selectWalkType() {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("WALK_TYPES", "");
		if (!TextUtils.isEmpty(tvType.getText().toString())) {
			intent.putExtra("SELECTED_TYPE", rspSurveyFilter.walkType.getModelId());
		}
		startActivityForResult(intent, REQUEST_WALK_TYPE);
	}

	/**
	 * Copies the calendar for the given request code into its label; saveFilter and apply later
	 * parse these labels back into the filter.
	 */
	private void setDate(int requestCode) {
		if (requestCode == REQUEST_START_DATE)
			tvStartDate.setText(displayDateFormat.format(startCalendar.getTime()));
		if (requestCode == REQUEST_END_DATE)
			tvEndDate.setText(displayDateFormat.format(endCalendar.getTime()));
	}

	/**
	 * Sets the filter's unit and its label together; unitData must not be null, since its store
	 * name is read.
	 */
	private void setUnit(UnitData unitData) {
		rspSurveyFilter.unit = unitData;
		tvUnit.setText(unitData.getStoreName());
	}

	/**
	 * A null walk type, as from a missing or failed lookup, leaves the current choice unchanged.
	 */
	private void setWalkType(WalkType walkType) {
		if (walkType == null) return;
		rspSurveyFilter.walkType = walkType;
		tvType.setText(walkType.getModelName());
	}

	private void showError(String errorMessage) {
		SelneVioUtils.showToastMessage(this, errorMessage);
	}

	/**
	 * Asks for a filter name in a non-cancelable dialog and then calls saveFilter. The cursor
	 * drawable is set through reflection on a private TextView field, and any failure there is
	 * ignored so the dialog still opens with the default cursor.
	 */
	private void showInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SurveyFilterActivity.this, com.valmeza.android.mywork1610.R.style.MWAppTheme_AppCompatAlertDialogStyle);
		builder.setTitle(R.string.SAVING_FILTER_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		final EditText input = new EditText(this);
		input.setHint(R.string.ENTER_FILTER_NAME);
		input.setBackgroundColor(ContextCompat.getColor(this, com.valmeza.android.mywork1610.R.color.transparent));
		input.setSingleLine(true);
		input.setTextColor(ContextCompat.getColor(this, com.valmeza.android.mywork1610.R.color.dark_gray));
		layout.addView(input);
		input.setPadding(SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(10), 0, 0);

		try {
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(input, com.valmeza.android.mywork1610.R.drawable.cursor_pipe);
		} catch (Exception ignored) {
		}
		builder.setView(layout);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(com.valmeza.android.mywork1610.R.string.OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton(getString(com.valmeza.android.mywork1610.R.string.CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Forces the soft keyboard open so the name can be typed at once.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Replaces the positive button's handler so an empty name keeps the dialog open
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(input.getText().toString())) {
					try {
						input.setError(null);
						// The dialog closes before the request starts; any exception from
						// saveFilter, such as a date that will not parse, is only logged.
						dialog.cancel();
						saveFilter(input.getText().toString());
					} catch (Exception e) {
						RflxLoggerUtil.INSTANCE.logException(TAG, e);
					}
				} else {
					input.setError(getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
				}
			}
		});
	}

	/**
	 * A selectedTab of -1 shows the Filter segment; it only acts once the header has created
	 * segmentedControl.
	 */
	private void updateSelectedTab() {
		if (segmentedControl != null) {
			segmentedControl.setSelection(selectedTab == -1 ? 0 : selectedTab);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bundle bundle;
		switch (requestCode) {

			case REQUEST_WALK_TYPE:

				if (resultCode == RESULT_OK) {
					if (data != null) {
						bundle = data.getExtras();
						if (bundle != null) {
							if (bundle.containsKey("WALK_TYPE")) {
								WalkType type = (WalkType) bundle.getSerializable("WALK_TYPE");
								setWalkType(type);
							}
						}
					}
				}

				break;

			case REQUEST_START_DATE:

				if (resultCode == RESULT_OK) {
					if (data != null) {
						bundle = data.getExtras();

						Date date = null;

						// The picker answers with FROM_DATE for both fields, so the end date case
						// reads the same key.
						if (bundle != null && bundle.containsKey("FROM_DATE")) {
							date = (Date) bundle.getSerializable("FROM_DATE");
						}
						if (date != null)
							startCalendar.setTime(date);

						// A start later than a shown end is pulled back to the end: start day 15
						// with end day 10 becomes day 10. With no end shown there is no clamp.
						if (!TextUtils.isEmpty(tvEndDate.getText().toString()))
							if (startCalendar.after(endCalendar))
								startCalendar.setTime(endCalendar.getTime());

						setDate(requestCode);
					}
				}
				break;

			case REQUEST_END_DATE:

				if (resultCode == RESULT_OK) {
					if (data != null) {
						bundle = data.getExtras();

						Date date = null;

						if (bundle != null && bundle.containsKey("FROM_DATE")) {
							date = (Date) bundle.getSerializable("FROM_DATE");
						}
						if (date != null)
							endCalendar.setTime(date);

						// A shown start later than the new end pushes the end forward to the
						// start, so the pair stays ordered.
						if (!TextUtils.isEmpty(tvStartDate.getText().toString()))
							if (startCalendar.after(endCalendar))
								endCalendar.setTime(startCalendar.getTime());

						setDate(requestCode);
					}
				}
				break;

			case REQUEST_UNITS:

				if (resultCode == RESULT_OK) {
					// Without data the method returns here, skipping the default branch.
					if (data == null) return;
					bundle = data.getExtras();
					if (bundle != null) {
						if (bundle.containsKey("SELECTED_UNIT")) {
							setUnit((UnitData) bundle.getSerializable("SELECTED_UNIT"));
						}
					}
				}

			// The units case falls through to here, where default only breaks.
			default:
				break;
		}

	}

	/**
	 * Restores the snapshot taken in initData. Edits already written to the shared filter (unit,
	 * walk type, view type position) are undone. This happens only when the snapshot has a tab
	 * code. While the saved-filter list is open, back returns to the form instead.
	 */
	@Override
	public void onBackPressed() {
		if (mSelectedEntity != -1) {
			removeEntityFragment();
			return;
		}
		if (cloneSurveyFilter != null && !TextUtils.isEmpty(cloneSurveyFilter.getTabCode())) {
			RSPSurveyFilter.revertSurveyFilter(cloneSurveyFilter.getTabCode(), cloneSurveyFilter);
		}
		// RESULT_CANCELED tells the caller that nothing was applied.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View view) {
		// Routes clicks from the header back button, walk type label, unit row, reset, apply and
		// the two calendar icons.
		int id = view.getId();
		if (id == com.valmeza.android.mywork1610.R.id.ib_back_navigation) {
			onBackPressed();
		} else if (id == com.valmeza.android.mywork1610.R.id.tvType) {
			selectWalkType();
		} else if (id == com.valmeza.android.mywork1610.R.id.unit_ll) {
			selectUnit();
		} else if (id == com.valmeza.android.mywork1610.R.id.btn_reset) {
			setResult(RESULT_OK);
			// The view type position goes back to the first entry, then the filter's own reset
			// runs; RESULT_OK lets the caller reload with the cleared filter.
			rspSurveyFilter.selectedViewTypePos = 0;
			rspSurveyFilter.resetSurveyFilter();
			setResult(RESULT_OK);
			finish();
		} else if (id == com.valmeza.android.mywork1610.R.id.btn_apply) {
			try {
				setResult(RESULT_OK);
				// Clearing filterId unlinks the applied filter from any saved filter, so the saved
				// list will not mark one as selected.
				rspSurveyFilter.filterId = "";
				rspSurveyFilter.queryTitle = etTitle.getText().toString();
				rspSurveyFilter.queryDesc = etDesc.getText().toString();
				rspSurveyFilter.uniqueId = etUniqueId.getText().toString();
				// Empty labels leave the filter's earlier dates in place.
				if (!TextUtils.isEmpty(tvStartDate.getText().toString()))
					rspSurveyFilter.startDate = displayDateFormat.parse(tvStartDate.getText().toString());
				if (!TextUtils.isEmpty(tvEndDate.getText().toString()))
					rspSurveyFilter.endDate = displayDateFormat.parse(tvEndDate.getText().toString());
				if (!SelneVioUtils.isListEmpty(viewTypes))
					rspSurveyFilter.viewType = viewTypes.get(rspSurveyFilter.selectedViewTypePos).getValue();
				rspSurveyFilter.isSurveyFilterApplied = true;
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
			}
		} else if (id == com.valmeza.android.mywork1610.R.id.ivStartCalendar) {
			getDate(REQUEST_START_DATE);
		} else if (id == com.valmeza.android.mywork1610.R.id.ivEndCalendar) {
			getDate(REQUEST_END_DATE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.valmeza.android.mywork1610.R.layout.activity_survey_filter);

		Toolbar toolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		cusTomViewContainer = (LinearLayout) toolbar.findViewById(com.valmeza.android.mywork1610.R.id.customViewContainer);
		setSupportActionBar(toolbar);
		// The header is built before the launcher runs; only a fresh create selects the default
		// segment.
		addHeaderTabViews(savedInstanceState == null);

		isTeldaLio = getIntent().hasExtra("isTeldaLio");

		// The form is built only after SurveyLauncher succeeds; on failure a toast is shown and
		// the screen closes without touching the filter.
		new SurveyLauncher(this, isTeldaLio).launch(savedInstanceState == null, true, new SurveyLauncher.SurveyListener() {
			@Override
			public void onFailed() {
				Toast.makeText(SurveyFilterActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onSuccess(boolean isDefault) {
				initView();
				initData();
				handleViews();
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Both values default to -1 when missing, meaning no fragment open and no tab chosen.
		mSelectedEntity = savedInstanceState.getInt("mSelectedEntity", -1);
		selectedTab = savedInstanceState.getInt("selectedTab", -1);
		updateSelectedTab();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mSelectedEntity", mSelectedEntity);
		outState.putInt("selectedTab", selectedTab);
	}

	@Override
	public void onSegmentSelected(int position, RSPSegmentedControl.SegmentButton button) {
		// Any position other than 0 opens the saved-filter list, unless it is already open, as
		// after a restore reselects the saved segment.
		selectedTab = position;
		if (position == 0) {
			removeEntityFragment();
		} else if (mSelectedEntity == -1) {
			addEntityFragment(5);
		}
	}

	@Override
	public void onSourceChanged(CalenderSourceModel source) {
		// Changing the calendar source clears the filter, stores the source in GlobalData under
		// "43" and returns a "SourceChange" extra, so the caller can tell a source change from an
		// apply.
		rspSurveyFilter.resetSurveyFilter();
		GlobalData.getInstance().put("43",source);
		Intent intent = new Intent();
		intent.putExtra("SourceChange", "");
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void selectedFilter(SavedFilterModel savedFilterModel) {
		if (savedFilterModel != null) {
			try {
				rspSurveyFilter.resetSurveyFilter();
				if (!savedFilterModel.isDelete()) {
					rspSurveyFilter.viewType = savedFilterModel.getViewType();
					if (!TextUtils.isEmpty(savedFilterModel.getWalkType())) {
						Type type = new TypeToken<ArrayList<WalkType>>() {
						}.getType();
						ArrayList<WalkType> walkTypes = (ArrayList<WalkType>) GlobalData.getInstance().get("139", type);
						if (walkTypes != null && walkTypes.size() > 0) {
							// A probe WalkType carrying only the saved id is looked up with
							// contains and indexOf, so the match depends on WalkType.equals; the
							// cached instance is the one kept.
							WalkType walkType = new WalkType();
							walkType.setModelId(savedFilterModel.getWalkType());
							if (walkTypes.contains(walkType)) {
								int index = walkTypes.indexOf(walkType);
								setWalkType(walkTypes.get(index));
							}
						}
					}
					if (!TextUtils.isEmpty(savedFilterModel.getUnit())) {
						UnitData unitData = DataFactory.getInstance().getFilterDao().getUnitById(savedFilterModel.getUnit());
						if (unitData != null)
							setUnit(unitData);
					}

					if (!TextUtils.isEmpty(savedFilterModel.getTitle())) {
						rspSurveyFilter.queryTitle = savedFilterModel.getTitle();
					}
					if (!TextUtils.isEmpty(savedFilterModel.getFormUniqueId())) {
						rspSurveyFilter.uniqueId = savedFilterModel.getFormUniqueId();
					}
					if (!TextUtils.isEmpty(savedFilterModel.getFilterId())) {
						rspSurveyFilter.filterId = savedFilterModel.getFilterId();
					}
					if (!TextUtils.isEmpty(savedFilterModel.getDecodedFilterName())) {
						rspSurveyFilter.filterName = savedFilterModel.getDecodedFilterName();
					}
					if (!TextUtils.isEmpty(savedFilterModel.getDescription())) {
						rspSurveyFilter.queryDesc = savedFilterModel.getDescription();
					}
					if (!TextUtils.isEmpty(savedFilterModel.getStartDate())) {
						// Saved dates use the server format, matching how createFilterCriteria
						// wrote ST and ET.
						rspSurveyFilter.startDate = serverDateFormat.parse(savedFilterModel.getStartDate());
					}
					if (!TextUtils.isEmpty(savedFilterModel.getEndDate())) {
						rspSurveyFilter.endDate = serverDateFormat.parse(savedFilterModel.getEndDate());
					}
					if (!TextUtils.isEmpty(savedFilterModel.getStatus())) {
						ArrayList<ModelStatus> statuses = new ArrayList<>(0);
						// Status keys are comma separated, so "X,Y" adds two statuses on top of
						// the reset list.
						String[] arr = savedFilterModel.getStatus().split(",");
						for (String s : arr) {
							statuses.add(new ModelStatus(s));
						}
						rspSurveyFilter.statusTxnCat.addAll(statuses);
					}

					// Whether the filter counts as applied comes from the saved model, not from
					// the fact that it was chosen.
					rspSurveyFilter.isSurveyFilterApplied = savedFilterModel.isSetFilter();
				}
				initData();

				EventBus.getDefault().post(new TextFlagHolder(tabCode));
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
			}
		}
	}

	/**
	 * Pairs a shown label with the code written to the filter's viewType and to the VT criteria
	 * segment.
	 */
	class ViewType {
		String type;
		String value;

		ViewType(String type, String value) {
			this.type = type;
			this.value = value;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Spinner adapter over the view type list. BaseAdapter's drop-down rows also come from
	 * getView, so both the closed spinner and its list show centered labels. onItemSelected later
	 * realigns the selected row to the end.
	 */
	private class ViewWalkTypeAdapter extends BaseAdapter {
		List<ViewType> viewWalkType;

		ViewWalkTypeAdapter(List<ViewType> viewWalkType) {
			this.viewWalkType = viewWalkType;
		}

		@Override
		public int getCount() {
			return viewWalkType.size();
		}

		@Override
		public Object getItem(int position) {
			return viewWalkType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only an empty convertView inflates a new row.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.spinner_dropdown_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.text1);
			textView.setGravity(Gravity.CENTER);
			textView.setText(viewWalkType.get(position).getType());
			// Every row gets 5dp of left padding and no other padding.
			textView.setPadding(SelneVioUtils.dpToPx(5), 0, 0, 0);
			return convertView;
		}
	}

}
