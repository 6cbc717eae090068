/*
 * Holds one task type's setup as Gson reads it from JSON: display switches, name/value option
 * lists, per-frequency repeat definitions, date bounds and a date pattern. Nearly everything is
 * read through getters; only assignUnitTypes and unitSelect have setters. WorkDefinitionDefaults
 * reads the selection flags here to fill a ZenvaNiaDraft and replaces assignUnitTypes when
 * distribution is shown. AdhocSelectedOption reads the daily, monthly and yearly definitions
 * through WorkDefinitionHolder for its summaries. parseDate turns text into a Date using
 * dateFormat.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WorkDefinition implements Serializable {
    @SerializedName("allowPeerUnit")
    private int allowPeerUnit;
    @SerializedName("strWlkId")
    private int strWlkId;
    @SerializedName("mode")
    private String mode;
    @SerializedName("notes")
    private String notes;
    @SerializedName("strWrkVisibility")
    private String strWrkVisibility;
    @SerializedName("defExecLvl")
    private String defExecLvl;
    @SerializedName("stWkTypeDesc")
    private String stWkTypeDesc;
    /**
     * A "Y" here makes WorkDefinitionDefaults mark the draft as assigned to an individual user;
     * any other value, null included, does not.
     */
    @SerializedName("asgToIndUsr")
    private String asgToIndUsr;
    @SerializedName("defPriority")
    private String defPriority;
    @SerializedName("isStrValidReqd")
    private String isStrValidReqd;
    @SerializedName("stWrkTitle")
    private String stWrkTitle;
    @SerializedName("stWrkType")
    private String stWrkType;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("rspUsrList")
    private List<RSPNameValuePair> rspUsrList = null;
    @SerializedName("stWkTypeIcon")
    private String stWkTypeIcon;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("strWrkVisibilityList")
    private List<RSPNameValuePair> strWrkVisibilityList;
    @SerializedName("attachTypes")
    private List<String> attachTypes = null;
    /**
     * WorkDefinitionDefaults takes the first entry whose getIsSelected is true as the draft's
     * assignment type.
     */
    @SerializedName("assignType")
    private List<RSPNameValuePair> assignType = null;
    @SerializedName("assocProfileDeptMap")
    private List<RSPNameValuePair> assocProfileDeptMap = null;
    @SerializedName("relFreq")
    private List<RSPNameValuePair> relFreq = null;
    /**
     * Read as a WorkTaskDetails; the yearly definition below is read as a WorkLookups, whose first
     * two levels YearlyFreqOption.toString prints.
     */
    @SerializedName("adhocWeeklyFreqDefination")
    private WorkTaskDetails adhocWeeklyFreqDefination;
    @SerializedName("adhocDailyFreqDefination")
    private DailyFreqDefinition adhocDailyFreqDefination;
    @SerializedName("adhocMonthlyFreqDefination")
    private MonthlyFreqDefinition adhocMonthlyFreqDefination;
    /**
     * WorkDefinitionDefaults picks the first entry flagged by getIsSelected or getSelected as the
     * execution mode, and otherwise the first entry.
     */
    @SerializedName("availAdhocFreqOptions")
    private List<RSPNameValuePair> availAdhocFreqOptions = null;
    @SerializedName("adhocYearlyFreqDefination")
    private WorkLookups adhocYearlyFreqDefination;
    @SerializedName("adhocOccurFieldName")
    private String adhocOccurFieldName;
    /**
     * Its start, as text, becomes the recurrence end value whenever an "OC" end-after option
     * exists, so it must be non-null then.
     */
    @SerializedName("occurNumber")
    private IntRange occurNumber;
    @SerializedName("durationWorkingDays")
    private int durationWorkingDays;
    /**
     * WorkDefinitionDefaults iterates this list without a null check when the definition repeats
     * and the draft has no recurrence, so it must be present in that case.
     */
    @SerializedName("endAfterOptions")
    private List<RSPNameValuePair> endAfterOptions = null;
    @SerializedName("maxValidDate")
    private String maxValidDate;
    @SerializedName("minValidDate")
    private String minValidDate;
    @SerializedName("maxAttachSize")
    private float maxAttachSize;
    @SerializedName("repeating")
    private boolean repeating;
    @SerializedName("showWorkingDays")
    private boolean showWorkingDays;
    @SerializedName("showDistribution")
    private boolean showDistribution;
    @SerializedName("multiAssign")
    private boolean multiAssign;
    @SerializedName("showPriority")
    private boolean showPriority;
    @SerializedName("showNotes")
    private boolean showNotes;
    @SerializedName("showAttach")
    private boolean showAttach;
    @SerializedName("showEfforts")
    private boolean showEfforts;
    /**
     * Pattern for parseDate; when it is empty or null, parseDate skips parsing and returns the
     * current time.
     */
    @SerializedName("dateFormat")
    private String dateFormat;
    @SerializedName("fnEndByVal")
    private String fnEndByVal;
    @SerializedName("endAfterOptionsVal")
    private String endAfterOptionsVal;
    /**
     * Compared case-insensitively with "A" and "S" to preselect all or specific units; other
     * non-empty values preselect neither.
     */
    @SerializedName("selRolloutType")
    private String selRolloutType;
    /**
     * Gson fills this from the key assignUnitType, and WorkDefinitionDefaults overwrites it with a
     * fresh two-entry list whenever showDistribution is true.
     */
    @SerializedName("assignUnitType")
    private List<RSPNameValuePair> assignUnitTypes;
    /**
     * Must be non-null when showPriority is true and the draft has no priority, because
     * WorkDefinitionDefaults reads its size directly.
     */
    @SerializedName("priorityList")
    private List<RSPPriority> priorityList;
    @SerializedName("selAvailAdhocFreq")
    private String selAvailAdhocFreq;
    @SerializedName("unitCategory")
    private String unitCategory;
    @SerializedName("unitSelect")
    private List<String> unitSelect;
    /**
     * Maps each string key present in the JSON object to its Effort bounds.
     */
    @SerializedName("efforts")
    private HashMap<String, Effort> efforts;
    @SerializedName("attachLst")
    private List<AttachmentModel> attachLst;

    public List<RSPPriority> getPriorityList() {
        return priorityList;
    }

    public List<RSPNameValuePair> getRelFreq() {
        return relFreq;
    }

    public List<RSPNameValuePair> getRspUsrList() {
        return rspUsrList;
    }

    public String getSelRolloutType() {
        return selRolloutType;
    }

    public String getStWrkTitle() {
        return stWrkTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStrWlkId() {
        return strWlkId;
    }

    public String getStrWrkVisibility() {
        return strWrkVisibility;
    }

    public List<RSPNameValuePair> getStrWrkVisibilityList() {
        return strWrkVisibilityList;
    }

    public List<String> getUnitSelect() {
        return unitSelect;
    }
    public boolean isMultiAssign() {
        return multiAssign;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public boolean isShowAttach() {
        return showAttach;
    }

    public boolean isShowDistribution() {
        return showDistribution;
    }

    public boolean isShowEfforts() {
        return showEfforts;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public boolean isShowPriority() {
        return showPriority;
    }

    public boolean isShowWorkingDays() {
        return showWorkingDays;
    }

    public DailyFreqDefinition getAdhocDailyFreqDefination() {
        return adhocDailyFreqDefination;
    }

    public Date parseDate(String endDateValue){
        // The current time is the result for an empty dateFormat and for text that fails to parse.
        Date date = Calendar.getInstance().getTime();
        if (!TextUtils.isEmpty(dateFormat)) {
            // A malformed pattern makes this constructor throw IllegalArgumentException, which is
            // not caught; with Locale.getDefault, month and day names are matched in the device
            // language.
            SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
            try {
                // parse reads from the start of the text and may ignore trailing characters. A
                // null endDateValue throws NullPointerException, which this catch does not cover,
                // so callers must pass text when a format is set.
                date = inputFormat.parse(endDateValue);
            } catch (ParseException e) {
                // After logging, date still holds the current time, and that is returned.
                RflxLoggerUtil.INSTANCE.logException("WorkDefinition", e);
            }

        }

        return date;
    }

    public void setAssignUnitTypes(List<RSPNameValuePair> assignUnitTypes) {
        this.assignUnitTypes = assignUnitTypes;
    }

    public MonthlyFreqDefinition getAdhocMonthlyFreqDefination() {
        return adhocMonthlyFreqDefination;
    }

    public void setUnitSelect(List<String> unitSelect) {
        this.unitSelect = unitSelect;
    }

    public String getAdhocOccurFieldName() {
        return adhocOccurFieldName;
    }

    public WorkTaskDetails getAdhocWeeklyFreqDefination() {
        return adhocWeeklyFreqDefination;
    }

    public WorkLookups getAdhocYearlyFreqDefination() {
        return adhocYearlyFreqDefination;
    }

    public int getAllowPeerUnit() {
        return allowPeerUnit;
    }

    public String getAsgToIndUsr() {
        return asgToIndUsr;
    }

    public List<RSPNameValuePair> getAssignType() {
        return assignType;
    }

    /**
     * Returns the list WorkDefinitionDefaults built when distribution was shown, and otherwise
     * what Gson read.
     */
    public List<RSPNameValuePair> getAssignUnitTypes() {
        return assignUnitTypes;
    }

    public List<RSPNameValuePair> getAssocProfileDeptMap() {
        return assocProfileDeptMap;
    }

    public List<AttachmentModel> getAttachLst() {
        return attachLst;
    }

    public List<String> getAttachTypes() {
        return attachTypes;
    }

    public List<RSPNameValuePair> getAvailAdhocFreqOptions() {
        return availAdhocFreqOptions;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDefPriority() {
        return defPriority;
    }

    public HashMap<String, Effort> getEfforts() {
        return efforts;
    }

    public List<RSPNameValuePair> getEndAfterOptions() {
        return endAfterOptions;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIsStrValidReqd() {
        return isStrValidReqd;
    }

    public float getMaxAttachSize() {
        return maxAttachSize;
    }

    public String getMaxValidDate() {
        return maxValidDate;
    }

    public String getMinValidDate() {
        return minValidDate;
    }

    public String getMode() {
        return mode;
    }

    public String getNotes() {
        return notes;
    }

    public IntRange getOccurNumber() {
        return occurNumber;
    }
}
