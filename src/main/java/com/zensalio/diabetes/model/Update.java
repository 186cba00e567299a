/*
 * Keeps a pushed question-and-answer item as an ORMLite row keyed by the server's string id;
 * beside the server's text it stores the user's read, like and favourite state and the like count,
 * so these persist across reloads.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity (table [Update]) for one pushed question-and-answer item, keyed by the server's
 * id. The excerpt that the search reads is the content the item came with.
 */
public class Update implements Serializable {
	/**
	 * Primary key set by the constructor or setId; it is not generated, so an item must have its
	 * server id before it is saved.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String excerpt;
	@DatabaseField
	private String tags;
	@DatabaseField
	private String pushTime;
	@DatabaseField
	private String addition1;
	@DatabaseField
	private String addition2;
	@DatabaseField
	private String addition3;
	@DatabaseField
	private String addition4;
	/** 1 once the item has been opened. */
	@DatabaseField
	private int readFlag;
	@DatabaseField
	private boolean isLike;
	@DatabaseField
	private boolean isFav;
	@DatabaseField
	private long likeCount;

	/**
	 * No-argument constructor that ORMLite uses before filling the fields from a row.
	 */
	public Update() {
	}

	/**
	 * readFlag, isLike, isFav and likeCount stay 0 or false until their setters run.
	 */
	public Update(String id, String title, String content, String tags, String pushTime, String addition1,
			String addition2, String addition3, String addition4) {
		this.id = id;
		this.title = title;
		this.content = content;
		// Same string as content at first; no setter in this class changes it.
		this.excerpt = content;
		this.tags = tags;
		this.pushTime = pushTime;
		this.addition1 = addition1;
		this.addition2 = addition2;
		this.addition3 = addition3;
		this.addition4 = addition4;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getPushTime() { return pushTime; }
	public int getReadFlag() { return readFlag; }
	public void setReadFlag(int readFlag) { this.readFlag = readFlag; }
	public boolean isLike() { return isLike; }
	public void setLike(boolean like) { this.isLike = like; }
	public boolean isFav() { return isFav; }
	public void setFav(boolean fav) { this.isFav = fav; }
	public long getLikeCount() { return likeCount; }
	public void setLikeCount(long likeCount) { this.likeCount = likeCount; }
}
