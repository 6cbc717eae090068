/*
 * Edits a shared RSPPulseFilter for one of four modes picked from intent extras (calendar, tasks,
 * overdue or incoming), with summary rows, a sort list, search text and tag chips. onCreate shows
 * a progress dialog and runs OrgExclLevelLoader. Only on its success does initData load the
 * filter, keep a clone for Back, bind views, build the sort list and fill the summary rows through
 * setCounts. Tapping a row opens an EntityFilterFragment for one entity code, or starts a tag or
 * date picker whose result is written into mCurrentFilter. The segmented control switches between
 * the filter rows and the saved-filter list (entity 5). Apply finishes with RESULT_OK, Back
 * reverts the filter from the clone and returns RESULT_CANCELED, and Save sends the string built
 * by createFilterCriteria to the server.
 */
package com.valmeza.android.components.activities;

import app.filter.entity.EntityFilterFragment;
import app.filter.listener.SourceListener;
import app.filter.listener.ViewListener;
import app.filter.listener.ViewTypeListener;
import app.selnevio.filter.loaders.DefaultFilterLoader;
import app.selnevio.filter.loaders.OrgExclLevelLoader;
import app.filter.spinner.SourceSpinnerBinder;
import app.filter.spinner.ViewSpinnerBinder;
import app.filter.spinner.ViewTypeSpinnerBinder;
import app.filter.tag.SortAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.selnevio.model.pulse.RSPPulseMessageType;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;
import com.valmeza.android.selnevio.project.filter.model.CalenderViewTypeModel;
import com.valmeza.android.selnevio.project.filter.model.FilterOption;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.project.surveys.workers.SavedFilterWorker;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPEditClearView;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.utils.views.dragdrop.RSPDragdropList;
import com.valmeza.android.utils.views.dragdrop.RflxDropListener;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes callbacks from the spinner binders (source, view type, view), from the entity fragment
 * (saved filter picked, selection done) and from the segmented control, and routes each of them
 * into mCurrentFilter or into a finishing result.
 */
