/*
 * Holds the uid and user name of one person who rewarded a post, both as strings with plain
 * accessors and a fixed serial version.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 动态的打赏人
 */
public class Reward implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String user_name;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
