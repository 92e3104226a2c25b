/*
 * Mutable holder for one conversation row, with no logic beyond its accessors.
 */
package com.mirodor.aimeishow.bean;

/**
 * 私信对话
 */
public class MessageBean {
	/**
	 * fromT is a boolean read through isFromT; mlid, num and tUid are longs that default to 0.
	 */
	private boolean fromT;
	private String message;
	private long mlid;
	private long num;
	private String time;
	private String tAvatar;
	private int tGid;
	private long tUid;
	private String tUserName;

	public boolean isFromT() {
		return fromT;
	}

	public void setFromT(boolean fromT) {
		this.fromT = fromT;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getMlid() {
		return mlid;
	}

	public void setMlid(long mlid) {
		this.mlid = mlid;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Accessors for fields whose second letter is upper case are named gettAvatar, gettGid,
	 * gettUid and gettUserName, so callers must use those exact spellings.
	 */
	public String gettAvatar() {
		return tAvatar;
	}

	public void settAvatar(String tAvatar) {
		this.tAvatar = tAvatar;
	}

	public int gettGid() {
		return tGid;
	}

	public void settGid(int tGid) {
		this.tGid = tGid;
	}

	public long gettUid() {
		return tUid;
	}

	public void settUid(long tUid) {
		this.tUid = tUid;
	}

	public String gettUserName() {
		return tUserName;
	}

	public void settUserName(String tUserName) {
		this.tUserName = tUserName;
	}
}
