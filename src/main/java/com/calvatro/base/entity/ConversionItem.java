/*
 * Serializable record of one conversation with four string fields and plain accessors.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 会话记录，type "1" 为群组，"0" 为单聊；type_id 为对方用户名或群组 id
 */
public class ConversionItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String type_id;
	/**
	 * Kept as a string, so checks against "1" and "0" need equals rather than ==; unset reads as
	 * null.
	 */
	private String type;
	private String create_time;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the raw timestamp text.
	 */
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
