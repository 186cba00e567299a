package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for a deletion that the server has not confirmed yet: the guid of the deleted
 * record and its kind (Consts.DELETE_TYPE_*).
 */
public class DeleteInfo implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String guid;
	@DatabaseField
	private int type;

	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public void setType(int type) { this.type = type; }
}
