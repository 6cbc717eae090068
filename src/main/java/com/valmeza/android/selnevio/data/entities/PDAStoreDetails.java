/*
 * Model of one organisational unit, read from JSON by Gson and stored by Room in storeDetails.
 * Units form a tree through unitId and parentUnitId. Only entityId, unitName, parentUnitId,
 * unitId, orgLevel and isSelected are columns. The @Ignore fields hold the key, the category, the
 * child list and view flags, and they are lost when a row is reloaded from the database.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "storeDetails")
public class PDAStoreDetails implements Serializable {
	/**
	 * Room assigns entityId on insert when it is 0. It plays no part in equals, which looks only
	 * at unitId.
	 */
	@SerializedName("entityId")
	@NonNull
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "entityId")
	private int entityId;
	@SerializedName("unitskey")
	@Ignore
	private String unitskey="";
	@SerializedName("unitCategory")
	@Ignore
	private String unitCategory="";
	@SerializedName("unitName")
	@NonNull
	@ColumnInfo(name = "unitName")
	private String unitName="";
	@SerializedName("parentUnitId")
	@NonNull
	@ColumnInfo(name = "parentUnitId")
	private String parentUnitId="";
	@SerializedName("unitId")
	@NonNull
	@ColumnInfo(name = "unitId")
	private String unitId="";
	@SerializedName("orgLevel")
	@NonNull
	@ColumnInfo(name = "orgLevel")
	private int orgLevel;
	@SerializedName("isSelected")
	@NonNull
	@ColumnInfo(name = "isSelected")
	private boolean isSelected;
	/**
	 * This field is package-private and not a column. It stays null until setInsertedChild is
	 * called.
	 */
	@SerializedName("insertedChild")
	@Ignore ArrayList<PDAStoreDetails> insertedChild;
	@SerializedName("isMultiType")
	@Ignore
	private boolean isMultiType;
	@SerializedName("expanded")
	@Ignore
	private boolean expanded;

	public PDAStoreDetails(){ }

	/**
	 * Copies the stored fields plus unitskey and unitCategory. insertedChild, isMultiType and
	 * expanded keep their defaults of null, false and false, so a copy starts collapsed and has no
	 * children.
	 */
	public PDAStoreDetails(PDAStoreDetails details){
		this.entityId = details.entityId;
		this.unitskey = details.unitskey;
		this.unitCategory = details.unitCategory;
		this.unitName = details.unitName;
		this.parentUnitId = details.parentUnitId;
		this.unitId = details.unitId;
		this.orgLevel = details.orgLevel;
		this.isSelected = details.isSelected();
	}

	public int getEntityId() {
		return entityId;
	}

	public void setParentUnitId(String parentUnitId) {
		this.parentUnitId = parentUnitId;
	}

	public void setInsertedChild(ArrayList<PDAStoreDetails> insertedChild) {
		this.insertedChild = insertedChild;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * True when this unit is at any level other than the one given. For example, orgLevel 2
	 * checked against 3 gives true.
	 */
	public boolean hasDifferentOrgLevel(int level){
		return this.orgLevel != level;
	}

	public ArrayList<PDAStoreDetails> getInsertedChild() {
		return insertedChild;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(int orgLevel) {
		this.orgLevel = orgLevel;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setMultiType(boolean multiType) {
		isMultiType = multiType;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Returns the unit name, so lists and adapters that rely on toString show the name.
	 */
	@Override
	@NonNull
	public String toString() {
		return getUnitName();
	}

	public String getParentUnitId() {
		return parentUnitId;
	}

	public String getUnitId() {
		return unitId;
	}

	/**
	 * Two units are equal when their unitIds match, whatever their names or levels differ in, and
	 * hashCode uses the same field. Both methods call into unitId, so it must not be null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || PDAStoreDetails.class != o.getClass()) return false;
		PDAStoreDetails that = (PDAStoreDetails) o;
		return unitId.equals(that.unitId);
	}

	@Override
	public int hashCode() {
		return unitId.hashCode();
	}

	public boolean isMultiType() {
		return isMultiType;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
