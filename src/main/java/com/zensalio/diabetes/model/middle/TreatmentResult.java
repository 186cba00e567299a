/*
 * Plain holder for one treatment result with no database mapping: profile server id, guid,
 * medicine, dosage, a long date, a server id and a position. Each getter and setter copies its
 * field as given.
 */
package com.zensalio.diabetes.model.middle;

public class TreatmentResult {
	private String profileServerId;
	private String guid;
	private String medicine;
	private String dosage;
	/**
	 * A raw long; this class applies no unit, conversion or range check.
	 */
	private long date;
	private String serverId;
	/**
	 * An int with no bounds check; an object that was never set reports 0.
	 */
	private int position;

	public long getDate() {
		return date;
	}

	public String getDosage() {
		return dosage;
	}

	public String getGuid() {
		return guid;
	}

	public String getMedicine() {
		return medicine;
	}

	public int getPosition() {
		return position;
	}

	public String getProfileServerId() {
		return profileServerId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setMedicine(String medicine) {
		this.medicine = medicine;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setProfileServerId(String profileServerId) {
		this.profileServerId = profileServerId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

}
