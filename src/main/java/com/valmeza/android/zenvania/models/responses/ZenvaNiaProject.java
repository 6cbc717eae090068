/*
 * Represents one project row that Gson parses from server JSON and Room stores in the
 * zenvaNiaProject table, keyed by rowId. Most fields carry both a JSON key and a column name. Some
 * getters reshape text on the way out: title, assignTo and statusDesc go through
 * StringUtils.htmlDecoded, and statusHtml and strWkTypeIcon drop a leading prefix. Equality and
 * hashing use rowId alone, so collections treat two instances with the same rowId as one item.
 */
package com.valmeza.android.zenvania.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import app.zenvania.converters.WorkGraphConverter;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * rowId is the only primary key, so inserting a second object with the same rowId conflicts with
 * the stored row; the result depends on the conflict strategy of the insert.
 */
@Entity(tableName = "zenvaNiaProject", primaryKeys = "rowId")
@TypeConverters({WorkGraphConverter.class})
public class ZenvaNiaProject implements Serializable,Cloneable {

    @SerializedName("priorityImageIcon")
    @ColumnInfo(name = "priorityImageIcon")
    private String priorityImageIcon;

    // Must not be null, because it is the primary key and the only value equals and hashCode
    // compare.
    @SerializedName("rowId")
    @ColumnInfo(name = "rowId")
    @NonNull
    private String rowId;

    @SerializedName("hasAttach")
    @ColumnInfo(name = "hasAttach")
    private boolean hasAttach;

    @SerializedName("status")
    @ColumnInfo(name = "status")
    private String status;

    @SerializedName("strWkType")
    @ColumnInfo(name = "strWkType")
    private String strWkType;

    @SerializedName("startDate")
    @ColumnInfo(name = "startDate")
    private String startDate;

    @SerializedName("edited")
    @ColumnInfo(name = "edited")
    private boolean edited;

    @SerializedName("statusHtml")
    @ColumnInfo(name = "statusHtml")
    private String statusHtml;

    // Has no ColumnInfo, so Room names the column after the field and stores the list through the
    // class-level type converter.
    @SerializedName("graph")
    private List<ZenvaNiaGraph> zenvaNiaGraphList;

    // The JSON key and the column are both named assgnTo, while the Java field is assignTo.
    @SerializedName("assgnTo")
    @ColumnInfo(name = "assgnTo")
    private String assignTo;

    @SerializedName("strWkTypeDesc")
    @ColumnInfo(name = "strWkTypeDesc")
    private String strWkTypeDesc;

    @SerializedName("statusDesc")
    @ColumnInfo(name = "statusDesc")
    private String statusDesc;

    @SerializedName("multiAssign")
    @ColumnInfo(name = "multiAssign")
    private boolean multiAssign;

    @SerializedName("effort")
    @ColumnInfo(name = "effort")
    private String effort;

    // An int, so a priority missing from the JSON stays 0.
    @SerializedName("priority")
    @ColumnInfo(name = "priority")
    private int priority;

    @SerializedName("hasNotes")
    @ColumnInfo(name = "hasNotes")
    private boolean hasNotes;

    @SerializedName("priorityDesc")
    @ColumnInfo(name = "priorityDesc")
    private String priorityDesc;

    @SerializedName("strWkTypeIcon")
    @ColumnInfo(name = "strWkTypeIcon")
    private String strWkTypeIcon;

    @SerializedName("title")
    @ColumnInfo(name = "title")
    private String title;

    @SerializedName("dueBy")
    @ColumnInfo(name = "dueBy")
    private String dueBy;

    @SerializedName("master")
    @ColumnInfo(name = "master")
    private boolean master;


    // Kept as a string, unlike the boolean flags, so callers compare its text.
    @SerializedName("favouriteFlag")
    @ColumnInfo(name = "favouriteFlag")
    private String favouriteFlag;

    // Returns the decoded text, while the field keeps what was parsed or set. Room reads private
    // fields through their getters, so the decoded form is also what gets written to the table.
    public String getAssignTo() {
        return StringUtils.INSTANCE.htmlDecoded(assignTo);
    }

