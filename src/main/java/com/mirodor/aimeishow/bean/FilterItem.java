/*
 * Immutable tab value; both fields are final, and id being a String lets one tab carry a list such
 * as "3,4,5".
 */
package com.mirodor.aimeishow.bean;

/**
 * 列表页签:id 为请求的筛选值(如订单状态 "3"、"3,4,5",-1 为全部),name 为页签文字
 */
public class FilterItem {
	private final String id;
	private final String name;

	public FilterItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
