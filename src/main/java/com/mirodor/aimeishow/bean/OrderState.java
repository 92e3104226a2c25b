/*
 * Serializable holder of six filter strings, each null until its setter runs, with no checks on
 * ranges or formats.
 */
package com.mirodor.aimeishow.bean;

import java.io.Serializable;

/**
 * 列表的筛选条件(价格区间、发型、长度、脸型、性别),可放进 Intent
 */
public class OrderState implements Serializable {
	/**
	 * The fixed serialVersionUID keeps the stream identifier stable instead of letting Java
	 * compute it from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * priceBegin and priceEnd are text, so nothing here ensures they parse as numbers or that
	 * begin does not exceed end.
	 */
	private String priceBegin;
	private String priceEnd;
	private String styles;
	private String length;
	private String faceShapes;
	private String gender;

	public String getPriceBegin() {
		return priceBegin;
	}

	public void setPriceBegin(String priceBegin) {
		this.priceBegin = priceBegin;
	}

	public String getPriceEnd() {
		return priceEnd;
	}

	public void setPriceEnd(String priceEnd) {
		this.priceEnd = priceEnd;
	}

	public String getStyles() {
		return styles;
	}

	public void setStyles(String styles) {
		this.styles = styles;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getFaceShapes() {
		return faceShapes;
	}

	public void setFaceShapes(String faceShapes) {
		this.faceShapes = faceShapes;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
