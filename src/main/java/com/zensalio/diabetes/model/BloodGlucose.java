/*
 * Holds one blood glucose reading for a profile: a float value, an int type code and a long date.
 * It also carries the generated local id and the guid, serverId and uploaded sync fields. It has
 * only accessors, so no range or unit check is applied to value here.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BloodGlucose implements Serializable {
	@DatabaseField
	private long date;
	@DatabaseField
	private String guid;
	/**
	 * Assigned by the database on insert; stays 0 until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int profileId;
	/**
	 * Not stored in the table; it is set and read only in memory and is carried along by Java
	 * serialization.
	 */
	private String profileServerId;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private int type;
	@DatabaseField
	private int uploaded;
	@DatabaseField
	private float value;

	public long getDate() {
		return date;
	}

	public String getGuid() {
		return guid;
	}

	public int getId() {
		return id;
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

	public int getType() {
		return type;
	}

	public int getUploaded() {
		return uploaded;
	}

	public float getValue() {
		return value;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setGuid(String guid) {
		this.guid = guid;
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

	public void setType(int type) {
		this.type = type;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
