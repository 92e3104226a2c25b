/*
 * Not Serializable, unlike the other entities here, so it cannot go into Intent extras as a
 * Serializable.
 */
package com.calvatro.base.entity;

/**
 * 好友申请（新的朋友）：申请人、理由、时间
 */
public class InviteMessage {

	private String from;
	private String reason;
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * A long that stays 0 until set.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
