/*
 * Renders one of two week-note lists from a LegendEnvelope as an HTML table inside a WebView,
 * along with an optional footnote text view. The option comes from the fragment arguments set by
 * newInstance: 1111 selects the delegate notes, header and footnote, and 2222 selects the project
 * ones. The model arrives as a sticky EventBus ModelHolder. The fragment registers in onCreate,
 * before any view exists, so the first delivery usually only stores the model, and
 * onActivityCreated draws it once the views are bound. Later events re-render through a post on
 * the WebView, and onDestroy unregisters.
 */
package app.leadership.calendar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.leadership.holder.ModelHolder;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.BaseActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope;
import com.valmeza.android.selnevio.project.leadership.models.WeekNote;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for showing content for project and delegate week note.
 */
public class LegendFragment extends PagerFragment {

    private static final String TAG = "c";

    private WebView webView;
    private TextView legendText;

    /**
     * Both formats read the session date format once, when the fragment object is built.
     * SimpleDateFormat is not thread-safe, but every use here comes from updateView, which runs on
     * the main thread.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat(
            RSPSession.getInstance().getDateFormat(), Locale.getDefault());
    private SimpleDateFormat displayFormat = new SimpleDateFormat(
            RSPSession.getInstance().getDateFormat(), Locale.getDefault());
    /**
     * Stays -1 until onCreate reads the arguments. Any value other than 1111 or 2222 makes the
     * getters below return an empty list or null.
     */
    private int selectedView = -1;
    private LegendEnvelope model;

    private void bindViews(View view) {
        legendText = (TextView) view.findViewById(R.id.project_legend_text);
        webView = (WebView) view.findViewById(R.id.content_webview);

    }

    /**
     * Callers must have checked that model and its data are non-null. With an unknown option the
     * empty list makes buildHtml emit an empty table.
     */
    private List<WeekNote> getLegendItems() {
        if (selectedView == 1111) {
            return model.getData().getNotes();
        } else if (selectedView == 2222) {
            return model.getData().getWeekNotes();
        }
        return new ArrayList<>(0);
    }

    private String getHeaderLabel() {
        if (selectedView == 1111) {
            return model.getData().getDelegateHeader();
        } else if (selectedView == 2222) {
            return model.getData().getProjectHeader();
        }
        return null;
    }

    /**
     * Returns the input unchanged when it cannot be parsed. For example, a value that does not
     * match the session pattern is logged and shown as given.
     */
    private String formatDate(String date) {
        String finalDate = date;
        // Format the StartDate and endDate in Date format
        try {
            finalDate = displayFormat.format(parseFormat.parse(finalDate));
        } catch (ParseException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        return finalDate;

    }

    /**
     * A non-empty result is what makes the footnote text view visible in updateView.
     */
    private String getFootnote() {
        if (selectedView == 1111) {
            return model.getData().getDelegateFootnote();
        } else if (selectedView == 2222) {
            return model.getData().getProjectFootnote();
        }
        return null;
    }

    private void updateView() {

        // Every getter here depends on model and its data, so both null checks must come before
        // getFootnote is called.
        if (model != null && model.getData() != null && !TextUtils.isEmpty(getFootnote())) {
            // Hands the legend text view, the model and the selected option to
            // LeadershipCalendarFragment; the context passed is the fragment's own field.
            LeadershipCalendarFragment.showLegendSheet(context, legendText, null, model, selectedView);
            legendText.setVisibility(View.VISIBLE);
        } else {
            legendText.setVisibility(View.GONE);
        }


        // Set the data in view
        if (model != null && model.getData() != null) {
            String styleData = buildHtml();
            // Loading a blank page first drops the previous document before the newly built markup
            // replaces it.
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, styleData, "text/html", "UTF-8", null);
        }

    }

    /**
     * Builds one header row and then two rows per note: a date-range heading row and a body cell.
     * For example, three notes give 1 + 3 × 2 = 7 rows. An empty or missing list leaves the table
     * body empty.
     */
    private String buildHtml() {

        StringBuilder htmlCode = new StringBuilder(0);

        List<WeekNote> legendItems = getLegendItems();

        if (!SelneVioUtils.isListEmpty(legendItems)) {

            htmlCode.append(String.format("<tr><th>%s</th></tr>", htmlEncode(getHeaderLabel())));

            for (WeekNote weekNote : legendItems) {
                // Both dates go through formatDate and are then HTML-escaped. An empty note is
                // replaced by two line breaks so its cell still has height.
                htmlCode.append(String.format("<tr><th>" + getString(com.valmeza.android.utils.R.string.ADD_DELEGATE_START_DATE) + " %s " + getString(com.valmeza.android.utils.R.string.ADD_DELEGATE_END_DATE) + " %s</th></tr><tr><td><br/>%s<br/></td></tr>",
                        htmlEncode(formatDate(weekNote.getWeekStartDate())), htmlEncode(formatDate(weekNote.getWeekEndDate())), TextUtils.isEmpty(weekNote.getNotes()) ? "<br/><br/>" : weekNote.getNotes()));
            }
        }

        // The doubled percent sign is String.format's escape for a literal '%' in the CSS width.
        return String.format("<!DOCTYPE html><html><head><style>table { mw_border-collapse: collapse;width:100%%;}td, th { mw_border: 1px solid #dddddd; text-align: left;}</style></head><body><table>%s</table></body></html>", htmlCode.toString());
    }

    /**
     * Passes null through instead of handing it to TextUtils.htmlEncode.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * The option is stored under the key "mSelectedView", which onCreate reads back, so it
     * survives fragment re-creation through the arguments bundle.
     */
    public static LegendFragment newInstance(int selectedOption) {
        LegendFragment fragment = new LegendFragment();
        Bundle args = new Bundle();
        args.putInt("mSelectedView", selectedOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            selectedView = getArguments().getInt("mSelectedView", -1);
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        boolean isWaterMarkEnabled = SelneVioUtils.isWatermarkEnabled();

        // The watermarked container is used only when watermarking is on, the feature check
        // returns false, and the context is a BaseActivity; otherwise the layout is inflated
        // normally.
        if (isWaterMarkEnabled && !SelneVioUtils.hasFeatureEnabled()
                && (context instanceof BaseActivity)) {
            BaseActivity baseActivity = (BaseActivity) context;
            rootView = baseActivity.getContainer(R.layout.fragment_lsc_legend,
                    LeadershipCalendarFragment.createWatermarkBitmap(context, false));
        } else
            rootView = inflater.inflate(R.layout.fragment_lsc_legend, container, false);

        // The views must be bound before this returns, because onEvent and updateView both
        // dereference webView and legendText.
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted ModelHolder is delivered as soon as the
     * fragment registers. MAIN delivers it on the UI thread.
     */
    @Subscribe(sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ModelHolder holder) {
        // The model is kept even while webView is still null, so the render in onActivityCreated
        // picks it up.
        model = holder.getModel();
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }

}
