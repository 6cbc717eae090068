/*
 * Holds every field of the work item being composed, filled through setters and read back when
 * requests are built. Unit selection is not stored here; it is derived on demand from
 * UnitSelectionManager's selected levels, filtered by this draft's execution level. Two keyed
 * callback registries let callers react to changes: FieldChangeListeners under string keys and
 * SelectionListeners under int ids, each holding one listener per key. reset swaps the shared
 * instance for a fresh one, so getters reached through getInstance afterwards return defaults.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.text.TextUtils;
import android.util.SparseArray;

import app.selnevio.ui.valueselection.SelectionListener;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.models.AttachmentModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared draft of the store work being edited. ZenvaNiaLauncher and ProjectValidator read
 * it through getInstance.
 */
public class ZenvaNiaDraft {

    private static ZenvaNiaDraft instance;

    private String title;
    private SimpleProjectType projectType;
    private List<RSPNameValuePair> departments;
    private List<RSPNameValuePair> responsibleUsers;
    /**
     * The start, end and launch dates default to the moment the draft is constructed, so they are
     * null only if a setter passes null.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();
    private RSPNameValuePair unitSelectionMethod;
    private RSPNameValuePair frequency;
    private String executionLevel;
    /**
     * Held separately from UnitSelectionManager; getUnitSelectionText and countSelectedUnits do
     * not read it.
     */
    private List<RSPNameValuePair> selectedUnits;
    private String deletedUnitIds;
    private String notes;
    private List<String> attachmentIds;
    private List<Integer> deletedAttachmentNumbers;
    private List<AttachmentModel> attachments;
    private List<AttachmentModel> deletedAttachments;
    private Date launchDate = new Date();
    private RSPNameValuePair visibility;
    /**
     * Stays zero until setDuration is called. ZenvaNiaLauncher sends it only when the definition
     * shows working days.
     */
    private long duration = 0;
    /**
     * -1 means no effort was entered; ZenvaNiaLauncher sends hours and minutes only when they are
     * above 0.
     */
    private long hours = -1;
    private long minutes = -1;
    private String apiUrl;
    /**
     * ZenvaNiaLauncher sends this as "Y" or "N".
     */
    private boolean assignedToIndividual;
    private RSPNameValuePair executionMode;
    private RSPNameValuePair assignmentType;
    private RSPPriority priority;
    private AdhocSelectedOption adhocOption;
    private String mode;
    private DateRange recurrence;
    private double amount;
    /**
     * Created on the first registerListener call; until then notifyChanged and notifyCleared do
     * nothing.
     */
    private HashMap<String, FieldChangeListener> listeners;
    /**
     * Created on the first putEntry call; until then updateEntryValue does nothing.
     */
    private SparseArray<SelectionListener> entries;

    private ZenvaNiaDraft() {
    }

    public static ZenvaNiaDraft getInstance() {
        if (instance == null) {
            instance = new ZenvaNiaDraft();
        }
        return instance;
    }

    public List<RSPNameValuePair> getSelectedUnits() {
        return selectedUnits;
    }

    public String getTitle() {
        // Trims surrounding whitespace only when the title is non-empty, so "  Launch  " becomes
        // "Launch", while null and "" come back unchanged.
        if (!TextUtils.isEmpty(title)) {
            return title.trim();
        }
        return title;
    }

    public List<String> getAttachmentIds() {
        return attachmentIds;
    }

    public String getUnitSelectionText() {
        // Keeps only the selected levels whose org level equals the execution level and joins
        // their distribution ids with commas; levels at other org levels are skipped.
        StringBuilder units = new StringBuilder();
        if (!SelneVioUtils.isSetEmpty(UnitSelectionManager.getInstance().getSelectedLevels())) {
            String executionLevel = getExecutionLevel();
            for (RSPOrgLevel level : UnitSelectionManager.getInstance().getSelectedLevels()) {
                // equals is called on the execution level, so it must be non-null whenever any
                // level is selected.
                if (executionLevel.equals(level.getStOrgLvl())) {
                    units.append(level.getDistributionId()).append(",");
                }
            }
            // Drops the trailing comma. For example, ids 10 and 12 at the execution level give
            // "10,12", in HashSet iteration order, and no matching level gives "".
            if (units.length() > 0) {
                units.setLength(units.length() - 1);
            }
        }
        return units.toString();
    }

