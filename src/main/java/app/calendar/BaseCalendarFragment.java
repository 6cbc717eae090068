/*
 * Base fragment that puts a calendar header with filter and refresh buttons into the host toolbar
 * and tracks the month, year and date being shown. It records which calendar source is active,
 * sends filter changes back to subclasses, and loads fiscal-month data from global storage or the
 * server. Month, year, date and the day lists are static, so every instance and subclass shares
 * them. onCreate resets that shared state on a fresh start, onCreateView reads settings and finds
 * the toolbar, and onPrepareOptionsMenu rebuilds the header. Subclasses draw the grid through
 * refreshUi, refreshData, handleSubResult and onFiscalMonthLoaded.
 */
package app.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.FilterActivity;
import com.valmeza.android.components.activities.SurveyFilterActivity;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;
import com.valmeza.android.selnevio.project.filter.model.CalenderViewTypeModel;
import com.valmeza.android.selnevio.project.leadership.models.CalHashMapHolder;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonth;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import app.auth.login.AppSettings;
import app.drawer.DrawerPagerFragment;
import app.leadership.calendar.LeadershipCalendarFragment;
import app.leadership.fiscal.FiscalManager;
import app.mywork.permissions.MyWorkPermissionCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base fragment for the calendar screens.
 */
public abstract class BaseCalendarFragment extends DrawerPagerFragment
{

	private static final String LOG_TAG = "a";

	protected Toolbar toolbar;
	protected LinearLayout customViewContainer;

	/**
	 * Set on a fresh start when the permission cache reports store projects. Recomputed after a
	 * source change: true when the source is the store-projects or suggested-date-projects
	 * permission string.
	 */
	public boolean isStoreProject = false;

	/**
	 * Holds "CALENDAR" only until onCreateView on a fresh start replaces it with the current
	 * source id, or until a restore does.
	 */
	public String sourceId = "CALENDAR";

	/**
	 * Selected date string, kept in the saved instance state
	 */
	public String selectedDateText = "";

	/**
	 * From date, kept in the saved instance state
	 */
	public String fromDate = "";

	/**
	 * To date, kept in the saved instance state
	 */
	public String toDate = "";

	/**
	 * Shared by all instances. In the Gregorian path it is used as a Calendar.MONTH value. The
	 * fiscal picker stores the chosen spinner position plus one here.
	 */
	public static int selectedMonth;
	public static int selectedYear;
	/**
	 * Written by onCreate, onRestoreInstanceState and applyFilterDates(true). It is only saved
	 * when non-null.
	 */
	public static Date selectedDate;

	/**
	 * Arraylist containing the list of header days
	 */
	public static ArrayList<String> headerDayList = new ArrayList<String>(0);

	/**
	 * Arraylist containing the list shown on the grid
	 */
	public static ArrayList<String> gridList = new ArrayList<String>(0);

	/**
	 * It contains the arraylist of DateFlag objects filled by fillWeekList
	 */
	public static final ArrayList<DateFlag> weekList = new ArrayList<>(0);

	/**
	 * Arraylist containing the list of priority data
	 */
	public ArrayList<PriorityData> priorityDataList = new ArrayList<PriorityData>(0);


	/**
	 * Set after a month has been applied in the fiscal picker
	 */
	boolean needsReload;

	/**
	 * Set to "CAL" in every onCreateView and carried through saved state.
	 */
	public String returnType;

	/**
	 * Reset each time the picker opens. The month spinner's first selection event sets it, and it
	 * gates whether a year change rebuilds the month list.
	 */
	public boolean pickerChanged;

	/**
	 * Derived from the source's preferred request code, or chosen from the filter result. A value
	 * of 3333 makes applyFilterDates build the range back from today instead of from the shown
	 * month or week list.
	 */
	public int viewType;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static state outlives the fragment, so it is reset only on a fresh creation. A recreated
		// fragment keeps the month, year and week list it had before.
		if (savedInstanceState == null) {
			selectedYear = 0;
			selectedMonth = 0;
			selectedDate = new Date();
			if (weekList != null)
				weekList.clear();
		}
		// A restore without a saved date leaves this null (see onRestoreInstanceState). This
		// fallback to today covers that case.
		if (selectedDate == null)
			selectedDate = new Date();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Read on every view creation, so a change to the setting takes effect the next time the
		// view is built.
		useFiscalCalendar = AppSettings.getInstance().isFiscalCalendar();

