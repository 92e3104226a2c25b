/*
 * One review entry of id, goods id, grade and comment, all strings, with snake_case accessor names
 * matching the fields.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 提交的单个商品评价，用 Gson 转成 JSON，字段名即 JSON 键
 */
public class PinlunUpdate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String goods_id;
	/** 评分 */
	private String grade;
	/** 评价内容 */
	private String comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * grade is a string, so a numeric score must be turned into text before setGrade, for example
	 * 5 becomes "5".
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
