/*
 * Room and Gson model of a broadcast message, with a title, a description and a broadcast id,
 * stored in the broadcastMessage table. The nested listener interface passes a clicked message to
 * its handler.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "broadcastMessage")
public class BroadcastMessage {

	@SerializedName("seqNo")
	@NonNull
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "seqNo")
	private int seqNo;

	@SerializedName("broadcastId")
	@NonNull
	@ColumnInfo(name = "broadcastId")
	private int broadcastId;

	/**
	 * Title and description start as empty strings, so their non-null columns have a value even
	 * when the JSON leaves them out.
	 */
	@SerializedName("broadcastMsgTitle")
	@NonNull
	@ColumnInfo(name = "broadcastMsgTitle")
	private String broadcastMsgTitle = "";

	@SerializedName("broadcastMsgDesc")
	@NonNull
	@ColumnInfo(name = "broadcastMsgDesc")
	private String broadcastMsgDesc = "";

	public int getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(int broadcastId) {
		this.broadcastId = broadcastId;
	}

	public void setBroadcastMsgDesc(String broadcastMsgDesc) {
		this.broadcastMsgDesc = broadcastMsgDesc;
	}

	public String getBroadcastMsgDesc() {
		return broadcastMsgDesc;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public void setBroadcastMsgTitle(String broadcastMsgTitle) {
		this.broadcastMsgTitle = broadcastMsgTitle;
	}

	public String getBroadcastMsgTitle() {
		return broadcastMsgTitle;
	}

	public int getSeqNo() {
		return seqNo;
	}

	/**
	 * Returns only the broadcast id, so anything that prints the object shows that number and not
	 * the title.
	 */
	@Override
	public String toString() {
		return String.valueOf(broadcastId);
	}

	public interface OnBroadcastClickListener{
		void onBMClicked(BroadcastMessage broadcastMessage);
	}
}
