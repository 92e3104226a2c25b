/*
 * Immutable pair of a class id and its display name, one per exchange tab, with both values fixed
 * by the constructor.
 */
package com.mirodor.aimeishow.bean;

/**
 * 金币兑换的分类(一个标签页)
 */
public class CoinExchangeClassBean {
	private String classId;
	private String className;

	public CoinExchangeClassBean(String classId, String className) {
		this.classId = classId;
		this.className = className;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}
}
