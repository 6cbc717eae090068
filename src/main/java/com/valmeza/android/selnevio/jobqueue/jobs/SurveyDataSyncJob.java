/*
 * Applies one batch of survey data for a single tab to local storage and then notifies listeners.
 * processSurveyData copies the model list, stamps each model with the tab code and passes it to
 * applyFormStatus, which either deletes the stored row matching tab, model id and trace id or
 * inserts the model. Next, comments with status "N" from other users mark their matching stored
 * form with the comment's message id, and every comment goes to the store DAO. If either list had
 * entries, a StringHolder carrying the tab code is posted on the default EventBus.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import app.pulse.feed.StringHolder;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyData;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SurveyDataSyncJob {

  /**
   * Set once by the constructor; it keys every DAO lookup, delete and filter in this job.
   */
  private String tabCode;
  private SurveyData surveyData;

  public SurveyDataSyncJob(String tabCode, SurveyData surveyData) {
    this.tabCode = tabCode;
    this.surveyData = surveyData;
  }

  // Removes the stored model when it no longer belongs to the tab, otherwise saves it.
  private synchronized void applyFormStatus(FormModel surveyModel) {
    String surveyStatus = surveyModel.getStatus();
    // Matched on tab, model id and form trace id together, so the same model under another trace
    // id counts as a separate row.
    SurveyModel existingSurvey = DataFactory.getInstance().getFeedDao().findByTabCodeModelIdAndTraceId(tabCode,
        surveyModel.getModelId(), surveyModel.getFormTraceId());
    // A stored row keeps its time. A new row gets 100 below the tab's current minimum, so with a
    // minimum of 5000 it is stored at 4900, below every row already there.
    surveyModel.setTxnTime(
        existingSurvey != null ? existingSurvey.getTxnTime()
            : DataFactory.getInstance().getFeedDao().getMinTxnTime(tabCode) - 100L);
    if ("tab-form-act-submit-on".equals(tabCode) || "tab-form-act-submit-on".equals(tabCode)) {
      // Deletes when a stored row exists and the status is none of "PR", "PA", "PP", "A", or when
      // the tab filter excludes the status, with or without a stored row. For example, a stored
      // row with status "X" is deleted, while status "A" with no filter falls through to insert.
      if ((existingSurvey != null && !"PR".equals(surveyStatus) && !"PA".equals(surveyStatus)
          && !"PP".equals(surveyStatus) && !"A".equals(surveyStatus))
          || isStatusFiltered(surveyStatus)) {
        DataFactory.getInstance().getFeedDao()
            .deleteByTabCodeModelIdAndTraceId(tabCode, surveyModel.getModelId(),
                surveyModel.getFormTraceId());
        return;
      }
      if (existingSurvey != null && ("PR".equals(surveyStatus) || "PA".equals(surveyStatus)
          || "PP".equals(surveyStatus)) && isStatusFiltered(surveyStatus)) {
        DataFactory.getInstance().getFeedDao()
            .deleteByTabCodeModelIdAndTraceId(tabCode, surveyModel.getModelId(),
                surveyModel.getFormTraceId());
        return;
      }
    } else {
      // On the other tabs a delete needs a stored row, so a model that arrives new with status "X"
      // is still inserted.
      if (("X".equals(surveyStatus) || isStatusFiltered(surveyStatus))
          && existingSurvey != null) {
        DataFactory.getInstance().getFeedDao().deleteByTabCodeModelIdAndTraceId(tabCode, surveyModel.getModelId(),
            surveyModel.getFormTraceId());
        return;
      }
    }
    // Reached by every model not deleted above; the same call serves new and already stored rows.
    DataFactory.getInstance().getFeedDao().insert(surveyModel);
  }

  // True when an applied filter excludes the given status.
  private boolean isStatusFiltered(String txnStatus) {
    // A filter is looked up per tab code. A status counts as excluded only when the filter is
    // applied, its status list is non-empty and the list has no equal ModelStatus. With an applied
    // filter on ["PR"], status "A" is excluded; an empty list excludes nothing.
    RSPSurveyFilter surveyFilter =
        RSPSurveyFilter.getSurveyFilter(tabCode);
    return surveyFilter.isFilterApplied()
        && !SelneVioUtils.isListEmpty(surveyFilter.statusTxnCat)
        && !surveyFilter.statusTxnCat.contains(new ModelStatus(txnStatus));
  }

  /**
   * Must run after the constructor has set both fields; models are handled before comments, so a
   * comment can mark a form stored earlier in the same batch.
   */
  public void processSurveyData() {
    // Copying into a fresh list lets a null model list become an empty one instead of failing.
    ArrayList<SurveyModel> surveyDatas = new ArrayList<>(0);
    if (surveyData.getModelList() != null) {
      surveyDatas.addAll(surveyData.getModelList());
    }
    if (!SelneVioUtils.isListEmpty(surveyDatas)) {
      for (SurveyModel surveyModel : surveyDatas) {
        surveyModel.setTabCode(tabCode);
        // Each model must be a FormModel at runtime, or the cast throws ClassCastException.
        applyFormStatus((FormModel) surveyModel);
      }
    }
    List<RSPComment> taskComments = surveyData.getCommentDataList();
    if (!SelneVioUtils.isListEmpty(taskComments)) {
      for (int index = 0; index < taskComments.size(); index++) {
        RSPComment taskComment = taskComments.get(index);
        // Only comments with message status "N" that another user wrote mark a form; the current
        // user's own comments are skipped.
        if ("N".equals(taskComments.get(index).getMessageStatus())
            && !RSPSession.getInstance().getUserId()
            .equals(taskComments.get(index).getUserId())) {
          // The comment's trace id is turned into a String to match the stored form; when no form
          // matches, nothing is marked.
          FormModel survey =
              DataFactory.getInstance().getFeedDao().findByTabCodeAndTraceId(tabCode,
                  String.valueOf(taskComment.getFormTraceId()));
          if (survey != null) {
            // The message main id is stored as text, such as 42 becoming "42".
            survey.setUnreadComments("" + taskComment.getMsgMainId());
            DataFactory.getInstance().getFeedDao().insert(survey);
          }
        }
      }
      // Every comment in the list is stored, whether or not it marked a form.
      DataFactory.getInstance().getStoreDao()
          .insertAll(taskComments);
    }
    if (!SelneVioUtils.isListEmpty(surveyDatas)
        || !SelneVioUtils.isListEmpty(taskComments)) {
      // Posting only when a subscriber exists avoids sending an event that nobody receives.
      if (EventBus.getDefault().hasSubscriberForEvent(StringHolder.class)) {
        EventBus.getDefault().post(new StringHolder(tabCode));
      }
    }
  }
}
