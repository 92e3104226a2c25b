/*
 * Plain data holder for one advertisement: string fields with getter and setter pairs and no
 * logic, so every value, times included, stays as raw text, and unset fields read as null. Being
 * Serializable lets it travel in Intent extras or a Bundle.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 首页轮播广告
 */
public class AdvertiseItem implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable across compatible edits; changing it makes
	 * previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String position;
	private String advspic;
	private String advstext;
	private String advshtml;
	private String link;
	private String level;
	private String create_time;
	private String end_time;
	/** 广告图片地址，取自 "path"，通过 getAvatar/setAvatar 读写 */
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAdvspic() {
		return advspic;
	}

	public void setAdvspic(String advspic) {
		this.advspic = advspic;
	}

	public String getAdvstext() {
		return advstext;
	}

	public void setAdvstext(String advstext) {
		this.advstext = advstext;
	}

	public String getAdvshtml() {
		return advshtml;
	}

	public void setAdvshtml(String advshtml) {
		this.advshtml = advshtml;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Returns create_time unparsed; callers convert it themselves.
	 */
	public String getCreateTime() {
		return create_time;
	}

	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns end_time as stored; nothing here checks whether the ad has expired.
	 */
	public String getEndTime() {
		return end_time;
	}

	public void setEndTime(String end_time) {
		this.end_time = end_time;
	}

	public String getAvatar() {
		return path;
	}

	public void setAvatar(String path) {
		this.path = path;
	}

}
