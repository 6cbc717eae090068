/*
 * Queues background refresh jobs on the application's job manager according to the user's cached
 * permissions. It also keeps two static maps: boolean flags by name and refresh timestamps by key.
 * Nothing is queued while RSPUserData.getInstance() returns null. Setting any flag clears every
 * timestamp, so refreshTabs wipes older entries before writing 0 for each tab it queues, and
 * resetAll clears them all through clearSurveyUpdate.
 */
package app.refresh;

import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.jobqueue.jobs.FeedsRefreshJob;
import com.valmeza.android.selnevio.jobqueue.jobs.FetchBroadcastJob;
import com.valmeza.android.selnevio.jobqueue.jobs.FetchFormMessageCountJob;
import com.valmeza.android.selnevio.jobqueue.jobs.FetchScheduleCountJob;
import com.valmeza.android.selnevio.jobqueue.jobs.FormRefreshJob;
import com.valmeza.android.selnevio.jobqueue.jobs.MessageRefreshJob;
import com.valmeza.android.selnevio.jobqueue.jobs.WalkRefreshJob;

import app.mywork.permissions.MyWorkPermissionCache;

import java.util.HashMap;

public class RefreshManager {

  /**
   * Both maps are static, so they are shared however the instance is obtained.
   */
  private static HashMap<String,Boolean> flags = new HashMap<String,Boolean>();
  /**
   * Starts with capacity 1 and load factor 1.0, and grows as keys are added.
   */
  private static HashMap<String,Long> timestamps = new HashMap<String,Long>(1,(float)1.0);
  public static RefreshManager instance;

  private RefreshManager() {
  }

  /**
   * Creates the instance on the first call and returns the same one afterwards. The public field
   * holds it too.
   */
  public static RefreshManager getInstance() {
    if (instance == null) {
      instance = new RefreshManager();
    }
    return instance;
  }

  /**
   * Queues the refresh jobs for the features the user has permission for.
   */
  public void refreshAll() {
    if (RSPUserData.getInstance() != null) {
      // The broadcast job is always queued for a present user. The feeds job needs the incoming or
      // the calendar permission.
      RSPApplication.getJobManager().addJobInBackground(new FetchBroadcastJob(true));
      if (MyWorkPermissionCache.getInstance().isIncoming() || MyWorkPermissionCache.getInstance().isCalendar()) {
        RSPApplication.getJobManager().addJobInBackground(new FeedsRefreshJob(false, false));
      }

      if (MyWorkPermissionCache.getInstance().isMessaging()) {
        RSPApplication.getJobManager().addJobInBackground(new MessageRefreshJob(true));
      }

      // The schedule count job needs both permissions.
      if (MyWorkPermissionCache.getInstance().isTeldaLio() && MyWorkPermissionCache.getInstance().isScheduleWalk()) {
        RSPApplication.getJobManager().addJobInBackground(new FetchScheduleCountJob(true));
      }

      if (MyWorkPermissionCache.getInstance().isForm()) {
        RSPApplication.getJobManager().addJobInBackground(new FetchFormMessageCountJob());
      }
    }
  }

  public void putTimestamp(String key, long time){
    timestamps.put(key, time);
  }

    /**
     * Sets the survey update flag and queues the refreshes for the form tab ("F") or the store walk tab.
     */
  public void refreshTabs(String tabName) {

    if (RSPUserData.getInstance() != null) {
      setFlag("SURVEY_UPDATE",true);

      if ("F".equals(tabName)) {
        if (MyWorkPermissionCache.getInstance().isFormsSubmitted()) {
          RSPApplication.getJobManager().addJobInBackground(new FormRefreshJob("tab-form-submitted"));
          // Each queued tab refresh records 0 under the same key it gave the job, so getTimestamp
          // reads 0 for it.
          timestamps.put("tab-form-submitted", 0L);
        }
        if (MyWorkPermissionCache.getInstance().isFormsPublished()) {
          RSPApplication.getJobManager().addJobInBackground(new FormRefreshJob("tab-form-created"));
          timestamps.put("tab-form-created", 0L);
        }
        if (MyWorkPermissionCache.getInstance().isFormsAwaitApproval()) {
          RSPApplication.getJobManager().addJobInBackground(new FormRefreshJob("tab-form-act-submit-on"));
          timestamps.put("tab-form-act-submit-on", 0L);
        }
        if (MyWorkPermissionCache.getInstance().isFormsAwaitAuthorize()) {
          RSPApplication.getJobManager().addJobInBackground(new FormRefreshJob("tab-form-act-create-on"));
          timestamps.put("tab-form-act-create-on", 0L);
        }
      } else { //Store walk tab
        if (MyWorkPermissionCache.getInstance().isConductWalk()) {
          RSPApplication.getJobManager().addJobInBackground(new WalkRefreshJob("REFRESH_tab-sw-conduct",0));
          timestamps.put("REFRESH_tab-sw-conduct",0L);
        }
        if (MyWorkPermissionCache.getInstance().isScheduleWalk()) {
          RSPApplication.getJobManager().addJobInBackground(new WalkRefreshJob("REFRESH_tab-sw-schedule",0));
          timestamps.put("REFRESH_tab-sw-schedule",0L);
        }
        if (MyWorkPermissionCache.getInstance().isActOnWalk()) {
          RSPApplication.getJobManager().addJobInBackground(new WalkRefreshJob("REFRESH_tab-sw-act-on",0));
          timestamps.put("REFRESH_tab-sw-act-on",0L);
        }
        if (MyWorkPermissionCache.getInstance().isActOnWalkTemplate()) {
          RSPApplication.getJobManager().addJobInBackground(new WalkRefreshJob("REFRESH_tab-sw-act-on-template",0));
          timestamps.put("REFRESH_tab-sw-act-on-template", 0L);
        }
      }
    }
  }

  /**
   * Clears the job manager, resets all timestamps and clears the survey flag
   */
  public void resetAll() {
    // Clears the queued jobs, then sets SURVEY_UPDATE to false, which also empties the timestamps.
    RSPApplication.getJobManager().clear();
    clearSurveyUpdate();
  }

  private void setFlag(String type, boolean isAdd){
    if (flags==null) {
      flags = new HashMap<String, Boolean>();
    }

    // Timestamps are cleared whether the flag is being set to true or to false.
    if (timestamps != null) {
      //Also reset timestamps
      timestamps.clear();
    }
    flags.put(type,isAdd);
  }

  public boolean isFlagSet(String type){
    // Missing keys and false values both read as not set.
    return flags != null && flags.containsKey(type) && flags.get(type);
  }

  public void clearSurveyUpdate(){
    setFlag("SURVEY_UPDATE",false);
  }

  public long getTimestamp(String type){
    // A missing key returns 0, the same value a refreshed tab records, so the two read alike.
    Long timeStampObj = timestamps.get(type);
    if(timeStampObj!=null)
      return timeStampObj;
    else
      return 0;
  }
}
