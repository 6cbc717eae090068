/*
 * Describes a store unit both as a Room row in table unitData and as a Gson object, keyed by
 * storeId. Equality and hashing rest on storeId alone, so units with equal ids count as one in
 * sets and maps, whatever their other fields hold.
 */
package com.valmeza.android.selnevio.project.filter.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "unitData")
public class UnitData implements Serializable {
    /**
     * Starts as an empty string so the non-null primary key has a value before Room or Gson fills
     * it.
     */
    @PrimaryKey
    @NonNull
    @SerializedName(value = "storeId")
    private String storeId = "";
    @SerializedName(value = "parentId")
    private String parentId;
    @SerializedName(value = "storeName")
    private String storeName;
    @SerializedName(value = "storeOrgLevel")
    private int storeOrgLevel;
    @SerializedName(value = "unitSkey")
    private String unitSkey;

    public UnitData() {
    }

    /**
     * Hidden from Room, which uses the empty constructor. It builds an instance carrying only an
     * id, with the other fields left null or 0.
     */
    @Ignore
    public UnitData(String storeId) {
        this.storeId = storeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setStoreOrgLevel(int storeOrgLevel) {
        this.storeOrgLevel = storeOrgLevel;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Strips HTML on each read, while the setter stores the raw text, so the stored field may
     * still hold markup.
     */
    public String getStoreName() {
        return SelneVioUtils.stripHtml(storeName);
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreOrgLevel() {
        return storeOrgLevel;
    }

    public void setUnitSkey(String unitSkey) {
        this.unitSkey = unitSkey;
    }

    public String getUnitSkey() {
        return unitSkey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact class, so a subclass instance is never equal to a UnitData.
        if (obj == null || UnitData.class != obj.getClass()) return false;
        UnitData unitData = (UnitData) obj;
        return Objects.equals(storeId, unitData.storeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storeId);
    }
}
