/*
 * Room row that ties a date and a feed tab source to a feed key. All three columns together form
 * the primary key, so one key may appear under many dates or tabs but only once per combination.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "calendarFeedIndices", primaryKeys = {"date", "feedTabSource", "feedKey"})
public class CalendarFeedIndex {

	@ColumnInfo(name = "date")
	@NonNull
	private String date;

	@NonNull
	@ColumnInfo(name = "feedTabSource")
	private int feedTabSource = 0;

	@ColumnInfo(name = "feedKey")
	@NonNull
	private String feedKey;

	// This is the only constructor, so Room must build rows through it, matching parameters to
	// fields by name.
	public CalendarFeedIndex(String date, int feedTabSource, String feedKey){
		this.date = date;
		this.feedTabSource = feedTabSource;
		this.feedKey = feedKey;
	}

	public int getFeedTabSource() {
		return feedTabSource;
	}

	public String getFeedKey() {
		return feedKey;
	}

	public String getDate() {
		return date;
	}
}
