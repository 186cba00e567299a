package com.zensalio.diabetes.model;

import java.io.Serializable;

/**
 * A WeChat follower who cares for a profile, as the server lists it; not stored. careTime is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class CarePeople implements Serializable {
	private int id;
	private String openId;
	private String nickName;
	private String headUrl;
	private String careTime;
	private boolean unbinded;
	private String profileID;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setOpenId(String openId) { this.openId = openId; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
	public String getCareTime() { return careTime; }
	public void setCareTime(String careTime) { this.careTime = careTime; }
	public void setUnbinded(boolean unbinded) { this.unbinded = unbinded; }
	public void setProfileID(String profileID) { this.profileID = profileID; }
}
