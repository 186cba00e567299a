/*
 * Holds one stored alert row: an on/off flag, a time and week day as strings, a dosage string, a
 * soft-delete flag and the int id of a treatment, with plain accessors and no logic. It is
 * Serializable with a fixed serialVersionUID, so serialized Alerts can be read back as long as the
 * field layout stays compatible.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Alert implements Serializable {
	/**
	 * Kept at 2 so that Alerts serialized earlier stay readable; changing it makes those older
	 * copies fail to deserialize.
	 */
	private static final long serialVersionUID = 2;

	@DatabaseField
	private boolean alertOn;
	@DatabaseField
	private String alertTime;
	@DatabaseField
	private String dosage;
	/**
	 * The database assigns this on insert, so a new Alert has 0 until it is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private boolean isDeleted;
	/**
	 * A plain int column with no foreign-key annotation, so the ORM does not check that the
	 * treatment exists.
	 */
	@DatabaseField
	private int treatmentId;
	@DatabaseField
	private String weekDay;

	public String getAlertTime() {
		return alertTime;
	}

	public String getDosage() {
		return dosage;
	}

	public int getId() {
		return id;
	}

	public int getTreatmentId() {
		return treatmentId;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public boolean isAlertOn() {
		return alertOn;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setAlertOn(boolean alertOn) {
		this.alertOn = alertOn;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTreatmentId(int treatmentId) {
		this.treatmentId = treatmentId;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
}
