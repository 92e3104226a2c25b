/*
 * Serializable home navigation entry with id, name, target address, sort key and icon path, all
 * strings.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 首页导航按钮
 */
public class NavItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/** 含 "XB_JUMP_FLAG" 时打开秀吧 */
	private String url;
	private String sort;
	/** 图标地址 */
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * sort is text, so ordering by it compares strings: "10" sorts before "9" unless parsed first.
	 */
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Returns the icon address as stored.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
