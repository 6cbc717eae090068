package app.refresh;

import app.pulse.feed.PlaceholderModel;

import android.content.Context;
import android.view.View;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> This class manages the visibility of the refresh button UI elements.
 */
public class RefreshButtonController implements View.OnClickListener {

    private boolean pending;
    private View button;

    /**
     * The container must hold a view with id btnRefresh. Otherwise findViewById returns null and
     * setOnClickListener throws.
     */
    public RefreshButtonController(Context context, View container) {
        button = container.findViewById(R.id.btnRefresh);
        button.setOnClickListener(this);
    }

    /**
     * <p>return true if a sort option is applied or the filter's user is "SYSTEM"</p>
     *
     * @param filter object that contains filtering and sorting parameters provided by a user
     */
    public static boolean isFilterActive(RSPPulseFilter filter) {
        return filter.isSortApplied || "SYSTEM".equals(filter.userId);
    }

    /**
     * Sets the visibility of the refresh button.
     */
    public void updateVisibility() {
        button.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    /**
     * Indicates if there is new content to be displayed.
     * @param pending True when the refresh button should be shown.
     */
    public void setPending(boolean pending) {
        // This changes only the field. The button's visibility follows on the next
        // updateVisibility call.
        this.pending = pending;
    }

    /**
     * Hide all button UI components.
     */
    public void hide() {
        pending = false;
        button.setVisibility(View.GONE);
    }

    /**
     * Is display of button enabled?
     * @return True when the refresh button is displayed.
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * Display refresh button UI components.
     */
    public void show() {
        // The view is touched only on a change from not pending to pending.
        if (!pending) {
            pending = true;
            button.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Posts the refresh event if anything subscribes to it
     * @param v View clicked
     */
    @Override
    public void onClick(View v) {
        // The event is posted only when a PlaceholderModel subscriber is registered. Otherwise the
        // click does nothing.
        if (EventBus.getDefault().hasSubscriberForEvent(PlaceholderModel.class)) {
            EventBus.getDefault().post(new PlaceholderModel());
        }
    }


}
