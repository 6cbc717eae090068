/*
 * Gson-mapped payload holding the last fetch time and the list of feeds read from "howDetails".
 */
package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.ArrayList;

public class RSPActNowData
{
	@SerializedName ("lastFetchTime")
	private     long                      lastFetchTime;
	@SerializedName ("howDetails")
	private     ArrayList<RSPPulseFeed>	howDetailsList;

	public ArrayList<RSPPulseFeed> getHowDetailsList()
	{
		return howDetailsList;
	}

	public long getLastFetchTime()
	{
		return lastFetchTime;
	}
}