    public void setPriority(int priority){
        this.priority = priority;
    }
    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public void setZenvaNiaGraphList(List<ZenvaNiaGraph> zenvaNiaGraphList) {
        this.zenvaNiaGraphList = zenvaNiaGraphList;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public String getDueBy() {
       return dueBy;
    }

    public void setDueBy(String dueBy) {
           this.dueBy = dueBy;
    }

    public void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    public String getEffort() {
        return effort;
    }

    public void setEffort(String effort) {
        this.effort = effort;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    public String getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(String favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriorityDesc(String priorityDesc) {
        this.priorityDesc = priorityDesc;
    }

    public void setMultiAssign(boolean multiAssign) {
        this.multiAssign = multiAssign;
    }

    @Override
    public boolean equals(Object o) {
        // Compares rowId only. Two instances with different titles or statuses but the same rowId
        // are equal, so List.contains or indexOf finds an entry by rowId even when its other
        // fields differ.
        if (this == o) return true;
        if (!(o instanceof ZenvaNiaProject)) return false;
        ZenvaNiaProject that = (ZenvaNiaProject) o;
        return Objects.equals(rowId, that.rowId);
    }

    @Override
    public int hashCode() {
        // Hashes only rowId to stay consistent with equals. Changing rowId after the object has
        // been added to a HashSet, or used as a HashMap key, makes that entry impossible to find.
        return Objects.hashCode(rowId);
    }

    public String getPriorityDesc() {
        return priorityDesc;
    }

    public void setPriorityImageIcon(String priorityImageIcon) {
        this.priorityImageIcon = priorityImageIcon;
    }

    public String getPriorityImageIcon() {
        return priorityImageIcon;
    }

    public void setRowId(@NonNull String rowId) {
        this.rowId = rowId;
    }

    @NonNull
    public String getRowId() {
        return rowId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusDesc() {
        // Decoded on every read, while setStatusDesc stores its argument as given; writing back a
        // value that was read therefore stores the decoded text.
        return StringUtils.INSTANCE.htmlDecoded(statusDesc);
    }

    public void setStatusHtml(String statusHtml) {
        this.statusHtml = statusHtml;
    }

    // Strips the leading "/RTM16" path prefix
    public String getStatusHtml() {
        // Needs a non-null statusHtml. The prefix checked is six characters long, but seven are
        // cut, so the character after it goes as well: "/RTM16/img/a.png" returns "img/a.png". Any
        // other value comes back unchanged.
        if(statusHtml.startsWith("/RTM16")) {
            return statusHtml.substring(7, statusHtml.length());
        }
        else return statusHtml;
    }

    public void setStrWkType(String strWkType) {
        this.strWkType = strWkType;
    }

    public List<ZenvaNiaGraph> getZenvaNiaGraphList() {
        return zenvaNiaGraphList;
    }

    public void setStrWkTypeDesc(String strWkTypeDesc) {
        this.strWkTypeDesc = strWkTypeDesc;
    }

    public void setStrWkTypeIcon(String strWkTypeIcon) {
        this.strWkTypeIcon = strWkTypeIcon;
    }

    public String getStrWkType() {
        return strWkType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStrWkTypeDesc() {
        return strWkTypeDesc;
    }

    // Strips the leading "/RTM16" path prefix
    public String getStrWkTypeIcon() {
        // Follows the same rule as getStatusHtml. A null strWkTypeIcon throws
        // NullPointerException, and a prefixed value loses its first seven characters, so
        // "/RTM16/icons/t.png" becomes "icons/t.png".
        if(strWkTypeIcon.startsWith("/RTM16")) {
            return strWkTypeIcon.substring(7, strWkTypeIcon.length());
        }
        else return strWkTypeIcon;
    }

    public String getTitle() {
        // Like getAssignTo and getStatusDesc, returns decoded text and leaves the stored field as
        // it is.
        return StringUtils.INSTANCE.htmlDecoded(title);
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isHasAttach() {
        return hasAttach;
    }

    public boolean isHasNotes() {
        return hasNotes;
    }

    public boolean isMaster() {
        return master;
    }

    public boolean isMultiAssign() {
        return multiAssign;
    }

}
