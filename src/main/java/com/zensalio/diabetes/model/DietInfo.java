/*
 * Carries one profile's diet-calculator inputs between an ORMLite table and the screens through
 * plain getters and setters; nothing here checks the ranges, so callers must keep sex, strength
 * and recipe within them.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for the diet calculator's inputs of one profile. profileId is the profile's guid,
 * not its local id. Sex 1 = male, 2 = female, 0 = unset; strength 1 to 4; recipe 1-based.
 */
public class DietInfo implements Serializable {
	/**
	 * ORMLite fills this in when the row is created; it is 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int sex;
	@DatabaseField
	private int age;
	@DatabaseField
	private int height;
	@DatabaseField
	private int weight;
	@DatabaseField
	private int strength;
	@DatabaseField
	private int recipe;
	/**
	 * Text guid of the profile, unlike Exercise and Tracker, which link by the local int id.
	 */
	@DatabaseField
	private String profileId;
	/**
	 * Upload state kept as an int column, written through setUploaded.
	 */
	@DatabaseField
	private int uploaded;

	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public int getStrength() { return strength; }
	public void setStrength(int strength) { this.strength = strength; }
	public int getRecipe() { return recipe; }
	public void setRecipe(int recipe) { this.recipe = recipe; }
	public String getProfileId() { return profileId; }
	public void setProfileId(String profileId) { this.profileId = profileId; }
	public void setUploaded(int uploaded) { this.uploaded = uploaded; }
}
