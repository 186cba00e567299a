/*
 * Holds one appointment record: a date as a long, an HbA1C value, free text and a photo string,
 * tied to a profile by its local int id. The guid, serverId and uploaded fields sit beside the
 * database-generated id. Nothing here sets or checks them, so callers must keep them in step.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Appointment implements Serializable {
	@DatabaseField
	private long date;
	@DatabaseField
	private String guid;
	@DatabaseField
	private float HbA1C;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String photo;
	@DatabaseField
	private int profileId;
	private String profileServerId;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private String txt;
	@DatabaseField
	private int uploaded;

	public long getDate() {
		return date;
	}

	public String getGuid() {
		return guid;
	}

	public float getHbA1C() {
		return HbA1C;
	}

	public int getId() {
		return id;
	}

	public String getPhoto() {
		return photo;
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

	public String getTxt() {
		return txt;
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

	public void setHbA1C(float HbA1C) {
		this.HbA1C = HbA1C;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
}
