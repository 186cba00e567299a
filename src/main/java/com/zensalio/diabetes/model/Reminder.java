/*
 * Holds one reminder, stored and loaded through ORMLite. The id, alert time, owning profile id,
 * week day and integer type are mapped columns. The medicine name and dosage carry no
 * @DatabaseField, so they live only on the in-memory object. The getters and setters read and
 * write the fields directly, with no checks.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Reminder implements Serializable {
	/**
	 * generatedId lets the database assign the id when a row is created, so objects built by hand
	 * keep 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String alertTime;
	@DatabaseField
	private int profileId;
	/**
	 * Not mapped, so ORMLite neither writes this value nor fills it when loading a row; it starts
	 * as null on loaded objects.
	 */
	private String medicineName;
	private String dosage;
	@DatabaseField
	private String weekDay;
	/**
	 * A plain int with no range check; 0 is the default.
	 */
	@DatabaseField
	private int type;

	public String getAlertTime() {
		return alertTime;
	}

	public String getDosage() {
		return dosage;
	}

	public int getId() {
		return id;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public int getProfileId() {
		return profileId;
	}

	public int getType() {
		return type;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

}
