package calendar.feed;

import androidx.annotation.WorkerThread;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.CalendarFeedIndex;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedDateStore {
    private static SimpleDateFormat inputFormat;
    private static SimpleDateFormat dayFormat;

    static {
        try {
            inputFormat = new SimpleDateFormat(AppConstants.dateTimeFormat, Locale.getDefault());
            // Locale.US keeps the digits of the day key the same on every device locale.
            dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    public static void storeFeedDate(int feedTabSource, RSPPulseFeed feed) {
        // If building the formatters failed, nothing is stored.
        if (inputFormat != null) {
            try {
                Date date;
                String day;
                // SimpleDateFormat keeps mutable state, so concurrent callers must not share it
                // unlocked.
                synchronized (FeedDateStore.class) {
                    date = inputFormat.parse(feed.getStartDateTime());
                    day = dayFormat.format(date);
                }
                // The database insert runs outside the lock, so other callers are not blocked
                // while it completes.
                DataFactory.getInstance().getCountDao().insert(new CalendarFeedIndex(day, feedTabSource, feed.getFeedKey()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
