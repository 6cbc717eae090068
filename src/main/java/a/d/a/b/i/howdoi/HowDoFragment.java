/*
 * Loads a list of help entries from a server, filters them by cached permissions and device type,
 * and opens whichever entry the user taps. onActivityCreated calls loadHelpData, whose Retrofit
 * callback hands the data to showConfigs. showConfigs runs filterConfigs into the shared
 * helpConfigs list and builds a HelpConfigAdapter over it. A tap reaches onItemClick: entries
 * marked local open directly through openLocalModule, and the rest go through fetchHowUrl.
 * fetchHowUrl asks the server for a URL, then starts a form, routes by module id, or opens a web
 * page. Text typed in the search view filters the adapter through filterAdapter.
 */
package a.d.a.b.i.howdoi;

import app.ui.pulse.adapters.HelpConfigAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.mywork.permissions.MyWorkPermissionCache;
import app.navigation.NavigationHelper;
import app.launch.SurveyLauncher;
import app.webview.links.UrlManager;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.api.HowService;
import com.valmeza.android.components.activities.MobilityReportActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.StartFormActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.activities.TakeActionSurveyActivity;
import com.valmeza.android.components.activities.TaskViewActivity;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.how.RSPEmpHelpConfig;
import com.valmeza.android.selnevio.model.how.RSPHowDoData;
import com.valmeza.android.selnevio.model.how.RSPHowDoResponse;
import com.valmeza.android.selnevio.model.how.RSPHowURLResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPSearchView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens both for list item clicks and for search text from the RSPSearchView; both listeners are
 * attached in onCreateView.
 */
