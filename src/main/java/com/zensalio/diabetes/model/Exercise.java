/*
 * Stores one exercise entry of a profile as an ORMLite row, linked to the profile by its local int
 * id and carrying guid and serverId to match the server's copy; profileServerId travels with the
 * object only.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for one exercise entry: a yyyy-MM-dd date, an intensity type and a duration in
 * minutes. profileServerId is not stored; row mappers fill it from the profile.
 */
public class Exercise implements Serializable {
	/**
	 * Generated by ORMLite on create; 0 before the entry is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int profileId;
	/**
	 * Kept as yyyy-MM-dd text, which sorts in date order as plain strings.
	 */
	@DatabaseField
	private String date;
	@DatabaseField
	private int type;
	@DatabaseField
	private int duration;
	@DatabaseField
	private String guid;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private int uploaded;
	private String profileServerId;

	public int getId() { return id; }
	public void setProfileId(int profileId) { this.profileId = profileId; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getProfileServerId() { return profileServerId; }
	public void setProfileServerId(String profileServerId) { this.profileServerId = profileServerId; }
	public void setUploaded(int uploaded) { this.uploaded = uploaded; }
}
