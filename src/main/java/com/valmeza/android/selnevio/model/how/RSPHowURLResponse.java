/*
 * Server response whose "response" field is a plain string, exposed through getHowURL.
 */
package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPHowURLResponse extends RSPServerResponse
{
	@SerializedName ("response")
	private String howURL;

	public String getHowURL()
	{
		return howURL;
	}
}