public class FilterActivity extends RflxActivity implements View.OnClickListener,
															EntityFilterFragment.FilterSelectedListener,
															SourceListener,
															ViewTypeListener,
															ViewListener,
															EntityFilterFragment.SelectionListener,
															RSPSegmentedControl.SegmentSelectListener {

	private SwitchCompat mSortCheckBox;
	private RSPEditClearView filterSearchEdit;
	private ListView mSortListView;
	private View btnLayout;

	private TextView tvProjectTypes;
	private TextView tvSelectedTextProjectType;
	private TextView tvMessageType;
	private TextView tvSelectedTextMessageType;
	private TextView tvPriority;
	private TextView tvSelectedTextPriority;
	private TextView tvStatus;
	private TextView tvSelectedTextStatus;
	private TextView tvSelectedTagText;
	private TextView tvSelectedDateRangeText;
	private TextView tvSelectedExecution;
	private TextView tvSelectedExecutionUnit;
	private TextView tvSelectedRequestedOrgLevel;

	private FlexboxLayout flexboxLayout;

	private ArrayList<RSPSort> mSortList;

	/**
	 * Entity code of the open EntityFilterFragment (1 to 9, with 5 for the saved-filter list), or
	 * -1 when none is open. It is stored in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private int mSelectedEntity = -1;

	/**
	 * Request code for the tag picker started from the tag row; onActivityResult matches on it.
	 */
	public static final int EVENT_TAG = 8;

	/**
	 * Segment indexes, in the order addHeaderTabViews adds the Filter and Saved Filter buttons.
	 */
	public static final int  FILTER_CONTROL  = 0;
	public static final int  SAVED_FILTER_CONTROL  = 1;
	/**
	 * Request code for DatePickerActivity. createFilterCriteria also compares the preferred
	 * request code for sourceId against this value.
	 */
	private static final int REQUEST_DATE = 2222;

	private RSPSegmentedControl segmentedControl;
	private TextView tvTitle;
	private LinearLayout cusTomViewContainer;

	private boolean forCalender;
	private boolean showMyProjectTypeList;
	private boolean forTaskView;
	private boolean forOverdue;

	/**
	 * Mode key passed to RSPPulseFilter.getFilter and to SortAdapter. It is set once in initData.
	 */
	private String source;
	/**
	 * True only when the activity starts with no saved state, so first-run choices such as opening
	 * the saved-filter tab are not made again after recreation.
	 */
	private boolean isFirstTime;
	private String TAG = FilterActivity.class.getSimpleName();
	/**
	 * Calendar source id from the intent. It is used as the fragment's selected id, as the SOURCE
	 * criterion and as subFilterDataCategory.
	 */
	private String sourceId;
	/**
	 * Segment to select, or -1; with -1, updateSegmentControl falls back to FILTER_CONTROL.
	 */
	private int selectedTab = -1;

	/**
	 * mCurrentFilter is the filter object for the mode and is edited in place. rspPulseFilter is
	 * the snapshot taken at start that onBackPressed uses to undo those edits.
	 */
	private RSPPulseFilter mCurrentFilter, rspPulseFilter;

	/**
	 * Opens the picker page for an entity in the fragment container. When a fragment with the tag
	 * already exists, nothing is replaced, but the action buttons are still hidden. With switched
	 * set to false the segmented control is hidden; entities 5 and 9 pass true and keep it
	 * visible.
	 */
	private void addEntityFragment(int entity, boolean switched) {

		if (!switched) addTabViews();

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("FilterEntityFragment");
		EntityFilterFragment entityFilterFragment;
		String selectedId = "";
		if (fragment == null) {
			mSelectedEntity = entity;
			if (forCalender) {
				selectedId = sourceId;
			}
			// The category string uses the same precedence as saveFilter: calendar, then tasks
			// (CORP), then overdue, then feed.
			entityFilterFragment = EntityFilterFragment.newInstance(entity,
						(forCalender? "CALENDAR": forTaskView? "CORP":
							forOverdue? "OVERDUE": "FEED"), selectedId);
			if(entityFilterFragment!=null){
			    // Passes the current saved filter id so that the fragment knows which saved filter
			    // is in use; the apply button clears it to an empty string.
			    entityFilterFragment.setSelectedFilterId(mCurrentFilter.filterId);
            }
			isSystemFilterApplied();

			// Adding to the back stack lets removeEntityFragment unwind the page with
			// popBackStackImmediate.
			fragmentManager.beginTransaction()
						   .replace(R.id.fragment, entityFilterFragment, "FilterEntityFragment")
						   .addToBackStack(null)
						   .commit();
		}

		// Apply, save and clear are hidden while a picker page is open; removeEntityFragment shows
		// them again.
		btnLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filter_new);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		cusTomViewContainer = (LinearLayout)toolbar.findViewById(R.id.customViewContainer);
		setSupportActionBar(toolbar);

		// The back button in the activity layout is hidden because addHeaderTabViews adds its own
		// back button to the toolbar.
		findViewById(R.id.ib_back_navigation).setVisibility(View.INVISIBLE);

		isFirstTime = savedInstanceState == null;
		sourceId = getIntent().getStringExtra("sourceId");
		forCalender = getIntent().getBooleanExtra("forCalender", false);
		showMyProjectTypeList = getIntent().getBooleanExtra("showMyProjectTypeList", false);

		// The dialog stays until the loader reports back. On failure only a toast is shown and
		// initData never runs, so no views are bound or filled.
		RSPProgressDialog.INSTANCE.show(this, getString(R.string.LOADING_TITLE));

		new OrgExclLevelLoader(this, forCalender, new LoaderCallbacks<String>() {
			@Override
			public void onFail(LoaderError loaderException) {
				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				Toast.makeText(FilterActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT)
							 .show();
			}

			@Override
			public void onSuccess(String response) {
				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				initData();
			}
		}).load();
	}

	private void initData() {
		// Both flags are read from the intent here rather than in onCreate, because nothing needs
		// them until the loader succeeds.
		forTaskView = getIntent().getBooleanExtra("CORP", false);
		forOverdue = getIntent().getBooleanExtra("OVERDUE", false);
		// Precedence is calendar, then tasks, then overdue, then incoming; with both CORP and
		// OVERDUE set, for example, the source is "tasks".
		source = forCalender? "calendar": forTaskView? "tasks":
				 forOverdue? "overdue": "incoming";
        mCurrentFilter = RSPPulseFilter.getFilter(source);

		try {
			// The clone is the undo copy for Back. If cloning fails, both fields point to the same
			// object, and the revert then has no earlier state to restore.
			rspPulseFilter = mCurrentFilter.clone();
		} catch (CloneNotSupportedException e){
			RflxLoggerUtil.INSTANCE.logException(TAG, e);
			rspPulseFilter = mCurrentFilter;
		}
        // initView binds mSortCheckBox, mSortListView and the text views, so it must run before
        // the lines below use them.
        initView();
        mSortCheckBox.setChecked(mCurrentFilter.isSortApplied);
        // flexboxLayout must be bound before setCounts, which calls addTag to draw the tag chips.
        flexboxLayout               = (FlexboxLayout)findViewById(R.id.flexBox);
        enableSortListView(mCurrentFilter.isSortApplied);


        // The segment selection is applied only on first creation; after recreation the saved
        // selection is restored below.
        addHeaderTabViews(isFirstTime);

        setSortData();

        // On first creation with a SYSTEM filter the screen opens straight on the saved-filter
        // list (entity 5) with the Saved Filter segment selected.
        if (isFirstTime && isSystemFilterApplied()) {
            selectedTab = SAVED_FILTER_CONTROL;
            mSelectedEntity = 5;
            updateSegmentControl();
            updateFragmentView(mSelectedEntity);
        } else if (!isFirstTime) {
            updateSegmentControl();
            if (mSelectedEntity != -1) {
                updateFragmentView(mSelectedEntity);
            }
        }

        // Runs last, once the views, sort list and fragment state are all set up.
        setCounts();

    }

	/**
	 * Rebuilds the toolbar's custom tab bar. removeAllViews runs first so that repeated calls,
	 * such as the one in every removeEntityFragment, do not stack copies of the bar.
	 */
	private void addHeaderTabViews(boolean shouldUpdateSelection) {
        if(cusTomViewContainer!=null){
            cusTomViewContainer.removeAllViews();
            View tabsView = LayoutInflater.from(this).inflate(R.layout.filter_menu_layout, cusTomViewContainer, false);
            // The bar fills the width and is 40dp tall, converted to pixels for the layout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SelneVioUtils.dpToPx(40));
            tabsView.setLayoutParams(layoutParams);
            cusTomViewContainer.addView(tabsView);

            tvTitle = (TextView) tabsView.findViewById(androidx.media.R.id.title);
            segmentedControl = (RSPSegmentedControl)tabsView.findViewById(R.id.segmentedControl);
            List<RSPSegmentedControl.SegmentButton> buttonList = new ArrayList<>();
            buttonList.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.FILTER), 0));
            buttonList.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.SAVED_FILTER),0));
            segmentedControl.setButtons(buttonList);
            segmentedControl.setSegmentSelectListener(this);
            // Selection is applied only when asked; initData passes isFirstTime so that a
            // recreated activity restores the saved tab instead.
            if (shouldUpdateSelection) updateSegmentControl();

            ImageButton backButton = (ImageButton)tabsView.findViewById(R.id.ib_back_navigation);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            // Tablets get a delete icon and phones a back arrow; both trigger the same onClick
            // branch.
            backButton.setImageResource(AndroidUtils.isTab(this)? R.drawable.ic_action_delete: R.drawable.back_arrow);
            // While a SYSTEM filter is applied, the whole segmented control is disabled, so the
            // user cannot switch segments.
            SelneVioUtils.setViewEnabledRecursive(segmentedControl, !isSystemFilterApplied());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the control's space in the toolbar while a picker page is
     * open.
     */
    private void addTabViews() {
        if(cusTomViewContainer!=null && segmentedControl!=null) {
            segmentedControl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the tag chips from a comma-separated string; null or empty input hides the chip
     * row. Each chip's close icon is tagged with its child index, which the ivDeleteTag branch of
     * onClick uses to remove the chip. For "a,b,c" the chips get tags 0, 1 and 2.
     */
    private void addTag(String tags) {
        if (!TextUtils.isEmpty(tags)){
            String[] tagString = tags.split(",");
            if(tags.length() > 0) {
				flexboxLayout.removeAllViews();
				flexboxLayout.setVisibility(View.VISIBLE);
				for (String tag : tagString) {
					View view = LayoutInflater.from(this).inflate(R.layout.smart_search_tag, flexboxLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.tagText);
					textView.setText(tag);
					ImageView ivClose = (ImageView) view.findViewById(R.id.ivDeleteTag);
					// The index is read before addView, so it equals the chip's position after it
					// is added.
					int indexOfView = flexboxLayout.getChildCount();
					ivClose.setTag(indexOfView);
					ivClose.setOnClickListener(this);
					flexboxLayout.addView(view, indexOfView);
				}
			}else{
				flexboxLayout.setVisibility(View.GONE);
			}
		}else{
            flexboxLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Binds the spinners and rows for the current mode and wires the search field, sort switch and
	 * the apply, save and clear buttons. The source and view spinners are shown only in calendar
	 * mode, and the view-type spinner only in calendar mode on a tablet.
	 */
	private void initView() {

		SourceSpinnerBinder sourceSpinnerBinder = new SourceSpinnerBinder(this, findViewById(R.id.sourceLayout), this);
		ViewTypeSpinnerBinder viewTypeBinder = new ViewTypeSpinnerBinder(this, findViewById(R.id.viewTypeLayout), this);
		ViewSpinnerBinder viewSpinnerBinder = new ViewSpinnerBinder(this, findViewById(R.id.viewLayout), this);

		if(forCalender) {
			sourceSpinnerBinder.show();
			sourceSpinnerBinder.bind();
		} else {
			sourceSpinnerBinder.hide();
		}

		if(forCalender) {
			viewSpinnerBinder.show();
			viewSpinnerBinder.bind();
		} else {
			viewSpinnerBinder.hide();
		}

		boolean enableCalView = forCalender && AndroidUtils.isTab(this);

		if (enableCalView) {
			viewTypeBinder.show();
			viewTypeBinder.bind();
			// calView becomes "Y" only when the global int stored under "149" equals 2222,
			// otherwise "N". onSourceChanged removes that key.
			String id = GlobalData.getInstance().getInt("149") == 2222? "Y": "N";
			mCurrentFilter.setCalView(id);
		} else {
			viewTypeBinder.hide();
		}

		mSortListView               = (ListView)findViewById(R.id.sort_list);
		tvProjectTypes              = (TextView)findViewById(R.id.tvProjectTypes);
		tvMessageType               = (TextView)findViewById(R.id.tvMessageType);
		tvStatus                    = (TextView)findViewById(R.id.tvStatus);
		tvPriority                  = (TextView)findViewById(R.id.tvPriority);

		tvSelectedTextProjectType   = (TextView)findViewById(R.id.tvSelectedTextProjectType);
		tvSelectedTextMessageType   = (TextView)findViewById(R.id.tvSelectedTextMessageType);
		tvSelectedTextStatus        = (TextView)findViewById(R.id.tvSelectedTextStatus);
		tvSelectedTextPriority      = (TextView)findViewById(R.id.tvSelectedPriorityText);
		tvSelectedTagText           = (TextView)findViewById(R.id.tvSelectedTagText);
		tvSelectedDateRangeText     = (TextView)findViewById(R.id.tvSelectedDateRangeText);

		LinearLayout tagedLayout    = (LinearLayout)findViewById(R.id.tagLayout);
		LinearLayout titleLayout    = (LinearLayout)findViewById(R.id.titleEditText);
		LinearLayout execLayout     = (LinearLayout)findViewById(R.id.viewExecutionLayout);
		LinearLayout execUnitLayout = (LinearLayout)findViewById(R.id.viewExecutionUnitLayout);
		LinearLayout requestorOrgLayout = (LinearLayout)findViewById(R.id.requestorOrgLevelLayout);
		LinearLayout separatorLayout = (LinearLayout)findViewById(R.id.separator);
		tvSelectedExecution         = findViewById(R.id.tvSelectedExecution);
		tvSelectedExecutionUnit     = findViewById(R.id.tvSelectedExecutionUnit);
		tvSelectedRequestedOrgLevel = findViewById(R.id.tvSelectedRequestedOrgLevel);
		tagedLayout.setVisibility(View.VISIBLE);

		// The execution, unit and requester-level rows appear only in calendar mode when the
		// my-project list is not in use; createFilterCriteria sends their picks as EL, SU and RL.
		if (forCalender && !showMyProjectTypeList) {
			execLayout.setVisibility(View.VISIBLE);
			execUnitLayout.setVisibility(View.VISIBLE);
			requestorOrgLayout.setVisibility(View.VISIBLE);
			separatorLayout.setVisibility(View.VISIBLE);
		}
		mSortCheckBox               = (SwitchCompat)findViewById(R.id.sortCheckBox);

		filterSearchEdit = (RSPEditClearView)findViewById(R.id.filterSearchEdit);
		filterSearchEdit.setTextGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		filterSearchEdit.setFocus();
		// Tapping anywhere on the title row focuses the search field, puts the caret at the end
		// and opens the keyboard.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                filterSearchEdit.setFocus();
                filterSearchEdit.setSelection(filterSearchEdit.getText().length());
				Keyboard.show(FilterActivity.this);
			}
		});
		filterSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                filterSearchEdit.setSelection(filterSearchEdit.getText().length());
            }
        });

		// The switch writes isSortApplied through enableSortListView. createFilterCriteria adds
		// the SB and SO parts only while this flag is true.
		mSortCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				enableSortListView(isChecked);
			}
		});

		Button saveBtn = (Button)findViewById(R.id.save_filter_btn);
        btnLayout = findViewById(com.valmeza.android.utils.R.id.btn_layout);

		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInputDialog();
			}
		});

		View applyBtn = findViewById(com.valmeza.android.utils.R.id.apply_button);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Apply marks the filter as applied and clears filterId, so the filter is no
				// longer tied to the saved filter that addEntityFragment passes to the fragment.
				if (mCurrentFilter != null) {
					mCurrentFilter.isFilterApplied = true;
					mCurrentFilter.filterId = "";
				}
				applyFilter();
			}
		});

		View clearBtn = findViewById(R.id.clear_button);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performClear();
			}
		});

		setTitle(getString(com.valmeza.android.utils.R.string.FILTER));

		if (forTaskView) {
			findViewById(R.id.viewMessageTypes).setVisibility(View.GONE);
		}

		// Overdue mode hides both the message-type row and the status row; tasks mode hides only
		// the message-type row.
		if (forOverdue) {
			findViewById(R.id.viewMessageTypes).setVisibility(View.GONE);
			findViewById(R.id.viewStatusList).setVisibility(View.GONE);
		}

	}

	/**
	 * True when the filter's userId is "SYSTEM" in any case. A null userId gives false, because
	 * equalsIgnoreCase is called on the literal.
	 */
	private boolean isSystemFilterApplied() {
		return ("SYSTEM".equalsIgnoreCase(mCurrentFilter.userId));
	}

	/**
	 * Resets the filter for the current mode, clears the search text and sort switch, applies the
	 * default sort where it is needed, resets the date ranges, then finishes with RESULT_OK.
	 */
	private void performClear() {
		GlobalData.getInstance().setBoolean("131", true);
		resetFilterObj();

		// Clearing the text fires the TextWatcher added in setCounts, which sets filterSearch to
		// null.
		filterSearchEdit.setText("");
		setCounts();
		setSortData();

		mSortCheckBox.setChecked(false);

		setResult(RESULT_OK);
		// True whenever the mode is not tasks. In tasks mode it is true only when not in overdue
		// mode and the global string under "25" is non-empty; for example, tasks with a stored
		// value of "x" gives true. setSortData uses the same test.
		boolean isDefaultSortRequired = !forTaskView || (!forOverdue && !TextUtils.isEmpty(GlobalData.getInstance().getString(
				"25")));
		if (isDefaultSortRequired) {
			RSPSort.applyDefaultSort(this, mCurrentFilter);
		}
		// In overdue mode the explicit range is dropped: specifyDate is cleared, the start and end
		// maps are emptied, and filterDates becomes the list returned by getLastDaysFormatted for
		// today and 6.
		if (forOverdue) {
			mCurrentFilter.specifyDate = false;
			List<String> dateFormatted = SelneVioUtils.getLastDaysFormatted(new Date(), 6);
			RSPPulseFilter.getFilter("overdue").filterDates = dateFormatted;
			RSPPulseFilter.getFilter("overdue").sw_startDate.clear();
			RSPPulseFilter.getFilter("overdue").sw_endDate.clear();
		}
		// The calendar filter's dates are reset the same way in every mode, not only in calendar
		// mode.
		List<String> dateFormatted = SelneVioUtils.getLastDaysFormatted(new Date(), 6);
		RSPPulseFilter.getFilter("calendar").filterDates = dateFormatted;
		// Copies the global int under "132" into "128" before finishing.
		GlobalData.getInstance().setInt("128", GlobalData.getInstance().getInt(
				"132"));
		finish();
	}

	/**
	 * Reads FROM_DATE, TO_DATE and an optional fiscal string from the picker result. The range is
	 * written only when both dates are present: filterDates gets every date string between them,
	 * the start and end maps get dates formatted with the session date format, and specifyDate is
	 * set. If either date is missing, the previous range stays.
	 */
	private void processDateSelection(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				SimpleDateFormat format = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
				Date startDate = null;
				Date endDate = null;
				if (bundle != null) {
					if (bundle.containsKey("FROM_DATE")) {
						startDate = (Date)bundle.getSerializable("FROM_DATE");
					}
					if (bundle.containsKey("TO_DATE")) {
						endDate = (Date)bundle.getSerializable("TO_DATE");
					}
					if (bundle.containsKey("SEL_FISCAL_DATA_Y_P_W")){
						mCurrentFilter.fiscalData = bundle.getString("SEL_FISCAL_DATA_Y_P_W");
					}
				}

				if (startDate != null && endDate != null) {
					mCurrentFilter.filterDates = SelneVioUtils.getDateStringsBetween(startDate, endDate);

					try {
						mCurrentFilter.sw_startDate.put("startDate", format.format(startDate));
						mCurrentFilter.sw_endDate.put("endDate", format.format(endDate));
						mCurrentFilter.specifyDate = true;
					} catch (Exception e) {
						// Do nothing
					}
				}
			}
		}
		// Runs even when the result is not OK, so the labels always show the filter's current
		// state.
		setCounts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
				case EVENT_TAG:
					// Reads the result extras with no null check, so an OK result from the tag
					// picker must carry an Intent.
					String tags = data.getStringExtra("TAGS");
					mCurrentFilter.filterEventTag = tags;
					addTag(tags);
					break;

				case REQUEST_DATE:
					// resultCode is already known to be RESULT_OK here; processDateSelection
					// checks it again itself.
					processDateSelection(resultCode, data);
					break;

				default:
					break;
			}
		}

	}

	@Override
	public void onBackPressed() {

		// Restores the filter for this code from the start-of-screen snapshot, discarding every
		// edit made on this screen. Nothing is reverted when the snapshot has no filter code.
		if (rspPulseFilter != null && !TextUtils.isEmpty(rspPulseFilter.getFilterCode())) {
			RSPPulseFilter.revertFilter(rspPulseFilter.getFilterCode(), rspPulseFilter);
		}
		setResult(RESULT_CANCELED);

		finish();
	}

	private void showBadgeView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the save criteria as "KEY:value;" parts in a fixed order: FT, EVENT_TAGS, ST, PR, MT,
	 * ET, TAG, SB and SO, RL, EL, SU, SOURCE, CORPTASK, CALVIEW. A key is left out when its
	 * selection is empty. With nothing selected outside calendar mode the result is empty, and
	 * saveFilter then shows an error instead of saving.
	 */
	@NonNull
	private String createFilterCriteria() {
		StringBuilder filterCriteria = new StringBuilder(0);

		if (!TextUtils.isEmpty(mCurrentFilter.filterSearch)) {
			filterCriteria.append("FT").append(":").append(mCurrentFilter.filterSearch);
			filterCriteria.append(";");
		}

		if (!TextUtils.isEmpty(mCurrentFilter.filterEventTag)) {
			filterCriteria.append("EVENT_TAGS").append(":").append(mCurrentFilter.filterEventTag);
			filterCriteria.append(";");
		}

		if (!SelneVioUtils.isSetEmpty(mCurrentFilter.filterStatus)) {
			// A set's toString gives "[O, C]" for two statuses; removing the spaces gives "[O,C]"
			// before stripQuotes runs. Element order follows the set's own iteration order.
			String statusList = mCurrentFilter.filterStatus.toString();
			statusList = statusList.replaceAll(" ", "");
			filterCriteria.append("ST").append(":")
						  .append(SelneVioUtils.stripQuotes(statusList));
			filterCriteria.append(";");
		}

		if (!SelneVioUtils.isSetEmpty(mCurrentFilter.filterPriority)) {
			String priorityList = mCurrentFilter.filterPriority.toString();
			priorityList = priorityList.replaceAll(" ", "");
			filterCriteria.append("PR").append(":")
						  .append(SelneVioUtils.stripQuotes(priorityList));
			filterCriteria.append(";");
		}

		if (!SelneVioUtils.isSetEmpty(mCurrentFilter.filterMsgType)) {
			String msgTypes = mCurrentFilter.filterMsgType.toString();
			msgTypes = msgTypes.replaceAll(" ", "");
			filterCriteria.append("MT").append(":")
						  .append(SelneVioUtils.stripQuotes(msgTypes));
			filterCriteria.append(";");
		}

		if (!SelneVioUtils.isSetEmpty(mCurrentFilter.filterProjType)) {
			String projTypes = mCurrentFilter.filterProjType.toString();
			projTypes = projTypes.replaceAll(" ", "");
			filterCriteria.append("ET").append(":")
						  .append(SelneVioUtils.stripQuotes(projTypes));
			filterCriteria.append(";");
		}
		if (!SelneVioUtils.isSetEmpty(mCurrentFilter.filterTagType)) {
			String tagTypes = mCurrentFilter.filterTagType.toString();
			// Removes lowercase letters from the tag set's text before quotes are stripped, so each
			// tag's label leaves its code (Favorite gives F), as saved filters store it.
			tagTypes = tagTypes.replaceAll("[a-z]", "");
			filterCriteria.append("TAG").append(":")
						  .append(SelneVioUtils.stripQuotes(tagTypes));
			filterCriteria.append(";");
		}

		// Sort ids and orders are joined in list order, each with a trailing comma that the
		// substring drops. Sorts (1, ASC) and (2, DESC) give "SB:1,2;SO:ASC,DESC;". A builder of
		// length 1 or less becomes empty.
		if (!SelneVioUtils.isListEmpty(mCurrentFilter.filterSortList) && mCurrentFilter.isSortApplied) {
			StringBuilder sortBy = new StringBuilder(0);
			StringBuilder sortOrder = new StringBuilder(0);

			for (RSPSort sort : mCurrentFilter.filterSortList) {
				sortBy.append(sort.getSortId()).append(",");
				sortOrder.append(sort.getSortOrder()).append(",");
			}

			String tempSortBy = sortBy.substring(0, (sortBy.length() > 1)? sortBy.length() - 1: 0);
			filterCriteria.append("SB").append(":").append(tempSortBy);
			filterCriteria.append(";");

			String tempSortOrder = sortOrder.substring(0, (sortOrder.length() > 1)? sortOrder.length() - 1: 0);
			filterCriteria.append("SO").append(":").append(tempSortOrder);
			filterCriteria.append(";");
		}

		// Only the first key of each org or unit map is sent, even when the map holds more than
		// one entry.
		if (mCurrentFilter.selectedRequestorOrgLvlMap.size() > 0) {
			String orgId = EntityFilterFragment.firstKey(mCurrentFilter.selectedRequestorOrgLvlMap);
			filterCriteria.append("RL").append(":").append(orgId);
			filterCriteria.append(";");
		}

		if (mCurrentFilter.selectedOrgMap.size() > 0) {
			String orgId = EntityFilterFragment.firstKey(mCurrentFilter.selectedOrgMap);
			filterCriteria.append("EL").append(":").append(orgId);
			filterCriteria.append(";");
		}

		if (mCurrentFilter.filterExecUnitMap.size() > 0) {
			String execid = EntityFilterFragment.firstKey(mCurrentFilter.filterExecUnitMap);
			filterCriteria.append("SU").append(":").append(execid);
			filterCriteria.append(";");
		}

		if (forCalender) {
			String          id = "";
			// The SOURCE value is sourceId when set; otherwise it is "CALENDAR" in my-project
			// mode, or the configured store-projects string resource.
			if (!TextUtils.isEmpty(sourceId)) {
				id = sourceId;
			} else {
				if (showMyProjectTypeList) {
					id = "CALENDAR";
				} else {
					id = RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS);
				}
			}
			filterCriteria.append("SOURCE").append(":").append(id);
			filterCriteria.append(";");
			if ("Y".equals(mCurrentFilter.corpTask)) {
				filterCriteria.append("CORPTASK").append(":").append("Y");
				filterCriteria.append(";");
			}
		}

		// CALVIEW:Y is added whenever the preferred request code for sourceId equals REQUEST_DATE,
		// in any mode.
		if (SelneVioUtils.getPreferredRequestCode(sourceId) == REQUEST_DATE) {
			filterCriteria.append("CALVIEW").append(":").append("Y");
			filterCriteria.append(";");
		}

		return filterCriteria.toString();
	}

	/**
	 * Handles the toolbar back button and the tag chip close icons; any exception in either branch
	 * is logged and swallowed.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.ib_back_navigation:
					// Leave the entity page, or the screen itself when a system filter is applied
					if (!isSystemFilterApplied() && mSelectedEntity != -1) {
						removeEntityFragment(false);
					} else {
						onBackPressed();
					}
					break;
				case R.id.ivDeleteTag:
					// The chip index comes from addTag. After removal, the remaining close icons
					// are renumbered 0 to n-1 and the tag string is rebuilt from the chip texts.
					// Deleting index 1 from a, b, c leaves a and c, gives c the tag 1 and sets
					// filterEventTag to "a,c".
					int position = (int)view.getTag();
					flexboxLayout.removeViewAt(position);
					StringBuilder tagString = new StringBuilder();
					for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
						View child = flexboxLayout.getChildAt(i);
						ImageView ivDelete = (ImageView)child.findViewById(R.id.ivDeleteTag);
						ivDelete.setTag(i);
						TextView tag = (TextView)child.findViewById(R.id.tagText);
						tagString.append(tag.getText().toString());
						tagString.append(",");
					}
					mCurrentFilter.filterEventTag = (!TextUtils.isEmpty(tagString.toString()))
							? tagString.substring(0, tagString.length() - 1): "";
					// Hides the chip row once the last chip is gone; filterEventTag is then an
					// empty string.
					if (tagString.length() < 1) {
						flexboxLayout.setVisibility(View.GONE);
					}
					break;
			}
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException(TAG, e);
		}
	}

	/**
	 * Public and takes a View, so it is reached by click wiring outside this class. It maps a row
	 * id to an entity code: project types 1, message types 2, status 3, priority 4, execution 6,
	 * execution unit 7, tagged 8 and requester level 9. The tag and date rows start activities
	 * instead, and unknown ids do nothing.
	 */
	public void onGetEntity(View view) {

        int currentEntity = -1;
		switch (view.getId()) {
			case R.id.viewProjectTypes:
                currentEntity = 1;
				break;

			case R.id.viewMessageTypes:
                currentEntity = 2;
				break;

			case R.id.viewStatusList:
				currentEntity = 3;
				break;

			case R.id.viewPriorityList:
				currentEntity = 4;
				break;

			case R.id.tagLayout:
				Intent intent = new Intent(this, SmartSearchTagSelectionActivity.class);
				intent.putExtra("TAGS", mCurrentFilter.filterEventTag);
				startActivityForResult(intent, EVENT_TAG);
				return;
			case R.id.viewTaggedList:
				currentEntity = 8;
				break;

			case R.id.viewExecutionLayout:
				currentEntity = 6;
				break;

			case R.id.viewExecutionUnitLayout:
				currentEntity = 7;
				break;

			case R.id.requestorOrgLevelLayout:
				currentEntity = 9;
				break;

            case R.id.viewDateRange:
            	showCalendar();
            	return;

			default:
				return;
		}

		updateFragmentView(currentEntity);
    }

    /**
     * Opens the date picker pre-filled with the stored start and end dates, parsed with the
     * session date format, or with today when either is empty. If parsing throws, the keys not yet
     * put are left out of the bundle.
     */
    private void showCalendar() {

		Intent intent = new Intent(this, DatePickerActivity.class);

		Bundle bundle = new Bundle();
		SimpleDateFormat format = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
		try {
			bundle.putSerializable("FROM_DATE",
					!TextUtils.isEmpty(mCurrentFilter.sw_startDate.get("startDate"))? format.parse
							(mCurrentFilter.sw_startDate.get("startDate")): new Date());
			bundle.putSerializable("TO_DATE",
					!TextUtils.isEmpty(mCurrentFilter.sw_endDate.get("endDate"))? format.parse
							(mCurrentFilter.sw_endDate.get("endDate")): new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_DATE);
	}

	/**
	 * Opens the page for an entity and sets the toolbar title to its name. Entities 5 and 9 pass
	 * switched as true so that the segmented control stays visible. Entity 5, the saved-filter
	 * list, has a blank title.
	 */
	private void updateFragmentView(int currentEntity) {

		tvTitle.setVisibility(View.VISIBLE);

		switch (currentEntity) {
			case 1:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.EVENT_TYPE));
				break;

			case 2:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.MESSAGE_TYPE));
				break;

			case 3:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.STATUS));
				break;

			case 4:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.PRIORITY));
				break;

			case 8:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.TAGGED));
				break;

			case 6:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.EXEC_LEVEL));
				break;

			case 7:
				addEntityFragment(currentEntity, false);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.UNIT_NAME));
				break;

			case 9:
				addEntityFragment(currentEntity, true);
				tvTitle.setText(getString(com.valmeza.android.utils.R.string.REQUESTER_ORG_LEVEL));
				break;

			case 5:
				addEntityFragment(currentEntity, true);
				tvTitle.setText("");
				break;

			default:
				break;
		}
	}

	/**
	 * Closes the picker page and returns to the summary. The header is rebuilt with its selection,
	 * the fragment is removed and the back stack popped. Leaving entity 5 switches the tab back to
	 * FILTER_CONTROL. The action buttons become visible again, and the summaries are refreshed
	 * when updateCount is set.
	 */
	public void removeEntityFragment(Boolean updateCount) {
	    addHeaderTabViews(true);
	    tvTitle.setVisibility(View.GONE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("FilterEntityFragment");
		if (fragment != null) {
			fragmentManager.beginTransaction().remove(fragment).commit();
			if (mSelectedEntity == 5) {
				selectedTab = FILTER_CONTROL;
			}
			mSelectedEntity = -1;
			fragmentManager.popBackStackImmediate();
			updateSegmentControl();
		}

		btnLayout.setVisibility(View.VISIBLE);
		if(updateCount) {
			setCounts();
		}
	}

	/**
	 * When the utility reports special characters in the search text, an error is shown on the
	 * field and the screen stays open. Otherwise it finishes with RESULT_OK; the filter itself was
	 * already changed in place.
	 */
	private void applyFilter() {
		if(filterSearchEdit != null && SelneVioUtils.containsRegexSpecialChars(filterSearchEdit.getText())) {
			filterSearchEdit.setError(getString(com.valmeza.android.utils.R.string.ART_CHARACTER_ALERT));
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Closes the picker page and refreshes the counts, then applies when asked. Posting with a
	 * 100ms delay lets the closing and refresh finish before the activity does.
	 */
	public void performDone(boolean performSaveFilter) {

		onSelectionDone();

		if(performSaveFilter) {
            btnLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					applyFilter();
				}
			}, 100);
		}
	}

	@Override
	public void onSelectionDone() {
		removeEntityFragment(true);
	}

	/**
	 * Writes the flag into the filter, dims the list to 0.6 alpha when off and turns drag on or
	 * off; the list must be an RSPDragdropList, or the cast fails. The loops enable or disable the
	 * controls two levels inside each row, and only for rows currently laid out, because ListView
	 * children are only the visible rows.
	 */
	private void enableSortListView(boolean isEnable){
		mCurrentFilter.isSortApplied = isEnable;
		mSortListView.setAlpha(isEnable? 1.0f: (float)0.6);
		((RSPDragdropList)mSortListView).enableTouch(isEnable);
		for(int i = 0; i < mSortListView.getChildCount(); i++){
			View view = mSortListView.getChildAt(i);
			if(view instanceof ViewGroup){
				ViewGroup  viewGroup = (ViewGroup)view;
				for(int j =0; j <viewGroup.getChildCount(); j++){
					View vChild = viewGroup.getChildAt(j);
					if(vChild instanceof ViewGroup){
						ViewGroup  vGroup = (ViewGroup)vChild;
						for(int k = 0; k < vGroup.getChildCount(); k++) {
						    vGroup.getChildAt(k).setEnabled(isEnable);
						}
					}
				}
			}
		}
	}

	/**
	 * Picks the sort rows to show. It uses the filter's own list when it is non-empty. Otherwise
	 * it parses the sortBy and sortOrder params, and failing those it falls back to the default or
	 * full sort list. It then binds the adapter and the drag-drop handlers.
	 */
	public void setSortData() {
		mSortList = mCurrentFilter.filterSortList;

		ArrayList<RSPSort> serverSortList = mSortList;

		if (SelneVioUtils.isListEmpty(serverSortList)) {
            HashMap<String, String> sortParams = mCurrentFilter.getFilterParam();
            // Falls back when params are missing or either key is absent; the switch is turned off
            // because no stored sort exists. The default or full list is then chosen with the same
            // test as performClear.
            if ((SelneVioUtils.isMapEmpty(sortParams)) ||
                    (!sortParams.containsKey("sortBy") || !sortParams.containsKey("sortOrder"))) {
                mSortCheckBox.setChecked(false);
                boolean sortListApplied = (!forTaskView)
                        || (!forOverdue && !TextUtils.isEmpty(GlobalData.getInstance().
                        getString("25")));
                if (sortListApplied) {
                    mSortList = RSPSort.getDefaultSort(this);
                } else {
                    mSortList = new ArrayList<>();
                    mSortList.addAll(RSPSort.getSortList(this));
                }
            } else {
                mSortCheckBox.setChecked(true);
                // The two lists are paired by position, so sortOrder must have at least as many
                // entries as sortBy. sortBy "1,3" with sortOrder "ASC,DESC" gives two sorts: 1
                // ascending and 3 descending.
                String sortBy[] = sortParams.get("sortBy").split(",");
                String sortOrder[] = sortParams.get("sortOrder").split(",");
                mSortList = new ArrayList<>();
                for (int i = 0; i < sortBy.length; i++) {
                    RSPSort rspSort = new RSPSort();
                    rspSort.setSortId(sortBy[i]);
                    rspSort.setSortDesc(RSPSort.getDescForId(this, sortBy[i]));
                    rspSort.setSortOrder(sortOrder[i]);
                    mSortList.add(i, rspSort);
                }
            }
        } else {
            mSortList = serverSortList;
        }
		// The adapter is kept in a one-element array so that the drop listener below can replace
		// it from inside the anonymous class.
		final SortAdapter[] rspSortArrayAdapter = {new SortAdapter(this, R.layout.list_item_sort, mSortList,(this
                .source))};
		mSortListView.setAdapter(rspSortArrayAdapter[0]);
		((RSPDragdropList)mSortListView).enableTouch(mCurrentFilter.isSortApplied);
		((RSPDragdropList)mSortListView).setDropListener(new RflxDropListener() {
			@Override
			public void onDropItem(int sourcePosition, int destinationPosition) {
                // On each drop the filter is looked up again and a new adapter is built over the
                // same mSortList. That adapter moves the item, and the list is then redrawn.
                mCurrentFilter = RSPPulseFilter.getFilter(source);
				rspSortArrayAdapter[0] = new SortAdapter(FilterActivity.this, R.layout.list_item_sort, mSortList,
						(FilterActivity.this.source));
				rspSortArrayAdapter[0].onDropItem(sourcePosition, destinationPosition);
				mSortListView.invalidateViews();
				mSortListView.refreshDrawableState();
				mSortListView.invalidate();
				rspSortArrayAdapter[0].notifyDataSetChanged();
			}

			@Override
			public void onDragStart() {
				// Stops the parent from taking the touch stream while a row is dragged, and gives
				// it back when the drag stops.
				mSortListView.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onDragStop() {
				mSortListView.getParent().requestDisallowInterceptTouchEvent(false);
			}
		});
	}

	/**
	 * The dialog's click view carries the entered name as its tag. A null tag does nothing;
	 * otherwise the keyboard is hidden after 200ms and a String tag is saved as the filter title.
	 */
	public void showInputDialog() {

		SelneVioUtils.showInputDialog(this,
				getString(com.valmeza.android.utils.R.string.SAVING_FILTER_TITLE),
				getString(com.valmeza.android.utils.R.string.ENTER_FILTER_NAME), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object tag = v.getTag();
						if (tag != null) {
							btnLayout.postDelayed(new Runnable() {
								@Override
								public void run() {
									hideSoftKeyboard();
								}
							}, 200);
							if (tag instanceof String) {
								saveFilter((String)tag);
							}
						}
					}
				});
	}

	/**
	 * Refuses to save an empty criteria string and shows a dialog instead. Otherwise it sends the
	 * title and criteria with the session's token, org level, user, domain, unit and department
	 * ids, plus a category built with the same precedence as addEntityFragment.
	 */
	private void saveFilter(String filterTitle) {

		String filterCriteria = createFilterCriteria();

		if (TextUtils.isEmpty(filterCriteria)) {
			SelneVioUtils.showConfirmDialog(this,
					getString(R.string.ERROR),
					getString(com.valmeza.android.utils.R.string.FILTER_SELECT_OPTIONS),
					getString(R.string.OK),
					null,
					null, null, false);
		} else {
			RSPProgressDialog.INSTANCE.show(this);
			HashMap<String, String> filterMap = new HashMap<>();
			// Calendar saves also carry sourceId as subFilterDataCategory; other modes send an
			// empty map.
			if (forCalender) {
				filterMap.put("subFilterDataCategory", sourceId);
			}

			Call<String> call = ServiceFactory.INSTANCE.createServiceForProduct(this,
					UserSessionApi.class, 512)
													   .saveFilter(
															   RSPSession.getInstance().getAuthToken(),
																					   filterTitle, filterCriteria,
																					   String.valueOf(RSPSession.getInstance().getOrgLevel()),
																					   (forCalender? "CALENDAR":
																						forTaskView? "CORP":
																						forOverdue? "OVERDUE": "FEED"),
																					   RSPSession.getInstance().getUserId(), RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getUnitId(), RSPSession.getInstance().getDeptId(),filterMap  );

			call.enqueue(new Callback<String>() {
				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// On a network failure the dialog is closed and the error is logged; no
					// message is shown.
					RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
					RflxLoggerUtil.INSTANCE.logException(TAG, t);
				}

				@Override
				public void onResponse(Call<String> call, @NonNull Response<String> response) {
					try {
						RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
						String responseString = response.body();
						if (!TextUtils.isEmpty(responseString)) {
							// A body containing the OK status shows success. Otherwise, a body
							// containing "ER" shows the text after the last "|", so "ER|Name
							// exists" shows "Name exists". A body with neither shows nothing.
							if (responseString.contains(AppConstants.statusOk)) {
								SelneVioUtils.showToastMessage(FilterActivity.this, getString(com.valmeza.android.utils.R.string.FILTER_SAVED_SUCCESS_MSG));
							} else if (responseString.contains("ER")) {
								String errorMessage = responseString.substring(responseString.lastIndexOf("|") + 1);
								SelneVioUtils.showToastMessage(FilterActivity.this, errorMessage);
							}
						} else {
							SelneVioUtils.showToastMessage(FilterActivity.this, getString(R.string.ART_ERROR));
						}
					} catch (Exception e){
						SelneVioUtils.showToastMessage(FilterActivity.this, FilterActivity.this.getString(R.string.ART_ERROR));
						RflxLoggerUtil.INSTANCE.logException(TAG, e);
					}
				}
			});
		}
	}

	/**
	 * When no execution org is selected, the execution label shows the group name of the org data
	 * stored under "46", or the Please Select text when none is stored.
	 */
	public void setDefault() {
		if (SelneVioUtils.isMapEmpty(mCurrentFilter.selectedOrgMap)) {
			Type orgType = new TypeToken<OrgExclLvl.OrgData>() {}.getType();
			OrgExclLvl.OrgData orgdata = GlobalData.getInstance().get("46", orgType);
			if (orgdata != null) {
				tvSelectedExecution.setText(orgdata.getGroupName());
			} else {
				AndroidUtils.setText(tvSelectedExecution, com.valmeza.android.utils.R.string.PLEASE_SELECT);
			}
		}
	}


	/**
	 * Refreshes every summary row from mCurrentFilter: search text, tag chips, counts and names
	 * for project types, message types, status and priority, and the tagged, execution, unit,
	 * requester-level and date labels. A count badge is shown only when the count is above zero.
	 */
	private void setCounts() {

		if (!TextUtils.isEmpty(mCurrentFilter.filterSearch)) {
			filterSearchEdit.setText(mCurrentFilter.filterSearch);
			filterSearchEdit.setSelection(filterSearchEdit.getText().length());
		}
		// Copies the search text into filterSearch as it changes. Empty text stores null, so
		// createFilterCriteria leaves FT out.
		filterSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					mCurrentFilter.filterSearch = editable.toString();
				} else {
					mCurrentFilter.filterSearch = null;
				}
			}
		});
		if (!forCalender) {
			addTag(mCurrentFilter.filterEventTag);
		}

		Type projType;
		if(forCalender) {
			projType = showMyProjectTypeList? new TypeToken<HashMap<String,
				RSPPulseProjectType>>() {}.getType(): new TypeToken<HashMap<String,
				RSPPulseProjectType>>() {}.getType();
		}else{
			projType = new TypeToken<HashMap<String, RSPPulseProjectType>>() {}.getType();
		}
		// The name lookup map is chosen by mode: my-project or store-project maps in calendar
		// mode, the incoming map otherwise.
		String projectTypeKey = forCalender? (showMyProjectTypeList? "PROJECT_TYPE_LIST_MAP_MYPROJ":
			"PROJECT_TYPE_LIST_MAP_STOREPROJ"): "PROJECT_TYPE_LIST_MAP_INC";
		HashMap<String, RSPPulseProjectType> projectTypes = GlobalData.getInstance().get(projectTypeKey, projType);

		// A missing map becomes empty, so names are skipped but the badge still counts every
		// selected id.
		if (projectTypes == null) {
			projectTypes = new HashMap<>(1, 1);
		}

		int selectedProjectTypes = mCurrentFilter.filterProjType.size();
		StringBuilder projNames = new StringBuilder(0);

		// Ids with no entry in the map are left out of the names but still counted. With {"A","B"}
		// where only A maps to "Install", the text is "Install" and the badge is 2.
		if (selectedProjectTypes > 0) {
			for (String id : mCurrentFilter.filterProjType) {
				if (projectTypes.get(id) != null) {
					projNames.append(projectTypes.get(id).getProjectTypeName()).append(",");
				}
			}

			tvSelectedTextProjectType.setText(projNames.substring(0, (projNames.length() > 1)? projNames.length() - 1: 0));
			tvProjectTypes.setText(String.valueOf(selectedProjectTypes));
			showBadgeView(tvProjectTypes);
		} else {
			AndroidUtils.setText(tvSelectedTextProjectType, com.valmeza.android.utils.R.string.ALL);
			tvProjectTypes.setText(String.valueOf(0));
			tvProjectTypes.setVisibility(View.GONE);
		}

		Type msgType = new TypeToken<HashMap<String, RSPPulseMessageType>>() {
		}.getType();
		HashMap<String, RSPPulseMessageType> msgTypes = GlobalData.getInstance().get("11",
				msgType);

		selectedProjectTypes = mCurrentFilter.filterMsgType.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {

			for (String id : mCurrentFilter.filterMsgType) {

				if (msgTypes.get(id) != null) {
					projNames.append(msgTypes.get(id).getMsgTypeDesc()).append(",");
				}
			}

			// The trailing comma is removed, as for project types; a builder of length 1 or less
			// becomes empty.
			projNames = new StringBuilder(projNames.substring(0, (projNames.length() > 1)? projNames.length() - 1: 0));
			tvSelectedTextMessageType.setText(projNames.toString());
			tvMessageType.setText(String.valueOf(selectedProjectTypes));
			showBadgeView(tvMessageType);
		} else {
			tvMessageType.setText(String.valueOf(0));
			AndroidUtils.setText(tvSelectedTextMessageType, com.valmeza.android.utils.R.string.ALL);
			tvMessageType.setVisibility(View.GONE);
		}

		selectedProjectTypes = mCurrentFilter.filterStatus.size();
		projNames.setLength(0);

		final int stringId;

		if (selectedProjectTypes > 0) {
			Type statusType = new TypeToken<ArrayList<RSPStatus>>() {
			}.getType();
			ArrayList<RSPStatus> statusList = GlobalData.getInstance().get("15", statusType);
			for (String id : mCurrentFilter.filterStatus) {
				RSPStatus rspStatus = new RSPStatus(id);
				// indexOf finds the entry through RSPStatus.equals against a probe built from the
				// id alone.
				int index = statusList.indexOf(rspStatus);
				if (index != -1) {
					projNames.append(statusList.get(index).getName()).append(",");
				}
			}
			// isAllProjectsSelected comes first, then a partial status pick shows names and a
			// badge, and otherwise All Status is shown. With no pick, the label is All Projects,
			// Active or All Status under the same flags.
			if (mCurrentFilter.isAllProjectsSelected) {
				stringId = com.valmeza.android.utils.R.string.ALL_PROJECTS;
				tvSelectedTextStatus.setText(stringId);
				tvStatus.setVisibility(View.GONE);
			} else if (!mCurrentFilter.isAllStatusSelected) {
				tvStatus.setText(String.valueOf(selectedProjectTypes));
				String display = projNames.substring(0, (projNames.length() > 1)? projNames.length() - 1: 0);
				tvSelectedTextStatus.setText(display);
				showBadgeView(tvStatus);
			} else {
				stringId = com.valmeza.android.utils.R.string.ALL_STATUS;
				tvSelectedTextStatus.setText(stringId);
				tvStatus.setVisibility(View.GONE);
			}
		} else {
			tvStatus.setText("0");
			stringId = mCurrentFilter.isAllProjectsSelected? com.valmeza.android.utils.R.string.ALL_PROJECTS: (!mCurrentFilter
						.isAllStatusSelected? com.valmeza.android.utils.R.string.ACTIVE: com.valmeza.android.utils.R.string.ALL_STATUS);
			AndroidUtils.setText(tvSelectedTextStatus, stringId);
			tvStatus.setVisibility(View.GONE);
		}


		selectedProjectTypes = mCurrentFilter.filterPriority.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {

			tvPriority.setText(String.valueOf(selectedProjectTypes));

			Type priorityType = new TypeToken<ArrayList<PriorityData>>() {
			}.getType();
			String priorityNames;
			ArrayList<PriorityData> priorityList = GlobalData.getInstance().get("14", priorityType);
			// The raw set text is the fallback and is replaced by labels when the stored priority
			// list is non-empty. Selected {1, 3}, with 1 labelled High and 3 labelled Low, gives
			// "[High, Low]" before stripQuotes; ids with no label are dropped.
			priorityNames = mCurrentFilter.filterPriority.toString();

			if (!SelneVioUtils.isListEmpty(priorityList)) {
				ArrayList<FilterOption> fromList = new ArrayList<>(0);

				for (PriorityData data : priorityList) {
					FilterOption option = new FilterOption();
					option.id = data.getPriority();
					option.label = data.getText();
					fromList.add(option);
				}

				ArrayList<String> result = new ArrayList<>();
				ArrayList<Integer> selectedListKeys = new ArrayList<>(mCurrentFilter.filterPriority);
				for (int k = 0; k < selectedListKeys.size(); k++) {
					FilterOption searchObject = new FilterOption();
					searchObject.id = selectedListKeys.get(k);
					int index = fromList.indexOf(searchObject);
					if (index != -1) {
						String value = fromList.get(index).label;
						result.add(value);
					}
				}

				priorityNames = result.toString();

			}

			priorityNames = SelneVioUtils.stripQuotes(priorityNames);
			tvSelectedTextPriority.setText(priorityNames);
			showBadgeView(tvPriority);
		} else {
			tvPriority.setText("0");
			AndroidUtils.setText(tvSelectedTextPriority, com.valmeza.android.utils.R.string.ALL);
			tvPriority.setVisibility(View.GONE);
		}

		selectedProjectTypes = mCurrentFilter.filterTagType.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {
			tvSelectedTagText.setText(SelneVioUtils.stripQuotes(mCurrentFilter.filterTagType.toString()));
		} else {
			AndroidUtils.setText(tvSelectedTagText, com.valmeza.android.utils.R.string.ALL);
		}

		selectedProjectTypes = mCurrentFilter.selectedOrgMap.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {
			String execid = EntityFilterFragment.firstKey(mCurrentFilter.selectedOrgMap);
			String key = GlobalData.getInstance().getString("49");
			// When the selected execution org differs from the id remembered under "49", the unit
			// selection and the global value under "48" are cleared, and the new id is remembered.
			// A unit picked for one execution level therefore does not survive a change of level.
			if (!execid.equals(key)) {
				mCurrentFilter.filterExecUnitMap.clear();
				GlobalData.getInstance().remove("48");
				GlobalData.getInstance().setString("49", execid);
			}
			tvSelectedExecution.setText(SelneVioUtils.stripQuotes(mCurrentFilter.selectedOrgMap.values()
																							   .toString()));
		} else {
			// With no execution org, the remembered id and the unit selection are both cleared
			// before the default label is shown.
			GlobalData.getInstance().remove("49");
			mCurrentFilter.filterExecUnitMap.clear();
			setDefault();
		}

		selectedProjectTypes = mCurrentFilter.filterExecUnitMap.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {
			tvSelectedExecutionUnit.setText(SelneVioUtils.stripQuotes(mCurrentFilter.filterExecUnitMap.values()
																									   .toString()));
		} else {
			AndroidUtils.setText(tvSelectedExecutionUnit, com.valmeza.android.utils.R.string.PLEASE_SELECT);
		}

		selectedProjectTypes = mCurrentFilter.selectedRequestorOrgLvlMap.size();
		projNames.setLength(0);

		if (selectedProjectTypes > 0) {
			tvSelectedRequestedOrgLevel.setText(SelneVioUtils.stripQuotes(mCurrentFilter.selectedRequestorOrgLvlMap.values().toString()));
		} else {
			AndroidUtils.setText(tvSelectedRequestedOrgLevel, com.valmeza.android.utils.R.string.PLEASE_SELECT);
		}

		// The range label changes only when both dates are set; otherwise it keeps its current
		// text.
		if (!TextUtils.isEmpty(mCurrentFilter.sw_startDate.get("startDate")) &&
						!TextUtils.isEmpty(mCurrentFilter.sw_endDate.get("endDate"))) {
			tvSelectedDateRangeText.setText(mCurrentFilter.sw_startDate.get("startDate") + " - " +
							mCurrentFilter.sw_endDate.get("endDate"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the open entity and the tab are kept; the filter's state is not stored in the
		// bundle.
		outState.putInt("mSelectedEntity", mSelectedEntity);
		outState.putInt("selectedTab", selectedTab);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSelectedEntity = savedInstanceState.getInt("mSelectedEntity", -1);
		selectedTab = savedInstanceState.getInt("selectedTab", -1);
		updateSegmentControl();
		// tvTitle is null until initData has built the header, because that runs only after the
		// loader succeeds; the page is then not reopened here.
		if (mSelectedEntity != -1 && tvTitle != null) {
			updateFragmentView(mSelectedEntity);
		}
	}

	/**
	 * corpTask becomes "Y" only when the chosen view name equals the Projects string; null or
	 * empty gives "N". In calendar mode createFilterCriteria adds CORPTASK:Y from it.
	 */
	@Override
	public void onViewChanged(String name) {
		mCurrentFilter.corpTask = (name != null && !name.isEmpty() && name.equals(getString(com.valmeza.android.utils.R.string
			.PROJECTS)))? "Y": "N";
	}

	/**
	 * A change of view type ends the screen at once, returning the chosen model under
	 * ViewTypeChange.
	 */
	@Override
	public void onViewTypeChanged(CalenderViewTypeModel viewTypeModel) {
		RSPProgressDialog.INSTANCE.show(this);
		setViewTypeAndFinish(viewTypeModel);
	}

	/**
	 * Clears the filter, then hands it and the chosen saved filter to SavedFilterWorker. On
	 * success a delete response clears the filter. Any other response puts the title into the
	 * search field, copies calView to the calendar filter, refreshes the rows and sort list, sets
	 * isFilterApplied from the response and applies.
	 */
	@SuppressLint("StaticFieldLeak")
	@Override
	public void selectedFilter(SavedFilterModel selectedFilter) {
		resetFilterObj();

		new SavedFilterWorker(FilterActivity.this, mCurrentFilter, selectedFilter, new LoaderCallbacks<SavedFilterModel>() {
			@Override
			public void onFail(LoaderError loaderException) {
				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				Toast.makeText(FilterActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT)
							 .show();
			}

			@Override
			public void onSuccess(SavedFilterModel response) {

				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				if (response.isDelete()) {
					performClear();
				} else {
					if (!TextUtils.isEmpty(response.getTitle())) {
						// Setting the text goes through the TextWatcher added in setCounts, so
						// filterSearch takes the saved title.
						filterSearchEdit.setText(response.getTitle());
					}

					if (AndroidUtils.isTab(FilterActivity.this)) {
						RSPPulseFilter.getFilter("calendar").setCalView(response.getCalView());
					}

					RSPPulseFilter.getFilter("calendar").setCalView(response.getCalView());
					setCounts();
					setSortData();
					mCurrentFilter.isFilterApplied = response.isSetFilter();
					applyFilter();
				}
			}
		}).load();
		RSPProgressDialog.INSTANCE.show(this);
	}

    /**
     * The Filter segment closes any open page, unless a SYSTEM filter is applied, in which case a
     * toast explains the block. The Saved Filter segment opens the saved-filter list as entity 5.
     */
    @Override
    public void onSegmentSelected(int index,RSPSegmentedControl.SegmentButton button) {

	    if(index == FILTER_CONTROL) {
		    if(isSystemFilterApplied()) {
			    SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.SYSTEM_FILTER_SEL_ERROR));
		    } else {
			    removeEntityFragment(true);
		    }
	    } else {
		    updateFragmentView(5);
	    }

    }

	/**
	 * The extra's value is empty; only the SourceChange key separates this RESULT_OK from the one
	 * applyFilter returns with no Intent.
	 */
	protected void setSourceAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("SourceChange", "");
        setResult(RESULT_OK, intent);
        finish();
    }

	/**
	 * Clears the filter, stores the new source under "43", drops the value under "149", reloads
	 * the default filter and finishes with the SourceChange result whether the load fails or
	 * succeeds.
	 */
	@Override
	public void onSourceChanged(CalenderSourceModel calenderSourceModel) {
		resetFilterObj();
		GlobalData.getInstance().put("43", calenderSourceModel);
		RSPProgressDialog.INSTANCE.show(FilterActivity.this);
		GlobalData.getInstance().remove("149");
		new DefaultFilterLoader(this, true, false, false, new LoaderCallbacks<String>() {
			@Override
			public void onFail(LoaderError loaderException) {
				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				setSourceAndFinish();
			}

			@Override
			public void onSuccess(String response) {
				RSPProgressDialog.INSTANCE.stop(FilterActivity.this);
				setSourceAndFinish();
			}
		}).load();
	}

    protected void setViewTypeAndFinish(CalenderViewTypeModel calenderViewTypeModel) {
        Intent intent = new Intent();
        intent.putExtra("ViewTypeChange", calenderViewTypeModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does nothing before addHeaderTabViews has created the control.
     */
    private void updateSegmentControl() {

	    if(segmentedControl != null) {
		    int index = selectedTab != -1? selectedTab: FILTER_CONTROL;
	        segmentedControl.setSelection(index);
	    }

    }

	/**
	 * Calendar mode uses resetCalFilter, passing true unless the my-project list is in use; every
	 * other mode uses resetFilter.
	 */
	public void resetFilterObj() {
		if (forCalender) {
			mCurrentFilter.resetCalFilter(!showMyProjectTypeList);
		} else {
			mCurrentFilter.resetFilter();
		}
	}
}
