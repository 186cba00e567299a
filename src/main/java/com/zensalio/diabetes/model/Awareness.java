/*
 * Stores a stage and section pair as one table row with a database-generated id.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

public class Awareness {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int section;
	@DatabaseField
	private int stage;

	public Awareness() {
	}
	
	/**
	 * Leaves id at 0 so the database assigns it on insert. The ORM needs the no-argument
	 * constructor to build objects when reading rows.
	 */
	public Awareness(int stage, int section) {
		this.stage = stage;
		this.section = section;
	}

	public int getId() {
		return this.id;
	}

	public int getSection() {
		return this.section;
	}

	public int getStage() {
		return this.stage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}
}
