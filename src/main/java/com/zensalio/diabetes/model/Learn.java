/*
 * Holds one learning article row: title, excerpt, category and page number, like and share counts,
 * and favourite and like flags. Its id is supplied by the caller rather than generated, so two
 * articles with the same id cannot both be stored. The image and text fields are carried only in
 * memory next to the stored fields.
 */
package com.zensalio.diabetes.model;

import com.j256.ormlite.field.DatabaseField;

public class Learn {
	@DatabaseField
	private String category;
	@DatabaseField
	private String excerpt;
	/**
	 * Marked id rather than generatedId, so it must be set before the row is created.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * ORMLite reads and writes the field directly by default, so the isFav and setFav accessor
	 * names do not affect the column.
	 */
	@DatabaseField
	private boolean isFav;
	@DatabaseField
	private boolean isLike;
	@DatabaseField
	private long likeCount;
	@DatabaseField
	private int pageNumber;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private long shareCount;
	@DatabaseField
	private String title;
	/** Not stored (the table has no such columns): the page's image, text and read count. */
	private String image;
	private String text;
	/**
	 * Not stored, and written only through setReadCount.
	 */
	private int readCount;

	public String getCategory() {
		return category;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public int getId() {
		return id;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getServerId() {
		return serverId;
	}

	public long getShareCount() {
		return shareCount;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFav() {
		return isFav;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setShareCount(long shareCount) {
		this.shareCount = shareCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
}
