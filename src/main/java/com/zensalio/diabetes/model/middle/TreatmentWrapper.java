/*
 * Serializable holder that groups a treatment's color, medicine id and profile id with its list of
 * Alert objects and an on/off alert flag. It has no database mapping.
 */
package com.zensalio.diabetes.model.middle;

import com.zensalio.diabetes.model.Alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreatmentWrapper implements Serializable{
	private static final long serialVersionUID = 1L;
	private String color;
	private String medicineId;
	private String profileId;
	/**
	 * Serializing the wrapper also serializes each Alert in this list, so those objects must be
	 * serializable too.
	 */
	private List<Alert> alertList;
	private boolean alertOn;
	
	/**
	 * Starts with an empty ArrayList, so getAlertList returns a usable list until setAlertList is
	 * given null.
	 */
	public TreatmentWrapper() {
		alertList = new ArrayList<Alert>();
	}
	
	public List<Alert> getAlertList() {
		return alertList;
	}

	public String getColor() {
		return color;
	}
	
	public String getMedicineId() {
		return medicineId;
	}
	
	public String getProfileId() {
		return profileId;
	}

	public boolean isAlertOn() {
		return alertOn;
	}

	public void setAlertList(List<Alert> alertList) {
		// Keeps the given list itself, not a copy, so later changes made by the caller show
		// through this wrapper.
		this.alertList = alertList;
	}
	
	public void setAlertOn(boolean alertOn) {
		this.alertOn = alertOn;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public void setMedicineId(String medicineId) {
		this.medicineId = medicineId;
	}
	
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
