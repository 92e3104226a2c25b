/*
 * Minimal user record with an id, name, avatar, group id and status, used in follow and fan lists.
 * It has no logic.
 */
package com.mirodor.aimeishow.bean;

/**
 * 简单用户信息(关注、粉丝)
 */
public class SimpleUserBean {
	private String avatar;
	private int gid;
	/**
	 * A plain int that this class does not interpret; it defaults to 0.
	 */
	private int status;
	private long uid;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
