/*
 * Mutable holder for one exchange record, with an accessor pair for each of its five fields and no
 * logic.
 */
package com.mirodor.aimeishow.bean;

/**
 * 金币兑换记录
 */
public class MyRecord {
	private long id;
	private String title;
	private long uid;
	/**
	 * zero_code and zid are ints while id and uid are longs; all default to 0 when unset.
	 */
	private int zero_code;
	private int zid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getZero_code() {
		return zero_code;
	}

	public void setZero_code(int zero_code) {
		this.zero_code = zero_code;
	}

	public int getZid() {
		return zid;
	}

	public void setZid(int zid) {
		this.zid = zid;
	}
}
