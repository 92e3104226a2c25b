/*
 * Immutable id and display name for one zero-price category tab, both fixed by the constructor.
 */
package com.mirodor.aimeishow.bean;

/**
 * 0元抢的分类(一个标签页)
 */
public class ZeroClassBean {
	private String classid;
	private String classname;

	public ZeroClassBean(String classid, String classname) {
		this.classid = classid;
		this.classname = classname;
	}

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}
}
