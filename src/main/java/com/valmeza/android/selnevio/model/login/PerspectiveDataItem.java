/*
 * Gson model for one perspective entry, mapping its JSON keys to fields. Its identity is based on
 * category alone, so collections treat entries with the same category as duplicates whatever their
 * other fields hold.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;

public class PerspectiveDataItem {

    @SerializedName("category")
    private String category;

    /**
     * Declared as Object so any JSON shape deserializes here, whether a nested object, an array or
     * a string. getCriteria hands it back only as text.
     */
    @SerializedName("criteria")
    private Object criteria;

    @SerializedName("domainId")
    private int domainId;

    @SerializedName("perspectiveId")
    private String perspectiveId;

    @SerializedName("tabId")
    private String tabId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("viewType")
    private String viewType;

    public PerspectiveDataItem() {
    }

    /**
     * Builds an instance that carries only a category. Because equals looks at nothing else, this
     * instance matches a full item in contains, indexOf or remove calls.
     */
    public PerspectiveDataItem(String category) {
        this.category = category;
    }

    /**
     * Two items are equal when their categories are equal or both are null. For example, items
     * with category "A" but different tabId values compare equal, so a HashSet keeps just one of
     * them. The exact-class check means subclass instances never match.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(obj==null||obj.getClass()!=PerspectiveDataItem.class){
            return false;
        }
        PerspectiveDataItem perspectiveDataItem=(PerspectiveDataItem)obj;
        return category!=null ? category.equals(perspectiveDataItem.category) : perspectiveDataItem.category==null;
    }

    /**
     * Hashes the same single field that equals compares, so equal items always land in the same
     * hash bucket. A null category hashes to 0.
     */
    @Override
    public int hashCode() {
        return category!=null ? category.hashCode() : 0;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns criteria.toString(), so a deserialized JSON object or array comes back as its text
     * form. Returns null when criteria is unset.
     */
    public String getCriteria() {
        return criteria!=null ? criteria.toString():null;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getPerspectiveId() {
        return perspectiveId;
    }

    public String getTabId() {
        return tabId;
    }

    public String getUserId() {
        return userId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the argument's string form, not the object itself, so getCriteria later returns that
     * same text. The argument must be non-null because toString is called on it.
     */
    public void setCriteria(Object criteria) {
        this.criteria = criteria.toString();
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setPerspectiveId(String perspectiveId) {
        this.perspectiveId = perspectiveId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
