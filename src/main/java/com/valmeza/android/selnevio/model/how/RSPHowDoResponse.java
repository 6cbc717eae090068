package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

/**
 * Server response whose "response" object is mapped into the list of help configuration entries.
 */
public class RSPHowDoResponse extends RSPServerResponse
{
	@SerializedName ("response")
	private RSPHowDoData rspHowDoData;

	public RSPHowDoData getRspHowDoData()
	{
		return rspHowDoData;
	}
}
