/*
 * Read-only review record: the constructor sets all four fields and there are no setters, so its
 * values cannot change after creation.
 */
package com.mirodor.aimeishow.bean;

/**
 * 对达人的评价
 */
public class ValuationBean {
	private long uid;
	private String nick_name;
	private String dateline;
	private String content;

	public ValuationBean(long uid, String nick_name, String dateline, String content) {
		this.uid = uid;
		this.nick_name = nick_name;
		this.dateline = dateline;
		this.content = content;
	}

	public long getUid() {
		return uid;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getDateline() {
		return dateline;
	}

	public String getContent() {
		return content;
	}
}
