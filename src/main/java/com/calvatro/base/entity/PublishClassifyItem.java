/*
 * Id and name pair as strings, Serializable so a chosen category can be passed between screens in
 * a Bundle.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 发布分类
 */
public class PublishClassifyItem implements Serializable {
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
