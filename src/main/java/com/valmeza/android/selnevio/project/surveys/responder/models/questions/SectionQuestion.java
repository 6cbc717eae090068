/*
 * Section header entry that carries display state (title, description, progress, points model and
 * history flag) along with flags for showing progress and points. Callers fill it through setters
 * and read it back for display.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import com.valmeza.android.selnevio.project.surveys.models.PointsModel;

public class SectionQuestion extends Question{

	private int progress;
	private boolean showProgress;
	private boolean showPoint;
	private PointsModel pointsModel;
	String title;
	String desc;
	boolean isHistory;
	public String getDesc() {
		return desc;
	}

	/**
	 * Progress is cut to an int, so 42.9 is stored as 42 and -0.5 as 0.
	 */
	public void setProgress(float progress) {
		this.progress = (int) progress;
	}

	public void setPointsModel(PointsModel pointsModel) {
		this.pointsModel = pointsModel;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Sets the field read by isHistory.
	 */
	public void setHistory(boolean history) {
		isHistory = history;
	}
	public int getProgress() {
		return progress;
	}

	public PointsModel getPointsModel() {
		return pointsModel;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShowPoint() {
		return showPoint;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public boolean isHistory() {
		return isHistory;
	}
}
