/*
 * Holds one blood pressure reading for a profile as two ints, highPressure and lowPressure, with a
 * long date, a generated local id and the guid, serverId and uploaded fields. The setters accept
 * any pair, so nothing here requires highPressure to exceed lowPressure.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BloodPressure implements Serializable {
	@DatabaseField
	private long date;
	@DatabaseField
	private String guid;
	@DatabaseField
	private int highPressure;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int lowPressure;
	@DatabaseField
	private int profileId;
	/**
	 * Has no column, so an object read back from the database has this null until a caller sets
	 * it.
	 */
	private String profileServerId;
	@DatabaseField
	private String serverId;
	/**
	 * Stored as an int; callers set its values and nothing here interprets them.
	 */
	@DatabaseField
	private int uploaded;

	public long getDate() {
		return date;
	}

	public String getGuid() {
		return guid;
	}

	public int getHighPressure() {
		return highPressure;
	}

	public int getId() {
		return id;
	}

	public int getLowPressure() {
		return lowPressure;
	}

	public int getProfileId() {
		return profileId;
	}

	public String getProfileServerId() {
		return profileServerId;
	}

	public String getServerId() {
		return serverId;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setHighPressure(int highPressure) {
		this.highPressure = highPressure;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLowPressure(int lowPressure) {
		this.lowPressure = lowPressure;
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
}
