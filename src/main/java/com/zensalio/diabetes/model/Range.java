/*
 * Holds one profile's target ranges, each paired with a matching Default field: before-meal and
 * after-meal glucose targets, a lowest value, HbA1c, BMI with its min and max, and systolic and
 * diastolic min and max. There is one row per profile because profileId is the primary key.
 * Setters only store values, so nothing here checks that a min stays below its max or copies or
 * resets defaults. Restoring defaults means the caller copies each Default field across.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Range implements Serializable {
	@DatabaseField
	private float afterMeal;
	/**
	 * Each Default field is a separate column, so current and default values are stored
	 * independently and a setter on one never touches the other.
	 */
	@DatabaseField
	private float afterMealDefault;
	@DatabaseField
	private float beforeMeal;
	@DatabaseField
	private float beforeMealDefault;
	@DatabaseField
	private float bmi;
	@DatabaseField
	private float bmiDefault;
	/**
	 * bmiMin and bmiMax are independent of bmi; nothing here checks bmi against them.
	 */
	@DatabaseField
	private float bmiMax;
	@DatabaseField
	private float bmiMaxDefault;
	@DatabaseField
	private float bmiMin;
	@DatabaseField
	private float bmiMinDefault;
	/**
	 * Blood pressure limits are ints while the glucose, HbA1c and BMI values are floats, so code
	 * that moves values between the two kinds must convert them.
	 */
	@DatabaseField
	private int diastolicMax;
	@DatabaseField
	private int diastolicMaxDefault;
	@DatabaseField
	private int diastolicMin;
	@DatabaseField
	private int diastolicMinDefault;
	@DatabaseField
	private float hba1c;
	@DatabaseField
	private float hba1cDefault;
	@DatabaseField
	private float lowest;
	@DatabaseField
	private float lowestDefault;
	/**
	 * Uses id rather than generatedId, so the caller must set profileId before saving. A second
	 * Range with the same profileId cannot be created as a separate row.
	 */
	@DatabaseField(id = true)
	private int profileId;
	@DatabaseField
	private int systolicMax;
	@DatabaseField
	private int systolicMaxDefault;
	@DatabaseField
	private int systolicMin;
	@DatabaseField
	private int systolicMinDefault;
	/**
	 * Written as given; changing a limit does not reset it, so code that syncs must update it
	 * itself.
	 */
	@DatabaseField
	private int uploaded;

	public float getAfterMeal() {
		return this.afterMeal;
	}

	public float getAfterMealDefault() {
		return this.afterMealDefault;
	}

	public float getBeforeMeal() {
		return this.beforeMeal;
	}

	public float getBeforeMealDefault() {
		return this.beforeMealDefault;
	}

	public float getBmi() {
		return this.bmi;
	}

	public float getBmiDefault() {
		return this.bmiDefault;
	}

	public float getBmiMax() {
		return this.bmiMax;
	}

	public float getBmiMaxDefault() {
		return this.bmiMaxDefault;
	}

	public float getBmiMin() {
		return this.bmiMin;
	}

	public float getBmiMinDefault() {
		return this.bmiMinDefault;
	}

	public int getDiastolicMax() {
		return this.diastolicMax;
	}

	public int getDiastolicMaxDefault() {
		return this.diastolicMaxDefault;
	}

	public int getDiastolicMin() {
		return this.diastolicMin;
	}

	public int getDiastolicMinDefault() {
		return this.diastolicMinDefault;
	}

	public float getHba1c() {
		return this.hba1c;
	}

	public float getHba1cDefault() {
		return this.hba1cDefault;
	}

	public float getLowest() {
		return this.lowest;
	}

	public float getLowestDefault() {
		return this.lowestDefault;
	}

	public int getProfileId() {
		return this.profileId;
	}

	public int getSystolicMax() {
		return this.systolicMax;
	}

	public int getSystolicMaxDefault() {
		return this.systolicMaxDefault;
	}

	public int getSystolicMin() {
		return this.systolicMin;
	}

	public int getSystolicMinDefault() {
		return this.systolicMinDefault;
	}

	public int getUploaded() {
		return this.uploaded;
	}

	public void setAfterMeal(float afterMeal) {
		this.afterMeal = afterMeal;
	}

	public void setAfterMealDefault(float afterMealDefault) {
		this.afterMealDefault = afterMealDefault;
	}

	public void setBeforeMeal(float beforeMeal) {
		this.beforeMeal = beforeMeal;
	}

	public void setBeforeMealDefault(float beforeMealDefault) {
		this.beforeMealDefault = beforeMealDefault;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public void setBmiDefault(float bmiDefault) {
		this.bmiDefault = bmiDefault;
	}

	public void setBmiMax(float bmiMax) {
		this.bmiMax = bmiMax;
	}

	public void setBmiMaxDefault(float bmiMaxDefault) {
		this.bmiMaxDefault = bmiMaxDefault;
	}

	public void setBmiMin(float bmiMin) {
		this.bmiMin = bmiMin;
	}

	public void setBmiMinDefault(float bmiMinDefault) {
		this.bmiMinDefault = bmiMinDefault;
	}

	public void setDiastolicMax(int diastolicMax) {
		this.diastolicMax = diastolicMax;
	}

	public void setDiastolicMaxDefault(int diastolicMaxDefault) {
		this.diastolicMaxDefault = diastolicMaxDefault;
	}

	public void setDiastolicMin(int diastolicMin) {
		this.diastolicMin = diastolicMin;
	}

	public void setDiastolicMinDefault(int diastolicMinDefault) {
		this.diastolicMinDefault = diastolicMinDefault;
	}

	public void setHba1c(float hba1c) {
		this.hba1c = hba1c;
	}

	public void setHba1cDefault(float hba1cDefault) {
		this.hba1cDefault = hba1cDefault;
	}

	public void setLowest(float lowest) {
		this.lowest = lowest;
	}

	public void setLowestDefault(float lowestDefault) {
		this.lowestDefault = lowestDefault;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public void setSystolicMax(int systolicMax) {
		this.systolicMax = systolicMax;
	}

	public void setSystolicMaxDefault(int systolicMaxDefault) {
		this.systolicMaxDefault = systolicMaxDefault;
	}

	public void setSystolicMin(int systolicMin) {
		this.systolicMin = systolicMin;
	}

	public void setSystolicMinDefault(int systolicMinDefault) {
		this.systolicMinDefault = systolicMinDefault;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
}
