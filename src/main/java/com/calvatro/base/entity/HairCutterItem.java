/*
 * Serializable stylist record with five string fields; getName and setName read and write
 * realname.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 发型师
 */
public class HairCutterItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String realname;
	private String vid;
	private String avatar;
	private String has_id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Maps to realname, so setting a display name overwrites the real-name field.
	 */
	public String getName() {
		return realname;
	}

	public void setName(String realname) {
		this.realname = realname;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Reads has_id as a string; any meaning of its value is not enforced here.
	 */
	public String getHasId() {
		return has_id;
	}

	public void setHasId(String has_id) {
		this.has_id = has_id;
	}

}
