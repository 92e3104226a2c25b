/*
 * Mutable holder for one message, with shouldShowTime deciding from dateline and the surrounding
 * list whether a time label is shown.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 私信内容
 */
public class MessageItemBean {
	private String avatar;
	private long dateline;
	private int height;
	private String message;
	private String src;
	private String time;
	private long uid;
	private String user_name;
	private int width;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/** 与上一条相隔五分钟以上(或是第一条)才显示时间 */
	public boolean shouldShowTime(List<MessageItemBean> list) {
		// indexOf falls back to Object.equals, which is not overridden here, so the item is found
		// by identity; an item not in the list gives -1 and, like the first item, shows its time.
		int i = list.indexOf(this);
		if (i <= 0)
			return true;
		// The gap must exceed 5 * 60 = 300 dateline units: 1000 after 650 gives 350 and shows the
		// time, 1000 after 800 gives 200 and does not, and exactly 300 does not.
		return dateline - list.get(i - 1).getDateline() > 5 * 60;
	}
}
