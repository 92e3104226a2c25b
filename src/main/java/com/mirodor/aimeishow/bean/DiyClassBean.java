/*
 * Immutable class entry: id, name and dateline are fixed by the constructor, there are no setters,
 * and classid matches DiyArticleBean.classid in type.
 */
package com.mirodor.aimeishow.bean;

/**
 * 美发资讯分类
 */
public class DiyClassBean {
	private int classid;
	private String classname;
	private String dateline;

	public DiyClassBean(int classid, String classname, String dateline) {
		this.classid = classid;
		this.classname = classname;
		this.dateline = dateline;
	}

	public int getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public String getDateline() {
		return dateline;
	}
}
