/*
 * Callback taking a context, a date of action, a list of calendar days, a date-changed flag and a
 * DateTime.
 */
package app.eldavik.callbacks;

import android.content.Context;

import java.util.ArrayList;

import org.joda.time.DateTime;

import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay;

public interface LsccSubmitCallback
{
  void submit(Context context, String dateOfAction, ArrayList<CalendarDay> list, boolean dateChanged,
      DateTime dateTime);
}
