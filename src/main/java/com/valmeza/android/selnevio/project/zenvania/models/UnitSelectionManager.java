/*
 * Keeps one process-wide pair of sets of org levels: those selected and those pending.
 * ZenvaNiaDraft reads the selected set to build and count the unit list it sends. Only
 * clearSelection notifies the listener by itself, so callers of the other mutators must call
 * notifyListener for the change to be seen.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;

import java.util.HashSet;
import java.util.List;

public class UnitSelectionManager {

    private static UnitSelectionManager instance;

    /**
     * These are HashSets, so membership follows RSPOrgLevel's equals and hashCode. Adding an
     * existing level does nothing, and iteration order is not selection order.
     */
    private HashSet<RSPOrgLevel> selectedLevels = new HashSet<>();
    private HashSet<RSPOrgLevel> pendingLevels = new HashSet<>();
    private UnitSelectionListener listener;

    private UnitSelectionManager() {
    }

    public static UnitSelectionManager getInstance() {
        if (instance == null) {
            instance = new UnitSelectionManager();
        }
        return instance;
    }

    public void clearSelection() {
        selectedLevels.clear();
        pendingLevels.clear();
        notifyListener();
    }

    public void setListener(UnitSelectionListener listener) {
        this.listener = listener;
    }

    public void addSelectedLevels(List<RSPOrgLevel> levels) {
        selectedLevels.addAll(levels);
    }

    public boolean isPending(RSPOrgLevel level) {
        return pendingLevels.contains(level);
    }

    /**
     * Returns the live set, not a copy, so changes made through it are seen by ZenvaNiaDraft and
     * by this manager.
     */
    public HashSet<RSPOrgLevel> getSelectedLevels() {
        return selectedLevels;
    }

    public boolean isSelected(RSPOrgLevel item) {
        return selectedLevels.contains(item);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onUnitSelectionChanged();
        }
    }

    public void removeSelectedLevel(RSPOrgLevel rspOrgLevel) {
        selectedLevels.remove(rspOrgLevel);
    }

    public void addPendingLevel(RSPOrgLevel selLevel) {
        pendingLevels.add(selLevel);
    }

    public void addSelectedLevel(RSPOrgLevel selLevel) {
        selectedLevels.add(selLevel);
    }

    /**
     * Adds the level if it is absent and removes it if it is present, so two calls in a row
     * restore the original state.
     */
    public void togglePendingLevel(RSPOrgLevel level) {
        if (pendingLevels.contains(level)) {
            pendingLevels.remove(level);
        } else {
            pendingLevels.add(level);
        }
    }

    public void toggleSelectedLevel(RSPOrgLevel level) {
        if (selectedLevels.contains(level)) {
            selectedLevels.remove(level);
        } else {
            selectedLevels.add(level);
        }
    }

    public interface UnitSelectionListener {
        void onUnitSelectionChanged();
    }
}