public class HowDoFragment extends PagerFragment implements
		AdapterView.OnItemClickListener, RSPSearchView.SearchTextListener {
	private ListView listView;
	/**
	 * Holds the entries kept by filterConfigs, and showConfigs builds the adapter from it.
	 * filterAdapter does nothing while this list is null or empty.
	 */
	private List<RSPEmpHelpConfig> helpConfigs;
	private HelpConfigAdapter adapter;
	private TextView emptyView;
	private View rootView;
	/**
	 * Set in fetchHowUrl from the decoded server URL and then rewritten there by the user id
	 * substitution; it keeps its last value between taps.
	 */
	private String howUrl = "";
	private static final String TAG = "a";

	/**
	 * Holds the elapsedRealtime of the last accepted tap; it starts at 0, so the first tap passes
	 * once the clock is past two seconds.
	 */
	private long lastClickTime = 0;

	/**
	 * Title and icon go to the PagerFragment setters rather than the arguments, so the Bundle
	 * attached here stays empty.
	 */
	public static HowDoFragment newInstance(final String title, final int icon) {
		HowDoFragment mDoFragment = new HowDoFragment();
		Bundle args = new Bundle();
		mDoFragment.setTitle(title);
		mDoFragment.setIcon(icon);
		mDoFragment.setArguments(args);
		return mDoFragment;
	}

	/**
	 * Shows the "MESSAGE" extra in bold, coloured positive for RESULT_OK and red otherwise; an
	 * empty or missing message shows nothing.
	 */
	private void showResultSnackbar(int resultCode, Intent data) {
		String msg = data.getExtras().getString("MESSAGE");
		if (!TextUtils.isEmpty(msg)) {
			Snackbar snackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG);
			int color = ContextCompat.getColor(context, resultCode == Activity.RESULT_OK ? R.color.snack_bar_positive_color : com.valmeza.android.mywork1610.R.color.red);
			TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
			tv.setTextColor(color);
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			snackbar.show();
		}
    }

	/**
	 * Used by fetchHowUrl when the entry's mobility handler is "Y", so the app opens its own
	 * screen instead of the URL.
	 */
	private void routeModule(RSPEmpHelpConfig config) {
		UrlUtils mUrlUtils = new UrlUtils(context);
        mUrlUtils.getUrl(768);
        if (config != null) {
            Intent intent = null;
            // CREATETASK and ZENVANIA share one navigation call, and the three report ids share
            // openReport. Any module id not listed here does nothing.
            switch (config.getModuleId()) {
                case "CREATETASK":
                case "ZENVANIA":
                	new NavigationHelper(context).openUrl();
                    break;

                case "INBOX_ZENVANIA":
                	new NavigationHelper(context).openZenvaNia();
                    break;

                case "ANALYTICS":
                case "WALKREPORTS":
                case "FORMS_REPORTS":
                    openReport(config);
                    break;

                case "LEADERSHIP_CAL":
					new NavigationHelper(context).openLeaderShipCal();
                    break;
                case "DELEGATE_USER":
					new NavigationHelper(context).openDelegateUser();
                    break;
				case "TASK_VIEW":
					intent = new Intent(context, TaskViewActivity.class);
					context.startActivity(intent);
					break;
            }
        }
    }

	/**
	 * Shows progress, asks the server for the URL tied to this config, then picks an action in
	 * order: confirmation snackbar, walk form, form, module routing, or web page.
	 */
	private void fetchHowUrl(RSPEmpHelpConfig config) {
		showProgress("");
		HowService service = ServiceFactory.INSTANCE.createServiceForProduct(context, HowService.class, 512);

		service.initiateConfig(RSPSession.getInstance().getDomainId(), config.getConfigId(), RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode(), true).enqueue(new Callback<RSPHowURLResponse>() {
			@Override
			public void onFailure(@Nullable Call<RSPHowURLResponse> call, @NonNull Throwable t) {
				// A network failure only clears the progress; the user gets no message.
				stopProgress();
			}

			@Override
			public void onResponse(@NonNull Call<RSPHowURLResponse> call, @NonNull Response<RSPHowURLResponse> response) {
				// Used as the query separator when the final URL has no '?' yet.
				String pattern = "?";
				if (response.isSuccessful()) {
					stopProgress();
					RSPHowURLResponse howURLResponse = response.body();
					if (howURLResponse != null && !TextUtils.isEmpty(howURLResponse.getHowURL())) {
						try {
							// Decodes percent-escapes, so for example "%3F" becomes "?" before the
							// checks below read the URL.
							howUrl = URLDecoder.decode(howURLResponse.getHowURL(), "UTF-8");

							// Acts only when the status reads "ok" in any case. A null status
							// throws and lands in the catch below, which only logs.
							if (!TextUtils.isEmpty(howUrl) && "ok".equals(howURLResponse.getStatus().toLowerCase())) {
								// Compares case-insensitively, so a URL equal to "ok|success" in
								// any mix of case means the action ran on the server and only a
								// confirmation is shown.
								if ("OK|Success".toLowerCase().equals(howUrl.toLowerCase())) {
									Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.ACTION_INITIATED), Snackbar.LENGTH_SHORT);
									TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
									tv.setGravity(Gravity.CENTER_HORIZONTAL);
									snackbar.show();
								} else {
									if (howUrl.contains("$attr_userId$") && RSPSession.getInstance().getUserId() != null) {
										// Example: "x?u=$attr_userId$" with user id 42 becomes
										// "x?u=42". With a null user id the placeholder is left
										// in.
										howUrl = howUrl.replace("$attr_userId$", RSPSession.getInstance().getUserId());
									}
									// Must be tested before the "fileNew" branch, because
									// "service/formAccess/fileNew" is also a substring of this
									// path and would otherwise catch walk URLs.
									if (howUrl.contains("service/formAccess/fileNewWalk")) {
										// Conduct SWA workflow
										String arr[] = howUrl.split("\\?");
										// arr[1] is the text after the first '?'. A URL without
										// '?' throws here; the catch below logs it and no screen
										// opens.
										HashMap<String, String> param = SelneVioUtils.parseQueryString(arr[1].trim());
										// Opens the responder only when a formAccessKey is
										// present, and passes every query parameter along as a
										// JSON object.
										if (param.containsKey("formAccessKey")) {
											String formAcc = param.get("formAccessKey");
											Intent intent = new Intent(context, ResponderActivity.class);
											intent.putExtra("FORM_ACCESS_KEY", formAcc);
											intent.putExtra("EXT_PARAM_WALK", new JSONObject(param).toString());
											// Uses the same permitType "C" and scheduleType "A" as
											// the ADD_WALK local module.
											intent.putExtra("permitType", "C");
											intent.putExtra("scheduleType", "A");
											startActivity(intent);
										}
									} else if (howUrl.contains("service/formAccess/fileNew")) {
										String arr[] = howUrl.split("\\?");
										HashMap<String, String> param = SelneVioUtils.parseQueryString(arr[1].trim());
										if (param.containsKey("formAccessKey")) {
											String formAcc = param.get("formAccessKey");
											Intent intent = new Intent(context, ResponderActivity.class);
											intent.putExtra("FOR_FORMS", true);
											// Unlike the walk branch, this marks the launch as a
											// form and sends the parameters under the form key.
											intent.putExtra("EXT_PARAM_FORM", new JSONObject(param).toString());
											intent.putExtra("FORM_ACCESS_KEY", formAcc);
											startActivity(intent);
										}
									} else if ("Y".equals(config.getMobilityHandler())) {
										// Entries flagged "Y" ignore the URL's content and open a
										// screen chosen by module id.
										routeModule(config);
									} else {
										// forwards to Take Action Activity
										StringBuilder builder = new StringBuilder();
										// Any URL starting with "http" counts as absolute. A
										// relative one, such as "/page", is prefixed with the base
										// origin.
										if (!howUrl.startsWith("http") && !howUrl.startsWith("https")) {
											builder.append(SelneVioUtils.getBaseOrigin(context)).append(howUrl);
										} else {
											builder.append(howUrl);
										}
										// Only URLs accepted by the URL manager receive the session token
										if (!builder.toString().contains("authToken") && new UrlManager(context).isWhitelisted(builder.toString())) {
											builder.append(builder.toString().contains("?") ? "&" : pattern).append("authToken=").append(RSPSession.getInstance().getAuthToken());
										}
										stopProgress();
										Intent intent = new Intent(context, TakeActionSurveyActivity.class);
										intent.putExtra("RedirectURL", builder.toString());
										intent.putExtra("ALLOW_BACK", false);
										// Flags the page as a report only for the ANALYTICS
										// module.
										intent.putExtra("isReport", "ANALYTICS".equals(config.getModuleId()));
										intent.putExtra("Title", config.getMessageText());
										startActivity(intent);
									}
								}
							}
						} catch (Exception exception) {
							// Catches decode, parsing and JSON errors alike; it only logs them,
							// and the user sees nothing.
							RflxLoggerUtil.INSTANCE.logException("HowFragment", exception);
						}
					}
				}
			}
		});
	}

	/**
	 * Maps WALKREPORTS to "SWA" and FORMS_REPORTS to "Forms", comparing without case; any other
	 * id, such as ANALYTICS, maps to "RTM". The first argument is true only for SWA and Forms.
	 */
	private void openReport(RSPEmpHelpConfig config) {
		String requestType;
		String moduleId = config.getModuleId();
		if ("WALKREPORTS"
				.equalsIgnoreCase(moduleId)) {
			requestType = "SWA";
		} else if ("FORMS_REPORTS"
				.equalsIgnoreCase(moduleId)) {
			requestType = "Forms";
		} else {
			requestType = "RTM";
		}
		String title = config.getMessageText();
		openMobilityReport(
				("SWA".equalsIgnoreCase(requestType) || "Forms".equalsIgnoreCase(requestType)),
				requestType, title);
	}

	/**
	 * Fills helpConfigs; the list is created once and cleared before each fill. The five local
	 * modules appear only with their permissions and are marked local, so onItemClick opens them
	 * without a server call. `continue` skips to the next config, not out of the switch.
	 */
	private void filterConfigs(List<RSPEmpHelpConfig> helpConfigList) {
		if (helpConfigs == null) {
			helpConfigs = new ArrayList<>();
		} else {
			helpConfigs.clear();
		}

		for (RSPEmpHelpConfig config : helpConfigList) {
			switch (config.getModuleId()) {
				case "NAV_STORE_WALK":
					if (!MyWorkPermissionCache.getInstance().isTeldaLio())
						continue;
					helpConfigs.add(config.setLocalPerm(true));
					break;

				case "ADD_WALK":
					// ADD_WALK needs both permissions; missing either one drops the entry.
					if (!MyWorkPermissionCache.getInstance().isTeldaLio() || !MyWorkPermissionCache.getInstance().isConductWalk())
						continue;
					helpConfigs.add(config.setLocalPerm(true));
					break;

				case "NAV_FORMS":
					if (!MyWorkPermissionCache.getInstance().isForm())
						continue;
					helpConfigs.add(config.setLocalPerm(true));
					break;

				case "SCHEDULE_WALK":
					if (!MyWorkPermissionCache.getInstance().isTeldaLio() || !MyWorkPermissionCache.getInstance().isScheduleWalk())
						continue;
					helpConfigs.add(config.setLocalPerm(true));
					break;

				case "ADD_FORM":
					// ADD_FORM likewise needs both the form permission and the submitted-forms
					// permission.
					if (!MyWorkPermissionCache.getInstance().isForm() || !MyWorkPermissionCache.getInstance().isFormsSubmitted())
						continue;
					helpConfigs.add(config.setLocalPerm(true));
					break;

				default:
					// Unknown modules are kept as they are and stay unmarked as local, so tapping
					// them goes to the server. The only exception is TABLET_ONLY entries, which
					// are dropped on devices AndroidUtils does not treat as tablets.
					if ("TABLET_ONLY".equals(config.getMobilityHandler()) && !AndroidUtils.isTab(context))
						continue;
					helpConfigs.add(config);
			}
		}
	}

	/**
	 * Sends the session's domain, user, store, language and auth token to the server; the token
	 * goes twice, under "pulseAuthToken" and "authToken".
	 */
	private void loadHelpData() {
		showProgress("");
		HowService howService = ServiceFactory.INSTANCE.createServiceForProduct(getContext(), HowService.class, 512);
		HashMap<String, String> params = new HashMap<>();
		params.put("domainKey", SelneVioUtils.getDomainKey2(context));
		params.put("domainId", RSPSession.getInstance().getDomainId());
		params.put("svcUserId", RSPSession.getInstance().getUserId());
		params.put("pulseAuthToken", RSPSession.getInstance().getAuthToken());
		params.put("authToken", RSPSession.getInstance().getAuthToken());
		params.put("storeId", RSPSession.getInstance().getUnitId());
		params.put("langCode", RSPSession.getInstance().getLangCode());
		howService.getConfigs("MOBILITY", params).enqueue(new Callback<RSPHowDoResponse>() {
			@Override
			public void onFailure(@Nullable Call<RSPHowDoResponse> call, @NonNull Throwable t) {
				RflxLoggerUtil.INSTANCE.logException(TAG, t);
				// Passing null makes showConfigs clear the progress and show the empty view.
				showConfigs(null);
			}

			@Override
			public void onResponse(@NonNull Call<RSPHowDoResponse> call, @NonNull Response<RSPHowDoResponse> response) {
				// Only a successful response with a body reaches showConfigs.
				if (response.isSuccessful()) {
					RSPHowDoResponse mobilityResponse = response.body();
					if (mobilityResponse != null) {
						showConfigs(mobilityResponse.getRspHowDoData());
						RflxLoggerUtil.INSTANCE.d(TAG, "OK");
					}
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// This local variable shadows the field. The field is set after addIntoMainView wraps the
		// layout, and showResultSnackbar anchors its snackbar to it.
		View rootView = inflater.inflate(
				com.valmeza.android.mywork1610.R.layout.fragment_howdoi, container, false);
		rootView = addIntoMainView(inflater, container, rootView);
		this.rootView = rootView;
		emptyView = (TextView) rootView.findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
		listView = (ListView) rootView
				.findViewById(com.valmeza.android.mywork1610.R.id.project_type_list_view);
		listView.setOnItemClickListener(this);
		RSPSearchView searchView = rootView.findViewById(com.valmeza.android.mywork1610.R.id.searchView);
		searchView.setTextListener(this);
		// Needed for onPrepareOptionsMenu to run and hide the toolbar buttons.
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns early once the fragment is detached, since the network callback can arrive after
	 * that and the views would no longer be shown.
	 */
	void showConfigs(RSPHowDoData mobilityData) {
		if (!isAdded()) {
			return;
		}
		stopProgress();

		RSPPulseFilter filters = RSPPulseFilter
				.getFilter("incoming");
		// A null data object or a null list shows the empty view; an empty list still shows the
		// list view, with no rows.
		if (mobilityData == null || mobilityData.getEmpHelpConfigList() == null) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			filterConfigs(mobilityData.getEmpHelpConfigList());
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// The adapter is rebuilt on each call. A non-empty search text stored on the
			// "incoming" filter is applied to the new rows right away.
			if (getActivity() != null) {
				adapter = new HelpConfigAdapter(helpConfigs, context);
				listView.setAdapter(adapter);
				if (!TextUtils.isEmpty(filters.filterHowDoISearch)) {
					adapter.filter(filters.filterHowDoISearch);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The item is read from the adapter, so the position refers to the adapter's current rows.
		RSPEmpHelpConfig config = (RSPEmpHelpConfig) parent.getAdapter().getItem(
				position);

		// HEADER rows are section titles and trigger nothing.
		if (!"HEADER".equals(config.getProductId())) {

			showProgress("");

			// Ignore repeated taps within two seconds
			long elapsedRealtime = SystemClock.elapsedRealtime();
			// Example: taps at 10000 and 11500 ms differ by 1500 ms, which is under 2000, so the
			// second is dropped; a tap at 12100 passes. Dropped taps do not update lastClickTime,
			// so they do not extend the window.
			if (elapsedRealtime - lastClickTime < 2000L) {
				stopProgress();
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();
			// Local entries were marked in filterConfigs and need no server call.
			if (config.isLocalPerm()) {
				openLocalModule(config.getModuleId());
			} else {
				fetchHowUrl(config);
			}
		}

		stopProgress();
	}

	/**
	 * Each case builds a SurveyHolderActivity intent with a "STORE_WALK" or "FORMS" extra. The
	 * ADD_WALK, ADD_FORM and SCHEDULE_WALK cases launch it together with a start activity as an
	 * array of two intents. SurveyLauncher gets true for the form modules and false for the walk
	 * modules.
	 */
	private void openLocalModule(String moduleId) {
		Intent intent;
		SurveyLauncher surveyLauncher;
		Intent intentStartForm;
		switch (moduleId) {
			case "NAV_STORE_WALK":
				intent = new Intent(context, SurveyHolderActivity.class);
				intent.putExtra("STORE_WALK", "");
				surveyLauncher = new SurveyLauncher(context, false);
				surveyLauncher.launch(intent);
				break;

			case "ADD_WALK":
				intent = new Intent(context, SurveyHolderActivity.class);
				intent.putExtra("STORE_WALK", "");
				Intent intentConduct = new Intent(context, StartWalkActivity.class);
				intentConduct.putExtra("permitType", "C");
				intentConduct.putExtra("scheduleType", "A");
				Intent[] intents = new Intent[2];
				intents[0] = intent;
				intents[1] = intentConduct;
				surveyLauncher = new SurveyLauncher(context, false);
				surveyLauncher.launch(intents);
				break;

			case "NAV_FORMS":
				intent = new Intent(context, SurveyHolderActivity.class);
				intent.putExtra("FORMS", "");
				surveyLauncher = new SurveyLauncher(context, true);
				surveyLauncher.launch(intent);
				break;

			case "ADD_FORM":
				Intent intentStartFormSurveyHolder = new Intent(context, SurveyHolderActivity.class);
				intentStartFormSurveyHolder.putExtra("FORMS", "");
				intentStartForm = new Intent(context, StartFormActivity.class);
				intents = new Intent[2];
				intents[0] = intentStartFormSurveyHolder;
				intents[1] = intentStartForm;
				surveyLauncher = new SurveyLauncher(context, true);
				surveyLauncher.launch(intents);

				break;

			case "SCHEDULE_WALK":
				Intent intentWalk = new Intent(context, SurveyHolderActivity.class);
				intentWalk.putExtra("STORE_WALK", "");
				// filterConfigs lists SCHEDULE_WALK only when isTeldaLio() holds, so from the
				// list this is 1 unless the cache changed since.
				int tabPosition = MyWorkPermissionCache.getInstance().isTeldaLio() ? 1 : 0;
				intentWalk.putExtra("tabPosition", tabPosition);
				Intent intentStartScheduleWalk = new Intent(context, StartWalkActivity.class);
				// Scheduled walks use permitType "S" and scheduleType "S,SA", where ADD_WALK uses
				// "C" and "A".
				intentStartScheduleWalk.putExtra("permitType", "S");
				intentStartScheduleWalk.putExtra("scheduleType", "S,SA");
				intents = new Intent[2];
				intents[0] = intentWalk;
				intents[1] = intentStartScheduleWalk;
				surveyLauncher = new SurveyLauncher(context, false);
				surveyLauncher.launch(intents);
				break;

			default:
				// Only reached when the id is none of the five local modules that filterConfigs
				// marks.
				RflxLoggerUtil.INSTANCE.e("HowFragment", "Default Case");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1666 ending in RESULT_OK shows the message; every other result goes to
		// the superclass alone.
		if (requestCode == 1666
				&& resultCode == Activity.RESULT_OK) {
			showResultSnackbar(resultCode, data);
		}
	}

	/**
	 * Starts the report screen from the context, passing the SWA-or-Forms flag, the title and the
	 * request type as the module id.
	 */
	void openMobilityReport(Boolean forSSWAReport, String type, String title) {
		Intent intent = new Intent(context,
				MobilityReportActivity.class);
		intent.putExtra("forSwaReport", forSSWAReport);
		intent.putExtra("TITLE", title);
		intent.putExtra("MODULE_ID", type);
		context.startActivity(intent);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears any progress still showing when the user returns from a screen this fragment
		// started.
		stopProgress();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		try {
			// Assumes the host is an AppCompatActivity. A failed cast or a missing toolbar is
			// logged, and then the super call is skipped too.
			AppCompatActivity activity = (AppCompatActivity) context;
			Toolbar myToolbar = activity.findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
			myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn1).setVisibility(View.GONE);
			myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn2).setVisibility(View.GONE);
			myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn3).setVisibility(View.GONE);

			View view = myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibfilter);
			if (view != null) {
				// INVISIBLE keeps the filter button's space in the toolbar, while the three
				// utility buttons above use GONE and release theirs.
				view.setVisibility(View.INVISIBLE);
			}

			super.onPrepareOptionsMenu(menu);
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException("HowFragment", e);
		}
	}

	@Override public void onSearchText(String searchText) {
		filterAdapter(searchText);
	}

	/**
	 * Does nothing before data has loaded or when no entries survived filtering, so early search
	 * text is ignored.
	 */
	public void filterAdapter(String searchText){
		if (helpConfigs == null || helpConfigs.size() <= 0 || adapter == null) {
			return;
		}
		adapter.filter(searchText);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView and emptyView exist by the time showConfigs uses
		// them.
		loadHelpData();
	}
}
