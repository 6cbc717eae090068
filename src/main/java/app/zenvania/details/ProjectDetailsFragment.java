/*
 * Loads a project's details through DetailLoader as soon as the fragment is created, using the row
 * id of the serialized project from the arguments, while a progress dialog is shown. On the first
 * successful load it builds the Details and Units pages, links them to the top tab bar, and turns
 * the actions the server allows into bottom tabs. Selecting or reselecting a bottom tab maps its
 * label back to an action code. Complete and recall are confirmed and then posted to the
 * take-action service; reset, edit and copy-edit open other activities. A successful action or
 * edit leaves the screen through onBackPressed.
 */
package app.zenvania.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.ZenvaNiaHolderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.activities.ZenvaNiaResetActivity;
import com.valmeza.android.zenvania.models.responses.SWProjectTakeActionModel;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaDetailsResponse;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProjectListResponse;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;

import app.zenvania.loader.DetailLoader;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one store-work project: a header (icon, title, assignee), a pager with Details and Units
 * pages, and a bottom tab bar of the actions the server allows. The project comes from the
 * "zenvaNiaProject" argument and must be present, because loading the details reads its row id in
 * onCreate.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProjectDetailsFragment extends PagerFragment implements View.OnClickListener, LoaderCallbacks<ZenvaNiaDetailsResponse>, com.google.android.material.tabs.TabLayout.OnTabSelectedListener {

	public static final String TAG = "e";
	private SectionsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	// Null until the first successful load; onSuccess treats null as "not built yet", so the pages
	// and action tabs are created only once.
	private ArrayList<PagerFragment> fragments;
	private ZenvaNiaProject project;
	private TextView title,subtitle;
	private ImageView image;
	private TabLayout bottomTabLayout;
	private PopupMenu popupMenu;
	// Labels for the More popup menu, in order; a label's index becomes its menu item id, so
	// showOverflowMenu maps a clicked item back by position.
	private ArrayList<String> overflowActions = new ArrayList<>(0);
	// Request code for the edit screen; onActivityResult reacts only to results that carry this
	// value.
	private int requestCode = 4124;

	public static ProjectDetailsFragment newInstance(Bundle extras) {
		ProjectDetailsFragment fragment = new ProjectDetailsFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	@Override
	public void onSuccess(ZenvaNiaDetailsResponse response) {
		// Runs only while attached and only on the first success; a later response is ignored
		// because fragments is no longer null. Both pages get the fragment arguments and the
		// project, and only the details page also gets the response.
		if(isAdded() && fragments==null) {
			fragments = new ArrayList<>();
			ZenvaNiaProjectDetailsFragment detailsFragment = ZenvaNiaProjectDetailsFragment.newInstance(getArguments(),
					getString(com.valmeza.android.utils.R.string.DETAILS), project, response);
			fragments.add(detailsFragment);
			ZenvaNiaUnitsFragment unitsFragment = ZenvaNiaUnitsFragment.newInstance(getArguments(),
					getString(com.valmeza.android.utils.R.string.UNITS), project);
			fragments.add(unitsFragment);
			setupPager();
			// Besides adding tabs, addActionTabs dismisses the progress dialog that
			// loadProjectDetails opened.
			addActionTabs(response.getDetails().getSwProjectTakeActionModel());
		}
	}

	// A failed load only dismisses the progress dialog, so the pager and the action bar stay
	// empty.
	@Override
	public void onFail(LoaderError e) {
		RSPProgressDialog.INSTANCE.stop(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Read before loadProjectDetails, which takes the row id from project; without this
		// argument project stays null.
		if(args!=null && args.containsKey("zenvaNiaProject")) {
			project = (ZenvaNiaProject) args.getSerializable("zenvaNiaProject");
		}
		loadProjectDetails();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = addIntoMainView(inflater, container,
				inflater.inflate(R.layout.fragment_store_work_project_details_holder, container, false));
		// Views are bound first because updateHeader does nothing while title is still null.
		bindViews(view);
		updateHeader();
		return view;
	}

	private void bindViews(View view) {
		title = view.findViewById(R.id.splitTitle);
		subtitle = view.findViewById(R.id.splitSubTitle);
		image = view.findViewById(R.id.sw_image_iv);
		tabLayout = view.findViewById(R.id.sw_tabLayout);
		bottomTabLayout = view.findViewById(R.id.bottomTabLayout);
		// Indicator removed and height zeroed so no selection bar is drawn; unselected text is
		// black and selected text uses the positive action color.
		bottomTabLayout.setSelectedTabIndicator(null);
		bottomTabLayout.setSelectedTabIndicatorHeight(0);
		bottomTabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.black), RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
		ImageButton btn = view.findViewById(R.id.ib_back_navigation);
		// The back button appears only on devices that AndroidUtils does not report as tablets.
		if (!AndroidUtils.isTab(context)) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Insets are zeroed and the toolbar becomes the host's action bar, so the host must be an
		// AppCompatActivity for the cast to work.
		Toolbar toolBar = (Toolbar) view.findViewById(R.id.sw_toolbar);
		toolBar.setContentInsetsAbsolute(0, 0);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
		viewPager = view.findViewById(R.id.sw_viewPager);
	}

	// Adds tabs in fixed order: Edit, Copy & Edit, Complete, Recall, then Reset, and also lists
	// Recall in overflowActions. More than three tabs before Reset means all four earlier flags
	// were set, so index 3 is Recall. It is replaced by More and Reset joins the overflow.
	// Example: all five flags give tabs Edit, Copy & Edit, Complete, More, with menu Recall,
	// Reset. Otherwise Reset gets its own tab.
	private void addActionTabs(SWProjectTakeActionModel actionModel) {
		if(actionModel!=null) {
			try {
				if(actionModel.isEdit()) {
					bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(com.valmeza.android.utils.R.string.EDIT)).setIcon(com.valmeza.android.utils.R.drawable.ic_edit));
				}
				if(actionModel.isCopyAndEdit()) {
					bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(com.valmeza.android.utils.R.string.COPY_EDIT)).setIcon(R.drawable.ic_copyedit));
				}
				if(actionModel.isCompleted()) {
					bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(R.string.COMPLETE)).setIcon(R.drawable.ic_complete_tick));
				}
				if(actionModel.isRecall()) {
					overflowActions.add(context.getString(com.valmeza.android.utils.R.string.RECALL));
					bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(com.valmeza.android.utils.R.string.RECALL)).setIcon(R.drawable.ic_recall));
				}
				if(actionModel.isResetStatus()) {
					if (bottomTabLayout.getTabCount() > 3) {
						bottomTabLayout.removeTabAt(3);
						bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(R.string.MORE)).setIcon(R.drawable.ic_tab_more));
						if (!overflowActions.isEmpty()) {
							overflowActions.add(context.getString(com.valmeza.android.utils.R.string.RESET));
						}
					} else {
						bottomTabLayout.addTab(bottomTabLayout.newTab().setText(context.getString(com.valmeza.android.utils.R.string.RESET)).setIcon(R.drawable.pulse_take_action_icon));
					}
				}
				// Registered only after every tab exists, so the automatic selection of the first
				// added tab does not fire an action. A later tap on that tab arrives as a
				// reselect, which is why onTabReselected also acts.
				bottomTabLayout.addOnTabSelectedListener(this);
				RSPProgressDialog.INSTANCE.stop(context);
			} catch (Exception e) {
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
			}
		} else {
			RSPProgressDialog.INSTANCE.stop(context);
		}
	}

	private void loadProjectDetails() {
		// The project's row id is sent as initId; the result returns to this fragment's onSuccess
		// or onFail.
		HashMap<String, Object> queryParams = new HashMap<>();
		queryParams.put("initId", project.getRowId());
		RSPProgressDialog.INSTANCE.show(context);
		new DetailLoader(context, queryParams, this).load();
	}
	
	// Loads the work-type icon from the service base URL plus the project's icon path into a
	// bitmap target sized by large_image. If loading fails, the default project-type image is set
	// only when no image is shown yet. Without a project, the icon is hidden but keeps its space,
	// and both texts are cleared.
	private void updateHeader() {
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			subtitle.setVisibility(View.VISIBLE);
			if (project != null) {
				image.setVisibility(View.VISIBLE);
				String url = new UrlUtils(context).getUrl(768) +
						project.getStrWkTypeIcon();
				Glide.with(context).asBitmap().load(GlideHeaderFactory.buildGlideUrl(url, true)).into(
						new SimpleTarget<Bitmap>(
								(int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image),
								(int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)
						) {
							@Override
							public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
								image.setImageBitmap(resource);
							}

							@Override
							public void onLoadFailed(Drawable errorDrawable) {
								super.onLoadFailed(errorDrawable);
								if (image.getDrawable() == null) {
									image.setImageResource(R.drawable.default_project_type);
								}
							}
						});

				// HTML markup is stripped from the title and the assignee before display.
				title.setText(SelneVioUtils.stripHtml(project.getTitle()));
				subtitle.setText(SelneVioUtils.stripHtml(project.getAssignTo()));
			} else {
				image.setVisibility(View.INVISIBLE);
				title.setText("");
				subtitle.setText("");
			}
			// The selected state lets a marquee-ellipsized TextView scroll its text.
			title.setSelected(true);
		}
	}

	// Posts {action, strWrkId} as JSON to the take-action endpoint. On an HTTP success the body is
	// parsed as ZenvaNiaProjectListResponse. Only a SUCCESS message code, in any case, shows the
	// server's message and leaves the screen; any other code shows nothing. Parse errors, HTTP
	// errors and network failures show the generic error toast.
	private void takeAction(String action) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("action", action);
		params.put("strWrkId", project.getRowId());
		ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/takeaction", new UrlUtils(context)
						.getUrl(768),
				SelneVioUtils.createGson().toJson(params), new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if (response.isSuccessful()) {
							try {
								RSPProgressDialog.INSTANCE.stop(context);
								final String responseString = response.body();
								ZenvaNiaProjectListResponse actionResponse =
										new Gson().fromJson(responseString, ZenvaNiaProjectListResponse.class);
								if("SUCCESS".equalsIgnoreCase(actionResponse.getMessageCode())) {
									SelneVioUtils.showToastMessage(context, actionResponse.getMessage());
									getActivity().onBackPressed();
								}
							} catch (Exception e) {
								SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
							}
						} else {
							RSPProgressDialog.INSTANCE.stop(context);
							SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
						}

					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						RSPProgressDialog.INSTANCE.stop(context);
						SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
					}
				});
	}

	private void openResetActivity() {
		Intent intent = new Intent(context, ZenvaNiaResetActivity.class);
		intent.putExtra("strWrkId", project.getRowId());
		startActivity(intent);
	}

	// Compares the label, ignoring case, with the same localized strings used to build the tabs
	// and menu, so the two must stay in step. Recall (W) and complete (C) go through a
	// confirmation dialog first, and More opens the popup only when it has entries. An unmatched
	// label leaves action empty, which dispatchAction ignores.
	private void onActionSelected(String actionType) {
		String action = "";
		if(context.getString(com.valmeza.android.utils.R.string.EDIT).equalsIgnoreCase(actionType)) {
			action = "E";
		} else if(context.getString(com.valmeza.android.utils.R.string.RECALL).equalsIgnoreCase(actionType)) {
			confirmAction("W", getString(com.valmeza.android.utils.R.string.RECALL_CONFIRM));
			return;
		} else if(context.getString(R.string.COMPLETE).equalsIgnoreCase(actionType)) {
			confirmAction("C", getString(com.valmeza.android.utils.R.string.COMPLETE_CONFIRM));
			return;
		} else if(context.getString(com.valmeza.android.utils.R.string.COPY_EDIT).equalsIgnoreCase(actionType)) {
			action = "CE";
		} else if(context.getString(com.valmeza.android.utils.R.string.RESET).equalsIgnoreCase(actionType)) {
			action = "R";
		} else if(context.getString(R.string.MORE).equalsIgnoreCase(actionType)) {
			if(!overflowActions.isEmpty())
			showOverflowMenu();
			return;
		}
		dispatchAction(action);
	}

	// Opens the add-project screen in copy mode, prefilled from this project's type and carrying
	// its row id.
	private void openCopyEdit() {
		SimpleProjectType projectType = new SimpleProjectType(project);
		Intent intent = new Intent(context, ZenvaNiaHolderActivity.class);
		intent.putExtra("TAG", "AddZenvaNiaFragment");
		intent.putExtra("PROJTYPEDATA", projectType);
		intent.putExtra("FOR_COPY_EDIT", true);
		intent.putExtra("STORE_WORK_ID", project.getRowId());
		startActivity(intent);
	}

	// Runs a code without asking; any confirmation happens earlier, in confirmAction. Codes not
	// listed, including the empty string, do nothing.
	private void dispatchAction(String action) {
		switch (action) {
			case "C": //complete
			case "W": //recall
				takeAction(action);
				break;
			case "R": // reset
				openResetActivity();
				break;
			case "E": // edit
				openEdit();
				break;
			case "CE":// copy and edit
				openCopyEdit();
				break;
		}
	}

	private void openEdit() {
		Intent intent = new Intent(context, ZenvaNiaHolderActivity.class);
		intent.putExtra("TAG", "EditZenvaNiaFragment");
		intent.putExtra("STORE_WORK_PROJECT", project);
		// Started for a result so that onActivityResult can close this screen after a successful
		// edit.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaves the screen only for RESULT_OK with this request code and an EDIT_SUCCESSFUL extra
		// set to true.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			if(data.getBooleanExtra("EDIT_SUCCESSFUL", false))
			getActivity().onBackPressed();
		}
	}

	// Builds a popup anchored to the bottom bar with one item per overflow label, using the list
	// index as both item id and order. A click looks the label up by id and runs it through
	// onActionSelected again. An empty list shows the error toast instead.
	private void showOverflowMenu() {
		if(!SelneVioUtils.isListEmpty(overflowActions)){
			popupMenu = new PopupMenu(context, bottomTabLayout);
			Menu menu = popupMenu.getMenu();
			for (int i = 0; i < overflowActions.size() ; i++)
			{
				MenuItem menuItem = menu.add(0, i, i, overflowActions.get(i).toString());
				if (menuItem != null)
					menuItem.setEnabled(true);
			}

			popupMenu.setGravity(Gravity.END);
			popupMenu.show();
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					Object label = overflowActions.get(item.getItemId());
					if(label instanceof String)
					onActionSelected((String) label);
					return false;
				}
			});
		} else {
			SelneVioUtils.showToastMessage(context, getString(R.string.ART_ERROR));
		}
	}


	private void setupPager() {
		if(isAdded()) {
			// The pages are hosted by the child fragment manager, and setupWithViewPager links the
			// top tab bar to the pager.
			SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager(), fragments);
			pagerAdapter = adapter;
			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);
		}
	}

	// OK dispatches the given code, and Cancel does nothing.
	public void confirmAction(String action, String confirmationMessage) {
		SelneVioUtils.showConfirmDialog(context, getString(com.valmeza.android.utils.R.string.TAKE_ACTION),
				confirmationMessage, getString(R.string.OK), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatchAction(action);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		onActionSelected(tab.getText().toString());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	// A tap on the tab that is already selected runs its action again, just as a new selection
	// does.
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		onActionSelected(tab.getText().toString());
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled here, so every click only writes a debug log line.
		switch (v.getId()) {

			default:
				RflxLoggerUtil.INSTANCE.d(TAG, "AttachmentEventListener is not implemented");
		}
	}

}
