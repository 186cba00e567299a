/*
 * Stores each dashboard tile of a profile as an ORMLite row with its type, place and switches,
 * while the six display strings are set on the loaded object before it is shown and are lost on
 * reload.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for one dashboard tile of a profile: its type, place and whether it shows. Title,
 * value, unit, time and the glucose/exercise type labels are filled for display and not stored.
 */
public class Tracker implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Local int id of the profile, so the tiles of a profile are the rows that carry its id.
	 */
	@DatabaseField
	private int profileId;
	@DatabaseField
	private int type;
	/**
	 * Place of the tile among its profile's tiles; it has a setter only.
	 */
	@DatabaseField
	private int order;
	@DatabaseField
	private boolean visibility;
	@DatabaseField
	private boolean reminderOn;
	private String title;
	private String value;
	private String unit;
	private String time;
	private String bgType;
	private String exType;

	public void setId(int id) { this.id = id; }
	public int getProfileId() { return profileId; }
	public void setProfileId(int profileId) { this.profileId = profileId; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public void setOrder(int order) { this.order = order; }
	public boolean isVisibility() { return visibility; }
	public void setVisibility(boolean visibility) { this.visibility = visibility; }
	public void setReminderOn(boolean reminderOn) { this.reminderOn = reminderOn; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getBgType() { return bgType; }
	public void setBgType(String bgType) { this.bgType = bgType; }
	public String getExType() { return exType; }
	public void setExType(String exType) { this.exType = exType; }
}
