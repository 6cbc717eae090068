/*
 * Describes one model status as Gson reads it, and offers static helpers that classify tab codes.
 * Each TAB_ code maps to one status key through getTabCodeStatus; getFormTxnCategory and
 * getWalkTxnCategory reduce a tab code to "C" or "R", the same letters used as JSON keys in
 * ModelStatusData, and getStatusList reads stored status lists through GlobalData. Instances
 * compare and hash by key alone.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;

public class ModelStatus {
    /**
     * Status keys returned by getTabCodeStatus; each pairs with one TAB_ code below.
     */
    public static final String ACT_ON_WALK = "ACT_ON_WALK";
    public static final String ACT_ON_WALK_TEMPLATE = "ACT_ON_WALK_TEMPLATE";
    public static final String CONDUCT_WALK = "CONDUCT_WALK";
    public static final String FORMS_AWAIT_APPROVAL = "FORMS_AWAIT_APPROVAL";
    public static final String FORMS_AWAIT_AUTHORIZE = "FORMS_AWAIT_AUTHORIZE";
    public static final String FORMS_PUBLISHED = "FORMS_PUBLISHED";
    public static final String FORMS_SUBMITTED = "FORMS_SUBMITTED";
    public static final String SCHEDULE_WALK = "SCHEDULE_WALK";
    /**
     * Tab codes; some helpers also accept a "REFRESH_" prefixed form, but only where that exact
     * string is written out.
     */
    public static final String TAB_FORM_ACT_CREATE_ON = "tab-form-act-create-on";
    public static final String TAB_FORM_ACT_SUBMIT_ON = "tab-form-act-submit-on";
    public static final String TAB_FORM_CREATED = "tab-form-created";
    public static final String TAB_FORM_SUBMITTED = "tab-form-submitted";
    public static final String TAB_SW_ACT_ON = "tab-sw-act-on";
    public static final String TAB_SW_ACT_ON_TEMPLATE = "tab-sw-act-on-template";
    public static final String TAB_SW_CONDUCT = "tab-sw-conduct";
    public static final String TAB_SW_SCHEDULE = "tab-sw-schedule";
    @SerializedName("applicableTabs")
    private ArrayList<String> applicableTabs;
    /**
     * Gson fills desc from "desc", "description" or "defaultText", whichever the JSON holds.
     */
    @SerializedName(alternate = {"description", "defaultText"}, value = "desc")
    private String desc;
    @SerializedName("resourceKey")
    private String resourceKey;
    @SerializedName("key")
    private String key;

    public ModelStatus() {
    }

    /**
     * Builds a status carrying only a key, which is all that equals and hashCode look at.
     */
    public ModelStatus(String key) {
        this.key = key;
    }

    /**
     * Returns "C" only for the created and act-create-on form tabs; any other value, null
     * included, gives "R", since equals on a constant with null is false.
     */
    public static String getFormTxnCategory(String tabCode) {
        return (TAB_FORM_CREATED.equals(tabCode) || TAB_FORM_ACT_CREATE_ON.equals(tabCode)) ? "C" : "R";
    }

    /**
     * Always returns a new list, never null: stored entries are copied in only when isListEmpty
     * reports items, so adding to or removing from the result leaves the stored list as it was.
     */
    public static ArrayList<ModelStatus> getStatusList(String storageKey) {
        ArrayList<ModelStatus> statusList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<ModelStatus>, which a
        // class literal would lose to erasure.
        ArrayList<ModelStatus> storedStatusList = GlobalData.getInstance().get(storageKey, new TypeToken<ArrayList<ModelStatus>>() {
        }.getType());
        if (!SelneVioUtils.isListEmpty(storedStatusList)) {
            statusList.addAll(storedStatusList);
        }
        return statusList;
    }

    /**
     * Maps the three form tabs TAB_FORM_SUBMITTED, TAB_FORM_CREATED and TAB_FORM_ACT_SUBMIT_ON to
     * ids 1 to 3 and every other code to 4; a null tabCode throws NullPointerException at
     * hashCode.
     */
    public static int getTabId(String tabCode) {
        char index;
        // The hash only picks a branch; equals then confirms the exact constant, so any string
        // that is not that constant ends at the no-match marker 65535.
        int hashCode = tabCode.hashCode();
        if (hashCode == -1344828905) {
            if (tabCode.equals(TAB_FORM_CREATED)) {
                index = 1;
            } else {
                index = 65535;
            }
        } else if (hashCode != 154887274) {
            if (hashCode == 423843880 && tabCode.equals(TAB_FORM_ACT_SUBMIT_ON)) {
                index = 2;
            } else {
                index = 65535;
            }
        } else {
            if (tabCode.equals(TAB_FORM_SUBMITTED)) {
                index = 0;
            } else {
                index = 65535;
            }
        }
        // Index to id: 0 gives 1, 1 gives 2, 2 gives 3 and 65535 gives 4; for example
        // TAB_FORM_ACT_CREATE_ON fails every equals check, reaches 65535 and returns 4.
        if (index == 0) {
            return 1;
        }
        if (index != 1) {
            return index != 2 ? 4 : 3;
        }
        return 2;
    }

    /**
     * Returns "C" for the act-on template tab, plain or with the "REFRESH_" prefix, and "R"
     * otherwise, null included.
     */
    public static String getWalkTxnCategory(String tabCode) {
        return (TAB_SW_ACT_ON_TEMPLATE.equals(tabCode) || "REFRESH_tab-sw-act-on-template".equals(tabCode)) ? "C" : "R";
    }

    /**
     * True only for the two act-on form tabs; the "REFRESH_" forms are not accepted here.
     */
    public static boolean isActOnForm(String tabCode) {
        return TAB_FORM_ACT_CREATE_ON.equals(tabCode) || TAB_FORM_ACT_SUBMIT_ON.equals(tabCode);
    }

    /**
     * True for every code except the conduct and schedule tabs and their "REFRESH_" forms, so
     * null, unknown codes and form tabs also give true.
     */
    public static boolean isActOnWalk(String tabCode) {
        return (TAB_SW_CONDUCT.equals(tabCode) || TAB_SW_SCHEDULE.equals(tabCode) || "REFRESH_tab-sw-conduct".equals(tabCode) || "REFRESH_tab-sw-schedule".equals(tabCode)) ? false : true;
    }

    /**
     * True for the schedule tab, plain or with the "REFRESH_" prefix.
     */
    public static boolean isScheduleTab(String tabCode) {
        return TAB_SW_SCHEDULE.equals(tabCode) || "REFRESH_tab-sw-schedule".equals(tabCode);
    }

    /**
     * True for the four walk tab codes only; unlike isActOnWalk and isScheduleTab, the "REFRESH_"
     * forms give false.
     */
    public static boolean isTeldaLio(String tabCode) {
        return TAB_SW_CONDUCT.equals(tabCode) || TAB_SW_SCHEDULE.equals(tabCode) || TAB_SW_ACT_ON.equals(tabCode) || TAB_SW_ACT_ON_TEMPLATE.equals(tabCode);
    }

    /**
     * Equality rests on key alone, so desc, resourceKey and applicableTabs are ignored; the exact
     * class check makes a subclass unequal even with the same key, and two null keys are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModelStatus.class != obj.getClass()) {
            return false;
        }
        ModelStatus modelStatus = (ModelStatus) obj;
        String ownKey = this.key;
        return ownKey != null ? ownKey.equals(modelStatus.key) : modelStatus.key == null;
    }

    /**
     * Uses only key, and 0 for a null key, which keeps it in step with equals.
     */
    @Override
    public int hashCode() {
        return this.key != null ? this.key.hashCode() : 0;
    }

    public ArrayList<String> getApplicableTabs() {
        return this.applicableTabs;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getKey() {
        return this.key;
    }

    public String getResourceKey() {
        return this.resourceKey;
    }

    /**
     * Maps each of the eight tab codes to its status key and anything else to an empty string; a
     * null tabCode throws NullPointerException, as a switch on a String does. No instance field is
     * read.
     */
    public String getTabCodeStatus(String tabCode) {
        switch (tabCode) {
            case TAB_SW_CONDUCT:
                return CONDUCT_WALK;
            case TAB_SW_SCHEDULE:
                return SCHEDULE_WALK;
            case TAB_SW_ACT_ON:
                return ACT_ON_WALK;
            case TAB_SW_ACT_ON_TEMPLATE:
                return ACT_ON_WALK_TEMPLATE;
            case TAB_FORM_SUBMITTED:
                return FORMS_SUBMITTED;
            case TAB_FORM_CREATED:
                return FORMS_PUBLISHED;
            case TAB_FORM_ACT_SUBMIT_ON:
                return FORMS_AWAIT_APPROVAL;
            case TAB_FORM_ACT_CREATE_ON:
                return FORMS_AWAIT_AUTHORIZE;
            default:
                return "";
        }
    }

    public void setApplicableTabs(ArrayList<String> applicableTabs) {
        this.applicableTabs = applicableTabs;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }
}
