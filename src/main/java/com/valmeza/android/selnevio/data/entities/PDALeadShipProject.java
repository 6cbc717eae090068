package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

@Entity(tableName = "leadShipProject")
public class PDALeadShipProject implements Serializable {

	/**
	 * With autoGenerate, an entityId of 0 lets Room assign the next key on insert.
	 */
	@PrimaryKey(autoGenerate = true)
	@NonNull
	@SerializedName("entityId")
	@ColumnInfo(name = "entityId")
	int entityId;

	/**
	 * equals and hashCode require this to be non-null.
	 */
	@SerializedName("projectId")
	@NonNull
	@ColumnInfo(name = "projectId")
	public  String projectId="";

	@SerializedName("projectTitle")
	@NonNull
	@ColumnInfo(name = "projectTitle")
	public String projectTitle="";

	@SerializedName("startDate")
	@NonNull
	@ColumnInfo(name = "startDate")
	public String startDate="";

	@SerializedName("dueDate")
	@NonNull
	@ColumnInfo(name = "dueDate")
	public String dueDate="";

	/**
	 * The long date values are stored apart from the string dates startDate and dueDate, and
	 * nothing here keeps the two forms in step.
	 */
	@SerializedName("startDateTime")
	@NonNull
	@ColumnInfo(name = "startDateTime")
	public long startDateTime;

	@SerializedName("dueDateTime")
	@NonNull
	@ColumnInfo(name = "dueDateTime")
	public long dueDateTime;

	@SerializedName("projectType")
	@NonNull
	@ColumnInfo(name = "projectType")
	public String projectType="";

	@SerializedName("projTypeDesc")
	@NonNull
	@ColumnInfo(name = "projTypeDesc")
	private String projTypeDesc="";

	@SerializedName("legendType")
	@NonNull
	@ColumnInfo(name = "legendType")
	private String legendType="";

	@SerializedName("legendId")
	@NonNull
	@ColumnInfo(name = "legendId")
	public String legendId="";

	@SerializedName("legendSpan")
	@NonNull
	@ColumnInfo(name = "legendSpan")
	public String legendSpan="";

	/**
	 * The int columns for priority and colours default to 0 when they are absent from the JSON.
	 */
	@SerializedName("legendPriority")
	@NonNull
	@ColumnInfo(name = "legendPriority")
	public int legendPriority=0;

	@SerializedName("projectBgColor")
	@NonNull
	@ColumnInfo(name = "projectBgColor")
	public int projectBgColor=0;

	@SerializedName("projectTxtColor")
	@NonNull
	@ColumnInfo(name = "projectTxtColor")
	public int projectTxtColor=0;

	@SerializedName("priority")
	@NonNull
	@ColumnInfo(name = "priority")
	private String priority="";

	@SerializedName("status")
	@NonNull
	@ColumnInfo(name = "status")
	private String status="";

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(final int entityId) {
        this.entityId = entityId;
    }

    public void setLegendType(final String legendType) {
         this.legendType = legendType;
     }

	public String getLegendId() {
         return legendId;
     }

	public void setPriority(final String priority) {
         this.priority = priority;
     }

	public String getLegendType() {
         return legendType;
     }

	public void setProjTypeDesc(final String projTypeDesc) {
         this.projTypeDesc = projTypeDesc;
     }

	public String getPriority() {
         return priority;
     }

	public void setStatus(final String status) {
         this.status = status;
     }

	public String getProjTypeDesc() {
         return projTypeDesc;
     }

	/**
	 * Two rows with different entityId but the same projectId are equal, so a HashSet keeps only
	 * the first of them.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || PDALeadShipProject.class != o.getClass()) {
			return false;
		}

		final PDALeadShipProject that = (PDALeadShipProject) o;

		return this.projectId.equals(that.projectId);
	}

	/**
	 * Consistent with equals: hashes projectId only.
	 */
	@Override
	public int hashCode() {
		return projectId.hashCode();
	}

	public int getProjectBgColor() {
         return projectBgColor;
     }

	/**
	 * Each call decodes the raw field through StringUtils.htmlDecoded; the field itself is never
	 * changed.
	 */
	public String getProjectTitle() {
		return StringUtils.INSTANCE.htmlDecoded(projectTitle);
	}

	public int getProjectTxtColor() {
         return projectTxtColor;
     }

	public String getStatus() {
         return status;
     }
}
