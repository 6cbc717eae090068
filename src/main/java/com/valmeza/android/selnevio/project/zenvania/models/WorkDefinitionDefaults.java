/*
 * Fills the unset parts of a ZenvaNiaDraft from a WorkDefinition's preselected options through one
 * lazily created shared instance. applyDefaults works in order: assignment type, individual flag,
 * unit selection, priority, then for repeating definitions the execution mode, recurrence and ad
 * hoc option. Each step writes only draft values still null, or a false individual flag, so
 * choices already on the draft survive a later call.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

public class WorkDefinitionDefaults {
    private static WorkDefinitionDefaults instance;

    public static WorkDefinitionDefaults getInstance() {
        if (instance == null) {
            instance = new WorkDefinitionDefaults();
        }
        return instance;
    }

    private WorkDefinitionDefaults() {
    }

    public void applyDefaults(Context context, WorkDefinition definition, ZenvaNiaDraft draft) {
        // Assignees type
        if (draft.getAssignmentType() == null) {
            List<RSPNameValuePair> assignTypes = definition.getAssignType();
            // A null list skips the loop through its condition, and if no entry is selected the
            // assignment type stays null.
            for (int i = 0; assignTypes != null && i < assignTypes.size(); i++) {
                RSPNameValuePair assignType = assignTypes.get(i);
                if (assignType.getIsSelected()) {
                    draft.setAssignmentType(assignType);
                    break;
                }
            }
        }

        // Only a false flag is recomputed, so a draft already marked true keeps it whatever
        // asgToIndUsr says.
        if (!draft.isAssignedToIndividual()) {
            draft.setAssignedToIndividual("Y".equals(definition.getAsgToIndUsr()));
        }

        // All stores / Specific stores
        if (definition.isShowDistribution()) {
            List<RSPNameValuePair> list = new ArrayList<>();
            // Preselection runs only when selRolloutType is set and the draft has no method yet.
            // For example, "s" marks the S entry and stores list.get(1), while "X" marks neither
            // entry and leaves the fallback below to pick All stores.
            if (!TextUtils.isEmpty(definition.getSelRolloutType()) && draft.getUnitSelectionMethod() == null) {
                if ("A".equalsIgnoreCase(definition.getSelRolloutType())) {
                    list.add(new RSPNameValuePair("A", context.getString(R.string.ALL_STORES), true));
                    draft.setUnitSelectionMethod(list.get(0));
                } else list.add(new RSPNameValuePair("A", context.getString(R.string.ALL_STORES), false));

                if ("S".equalsIgnoreCase(definition.getSelRolloutType())) {
                    list.add(new RSPNameValuePair("S", context.getString(R.string.SPECIFIC_STORES), true));
                    draft.setUnitSelectionMethod(list.get(1));
                } else list.add(new RSPNameValuePair("S", context.getString(R.string.SPECIFIC_STORES), false));
            } else {
                list.add(new RSPNameValuePair("A", context.getString(R.string.ALL_STORES), true));
                list.add(new RSPNameValuePair("S", context.getString(R.string.SPECIFIC_STORES), false));
            }
            // Rebuilt on every call with distribution shown, replacing the list on the shared
            // definition object.
            definition.setAssignUnitTypes(list);

            if (draft.getUnitSelectionMethod() == null) {
                draft.setUnitSelectionMethod(list.get(0));
            }
        }

        // Priority configuration setup
        if (definition.isShowPriority() && draft.getPriority() == null) {
            List<RSPPriority> priorityList = definition.getPriorityList();
            // If no priority has getKeySelected true, the draft priority stays null.
            for (int i = 0; i < priorityList.size(); i++) {
                RSPPriority rspPriority = priorityList.get(i);
                if (rspPriority.getKeySelected()) {
                    draft.setPriority(rspPriority);
                    break;
                }
            }
        }

        // Repeat
        if (definition.isRepeating()) {
            if (draft.getExecutionMode() == null) {
                List<RSPNameValuePair> options = definition.getAvailAdhocFreqOptions();
                if (!SelneVioUtils.isListEmpty(options)) {
                    for (int i = 0; i < options.size(); i++) {
                        RSPNameValuePair option = options.get(i);
                        // The first entry with either flag wins, and with none flagged the check
                        // below takes the first entry; an empty list leaves the mode null.
                        if (option.getIsSelected() || option.getSelected()) {
                            draft.setExecutionMode(option);
                            break;
                        }
                    }

                    if (draft.getExecutionMode() == null) {
                        draft.setExecutionMode(options.get(0));
                    }
                }
            }

            // Recurrence
            if (draft.getRecurrence() == null) {
                DateRange recurrence = new DateRange();
                // Every option is visited, so with several selected entries the last one sets the
                // start value; the "OC" and "ED" checks run whether or not that option is
                // selected.
                for (RSPNameValuePair option : definition.getEndAfterOptions()) {
                    if (option.getIsSelected()) {
                        recurrence.setStartValue(option.getValue());
                    }
                    if ("OC".equals(option.getValue())) {
                        // For example, an "OC" option with occurNumber starting at 1 gives an end
                        // value of "1".
                        recurrence.setEndValue(String.valueOf(definition.getOccurNumber().getStart()));
                    }
                    if ("ED".equals(option.getValue())) {
                        // Copies the draft's end date onto the ZenvaNiaDraft singleton rather than
                        // into this range.
                        recurrence.applyDate(draft.getEndDate());
                    }
                }


                draft.setRecurrence(recurrence);
            }

            // The new object's DailyFreqOption reads WorkDefinitionHolder's definition, not the
            // one passed in, so that holder must be loaded first.
            if (draft.getAdhocOption() == null) {
                // This goes to the draft argument, the same one the null check above reads.
                draft.setAdhocOption(new AdhocSelectedOption());
            }
        }
    }
}
