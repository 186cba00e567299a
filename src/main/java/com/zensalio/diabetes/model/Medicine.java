package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for a medicine. Built-in ones come from Medicine.plist; a user-defined one has a
 * code of "c" + id. Treatments refer to it by code. serverId is held but not stored (no column).
 */
public class Medicine implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String code;
	@DatabaseField
	private String name;
	@DatabaseField
	private String detail;
	/** 0 = injection, 1 = oral (MedicineType). */
	@DatabaseField
	private int type;
	@DatabaseField
	private String guid;
	@DatabaseField
	private int uploaded;
	private String serverId;

	public int getId() { return id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public void setUploaded(int uploaded) { this.uploaded = uploaded; }
	public void setServerId(String serverId) { this.serverId = serverId; }
}
