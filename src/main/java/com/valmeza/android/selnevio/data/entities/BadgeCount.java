/*
 * Room entity that keeps one count per module id in the badgeCount table. Because moduleId is the
 * primary key, the table holds at most one row for each module.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "badgeCount")
public class BadgeCount {

	@ColumnInfo(name = "moduleId")
	@PrimaryKey
	private int moduleId;

	@ColumnInfo(name = "count")
	private int count;

	public BadgeCount()
	{
	}

	@Ignore
	public BadgeCount(int moduleId, int count) {
		this.moduleId = moduleId;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
}
