/*
 * Holds one attachment option: a type string, a display name and a drawable resource id for its
 * icon. All three are set in the constructor and exposed through both public fields and getters.
 */
package com.valmeza.android.utils.models;

import androidx.annotation.DrawableRes;

public class AttachmentOptionModel {
	public String optionType;
	public String optionName;
	public int imgSrc;

	public AttachmentOptionModel(String optionType, String optionName, @DrawableRes int imgSrc) {
		this.optionType = optionType;
		this.optionName = optionName;
		this.imgSrc = imgSrc;
	}

	public int getImgSrc() {
		return this.imgSrc;
	}

	public String getOptionName() {
		return this.optionName;
	}

	public String getOptionType() {
		return this.optionType;
	}
}
