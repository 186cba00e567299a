/*
 * Keeps one hospital or pharmacy of the server's list as an ORMLite row whose primary key is the
 * server's own id, with coordinates stored for the map and the distance to the user held only on
 * the object.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for a hospital or pharmacy of the server's list, keyed by the server's id.
 * location is the street address; distance (metres from the user) is worked out on the map and
 * not stored.
 */
public class Hospital implements Serializable {
	/**
	 * id = true makes this the primary key without generating it, so it must be set from the
	 * server before saving, and no two rows can share it.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String guid;
	@DatabaseField
	private String province;
	@DatabaseField
	private String city;
	@DatabaseField
	private String name;
	@DatabaseField
	private String introduction;
	@DatabaseField
	private String postCode;
	@DatabaseField
	private String location;
	@DatabaseField
	private String phone;
	/**
	 * Latitude and longitude are doubles that default to 0.0 until set.
	 */
	@DatabaseField
	private double latitude;
	@DatabaseField
	private double longitude;
	/**
	 * Not a column, so it reads 0 on every loaded object and must be computed again after each
	 * query.
	 */
	private double distance;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setGuid(String guid) { this.guid = guid; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setIntroduction(String introduction) { this.introduction = introduction; }
	public void setPostCode(String postCode) { this.postCode = postCode; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public double getDistance() { return distance; }
	public void setDistance(double distance) { this.distance = distance; }
}
