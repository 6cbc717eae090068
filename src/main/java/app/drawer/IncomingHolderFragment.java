/*
 * Hosts a ViewPager whose pages depend on the feed type passed in the arguments, with a segmented
 * control in the activity toolbar that stays in step with the pager, and a details pane for one
 * selected feed. Feed selections and updates arrive as EventBus events while the fragment is
 * resumed. They either show the feed inline in the details pane or launch a cluster activity,
 * whose result is reposted as a pinned FeedStatus. The feed field is the shared state read by the
 * header binding and the update handler. The header is built in onPrepareOptionsMenu, which needs
 * onCreateView to have found the pager and onActivityCreated to have built the segment buttons.
 */
package app.drawer;

import app.mywork.permissions.MyWorkPermissionCache;
import app.pulse.feed.FeedFlags;
import app.pulse.feed.FeedStatus;
import app.pulse.feed.FlagHolder;
import app.ui.actnow.ActNowFragment;
import a.d.a.b.i.howdoi.HowDoFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;
import com.valmeza.android.utils.views.RSPSegmentedControl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  class IncomingHolderFragment extends DrawerPagerFragment implements
		RSPSegmentedControl.SegmentSelectListener, ViewPager.OnPageChangeListener {

	/**
	 * Static, so it is shared by every instance; loadFeed, showDetails, openCluster and
	 * hideDetails post their work to it so the view and fragment changes run on the main looper
	 * whatever thread calls them.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());


	private ViewPager viewPager;
	private ArrayList<PagerFragment> pages;

	/**
	 * Feed category passed in the "key" argument ("CORP", "OVERDUE" or "FEED").
	 */
	private String feedType;
	private ImageButton backButton;
	/**
	 * -1 means no page chosen yet; setupHeader turns it into 0, and it is saved and restored under
	 * "prevPosition".
	 */
	private int currentPosition = -1;
	private LinearLayout headerContainer;
	private RSPSegmentedControl segmentedControl;
	/**
	 * Built alongside pages in onActivityCreated, one button per page added, and handed to the
	 * segmented control by setupHeader.
	 */
	private ArrayList<RSPSegmentedControl.SegmentButton> segmentButtons;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView feedImage;
	/**
	 * Feed shown in the details pane, or null; set by displayItem, loadFeed and updateEvent, and
	 * cleared on a segment change or a cluster result.
	 */
	private RSPPulseFeed feed;

	/**
	 * Only the type travels in the arguments bundle under "key" and is read back in onCreate;
	 * title and icon are set straight on the instance.
	 */
	public static IncomingHolderFragment newInstance(String type, String title, int drawable) {
		Bundle args = new Bundle();
		args.putString("key", type);
		IncomingHolderFragment fragment = new IncomingHolderFragment();
		fragment.setArguments(args);
		fragment.setTitle(title);
		fragment.setIcon(drawable);
		return fragment;
	}


	/**
	 * Shows givenFeed directly when its key matches feedKey; otherwise fetches the feed by key and
	 * shows the first one returned. On failure, a non-success response or an empty list, only the
	 * progress dialog is stopped, and the feed field and pane keep their old values.
	 */
	private void loadFeed(final int feedKey, final RSPPulseFeed givenFeed) {
		// Posted to the main thread.
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The key string is parsed to an int, so feedKey 42 with key "42" skips the
				// network; a key that does not parse gives -1 and matches only a feedKey of -1.
				if (givenFeed != null && feedKey==SelneVioUtils.parseIntOrNegativeOne(givenFeed.getFeedKey())) {
					feed = givenFeed;
					showDetails(givenFeed);
				}else {
					ServiceFactory.INSTANCE.createServiceForProduct(context, FeedService.class, 512)
							.getFeed(RSPSession.getInstance().getAuthToken(),
									RSPSession.getInstance().getDomainId(),
									String.valueOf(feedKey),
									RSPSession.getInstance().getUserId(),
									RSPSession.getInstance().getDeptId(),
									RSPSession.getInstance().getProfileId(),
									RSPSession.getInstance().getTimeZoneLong(),
									SelneVioUtils.getDepartmentCode(),
									RSPSession.getInstance().getLangCode()
									)
							.enqueue(new Callback<RSPPulseFeedResponse>() {


						@Override
						public void onFailure(Call<RSPPulseFeedResponse> call, Throwable t) {
							RSPProgressDialog.INSTANCE.stop(context);
						}

						@Override
						public void onResponse(Call<RSPPulseFeedResponse> call,
								Response<RSPPulseFeedResponse> response) {
							if (response.isSuccessful()) {
								RSPPulseFeedResponse feedsResponse = response.body();
								// Only the first feed in the response is used.
								if (feedsResponse != null && !feedsResponse.getPulseFeedData().getPulseFeeds().isEmpty()) {
									RSPPulseFeed feed = feedsResponse.getPulseFeedData().getPulseFeeds().get(0);
									IncomingHolderFragment.this.feed = feed;
									showDetails(feed);
								} else {
									RSPProgressDialog.INSTANCE.stop(context);
								}
							}else {
								RSPProgressDialog.INSTANCE.stop(context);
							}
						}
					});
				}
			}
		});
	}


	/**
	 * Does nothing until setupHeader has looked up the header views. A null feed hides the image
	 * with INVISIBLE, which keeps its space, and blanks both texts.
	 */
	private void bindFeedHeader(RSPPulseFeed feed){
		if(titleView!=null) {
			titleView.setVisibility(View.VISIBLE);
			subtitleView.setVisibility(View.VISIBLE);
			if (feed != null) {
				feedImage.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(feed.getImageUrl())) {
					// Glide shows the default drawable if the load fails; an empty URL skips Glide
					// and sets that drawable directly.
					Glide.with(context.getApplicationContext())
							.load(feed.getImageUrl())
							.apply(new RequestOptions().error(R.drawable.default_project_type))
							.into(feedImage);
				} else {
					feedImage.setImageResource(R.drawable.default_project_type);
				}
				titleView.setText(feed.getDecodedFeedTitle());
				subtitleView.setText(SelneVioUtils.stripHtml(feed.describeLastUpdated(context)));
			} else {
				feedImage.setVisibility(View.INVISIBLE);
				titleView.setText("");
				subtitleView.setText("");
			}
			titleView.setSelected(true);
		}
	}

	/**
	 * Request code 2222 is the one onActivityResult checks. Any exception thrown while building or
	 * starting the intent, such as from a null feed, is logged and not rethrown.
	 */
	private void openCluster(final RSPPulseFeed feed) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					Intent intent = new Intent(context, PulseClusterActivity.class);
					intent.putExtra("feedKey", feed.getFeedKey());
					intent.putExtra("ClusterId", feed.getClusterId());
					intent.putExtra("PulseFeedTitle", feed.getDecodedFeedTitle());
					startActivityForResult(intent, 2222);
				} catch (Exception e) {
					RflxLoggerUtil.INSTANCE.logException("IncomingHolderFragment", e);
				}

			}
		});
	}



	/**
	 * Clears the container before inflating, so repeated menu preparation replaces the header
	 * instead of stacking copies. It uses segmentButtons and viewPager, so it must run after
	 * onCreateView and onActivityCreated.
	 */
	private void setupHeader() {
		if(headerContainer == null || context == null){
			return;
		}

		headerContainer.removeAllViews();
		View header =LayoutInflater.from(context)
				.inflate(R.layout.incoming_feeds_header, headerContainer,false);

		header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		headerContainer.addView(header);
		initMenu(header);

		segmentedControl = (RSPSegmentedControl) header.findViewById(R.id.segmentedControl);
		segmentedControl.setButtons(segmentButtons);
		segmentedControl.setSegmentSelectListener(this);
		
		titleView = (TextView)header.findViewById(R.id.splitTitle);
		subtitleView = (TextView)header.findViewById(R.id.splitSubTitle);
		feedImage = (ImageView)header.findViewById(R.id.pulse_image_iv);
		// Rebinds the current feed, so a header rebuilt while details are open still shows that
		// feed.
		bindFeedHeader(feed);


		// The first build selects page 0, while a restored position is kept and applied to both
		// pager and control.
		if (currentPosition < 0) {
			currentPosition = 0;
		}

		viewPager.setCurrentItem(currentPosition);
		segmentedControl.setSelection(currentPosition);
	}
	/**
	 * Puts the feed under two keys for the details fragment and replaces whatever sits in
	 * R.id.feed_details under FeedDetailsFragment.logTag, the tag hideDetails searches for. It
	 * skips everything when the fragment is not added, and commitAllowingStateLoss lets the commit
	 * run after state has been saved.
	 */
	private void showDetails(final RSPPulseFeed feed) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(IncomingHolderFragment.this.isAdded()){
						Bundle args = new Bundle();
						args.putSerializable("FEED", feed);
						args.putSerializable(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
						bindFeedHeader(feed);
						FeedDetailsFragment fragment = FeedDetailsFragment.newInstance(args);
						FragmentManager fragmentManager = getChildFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.feed_details, fragment, FeedDetailsFragment.logTag)
								.commitAllowingStateLoss();
					}
				}catch (Exception e){
					RflxLoggerUtil.INSTANCE.logException("IncomingHolderFragment", e);
				}
			}
		});
	}
	
	/**
	 * The header is cleared even when the fragment is not added, while removal needs the child
	 * fragment manager and so only happens when it is. The try covers only the post, not the
	 * posted work.
	 */
	private void hideDetails(){
		try {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					bindFeedHeader(null);
					if (!IncomingHolderFragment.this.isAdded()) {
						return;
					}
					FragmentManager fragmentManager = getChildFragmentManager();
					Fragment fragment = fragmentManager.findFragmentByTag(FeedDetailsFragment.logTag);
					if (fragment != null) {
						fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					}
				}
			});
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException("IncomingHolderFragment", e);
		}
	}
	/**
	 * Inline details when SKU is true or the task count is zero or less; otherwise the cluster
	 * activity. For example, taskCount 3 with SKU false calls openCluster.
	 */
	public void openFeed(RSPPulseFeed feed, boolean SKU) {
		if(SKU || feed.getTaskCount() <= 0) {
			showDetails(feed);
		}else {
			openCluster(feed);
		}
	}
	
	/**
	 * Details are closed only on tablets; on other devices the event is ignored.
	 */
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void closeDetails(FlagHolder flags) {
		
		if(isAdded() && AndroidUtils.isTab(context)){
			hideDetails();
		}
	}
	
	/**
	 * Expanded or pinned statuses are ignored, so the pinned status posted by onActivityResult
	 * does not reopen a feed here. isHidden is passed on as the SKU flag.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void displayItem(FeedStatus feedStatus) {
		if(!feedStatus.isExpanded() && !feedStatus.isPinned()) {
			feed = feedStatus.getFeed();
			feedStatus.getCount();
			openFeed(feedStatus.getFeed(), feedStatus.isHidden());
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			// Pages are rebuilt when there is no saved state or none were kept. With the retained
			// instance and saved state, the existing pages are reused. A blank or unknown type
			// leaves both lists empty.
			if (pages == null || savedInstanceState == null) {
				pages = new ArrayList<>();
				segmentButtons = new ArrayList<>();

				if (!TextUtils.isEmpty(feedType)) {
					RSPPermissions permission = null;
					switch (feedType) {
						case "CORP":
							pages.add(IncomingFeedsFragment.newInstance(feedType,getString(com.valmeza.android.utils.R.string.TASK_VIEW), R.drawable.tab_incoming));
							segmentButtons.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.TASK_VIEW),0));
							break;

						case "OVERDUE":
							// OVERDUE and FEED add their feed page only when the permission entry
							// exists, using its menu name as both page title and button label.
							permission = MyWorkPermissionCache.getInstance().getTempPermission(getString(com.valmeza.android.utils.R.string.mwconfig_PERM_OVERDUE));
							if(permission!=null) {
								pages.add(IncomingFeedsFragment.newInstance(feedType,permission.getMenuName(), R.drawable.tab_incoming));
								segmentButtons.add(RSPSegmentedControl.Companion.getButton(permission.getMenuName(),0));
							}
							break;
						case "FEED":
							permission = MyWorkPermissionCache.getInstance().getTempPermission(getString(com.valmeza.android.utils.R.string.mwconfig_PERM_INCOMING));
							if(permission!=null) {
								pages.add(IncomingFeedsFragment.newInstance(feedType,permission.getMenuName(), R.drawable.tab_incoming));
								segmentButtons.add(RSPSegmentedControl.Companion.getButton(permission.getMenuName(),0));
							}
							pages.add(HowDoFragment.newInstance(getString(com.valmeza.android.utils.R.string.HOW_DO_I), R.drawable.tab_howdoi));
							segmentButtons.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.HOW_DO_I),1));
							if (MyWorkPermissionCache.getInstance().isEnableActNow()) {
								pages.add(ActNowFragment.newInstance(getString(com.valmeza.android.utils.R.string.ACT_NOW), R.drawable.tab_actnow));
								segmentButtons.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.ACT_NOW),2));
							}
							break;
					}
				}
			}
			// A new adapter is set on each call, even when the page list is reused.
			SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), pages);
			// Set up the ViewPager with the sections adapter.
			viewPager.setAdapter(mSectionsPagerAdapter);
			viewPager.addOnPageChangeListener(this);
		} catch(Exception e) {
			RflxLoggerUtil.INSTANCE.logException("IncomingHolderFragment", e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Matches the request code used by openCluster. A successful result drops the current feed
		// and pane, and any "ClusterFeed" extra is reposted as a pinned FeedStatus for other
		// subscribers.
		if(requestCode == 2222) {
			if ((Activity.RESULT_OK == resultCode) && data!=null) {
				feed=null;
				hideDetails();
				Bundle extras = data.getExtras();
				if (extras != null && extras.containsKey("ClusterFeed")) {
					RSPPulseFeed feed = (RSPPulseFeed) extras.getSerializable("ClusterFeed");
					FeedStatus status = new FeedStatus(feed);
					status.setPinned(true);
					EventBus.getDefault().post(status);
				}
			}
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields such as pages and currentPosition survive a configuration change, which is what
		// lets onActivityCreated reuse the pages.
		setRetainInstance(true);

		// Without the key, feedType stays null and onActivityCreated adds no pages.
		if (getArguments().containsKey("key")) {
			feedType = getArguments().getString("key", "");
		}
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_holder_fragment, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		
		// ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
		viewPager.setOffscreenPageLimit(0);
		// The header views live in the host activity's toolbar, not in this fragment's layout, so
		// context must be an Activity that has that toolbar.
		Toolbar toolbar = (Toolbar)((Activity) context).findViewById(R.id.toolbar);
		headerContainer =(LinearLayout)toolbar.findViewById(R.id.customViewContainer);
		backButton = (ImageButton)toolbar.findViewById(R.id.ib_back_navigation);
		// Enables the onPrepareOptionsMenu calls that build the header.
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Forwards the reselect to the visible page; an empty page list or a missing page only prints
	 * the stack trace.
	 */
	@Override
	public void onPageReselect() {
		try{
			pages.get(viewPager.getCurrentItem()).onPageReselect();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing to do
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the segmented control in step with swipes; onSegmentSelected relies on this to
		// update currentPosition after it moves the pager.
		if (currentPosition != position) {
			segmentedControl.setSelection(position);
			this.currentPosition = position;
		}	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so events reach the subscribers only while the fragment is
		// resumed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		try{
			super.onPrepareOptionsMenu(menu);
			// The header is rebuilt each time the menu is prepared, and the back button is hidden
			// on every pass.
			setupHeader();
			if (backButton != null) {
				backButton.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			RflxLoggerUtil.INSTANCE.logException("IncomingHolderFragment", e);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keeps the current value when nothing was saved.
		currentPosition = savedInstanceState.getInt("prevPosition", currentPosition);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("prevPosition",currentPosition);
	}

	/**
	 * Tapping segment 0 inserts a BadgeCount(1,0) row every time, even when it is already
	 * selected. A different segment closes the details and moves the pager, and onPageSelected
	 * then records the new position.
	 */
	@Override
	public void onSegmentSelected(int segmentNumber, @NonNull RSPSegmentedControl.SegmentButton segmentButton) {
		if(segmentNumber==0){
			DataFactory.getInstance().getWalkDao().insert(new BadgeCount(1,0));
		}
		if(segmentNumber!=currentPosition)
		{
			hideDetails();
			feed=null;
			viewPager.setCurrentItem(segmentNumber);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags feedFlags) {
		RSPPulseFeed newFeedItem = feedFlags.getFeed();
		// Runs on the main thread, the same thread as every other use of the feed field.
		// All UI work goes through showDetails, loadFeed or hideDetails, which post to the main
		// handler. Nothing happens unless a feed is shown and the incoming item shares its cluster
		// id or isChangedFrom reports a change.
		if (feed != null && newFeedItem != null && (feed.getClusterId().equals(newFeedItem.getClusterId()) || feed.isChangedFrom(newFeedItem))) {
			// The current feed is a cluster parent, marked by a child id of "-1". A child update,
			// or one with a disallowed status, is adopted only if it is also a parent, and the
			// details are reshown when there are no tasks. A parent update with an allowed status
			// falls through and closes the details. Example: current "-1", new "-1" with an
			// allowed status leads to hideDetails and feed set to null.
			if ("-1".equals(feed.getClusterChildId())) {
				if (!"-1".equals(newFeedItem.getClusterChildId()) || !SelneVioUtils.isAllowedStatusCode(newFeedItem.getStatus())) {
					if ("-1".equals(newFeedItem.getClusterChildId())) {
						feed = newFeedItem;
					}
					if (feed.getTaskCount() == 0 ) {
						showDetails(feed);
					}
					return;
				}
			} else if (!SelneVioUtils.isAllowedStatusCode(newFeedItem.getStatus()) || !SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {
				if (!"R".equals(newFeedItem.getStatus())) {
					loadFeed(SelneVioUtils.parseIntOrNegativeOne(feed.getFeedKey()),newFeedItem);
				}
				return;
			}
			hideDetails();
			feed=null;
		}
    }
}
