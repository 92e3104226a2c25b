/*
 * Holds one store picture: its source, a time stamp, the owner uid and a vid, all set
 * independently.
 */
package com.mirodor.aimeishow.bean;

/**
 * 店内图片
 */
public class StorePicBean {
	private String dateline;
	private String src;
	private long uid;
	private long vid;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}
}
