/*
 * Mutable record of one history entry: an int id, a path string and a long time, each with a
 * getter and setter.
 */
package com.mirodor.aimeishow.bean;

/**
 * 发型设计历史
 */
public class HistoryBean {
	private int id;
	private String path;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
