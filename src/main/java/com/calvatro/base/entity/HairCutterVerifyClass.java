/*
 * One selectable category: an id and a name, both strings, null until set, with no validation on
 * set.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 发型师认证类别
 */
public class HairCutterVerifyClass implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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

}
