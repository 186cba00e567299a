/*
 * Holds one user profile row: name, phone, city, province, sex, age and birthday, body measures,
 * diabetes type, diagnosed and creation dates, and the guid, serverId and uploaded sync fields.
 * Every field has a plain getter and setter with no checks, and no value is derived from another.
 * Age and birthday, or the height and weight here and in BMI rows, agree only if callers keep them
 * so.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class Profile {
	@DatabaseField
	private int age;
	/**
	 * Kept as a long, while creationDate and diagnosedDate are Date objects, so the two kinds of
	 * date are stored and converted differently.
	 */
	@DatabaseField
	private long birthday;
	@DatabaseField
	private String city;
	@DatabaseField
	private Date creationDate;
	@DatabaseField
	private int diabetesType;
	@DatabaseField
	private Date diagnosedDate;
	@DatabaseField
	private String guid;
	/**
	 * Only a flag; the photo itself is not held in this class.
	 */
	@DatabaseField
	private boolean havePhoto;
	@DatabaseField
	private int height;
	/**
	 * Generated by the database on insert; stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int lillyUser;
	@DatabaseField
	private String name;
	@DatabaseField
	private String phoneNum;
	@DatabaseField
	private String province;
	@DatabaseField
	private int recipe;
	@DatabaseField
	private boolean sendSms;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private int sex;
	@DatabaseField
	private int strength;
	/**
	 * Written as given; the class does not change it when other fields change. Edits made after an
	 * upload leave it as it was unless the caller resets it.
	 */
	@DatabaseField
	private int uploaded;
	@DatabaseField
	private int weight;

	public int getAge() {
		return age;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public int getDiabetesType() {
		return diabetesType;
	}

	public Date getDiagnosedDate() {
		return diagnosedDate;
	}

	public String getGuid() {
		return guid;
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}
	
	public int getLillyUser() {
		return lillyUser;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getProvince() {
		return province;
	}

	public int getRecipe() {
		return recipe;
	}

	public String getServerId() {
		return serverId;
	}

	public int getSex() {
		return sex;
	}

	public int getStrength() {
		return strength;
	}

	public int getUploaded() {
		return uploaded;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isHavePhoto() {
		return havePhoto;
	}

	public boolean isSendSms() {
		return sendSms;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setDiabetesType(int diabetesType) {
		this.diabetesType = diabetesType;
	}

	public void setDiagnosedDate(Date diagnosedDate) {
		this.diagnosedDate = diagnosedDate;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setHavePhoto(boolean havePhoto) {
		this.havePhoto = havePhoto;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setLillyUser(int lillyUser) {
		this.lillyUser = lillyUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRecipe(int recipe) {
		this.recipe = recipe;
	}

	public void setSendSms(boolean sendSms) {
		this.sendSms = sendSms;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
