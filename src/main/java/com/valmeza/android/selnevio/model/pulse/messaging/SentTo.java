/*
 * Gson-mapped, Serializable holder for one recipient entry, with JSON keys in upper case for the
 * DEPT, PROFILE, UNIT, UNIT_NAME and USER fields. Every accessor is a plain field read or write
 * except getDisplayName, which URL-decodes its value on each read.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class SentTo implements Serializable {

	@SerializedName("DEPT")
	private String DEPT;

	@SerializedName("PROFILE")
	private String PROFILE;

	@SerializedName("UNIT")
	private String UNIT;

	/**
	 * The JSON key UNIT_NAME maps to the UNITNAME field.
	 */
	@SerializedName("UNIT_NAME")
	private String UNITNAME;

	@SerializedName("USER")
	private String USER;

	@SerializedName("displayName")
	private String displayName;

	@SerializedName("seqNo")
	private String seqNo;

	@SerializedName("value")
	private String value;

	public String getDEPT() {
		return DEPT;
	}

	public String getDisplayName() {
		// Decodes on every call, so "A%20B" and "A+B" both come back as "A B". If decoding throws,
		// for example on a malformed percent sequence or a null value, the raw field is returned
		// unchanged.
		try {
			return URLDecoder.decode(displayName, "UTF-8");
		} catch (Exception e) {
			return displayName;
		}
	}

	public String getPROFILE() {
		return PROFILE;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public String getUNIT() {
		return UNIT;
	}

	public String getUNITNAME() {
		return UNITNAME;
	}

	public String getUSER() {
		return USER;
	}

	public String getValue() {
		return value;
	}

	public void setDEPT(String DEPT){
		this.DEPT = DEPT;
	}

	/**
	 * Stores the value as given. Decoding only happens on read, so store the encoded form here.
	 */
	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public void setPROFILE(String PROFILE){
		this.PROFILE = PROFILE;
	}

	public void setSeqNo(String seqNo){
		this.seqNo = seqNo;
	}

	public void setUNIT(String UNIT){
		this.UNIT = UNIT;
	}

	public void setUNITNAME(String UNITNAME){
		this.UNITNAME = UNITNAME;
	}

	public void setUSER(String USER){
		this.USER = USER;
	}

	public void setValue(String value){
		this.value = value;
	}
}
