package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {"name":"2","sequenceNo":2},
 * {"name":"Permission Denied: Next question not allowed because no response of previous question.","sequenceNo":0}]
 */
public class SubmitError implements Serializable {

	/**
	 * Null when the JSON has no "name".
	 */
	@SerializedName("name")
	private String name;
	/**
	 * 0 when the JSON has no "sequenceNo".
	 */
	@SerializedName("sequenceNo")
	private int sequenceNo;

	public String getName() {
		return name;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}
}