		// On recreation these stay as restored; only a fresh start reads the permission cache and
		// the current source.
		if (savedInstanceState == null) {
			if (MyWorkPermissionCache.getInstance().isStoreProjects())
				isStoreProject = true;
			sourceId = CalenderSourceModel.getCurrent().getSourceId();
		}

		viewType = SelneVioUtils.getPreferredRequestCode(sourceId);
		// Key "133" keeps the source model that existed at view creation. The "131" branch of
		// onActivityResult reads it back and reapplies it.
		GlobalData.getInstance().setInt("132", viewType);
		GlobalData.getInstance().put("133", CalenderSourceModel.create(CalenderSourceModel.getCurrent().getSourceName(), sourceId));
		returnType = "CAL";
		// Casts context to Activity, so the fragment must be hosted by an Activity that has this
		// toolbar. setupHeader needs customViewContainer and does nothing while it is null.
		toolbar = ((Activity) context).findViewById(R.id.toolbar);
		customViewContainer = toolbar.findViewById(R.id.customViewContainer);
		// Refills priorityDataList only when a restore left it null.
		loadPriorityData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected abstract void refreshUi();

	/**
	 * Restore instance state
	 *
	 * @param savedInstanceState - savedInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Appends to the final monthDataList rather than replacing it, so the restored entries
		// follow any entries already present.
		ArrayList<FiscalMonthData> savedMonthData = (ArrayList<FiscalMonthData>) savedInstanceState.getSerializable("mWeekList");
		if (!SelneVioUtils.isListEmpty(savedMonthData))
			monthDataList.addAll(savedMonthData);

		isStoreProject = savedInstanceState.getBoolean("isStoreProject",
				isStoreProject);
		sourceId = savedInstanceState.getString("sourceId", sourceId);
		returnType = savedInstanceState.getString("returnType", returnType);
		selectedDateText = savedInstanceState.getString("mSelectedDate",
				selectedDateText);
		fromDate = savedInstanceState.getString("mFromDate", fromDate);
		toDate = savedInstanceState.getString("mToDate", toDate);
		// A missing key gives null here. The shared static lists are replaced by the restored
		// ones.
		headerDayList = (ArrayList<String>) savedInstanceState
				.getSerializable("mHeaderDayList");
		gridList = (ArrayList<String>) savedInstanceState
				.getSerializable("mGridList");
		priorityDataList = (ArrayList<PriorityData>) savedInstanceState
				.getSerializable("priorityDataArrayList");
		// onSaveInstanceState writes this key only for a non-null date, so a missing key means no
		// date was selected; onCreate then falls back to today.
		if (savedInstanceState.containsKey("selectedDate")) {
			selectedDate = new Date(savedInstanceState.getLong("selectedDate"));
		} else {
			selectedDate = null;
		}
	}

	/**
	 * on saving instance state
	 *
	 * @param savedInstanceState - saveInstanceState
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("isStoreProject", isStoreProject);
		savedInstanceState.putString("sourceId", sourceId);
		savedInstanceState.putString("returnType", returnType);
		savedInstanceState.putString("mSelectedDate", selectedDateText);
		savedInstanceState.putString("mFromDate", fromDate);
		savedInstanceState.putString("mToDate", toDate);
		savedInstanceState.putSerializable("mHeaderDayList", headerDayList);
		savedInstanceState.putSerializable("mGridList", gridList);
		savedInstanceState.putSerializable("priorityDataArrayList",
				priorityDataList);
		// The fiscal month list is saved under the "mWeekList" key, and onRestoreInstanceState
		// reads it back from that same key.
		savedInstanceState.putSerializable("mWeekList", monthDataList);
		if (selectedDate != null)
			savedInstanceState.putLong("selectedDate", selectedDate.getTime());
	}

	protected ImageButton filterButton;
	protected ImageButton refreshButton;
	private TextView titleView;

	/**
	 * After the current result has been handeled in onActivityResult this method
	 * will be called.
	 *
	 * @param reqCode request code of the handled result
	 * @param result  result data
	 */
	public abstract void handleSubResult(int reqCode, Intent result);

	/**
	 * Called when the fiscal month data has been loaded from the server.
	 *
	 * @param result              loaded fiscal month
	 * @param isFromUserSelection flag passed on from loadFiscalMonth
	 */
	public abstract void onFiscalMonthLoaded(FiscalMonth result, boolean isFromUserSelection);

