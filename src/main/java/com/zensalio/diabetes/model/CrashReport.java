/*
 * Records one crash as a table row: app and OS versions, device model and type, the error message,
 * the crash time as a string and an uploaded marker. It is not Serializable and has only
 * accessors. Filling the fields and later changing uploaded is left to the code that saves and
 * sends reports.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

public class CrashReport {
	@DatabaseField
	private String applicationVersion;
	@DatabaseField
	private String crashTime;
	@DatabaseField
	private String deviceModel;
	@DatabaseField
	private String deviceType;
	@DatabaseField
	private String errorMessage;
	/**
	 * Generated by the database on insert; stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String osVersion;
	@DatabaseField
	private int uploaded;

	public String getApplicationVersion() {
		return this.applicationVersion;
	}

	public String getCrashTime() {
		return this.crashTime;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public int getId() {
		return this.id;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	/**
	 * This returns the stored int as it is, not a boolean; it is the getter paired with
	 * setUploaded.
	 */
	public int isUploaded() {
		return this.uploaded;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setCrashTime(String crashTime) {
		this.crashTime = crashTime;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
}
