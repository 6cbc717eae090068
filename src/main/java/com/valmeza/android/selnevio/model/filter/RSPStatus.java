/*
 * A status code and description pair that Gson fills from JSON and Android can pass between
 * components as a Parcelable. Both fields start as empty strings.
 */
package com.valmeza.android.selnevio.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RSPStatus implements Parcelable
{
	@SerializedName ("statusCd") private String statusCd = "";
	@SerializedName ("statusDesc") private String statusDesc = "";

	public static final Creator<RSPStatus> CREATOR = new Creator<RSPStatus>()
	{
		// Reads statusCd and then statusDesc, the same order writeToParcel writes them. Changing
		// one order requires changing the other.
		public RSPStatus createFromParcel( Parcel in )
		{
			final RSPStatus status = new RSPStatus();
			status.statusCd = in.readString();
			status.statusDesc = in.readString();
			return status;
		}

		public RSPStatus[] newArray( int size )
		{
			return new RSPStatus[size];
		}

	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getStatusCd()
	{
		return statusCd;
	}

	public String getStatusDesc()
	{
		return statusDesc;
	}

	public void setStatusCd( String statusCd )
	{
		this.statusCd = statusCd;
	}

	public void setStatusDesc( String statusDesc )
	{
		this.statusDesc = statusDesc;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( statusCd );
		dest.writeString( statusDesc );
	}
}
