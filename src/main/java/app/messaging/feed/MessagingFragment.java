/*
 * Shows the comment thread of a feed cluster or of a form as a list. On resume and on hide it
 * queues a MessageRetrieveJob with request params, a destination and a reference. FeedComments
 * events from the bus show progress while a load is active and, when it ends, set up the
 * CommentViewModel, whose observer receives the root comments. A background CommentLoadTask
 * expands each root into itself plus its stored replies, depth-first, and fills the
 * CommentsAdapter or shows the empty view. The toolbar utility button opens AddMessageActivity.
 */
package app.messaging.feed;

import app.pulse.feed.FeedComments;
import app.selnevio.feed.adapter.CommentsAdapter;
import survey.viewmodel.CommentViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.MessageRetrieveJob;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagingFragment extends PagerFragment implements View.OnClickListener, SurveyHolderActivity.PagerLifeCycle {

    private static final String TAG = "a";

    static public int PRIMARY_CODE = 223;
    static public int SECONDARY_CODE = -223;
    /**
     * Sent as the "status" request param, only for screens opened from navigation messages.
     */
    static public String statusFilter = "N,R,C,F,E";
    private boolean fromNavMsg = false;
    private boolean isForm = false;

    private SurveyModel formModel = null;

    private RecyclerView recyclerView;
    private RSPPulseFeed feed;
    private TextView emptyView;
    private CommentViewModel viewModel;
    private int tabId = 1;

    /**
     * A non-empty list is handed to a background task to add replies. A null or empty list
     * switches straight to the empty view.
     */
    private Observer<List<RSPComment>> messagesObserver = new Observer<List<RSPComment>>() {
        @Override
        public void onChanged(@Nullable List<RSPComment> rspComments) {
            if (!SelneVioUtils.isListEmpty(rspComments)) {
                new CommentLoadTask(rspComments).executeOnThreadPool();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The feed is stored under "feed_details", but onCreate reads it with the
     * mwconfig_feed_details string resource as the key. That resource's value must therefore equal
     * "feed_details".
     */
    public static MessagingFragment newInstance(RSPPulseFeed details, boolean fromNavMsg) {
        MessagingFragment fragment = new MessagingFragment();
        Bundle args = new Bundle();
        args.putSerializable("feed_details", details);
        args.putBoolean("from_nav_msg", fromNavMsg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no from_nav_msg argument, so fromNavMsg reads as false and loading takes the plain
     * cluster branch.
     */
    public static MessagingFragment newInstanceWithTitle(final String details, RSPPulseFeed feedDetails) {
        MessagingFragment fragment = new MessagingFragment();
        Bundle args = new Bundle();
        args.putSerializable("feed_details", feedDetails);
        fragment.setArguments(args);
        fragment.setTitle(details);
        return fragment;
    }

    /**
     * The mere presence of the "isForm" key makes onCreate take the form path and skip reading the
     * feed, even when isForm is false.
     */
    public static MessagingFragment newFormInstance(boolean isForm, SurveyModel model, String title, int icon, int tabId) {
        MessagingFragment fragment = new MessagingFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setIcon(icon);
        args.putSerializable("FORM_MODEL", model);
        args.putBoolean("isForm", isForm);
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only on navigation-message or form screens, and finds the utility button inside the
     * activity toolbar. Forms always get the button, feeds only when hasOpenStatus() is true, and
     * in every other case its visibility is left unchanged.
     */
    private void updateOptionsButton(boolean visibility) {
        if (!fromNavMsg && !isForm)
            return;
        if (getActivity() == null)
            return;
        View toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar == null)
            return;
        View optionButton = toolbar.findViewById(R.id.ibUtilityBtn2);
        if (optionButton == null)
            return;
        if (isForm || (feed != null && feed.hasOpenStatus())) {
            optionButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
            optionButton.setOnClickListener(this);
        }
    }

    private void openAddMessage() {
        Intent motivationalMessageIntent = new Intent(context, AddMessageActivity.class);
        if (isForm) {
            motivationalMessageIntent.putExtra("isForm", isForm);
            motivationalMessageIntent.putExtra("tabId", tabId);
            motivationalMessageIntent.putExtra("FormModel", formModel);
        } else {
            motivationalMessageIntent.putExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
        }
        // Request code 222 identifies the add-message result.
        startActivityForResult(motivationalMessageIntent, 222);
    }

    /**
     * Runs setup only once per fragment, because viewModel stays non-null afterwards. Forms set
     * the trace id as the reference with an empty keyword. Feeds set the cluster id as the keyword
     * with an empty reference, and a null feed throws here, which is only printed.
     */
    private void initViewModel() {

        if (viewModel == null) {
            try {
                viewModel = ViewModelProviders.of(this).get(CommentViewModel.class);

                if (formModel != null) {
                    viewModel.setReference(formModel.getFormTraceId());
                    viewModel.setKeyword("");
                } else {
                    viewModel.setKeyword(feed.getClusterId());
                    viewModel.setReference("");
                }

                LiveData<List<RSPComment>> comments = viewModel.loadComments();
                // The observer is tied to the fragment's lifecycle, so it gets updates only while
                // the fragment is started.
                comments.observe(this, messagesObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Chooses the request by screen type, checked in order: navigation message first, then form,
     * then plain feed. unitCategory is added in all three cases. Both job flags are false, and
     * onFeedFetchEvent drops events whose editable or sticky flag is set.
     */
    public void loadMessages() {
        HashMap<String, String> params = new HashMap<>(0);
        String reference;
        String destination;
        if (fromNavMsg) {

            params.put("selectedDates", RSPPulseFilter.getFilter("messaging").getSelectedDates());
            params.put("feedKey", String.valueOf(feed.getFeedKey()));
            params.put("clusterId", feed.getClusterId());
            params.put("status", statusFilter);
            // Added after the fixed entries, so the messaging filter's params replace any earlier
            // key with the same name.
            params.putAll(RSPPulseFilter.getFilter("messaging").getMessagingFilterParam());
            reference = feed.getClusterId();
            destination = "messaging";
        } else if (isForm || formModel != null) {
            params.put("formTraceId", String.valueOf(formModel.getFormTraceId()));
            reference = formModel.getFormTraceId();
            destination = "formMessage";
        } else {
            params.put("feedKey", String.valueOf(feed.getFeedKey()));
            params.put("clusterId", feed.getClusterId());
            reference = feed.getClusterId();
            destination = "messaging";
        }
        params.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        RSPApplication.getJobManager().addJob(new MessageRetrieveJob(params, destination, reference, false, false, feed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibUtilityBtn2:
                openAddMessage();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment keeps its defaults: tab 1, not a form, no feed.
        if (getArguments() != null) {
            if (getArguments().containsKey("tabId")) {
                tabId = getArguments().getInt("tabId");
            }
            if (getArguments().containsKey("isForm")) {
                isForm = getArguments().getBoolean("isForm");
                formModel = (SurveyModel) getArguments().getSerializable("FORM_MODEL");
            } else {
                feed = (RSPPulseFeed) getArguments().getSerializable(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details));
                fromNavMsg = getArguments().getBoolean("from_nav_msg");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The button is shown for navigation messages on phones only, or for forms that allow
        // adding comments. formModel is read only after isForm is true.
        if ((fromNavMsg && !AndroidUtils.isTab(context)) || (isForm && formModel.isEnableAddComment())) {
            updateOptionsButton(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_messaging, container, false);
        root = addIntoMainView(inflater, container, root);
        activity.onUserInteraction();
        // onCreateOptionsMenu, which shows the button, is called only when the fragment reports an
        // options menu.
        if (isForm || !AndroidUtils.isTab(context)) {
            setHasOptionsMenu(true);
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.messagingRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (TextView) root.findViewById(R.id.emptyTextView);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Fetches the ViewModel again instead of using the field, and removes this fragment's
            // observers from the LiveData that loadComments returns. Failures are only printed.
            CommentViewModel viewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
            LiveData<List<RSPComment>> comments = viewModel.loadComments();
            comments.removeObservers(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with registration in onStart. Both calls check registration first because EventBus
        // throws when an object is registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }


    /**
     * Delivered on the main thread, so it can update progress and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedFetchEvent(FeedComments event) {

        if (event.isEditable() || event.isSticky())
            return;

        RSPPulseFeed feedReceived = event.getFeed();

        // A feed fragment ignores events whose feed key differs from its own, or when either feed
        // is null. A form fragment accepts every non-editable, non-sticky event.
        if (!this.isForm && (feedReceived == null || feed == null || !feedReceived.getFeedKey().equals(feed.getFeedKey())))
            return;

        // An active event shows progress. A final event sets up the ViewModel and hides progress,
        // and the comments themselves then arrive through the observer.
        if (event.isActive()) {
            showProgress("");
        } else {
            initViewModel();
            stopProgress();
        }

    }

    /**
     * Reloads when the pager hides this page, while showing the page does nothing.
     */
    @Override
    public void onHide() {
        loadMessages();
    }


    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }


    @Override
    public void onShow() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    /**
     * Hides the toolbar button whenever this page's menu becomes invisible, for example when the
     * pager moves to another page.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            updateOptionsButton(false);
        }
    }


    /**
     * Turns root comments into a flat display list on a worker thread and applies it to the views
     * on completion.
     */
    private class CommentLoadTask extends AsyncJob<Void, Void, List<RSPComment>> {

        List<RSPComment> comments;

        CommentLoadTask(List<RSPComment> comments) {
            this.comments = comments;
        }

        public void executeOnThreadPool() {
            // Uses the shared pool executor, so several loads can run at the same time.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        @Override
        protected List<RSPComment> doInBackground(Void... voids) {
            List<RSPComment> result = new ArrayList<>();
            if (!SelneVioUtils.isListEmpty(comments)) {
                for (RSPComment comment : comments) {
                    // Stops with null once the fragment is detached, because the reply lookups and
                    // view updates need a live fragment.
                    if (!isAdded()) {
                        return null;
                    }

                    collectReplies(comment, result);
                }
            }

            return result;
        }

        // Adds the comment and, recursively, all of its stored replies to the result.
        @WorkerThread
        private void collectReplies(RSPComment comment, List<RSPComment> result) {

            // Adds depth-first, parent before children. For root A with replies B and C, where B
            // has reply D, the result is A, B, D, C. Replies are looked up by form trace id or
            // cluster id together with the parent's msgId. A failed lookup is logged and treated
            // as having no replies.
            if (comment != null) {
                result.add(comment);
                List<RSPComment> replies = null;
                try {
                    if (formModel != null) {
                        replies = DataFactory.getInstance().getStoreDao().getByFormTraceAndParent(formModel.getFormTraceId(), comment.getMsgId());
                    } else {
                        replies = DataFactory.getInstance().getStoreDao().getByClusterAndParent(feed.getClusterId(), comment.getMsgId());
                    }

                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                if (!SelneVioUtils.isListEmpty(replies)) {
                    for (RSPComment reply : replies) {
                        // After detachment the loop keeps iterating but adds nothing further.
                        if (isAdded()) {
                            collectReplies(reply, result);
                        }

                    }
                }
            }
        }


        @Override
        protected void onPostExecute(List<RSPComment> result) {
            super.onPostExecute(result);
            // Skips view work when the fragment is no longer attached, which also covers the null
            // result from a cancelled walk.
            if (!isAdded()) {
                return;
            }
            stopProgress();
            if (!SelneVioUtils.isListEmpty(result)) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Builds the adapter on the first load. Later loads swap the list into the
                // existing adapter, which must be a CommentsAdapter.
                if (adapter == null) {
                    CommentsAdapter commentsAdapter = new CommentsAdapter(context, result, formModel);
                    recyclerView.setAdapter(commentsAdapter);
                } else {
                    ((CommentsAdapter) adapter).setComments(result);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isAdded()) {
                return;
            }
        }
    }


}
