/*
 * Collects the publish-service form as raw strings, one field per input or selected button tag.
 * Every value is a String, prices and coin included, so a consumer must parse numbers itself and
 * handle blank or non-numeric input. Multi-choice fields keep several codes in one comma-separated
 * string. Nothing here validates any field, so empty or null values pass straight through.
 */
package com.mirodor.aimeishow.bean;

/**
 * 发布的秀店服务(各值为表单里的文字或按钮的 tag)
 */
public class ShareInfo {
	private String name;// 作品名称
	private String requiredTime;// 所需时间
	private String persistDays;// 保持天数
	private String publishArea;// 发布区域:disc_bk 秒杀,disc_one 精品,hair 找发型
	/**
	 * A reader splitting on commas gets one code per selection; for example, "100,103" yields two
	 * projects.
	 */
	private String projects;// 项目,逗号分隔 100-107
	private String hairLength;// 发长 200-203
	/**
	 * Parsed the same way as projects; an empty string means no face shape was selected.
	 */
	private String faceShapes;// 脸型,逗号分隔 300-307
	/**
	 * Kept as the tag text "1" or "0", not as an int.
	 */
	private String gender;// 性别 1 男 0 女
	private String performance;// 作品表现
	private String shopPrice;// 店面价
	/**
	 * Stored as text like shopPrice, so comparing the two prices needs numeric parsing first.
	 */
	private String price;// 秀店价
	private String coin;// 金币

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRequiredTime() {
		return requiredTime;
	}

	public void setRequiredTime(String requiredTime) {
		this.requiredTime = requiredTime;
	}

	public String getPersistDays() {
		return persistDays;
	}

	public void setPersistDays(String persistDays) {
		this.persistDays = persistDays;
	}

	public String getPublishArea() {
		return publishArea;
	}

	public void setPublishArea(String publishArea) {
		this.publishArea = publishArea;
	}

	public String getProjects() {
		return projects;
	}

	public void setProjects(String projects) {
		this.projects = projects;
	}

	public String getHairLength() {
		return hairLength;
	}

	public void setHairLength(String hairLength) {
		this.hairLength = hairLength;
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

	public String getPerformance() {
		return performance;
	}

	public void setPerformance(String performance) {
		this.performance = performance;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
