/*
 * One row of a region table as an immutable value: id, parent_id, name and sort are set once by
 * the constructor and only read afterwards.
 */
package com.mirodor.aimeishow.bean;

/**
 * 省或市(地区表的一行)
 */
public class AddressBean {
	private int id;
	private int parent_id;
	private String name;
	private int sort;

	public AddressBean(int id, int parent_id, String name, int sort) {
		this.id = id;
		this.parent_id = parent_id;
		this.name = name;
		this.sort = sort;
	}

	public int getId() {
		return id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public String getName() {
		return name;
	}

	public int getSort() {
		return sort;
	}
}
