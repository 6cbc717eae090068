/*
 * Loads the delegate projects tied to one day from the local DAO on the thread-pool executor and
 * binds them into a calendar day ViewHolder. setHolder must be called before loadProjects. A token
 * captured from the holder before the query lets the result be dropped if the holder has since
 * been rebound.
 */
package app.leadership.fiscal;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.CalendarGridAdapter.CalendarDayViewHolder;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProjectLoader {
    private static final String TAG = "b";

    /**
     * The holder that receives the result. It may be recycled to another date while the query is
     * still running.
     */
    private RecyclerView.ViewHolder holder;

    public ProjectLoader setHolder(RecyclerView.ViewHolder holder) {

        this.holder = holder;
        return this;
    }


    public void loadProjects(final long dateMillis) {
        // Captured before the background work starts. For a holder of any other type the token is
        // null and no result is ever bound.
        final Object fetchToken = holder instanceof CalendarDayViewHolder ? ((CalendarDayViewHolder) holder).fetchToken : null;

        HashSet<String> projectsIds = new HashSet<>(0);

        new AsyncJob<Long, Void, ArrayList<PDALeadShipProject>>() {
            @Override
            protected ArrayList<PDALeadShipProject> doInBackground(Long... dateMs) {
                long date = dateMs[0];

                final ArrayList<PDALeadShipProject> projectDataList = new ArrayList<>(0);
                // The three queries use the markers "S", "E" and "SE", and their results are
                // appended in that order. The combined list keeps every row each query returns.
                List<PDALeadShipProject> startDateList = DataFactory.getInstance().getDelegateDao().findByStartDateTime(date, "S");
                if (!SelneVioUtils.isListEmpty(startDateList))
                    projectDataList.addAll(startDateList);
                List<PDALeadShipProject> endDateList = DataFactory.getInstance().getDelegateDao().findByDueDateTime(date, "E");
                if (!SelneVioUtils.isListEmpty(endDateList))
                    projectDataList.addAll(endDateList);
                List<PDALeadShipProject> startEndDateList = DataFactory.getInstance().getDelegateDao().findByDateRange(date, "SE");
                if (!SelneVioUtils.isListEmpty(startEndDateList))
                    projectDataList.addAll(startEndDateList);
                return projectDataList;
            }

            @Override
            protected void onPostExecute(ArrayList<PDALeadShipProject> projectDataList) {
                super.onPostExecute(projectDataList);
                RflxLoggerUtil.INSTANCE.d(TAG, "projectDataList size" + projectDataList.size() + " Date long " + dateMillis);
                // The token is compared by reference. If the holder was rebound while the query
                // ran, its token has changed and the result is discarded, so a day never shows
                // another day's projects.
                if (holder instanceof CalendarDayViewHolder && ((CalendarDayViewHolder) holder).fetchToken == fetchToken)
                    ((CalendarDayViewHolder) holder).bindFeeds(new ArrayList<PDALeadShipProject>(projectDataList));

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dateMillis);

    }
}
