/*
 * Maps one treatment row through ORMLite: a generated id, a medicine id, a color, a boolean
 * deletion flag and the owning profile id. Accessors pass values straight through, with no
 * validation.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

public class Treatment {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String medicineId;
	@DatabaseField
	private String color;
	/**
	 * isDeleted and its setter follow the JavaBean boolean naming of isX and setX.
	 */
	@DatabaseField
	private boolean isDeleted;
	/**
	 * Kept as a String here, while Reminder stores its profile id as an int.
	 */
	@DatabaseField
	private String profileId;

	public String getColor() {
		return color;
	}

	public int getId() {
		return id;
	}

	public String getMedicineId() {
		return medicineId;
	}

	public String getProfileId() {
		return profileId;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMedicineId(String medicineId) {
		this.medicineId = medicineId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

}
