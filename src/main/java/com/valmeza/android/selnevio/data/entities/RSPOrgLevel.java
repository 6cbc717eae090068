/*
 * Model of one node in an org-level hierarchy. Gson reads it from JSON that may use short or long
 * field names, and Room stores it in rspOrgLevel under projectType and distributionId. Nodes point
 * upward through parentId and hold their children in chLvlDt. That list and the view-state fields
 * are not columns. getSortedChildLevels orders the children by title, and equality and hashing use
 * the distribution id and title.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Entity(primaryKeys = {"projectType", "distributionId"}, tableName = "rspOrgLevel")
public class RSPOrgLevel implements Serializable {
	@SerializedName("projectType")
	@NonNull
	@ColumnInfo(name = "projectType")
	private String projectType;

	// Gson fills this field from stLvl, sT or stOrgLvl. If the JSON has more than one of them, the
	// last one read is kept.
	@SerializedName(alternate = {"sT", "stOrgLvl"}, value = "stLvl")
	@ColumnInfo(name = "stOrgLvl")
	private String stOrgLvl;

	// Forms the key together with projectType, so one distribution id may appear once for each
	// project type.
	@SerializedName(alternate = {"dI", "distribId"}, value = "dId")
	@NonNull
	@ColumnInfo(name = "distributionId")
	private String distributionId;

	@ColumnInfo(name = "distributionTitle")
	@SerializedName(alternate = {"dT", "distribTitle"}, value = "dTl")
	private String distributionTitle;

	@ColumnInfo(name = "isSelected")
	@SerializedName(alternate = {"isSelected", "iL"}, value = "sel")
	private boolean isSelected;

	// Defaults to an empty string when the JSON gives no parent id.
	@ColumnInfo(name = "parentId")
	@SerializedName(alternate = {"pI", "parentId"}, value = "pId")
	private String parentId = "";

	@ColumnInfo(name = "hasChild")
	@SerializedName(alternate = {"hC", "hasChild"}, value = "hc")
	private boolean hasChild;

	@Ignore
	@SerializedName("isMultiType")
	private boolean isMultiType;


	// Starts as an empty list rather than null, so sorting works when no children arrive. Gson
	// replaces it when the JSON has cd, cD or chLvlDt.
	@Ignore
	@SerializedName(alternate = {"cD", "chLvlDt"}, value = "cd")
	private List<RSPOrgLevel> chLvlDt = new ArrayList<>();

	@Ignore
	@SerializedName("expanded")
	private boolean expanded;

	@Ignore
	@SerializedName("isMainParent")
	boolean isMainParent;

	@Ignore
	@SerializedName("numberOfChildSelected")
	int numberOfChildSelected;


	// Sorts chLvlDt in place by distributionTitle and returns that same list, so callers see and
	// can change the stored order. String.compareTo puts uppercase before lowercase, so "Zeta"
	// comes before "alpha". Every child needs a non-null title for the comparison.
	public List<RSPOrgLevel> getSortedChildLevels(){
		Collections.sort(chLvlDt, new Comparator<RSPOrgLevel>() {
			@Override
			public int compare(RSPOrgLevel o1, RSPOrgLevel o2) {
				return o1.getDistributionTitle().compareTo(o2.getDistributionTitle());
			}
		});
		return chLvlDt;
	}

	public void setDistributionId(String distributionId) {
		this.distributionId = distributionId;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getDistributionId() {
		return distributionId;
	}

	public void setDistributionTitle(String distributionTitle) {
		this.distributionTitle = distributionTitle;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getDistributionTitle() {
		return distributionTitle;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setStOrgLvl(String stOrgLvl) {
		this.stOrgLvl = stOrgLvl;
	}

	// Matches on distributionId and title and ignores projectType, so nodes from different project
	// types can be equal. hashCode combines the same two fields as 31 times the id hash plus the
	// title hash, using 0 for a null.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || RSPOrgLevel.class != o.getClass()) return false;
		RSPOrgLevel that = (RSPOrgLevel) o;
		return distributionId.equals(that.distributionId) &&
					   (distributionTitle != null ?
								distributionTitle.equals(that.distributionTitle) : that.distributionTitle == null);
	}

	public String getStOrgLvl() {
		return stOrgLvl;
	}

	@Override
	public int hashCode() {
		int result = distributionId != null ? distributionId.hashCode() : 0;
		result = 31 * result + (distributionTitle != null ? distributionTitle.hashCode() : 0);
		return result;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