	/**
	 * Fills WeekList with the day entries between the given dates.
	 *
	 * @param startDate             from date
	 * @param endDate               to date
	 * @param isDateAlongWithMonths not used, entries are always created with true
	 */
	public void fillWeekList(Date startDate, Date endDate, boolean isDateAlongWithMonths) {
		// Replaces the shared list in place, because the field is final. In the fiscal path,
		// applyFilterDates takes its range end and length from this list.
		weekList.clear();
		weekList.addAll(SelneVioUtils.createDayEntries(startDate, endDate, true));
	}

	/**
	 * Sets up the calendar header in the toolbar's custom view container.
	 */
	protected void setupHeader() {

		// Called on each options-menu prepare. Removing all views first keeps repeated calls from
		// stacking several headers in the container.
		if (customViewContainer != null && context != null) {
			customViewContainer.removeAllViews();
			// The header carries its own Filter: the landing toolbar's (shown by Incoming and
			// Messaging) goes, as its layout has it. Looked up before the header comes in.
			View landingFilter = toolbar.findViewById(R.id.ibfilter);
			// The landing filter is looked up before the header is added. Both views share the
			// ibfilter id, so a lookup afterwards could return the header's own button.
			if (landingFilter != null)
				landingFilter.setVisibility(View.GONE);
			View calenderView = LayoutInflater.from(context).inflate(R.layout.calendar_header, customViewContainer, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			calenderView.setLayoutParams(params);
			customViewContainer.addView(calenderView);
			// initMenu gets the container before the title and buttons are bound below.
			initMenu(customViewContainer);
			LinearLayout llTitle = calenderView.findViewById(R.id.ll_title);
			titleView = llTitle.findViewById(R.id.caltitle);
			if (titleView != null) {

				titleView.setText(CalenderSourceModel.getCurrent().getSourceName());
			}
			filterButton = calenderView.findViewById(R.id.ibfilter);
			updateFilterIcon();
			if (filterButton != null) {
				filterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The store-walk calendar source opens the survey filter screen; every
						// other source opens the general filter. Both use request code 1212, which
						// onActivityResult handles.
						if (RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL).equals(sourceId)) {

							Intent survey = new Intent(context, SurveyFilterActivity.class);
							survey.putExtra("txnCategory", "R");
							survey.putExtra("isTeldaLio", true);
							survey.putExtra("isActOnForm", false);
							survey.putExtra("isScheduleWalk", false);
							survey.putExtra("isCal", true);
							survey.putExtra("forCalender", true);
							survey.putExtra("sourceId", sourceId);
							survey.putExtra("tabCode", "tab-sw-conduct");
							startActivityForResult(survey, 1212);
						} else {
							// The project-type list is hidden only when the source is the
							// store-projects permission string.
							boolean showMyProjectTypeList = !sourceId.equals(RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS));
							Intent intent = new Intent(context, FilterActivity.class);
							intent.putExtra("forCalender", true);
							intent.putExtra("sourceId", sourceId);
							intent.putExtra("showMyProjectTypeList", showMyProjectTypeList);
							startActivityForResult(intent, 1212);
						}

					}
				});
			}

			refreshButton = calenderView.findViewById(R.id.ibRefresh);
			if (refreshButton != null) {
				refreshButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refresh is handed to the subclass through the abstract refreshData.
						refreshData();
					}
				});
			}
		}

	}

	public abstract void refreshData();

	/**
	 * Shows the "selected" icon in two cases. For the store-walk source, the "CAL" survey filter
	 * must be applied. For any other source, the "calendar" pulse filter must exist and be
	 * applied. Otherwise it shows the plain icon.
	 */
	void updateFilterIcon() {
		RSPPulseFilter filter = RSPPulseFilter.getFilter("calendar");
		if (filterButton != null) {
			if ((filter != null && !RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL).equals(sourceId) && filter.isFilterApplied) ||
					(RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL).equals(sourceId) && RSPSurveyFilter.getSurveyFilter("CAL").isFilterApplied())) {
				filterButton.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_filter_selected);
			} else {
				filterButton.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_filter);
			}
		}
	}

	/**
	 * Takes the selected month and year from the first fiscal month entry and
	 * applies the filter dates
	 */
	public void updateSelectedDates(boolean isFromPicker) {
		try {
			// Reads the first fiscal entry. On an empty list get(0) throws, and the catch only
			// logs it, leaving month and year unchanged and applyFilterDates uncalled.
			selectedYear = monthDataList.get(0).getYear();
			selectedMonth = monthDataList.get(0).getMonthNo();

			applyFilterDates(false);
			RflxLoggerUtil.INSTANCE.d("*******************", "" + selectedYear + selectedMonth + "*********************");
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException(LOG_TAG,e);
		}
	}

	/**
	 * Loads the fiscal month data required for the calendar, refreshing it
	 * when it is not stored yet
	 */
	public void loadFiscalData() {
		// There are three paths. A list already in memory only needs the fiscal map parsed. A
		// stored list is parsed and copied in. With nothing stored, a server refresh runs first.
		if (!SelneVioUtils.isListEmpty(monthDataList)) {
			loadFiscalCalendar();
		} else {
			ArrayList<FiscalMonthData> fiscalData = GlobalData.getInstance().get("74", new TypeToken<ArrayList<FiscalMonthData>>() {
			}.getType());
			// A refresh is needed when either the fiscal map JSON under "62" or the month list
			// under "74" is missing or empty.
			if (TextUtils.isEmpty(GlobalData.getInstance().getString("62")) || SelneVioUtils.isListEmpty(fiscalData)) {
				showProgress(getString(R.string.LOADING_TITLE));

				// After refreshFiscalData calls back, the list under "74" is read again and the
				// map is reparsed. The list swap, date update and redraw are posted to the UI
				// thread, and progress stops there even when the list is still empty.
				new FiscalManager().refreshFiscalData(context, new FiscalManager.UiCallback() {
					@Override
					public void updateUi() {

						ArrayList<FiscalMonthData> fiscalData = GlobalData.getInstance().get("74", new TypeToken<ArrayList<FiscalMonthData>>() {
						}.getType());


						//Refresh the data
						loadFiscalCalendar();
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!SelneVioUtils.isListEmpty(fiscalData)) {
									monthDataList.clear();
									monthDataList.addAll(fiscalData);
									updateSelectedDates(false);
									refreshUi();
								}
								stopProgress();
							}
						});
					}
				});
				// Returns early so the trailing updateSelectedDates does not run before the
				// refreshed list is in place; the callback calls it instead.
				return;
			} else {
				// The cached map is parsed and the stored list copied, and then the shared
				// updateSelectedDates call below picks its first entry.
				loadFiscalCalendar();
				monthDataList.clear();
				monthDataList.addAll(fiscalData);
			}
		}
		updateSelectedDates(false);
	}

	/**
	 * Based on the type of calendar and the view type sets the filter dates
	 * of the calendar filter
	 *
	 * @param isFiscalPicker - when true the selected date is moved to the picked month
	 */
	public void applyFilterDates(boolean isFiscalPicker) {
		// With fiscal months the range comes from weekList; otherwise it comes from the Gregorian
		// month in selectedMonth and selectedYear.
		if (useFiscalCalendar) {

			// For view type 3333 the range always ends today and spans the app's configured date
			// range, whatever month is shown.
			if (viewType == 3333)
				RSPPulseFilter.getFilter("calendar").filterDates = SelneVioUtils.getLastDaysFormatted(
						new Date(), AppSettings.getInstance().getDateRange());
			else {
				// Nothing is changed until fillWeekList has filled the list. Example: 35 day
				// entries give a range of 35 days ending on the last entry's date.
				if (SelneVioUtils.isListEmpty(weekList))
					return;
				RSPPulseFilter.getFilter("calendar").filterDates = SelneVioUtils.getLastDaysFormatted(
						weekList.get(weekList.size() - 1).getDate(), weekList.size());
			}

		} else {
			Calendar calendar = Calendar.getInstance();
			// The day is set to 1 before the month and year. If the day were kept from today, the
			// 31st combined with a 30-day month would roll over into the next month.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, selectedMonth);
			calendar.set(Calendar.YEAR, selectedYear);
			// Moves to the last day of the month. Example: selectedMonth 1 (February, as Calendar
			// months start at 0) in a non-leap year gives the 28th and a 28-day range ending on
			// it.
			calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

			if (viewType == 3333)
				RSPPulseFilter.getFilter("calendar").filterDates = SelneVioUtils.getLastDaysFormatted(
						new Date(), AppSettings.getInstance().getDateRange());
			else
				RSPPulseFilter.getFilter("calendar").filterDates = SelneVioUtils.getLastDaysFormatted(
						calendar.getTime(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

			// Only a picker apply moves selectedDate. It goes to today if the picked month is the
			// current month, otherwise to the 1st of the picked month.
			if (isFiscalPicker) {
				calendar.set(Calendar.DATE, 1);
				Calendar calToday = Calendar.getInstance();

				if (calToday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calToday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
					selectedDate = calToday.getTime();
				} else
					selectedDate = calendar.getTime();
			}
		}
	}

	public void loadPriorityData() {
		// Only a null list is reloaded from key "14"; an empty list is kept.
		if (priorityDataList == null) {
			priorityDataList = GlobalData.getInstance().get("14", new TypeToken<ArrayList<PriorityData>>() {
			}.getType());
		}
	}

	/**
	 * Handles the result of the filter screen (1212) and hands the 1212 and
	 * 1313 results on to handleSubResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result clears the source-2 feeds and all counts through the job's thread-pool
		// executor. Only codes 1212 and 1313 do anything further.
		if (resultCode == Activity.RESULT_OK) {
			new AsyncJob<Object, Void, Void>() {
				@Override
				protected void onPostExecute(Void result, Object... params) {
					super.onPostExecute(result, params);
					// requestCode, resultCode and data are passed to executeOnExecutor in that
					// order, so index 0 is the code and index 2 the intent.
					int reqCode = (Integer) params[0];
					Intent resultData = (Intent) params[2];
					if (reqCode == 1212) {
						// A source change from the filter screen clears the stored view type under
						// "128" and takes the new current source, its store flag, title and
						// preferred view type.
						if (resultData != null && resultData.hasExtra("SourceChange")) {
							GlobalData.getInstance().remove("128");
							sourceId = CalenderSourceModel.getCurrent().getSourceId();
							isStoreProject = RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS).equals(sourceId)
									|| RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS).equals(sourceId);
							if (titleView != null)
								titleView.setText(CalenderSourceModel.getCurrent().getSourceName());
							viewType = SelneVioUtils.getPreferredRequestCode(sourceId);
						} else if (GlobalData.getInstance().getBoolean("131")) {
							GlobalData.getInstance().setBoolean("131", false);
							GlobalData.getInstance().remove("128");
							CalenderSourceModel sourceModel = GlobalData.getInstance().get("133", new TypeToken<CalenderSourceModel>() {
							}.getType());
							GlobalData.getInstance().put("43", sourceModel);
							if (useFiscalCalendar) {
								selectedMonth = GlobalData.getInstance().getInt("150", 0);
								selectedYear = GlobalData.getInstance().getInt("104", Calendar.getInstance().get(Calendar.YEAR));
							} else {
								selectedMonth = 0;
								selectedYear = 0;
							}
							sourceId = sourceModel.getSourceId();
							isStoreProject = RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS).equals(sourceId)
									|| RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS).equals(sourceId);
							if (titleView != null)
								titleView.setText(CalenderSourceModel.getCurrent().getSourceName());
							// The default sort is reapplied only for sources other than
							// store-walk, and only when key "25" holds a value.
							if (!sourceId.equals(RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL))
									&& !TextUtils.isEmpty(GlobalData.getInstance().getString("25"))) {
								RSPSort.applyDefaultSort(context, RSPPulseFilter.getFilter("calendar"));
							}
							viewType = SelneVioUtils.getPreferredRequestCode(sourceId);
							GlobalData.getInstance().setInt("149", viewType);
						} else if (resultData == null || !resultData.hasExtra("ViewTypeChange")) {
							if (!"SYSTEM".equalsIgnoreCase(RSPPulseFilter.getFilter("calendar").userId)) {
								if (!"Y".equalsIgnoreCase(RSPPulseFilter.getFilter("calendar").getCalView()) && AndroidUtils.isTab(context))
									viewType = 3333;
								else
									viewType = 2222;
							}
							GlobalData.getInstance().setInt("128", viewType);
						} else {
							// An explicit view-type choice from the filter screen wins; a null
							// model leaves viewType as it was.
							CalenderViewTypeModel viewTypeModel = (CalenderViewTypeModel) resultData.getSerializableExtra("ViewTypeChange");
							if (viewTypeModel != null) {
								viewType = viewTypeModel.getViewTypeId();
								GlobalData.getInstance().setInt("149", viewType);
							}
						}
						// Every 1212 result redraws, updates the filter icon and then passes the
						// result on to the subclass.
						refreshUi();
						updateFilterIcon();
						handleSubResult(reqCode, resultData);
					}
					if (reqCode == 1313) {
						handleSubResult(reqCode, resultData);
					}
				}

				@Override
				protected Void doInBackground(Object... params) {
					// Runs before onPostExecute, so the subclass reloads after the cached feeds
					// and counts are gone.
					DataFactory.getInstance().getEntityDao().deleteFeedsBySource(2);
					DataFactory.getInstance().getCountDao().deleteAll();
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestCode, resultCode, data);
			showProgress("");
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Header failures are logged instead of being thrown, so a missing view does not break
		// menu preparation.
		try {
			setupHeader();
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException(LOG_TAG,e);
		}
	}

	/**
	 * Shows a dialog to pick the fiscal year and month.
	 */
	public void showFiscalPicker() {


		pickerChanged = false;
		//Creating custom alert to show picker
		LayoutInflater inflater = LayoutInflater.from(context);
		View pickerView = inflater.inflate(R.layout.fiscal_year_month_picker_layout, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
		dialogBuilder.setView(pickerView);
		final AlertDialog alertDialog = dialogBuilder.create();
		final Spinner yearSpin = (Spinner) pickerView.findViewById(R.id.fiscal_year_picker);
		final Spinner monthSpin = (Spinner) pickerView.findViewById(R.id.fiscal_month_picker);
		// Without a parsed fiscal map the dialog is never shown.
		if (fiscalYearMap != null && !SelneVioUtils.isMapEmpty(fiscalYearMap.getCalHashMap())) {
			ArrayList<String> years = new ArrayList<String>(fiscalYearMap.getCalHashMap().keySet());
			// Years are sorted with the leadership calendar's numeric comparator, so the spinner
			// order follows that comparator rather than string order.
			Collections.sort(years, LeadershipCalendarFragment.numericOrder);
			int yearPos = years.indexOf(String.valueOf(selectedYear));
			final ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<String>(years));
			yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yearSpin.setAdapter(yearAdapter);
			if (yearPos != -1)
				yearSpin.setSelection(yearPos);

			// Each year maps to an ordered month-key to display-name map. If the selected year is
			// absent, the months of the first sorted year are used.
			LinkedHashMap<String, String> monthMap = fiscalYearMap.getCalHashMap().get(String.valueOf(selectedYear));
			if (monthMap == null)
				monthMap = fiscalYearMap.getCalHashMap().get(years.get(0));
			ArrayList<String> months = new ArrayList<String>(monthMap.values());
			int monthPos = 0;
			// The month is looked up by key String.valueOf(selectedMonth), and then its display
			// name's index in the list gives the spinner position. An unknown key leaves position
			// 0.
			String months_selected = monthMap.get(String.valueOf(selectedMonth));
			if (months_selected != null)
				monthPos = months.indexOf(months_selected);

			final ArrayAdapter<String> monthsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, months);
			monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthSpin.setAdapter(monthsAdapter);
			if (yearPos != -1)
				monthSpin.setSelection(monthPos);

			yearSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

					String year = (String) yearSpin.getSelectedItem();
					// The month list is rebuilt only after a month selection event has occurred. A
					// year event that fires before any month event leaves the preselected month
					// list in place.
					if (pickerChanged) {
						LinkedHashMap<String, String> monthMap = fiscalYearMap.getCalHashMap().get(year);
						if (monthMap != null) {
							ArrayList<String> months = new ArrayList<String>(monthMap.values());
							final ArrayAdapter<String> monthsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, months);
							monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							monthSpin.setAdapter(monthsAdapter);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			monthSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
					if (!pickerChanged)
						pickerChanged = true;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			TextView applyBtn = pickerView.findViewById(R.id.btn_apply);
			applyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final String selectedYearStr = String.valueOf(yearSpin.getSelectedItem());
					// The month is taken from its spinner position, not from the map key. Example:
					// the third entry (position 2) becomes selectedMonth 3 below.
					final String selectedMonthStr = String.valueOf(monthSpin.getSelectedItemPosition());
					new AsyncJob<Object, Void, Void[]>() {
						@Override
						protected void onPostExecute(Void... result) {
							super.onPostExecute(result);
							// Month, year and caches are changed in the background. This step then
							// marks the reload, moves selectedDate, asks the server for the new
							// month and closes the dialog.
							needsReload = true;
							applyFilterDates(true);
							loadFiscalMonth(String.valueOf(selectedMonth), String.valueOf(selectedYear), false);
							alertDialog.dismiss();
						}

						@Override
						protected Void[] doInBackground(Object... par) {

							// par holds the month string and the year string, in that order, from
							// executeOnExecutor.
							if (!par[0].equals(selectedMonth) || !par[1].equals(selectedYear)) {

								try {
									// A parse failure is logged and leaves the previous year in
									// place.
									selectedYear = Integer.parseInt(selectedYearStr);
								} catch (Exception e) {
									RflxLoggerUtil.INSTANCE.logException(LOG_TAG,e);
								}

								try {
									selectedMonth = Integer.parseInt(selectedMonthStr) + 1;
								} catch (Exception e) {
									RflxLoggerUtil.INSTANCE.logException(LOG_TAG,e);
								}
								// Cached source-2 feeds and all counts are cleared so that the new
								// month's data replaces them.
								DataFactory.getInstance().getEntityDao().deleteFeedsBySource(2);
								DataFactory.getInstance().getCountDao().deleteAll();
							}

							return null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedMonthStr, selectedYearStr);
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Parsed from the JSON under "62" by loadFiscalCalendar, and null until then; showFiscalPicker
	 * reads it.
	 */
	public CalHashMapHolder fiscalYearMap;
	/**
	 * Final, so it is only cleared and refilled in place. It is saved and restored under the
	 * "mWeekList" key.
	 */
	final ArrayList<FiscalMonthData> monthDataList = new ArrayList<>(0);
	public boolean useFiscalCalendar;

	public void loadFiscalCalendar() {
		Gson gson = new Gson();
		// Gson returns null when the stored string is null, which leaves the picker unavailable.
		fiscalYearMap = gson.fromJson(GlobalData.getInstance().getString("62"), CalHashMapHolder.class);
			RflxLoggerUtil.INSTANCE.d(LOG_TAG,"View type**************"+viewType);
	}

	/**
	 * Sends the month and year as selMonth and selYear and shows progress until the call finishes.
	 * On success the parsed month goes to onFiscalMonthLoaded with isFromUserSelection.
	 */
	public void loadFiscalMonth(String month, String year, final boolean isFromUserSelection) {
		HashMap<String, String> params = new HashMap<>();
		params.put("selMonth", month);
		params.put("selYear", year);

		showProgress(getString(R.string.LOADING_TITLE));

		// Retrofit's enqueue returns at once; the callbacks below run when the response or failure
		// arrives.
		OrganizationApi organizationApi = ServiceFactory.INSTANCE
				.createServiceForProduct(context, OrganizationApi.class, 512);


		Call<String> call = organizationApi.getFiscalData(
				SelneVioUtils.getDomainKey2(context),
				RSPSession.getInstance().getLoginAuthToken(),
				RSPSession.getInstance().getUserId(),
				RSPSession.getInstance().getLoginAuthToken(),
				RSPSession.getInstance().getLoginAuthToken(),
				RSPSession.getInstance().getLangCode(),
				params);

		call.enqueue(new retrofit2.Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A network failure is only logged, and the progress is stopped.
				RflxLoggerUtil.INSTANCE.logException(LOG_TAG,t);
				stopProgress();
			}

			@Override
			public void onResponse(Call<String> call, @NonNull Response<String> response) {
				try {
					String strResponse = response.body();

					// A null body makes Gson return null, which lands in the else branch and stops
					// progress.
					FiscalMonth result = new Gson().fromJson(strResponse, FiscalMonth.class);

					if (result != null) {
						// Progress is not stopped on this path, so onFiscalMonthLoaded receives
						// the result while the progress indicator is still showing.
						onFiscalMonthLoaded(result, isFromUserSelection);
					} else {
						stopProgress();
					}
				} catch (JsonSyntaxException e) {

					// A body that fails to parse is logged and the progress stops, like a failure.
					RflxLoggerUtil.INSTANCE.logException(LOG_TAG,e);
					stopProgress();
				}
			}

		});

	}
}
