/*
 * Callback receiving the calendar view type model picked in a spinner.
 */
package app.filter.listener;

import com.valmeza.android.selnevio.project.filter.model.CalenderViewTypeModel;

public interface ViewTypeListener {
    void onViewTypeChanged(CalenderViewTypeModel viewType);
}
