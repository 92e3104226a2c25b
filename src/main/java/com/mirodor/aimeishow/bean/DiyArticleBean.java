/*
 * Mutable holder for one article entry, with a setter for every field and no logic.
 */
package com.mirodor.aimeishow.bean;

/**
 * 美发资讯文章
 */
public class DiyArticleBean {
	/**
	 * classid is an int, the same type as DiyClassBean.classid, so articles can be grouped under a
	 * class by numeric comparison.
	 */
	private int classid;
	/**
	 * dateline is text here, unlike the long dateline in MessageItemBean, so it cannot be compared
	 * numerically without parsing.
	 */
	private String dateline;
	private boolean elite;
	private long id;
	private String summary;
	private String thumb;
	private String title;
	private String url;

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public boolean getElite() {
		return elite;
	}

	public void setElite(boolean elite) {
		this.elite = elite;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