    public int countSelectedUnits() {
        // Counts the levels that getUnitSelectionText would list. A null execution level matches
        // nothing, so the result is then 0.
        int count = 0;
        if (!SelneVioUtils.isSetEmpty(UnitSelectionManager.getInstance().getSelectedLevels())) {
            String executionLevel = getExecutionLevel();
            for (RSPOrgLevel level : UnitSelectionManager.getInstance().getSelectedLevels()) {
                // An exception from one level is printed and that level is skipped; counting
                // continues with the rest.
                try {
                    if (executionLevel != null && executionLevel.equals(level.getStOrgLvl())) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    public boolean isAssignedToIndividual() {
        return assignedToIndividual;
    }

    // Joins the part after "$$" of each pair's value
    public String joinNames(List<RSPNameValuePair> pairs, String delim) {
        StringBuilder sb = new StringBuilder();
        if (!SelneVioUtils.isListEmpty(pairs)) {
            for (RSPNameValuePair pair : pairs) {
                // Takes element 1 of the split. "7$$Bakery" appends "Bakery", and "1$$a$$b"
                // appends only "a"; a value without "$$" followed by text throws
                // ArrayIndexOutOfBoundsException.
                sb.append(pair.getValue().split("\\$\\$")[1]).append(delim);
            }
            // Removes the last delimiter whatever its length, so with ", " two characters are cut.
            // An empty or null list yields "".
            sb.setLength(sb.length() - delim.length());
        }
        return sb.toString();
    }


    /**
     * Replaces only the static reference. This object keeps its state, so references obtained
     * earlier still see the old values and must call getInstance again.
     */
    public void reset() {
        instance = new ZenvaNiaDraft();
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void addDeletedAttachmentNumber(int attachmentNumber) {
        // The list is created lazily, so getDeletedAttachmentNumbers returns null until the first
        // number is added. Duplicate numbers are kept.
        if (deletedAttachmentNumbers == null) {
            deletedAttachmentNumbers = new ArrayList<>();
        }
        deletedAttachmentNumbers.add(attachmentNumber);
    }

    public void setLegacyValue(String values) {
    }

    /**
     * Forwards the value to the SelectionListener stored under id by putEntry; unknown ids are
     * ignored.
     */
    public void updateEntryValue(int id, int value){
        if (entries != null){
            SelectionListener listener = entries.get(id);
            if (listener != null) {
                listener.onItemSelected(value);
            }
        }
    }

    /**
     * Holds one listener per id, so putting the same id again replaces the earlier listener.
     */
    public void putEntry(int id, SelectionListener listener){
        if (entries == null){
            entries = new SparseArray<>();
        }
        entries.put(id, listener);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExecutionMode(RSPNameValuePair executionMode) {
        this.executionMode = executionMode;
    }

    public void setPriority(RSPPriority priority) {
        this.priority = priority;
    }

    public void setProjectType(SimpleProjectType projectType) {
        this.projectType = projectType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAdhocOption(AdhocSelectedOption adhocOption) {
        this.adhocOption = adhocOption;
    }

    public void setRecurrence(DateRange recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Calls onCleared only on the listener registered under key, if there is one.
     */
    public void notifyCleared(String key) {
        if (listeners != null) {
            FieldChangeListener listener = listeners.get(key);
            if (listener != null) {
                listener.onCleared();
            }
        }
    }

    public interface FieldChangeListener {
        void onCleared();

        void onValueChanged(String key, String value);
    }

    /**
     * Keeps one listener per key, so registering a second listener for the same key replaces the
     * first.
     */
    public void registerListener(String key, FieldChangeListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(key, listener);
    }

    /**
     * Passes the key back with the value, so one listener registered under several keys can tell
     * them apart.
     */
    public void notifyChanged(String key, String actualValue) {
        if (listeners != null) {
            FieldChangeListener listener = listeners.get(key);
            if (listener != null) {
                listener.onValueChanged(key, actualValue);
            }
        }
    }


    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setDepartments(List<RSPNameValuePair> departments) {
        this.departments = departments;
    }

    public void setAssignedToIndividual(boolean assignedToIndividual) {
        this.assignedToIndividual = assignedToIndividual;
    }

    public RSPNameValuePair getExecutionMode() {
        return executionMode;
    }

    public void setHours(long hours) {
        this.hours = hours;
    }

    public void setUnitSelectionMethod(RSPNameValuePair unitSelectionMethod) {
        this.unitSelectionMethod = unitSelectionMethod;
    }

    public void setDeletedUnitIds(String deletedUnitIds) {
        this.deletedUnitIds = deletedUnitIds;
    }

    public void setLaunchDate(Date launchDate) {
        this.launchDate = launchDate;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public RSPNameValuePair getUnitSelectionMethod() {
        return unitSelectionMethod;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public void setAssignmentType(RSPNameValuePair assignmentType) {
        this.assignmentType = assignmentType;
    }

    public void setExecutionLevel(String executionLevel) {
        this.executionLevel = executionLevel;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setResponsibleUsers(List<RSPNameValuePair> responsibleUsers) {
        this.responsibleUsers = responsibleUsers;
    }

    public RSPNameValuePair getAssignmentType() {
        return assignmentType;
    }

    public void setFrequency(RSPNameValuePair frequency) {
        this.frequency = frequency;
    }

    public void setLegacyText(String legacyText) {
    }

    public void setSelectedUnits(List<RSPNameValuePair> selectedUnits) {
        this.selectedUnits = selectedUnits;
    }

    public List<RSPNameValuePair> getDepartments() {
        return departments;
    }

    public void setVisibility(RSPNameValuePair visibility) {
        this.visibility = visibility;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAttachmentIds(List<String> attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getDeletedAttachmentNumbers() {
        return deletedAttachmentNumbers;
    }

    public String getDeletedUnitIds() {
        return deletedUnitIds;
    }

    public List<AttachmentModel> getDeletedAttachments() {
        // Never returns null. The list is created on first access and the same list is returned
        // afterwards, so callers can add to it directly.
        if (deletedAttachments == null) {
            deletedAttachments = new ArrayList<>();
        }
        return deletedAttachments;
    }

    public long getDuration() {
        return duration;
    }

    public DateRange getRecurrence() {
        return recurrence;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getHours() {
        return hours;
    }

    public Date getLaunchDate() {
        return launchDate;
    }

    public String getExecutionLevel() {
        return executionLevel;
    }

    public long getMinutes() {
        return minutes;
    }

    public String getNotes() {
        return notes;
    }

    public RSPPriority getPriority() {
        return priority;
    }

    public SimpleProjectType getProjectType() {
        return projectType;
    }

    public RSPNameValuePair getFrequency() {
        return frequency;
    }

    public List<RSPNameValuePair> getResponsibleUsers() {
        return responsibleUsers;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public AdhocSelectedOption getAdhocOption() {
        return adhocOption;
    }

    public Date getStartDate() {
        return startDate;
    }

    public RSPNameValuePair getVisibility() {
        return visibility;
    }


}
