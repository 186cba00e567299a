/*
 * Holds one body-mass reading for a profile: height, weight and a bmi float, each in its own
 * column with the date and sync fields. The bmi is taken as given and never recomputed from height
 * and weight. A changed height or weight therefore leaves the stored bmi stale unless the caller
 * updates it too.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BMI implements Serializable {
	@DatabaseField
	private float bmi;
	@DatabaseField
	private long date;
	@DatabaseField
	private String guid;
	@DatabaseField
	private int height;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int profileId;
	/**
	 * Not annotated, so not stored in the table; it is kept only in memory and in serialized
	 * copies.
	 */
	private String profileServerId;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private int uploaded;
	@DatabaseField
	private int weight;

	/**
	 * The ORM needs this constructor to create instances when reading rows; fields start at 0 or
	 * null.
	 */
	public BMI() {
	}
	
	/**
	 * Sets every stored column except id, which the database generates on insert. profileServerId
	 * and serverId stay null.
	 */
	public BMI(int profileId, long date, String guid, int uploaded, int height,
			int weight, float bmi) {
		this.profileId = profileId;
		this.date = date;
		this.guid = guid;
		this.uploaded = uploaded;
		this.height = height;
		this.weight = weight;
		this.bmi = bmi;
	}

	public float getBmi() {
		return this.bmi;
	}

	public long getDate() {
		return this.date;
	}

	public String getGuid() {
		return this.guid;
	}

	public int getHeight() {
		return this.height;
	}

	public int getId() {
		return this.id;
	}

	public int getProfileId() {
		return this.profileId;
	}

	public String getProfileServerId() {
		return this.profileServerId;
	}

	public String getServerId() {
		return this.serverId;
	}

	public int getUploaded() {
		return this.uploaded;
	}

	public int getWeight() {
		return this.weight;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public void setProfileServerId(String profileServerId) {
		this.profileServerId = profileServerId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
