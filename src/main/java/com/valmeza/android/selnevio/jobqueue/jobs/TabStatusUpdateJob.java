/*
 * Applies single survey forms and walks to local storage for the tab named by the key with its
 * first 8 characters removed. applyFormStatus follows the same keep-or-delete rules for forms as
 * the batch sync job, using the feed DAO keyed by model id and trace id. applyWalkStatus does the
 * same for walks through the pulse DAO keyed by row id, with its own tab codes and statuses. Both
 * give a new row a transaction time 100 below the tab's minimum and keep the time of a stored row.
 * Callers pass one model at a time; the job holds no state but the key.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

public class TabStatusUpdateJob {
  /**
   * Must be at least 8 characters long, since every use calls substring(8), which throws
   * StringIndexOutOfBoundsException on a shorter key.
   */
  private String tabKey;

  public TabStatusUpdateJob(String tabKey) {
    this.tabKey = tabKey;
  }

  // True when an applied filter excludes the given status.
  private boolean isStatusFiltered(String txnStatus) {
    // Same test as the batch job, but the filter is looked up with the key minus its first 8
    // characters.
    RSPSurveyFilter surveyFilter =
        RSPSurveyFilter.getSurveyFilter(tabKey.substring(8));
    return surveyFilter.isFilterApplied()
        && !SelneVioUtils.isListEmpty(surveyFilter.statusTxnCat)
        && !surveyFilter.statusTxnCat.contains(new ModelStatus(txnStatus));
  }

  // Removes the stored model when it no longer belongs to the tab, otherwise saves it.
  public synchronized void applyFormStatus(FormModel surveyModel) {
    String surveyStatus = surveyModel.getStatus();
    SurveyModel existingSurvey =
        DataFactory.getInstance().getFeedDao().findByTabCodeModelIdAndTraceId(tabKey.substring(8), surveyModel.getModelId(), surveyModel.getFormTraceId());
    // For example, a tab minimum of 5000 gives a new form 4900; a stored form keeps its time.
    surveyModel.setTxnTime(
        existingSurvey != null ? existingSurvey.getTxnTime()
            : DataFactory.getInstance().getFeedDao().getMinTxnTime(tabKey.substring(8)) - 100L);
    if ("tab-form-act-submit-on".equals(tabKey.substring(8)) || "tab-form-act-submit-on".equals(
        tabKey.substring(8))) {
      // Deletes when a stored form exists with a status outside "PR", "PA", "PP", "A", or when the
      // filter excludes the status.
      if ((existingSurvey != null && !"PR".equals(surveyStatus) && !"PA".equals(surveyStatus)
          && !"PP".equals(surveyStatus) && !"A".equals(surveyStatus))
          || isStatusFiltered(surveyStatus)) {
        DataFactory.getInstance().getFeedDao()
            .deleteByTabCodeModelIdAndTraceId(tabKey.substring(8), surveyModel.getModelId(),
                surveyModel.getFormTraceId());
        return;
      }
      if (existingSurvey != null && ("PR".equals(surveyStatus) || "PA".equals(surveyStatus)
          || "PP".equals(surveyStatus)) && isStatusFiltered(surveyStatus)) {
        DataFactory.getInstance().getFeedDao()
            .deleteByTabCodeModelIdAndTraceId(tabKey.substring(8), surveyModel.getModelId(),
                surveyModel.getFormTraceId());
        return;
      }
    } else {
      // Other tabs delete only a form already stored whose status is "X" or filtered out.
      if (("X".equals(surveyStatus) || isStatusFiltered(surveyStatus))
          && existingSurvey != null) {
        DataFactory.getInstance().getFeedDao().deleteByTabCodeModelIdAndTraceId(tabKey.substring(8), surveyModel.getModelId(),
            surveyModel.getFormTraceId());
        return;
      }
    }
    DataFactory.getInstance().getFeedDao().insert(surveyModel);
  }

  // Removes the stored walk when it no longer belongs to the tab, otherwise saves it.
  public void applyWalkStatus(WalkModel walkModel) {
    String walkStatus = walkModel.getStatus();
    SurveyModel existingWalk =
        DataFactory.getInstance().getPulseDao().getByTabCodeAndRowId(tabKey.substring(8), walkModel.getRowId());
    // The same time rule as forms, but the minimum is read from the pulse DAO.
    walkModel.setTxnTime(
        existingWalk != null ? existingWalk.getTxnTime()
            : DataFactory.getInstance().getPulseDao().getMinTxnTime(tabKey.substring(8)) - 100L);
    // The two act-on tab codes share one rule set; every other tab code goes to the else branch.
    if ("tab-sw-act-on".equals(tabKey.substring(8)) || "tab-sw-act-on-template".equals(
        tabKey.substring(8))) {
      // One combined test: a stored walk whose status is none of "PR", "PA", "PP", "A", or any
      // status the filter excludes, is deleted.
      if ((existingWalk != null && !"PR".equals(walkStatus) && !"PA".equals(walkStatus)
          && !"PP".equals(walkStatus) && !"A".equals(walkStatus))
          || isStatusFiltered(walkStatus)
          || (existingWalk != null && ("PR".equals(walkStatus) || "PA".equals(walkStatus)
          || "PP".equals(walkStatus)) && isStatusFiltered(
          walkStatus))) {
        DataFactory.getInstance().getPulseDao()
            .deleteByTabCodeAndRowId(tabKey.substring(8), walkModel.getRowId());
        return;
      }
    } else {
      // Only the "tab-sw-conduct" tab deletes here, and only a stored walk with status "WD", "X"
      // or "A" or one the filter excludes; every other tab always inserts.
      if (("tab-sw-conduct".equals(tabKey.substring(8))) && (existingWalk != null && ("WD"
          .equals(walkStatus) || "X"
          .equals(walkStatus) || "A".equals(walkStatus) || isStatusFiltered(walkStatus)))) {
        DataFactory.getInstance().getPulseDao()
            .deleteByTabCodeAndRowId(tabKey.substring(8), walkModel.getRowId());
        return;
      }
    }
    DataFactory.getInstance().getPulseDao().insert(walkModel);
  }

}
