/*
 * Drives DatePickerActivity under Robolectric, signed in as a manager against a stub server, and
 * opened with a range from the 3rd to the 5th of the current month and the INC_KEY intent key.
 * setUp gives the calendar view a fixed 1080 by 8000 pixel size so that its month views and day
 * cells exist as children. monthView finds a month by its formatted title, and cell finds a
 * current-month day cell inside it. The tests click those views and then read the result code and
 * result intent through the activity's shadow, comparing dates against the midnights that day
 * builds.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The date picker as the incoming list opens it (a range around the filter's dates): a range
 * tapped on the calendar, or a whole month by its title, comes back as FROM_DATE and TO_DATE.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerActivityTest {

    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private StubServer server;
    private DatePickerActivity activity;
    private View calendar;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The sign-in goes through the stub server started on the line above, so the server must
        // be running first.
        SignIn.signInManager(server);
        Bundle bundle = new Bundle();
        // These are midnights of the 3rd and the 5th, built by the same helper as the expected
        // values, so equality compares exact instants.
        bundle.putSerializable("FROM_DATE", day(0, 3));
        bundle.putSerializable("TO_DATE", day(0, 5));
        bundle.putSerializable("INTENT_KEY", "INC_KEY");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatePickerActivity.class).putExtras(bundle);
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        activity = Robolectric.buildActivity(DatePickerActivity.class, intent).setup().get();
        calendar = activity.findViewById(R.id.calendar_view);
        // The explicit measure and layout give the calendar list a size, so it creates the month
        // children that monthView walks. The tall height leaves room for this month and the next;
        // without a layout the list may have no children, and monthView would throw.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 8000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedRangeIsReturned() {
        // The first tap only starts the range, so the activity must still be open. The second tap
        // completes the range and sets RESULT_OK.
        cell(0, 10).performClick();
        assertFalse(activity.isFinishing());
        cell(0, 12).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The results are compared with day(...) midnights, so tapped cells must come back as
        // start-of-day Dates.
        assertEquals(day(0, 10), result.getSerializableExtra("FROM_DATE"));
        assertEquals(day(0, 12), result.getSerializableExtra("TO_DATE"));
    }

    @Test
    public void aMonthsTitlePicksTheWholeMonth() {
        // monthView(1) is next month's view; clicking its title selects that whole month.
        monthView(1).findViewById(com.squareup.timessquare.R.id.title).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Calendar from = Calendar.getInstance();
        from.setTime((Date) result.getSerializableExtra("FROM_DATE"));
        Calendar to = Calendar.getInstance();
        to.setTime((Date) result.getSerializableExtra("TO_DATE"));
        // The expected month is now plus one month. For example, a run in January expects
        // FROM_DATE on 1 February and TO_DATE on 28 or 29 February, as getActualMaximum gives.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertEquals(month.get(Calendar.MONTH), from.get(Calendar.MONTH));
        assertEquals(1, from.get(Calendar.DAY_OF_MONTH));
        assertEquals(month.get(Calendar.MONTH), to.get(Calendar.MONTH));
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), to.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aRangeOfMoreThan31DaysIsRefused() {
        // The span from the 1st of this month to the 15th of next month is more than 31 days
        // whatever the month length, since the first month alone gives at least 28 days and the
        // next adds 14 more.
        cell(0, 1).performClick();
        cell(1, 15).performClick();

        // A refused range leaves the activity open and shows the MAX_DATE_RANGE string as a toast.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(com.valmeza.android.utils.R.string.MAX_DATE_RANGE), ShadowToast.getTextOfLatestToast());
    }

    /** Midnight of a day of this month (+ months). */
    private static Date day(int months, int dayOfMonth) {
        // Months are added before the day is set, so a late day in the current month cannot spill
        // over. For example, months=1 and dayOfMonth=12 on 31 March gives 30 April after add, then
        // 12 April 00:00:00.000.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The laid-out month view whose title names this month (+ months). */
    private View monthView(int months) {
        // Formats the 1st of the target month with the calendar library's own month_name_format
        // and the default locale, so the text matches the title the library draws.
        String title = new SimpleDateFormat(activity.getString(com.squareup.timessquare.R.string.month_name_format),
                Locale.getDefault()).format(day(months, 1));
        ViewGroup list = (ViewGroup) calendar;
        // Only direct children are scanned, and a child with no title view is skipped by the null
        // check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(com.squareup.timessquare.R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing here, rather than returning null, puts the missing title in the test report.
        throw new AssertionError("month not shown: " + title);
    }

    private View cell(int months, int dayOfMonth) {
        // The day number is matched as text, so 10 is looked up as "10".
        CalendarCellView cell = findCell(monthView(months), String.valueOf(dayOfMonth));
        // A missing cell becomes an assertion failure rather than a NullPointerException at
        // performClick.
        assertNotNull(cell);
        return cell;
    }

    private static CalendarCellView findCell(View root, String day) {
        // The isCurrentMonth check excludes cells of a neighbouring month that can carry the same
        // day number.
        return Screens.first(root, CalendarCellView.class,
                cell -> cell.isCurrentMonth() && day.equals(cell.getDayOfMonthTextView().getText().toString()));
    }
}
