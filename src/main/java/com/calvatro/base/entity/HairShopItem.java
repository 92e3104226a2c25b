/*
 * Serializable shop record: strings for contact data, coordinates, rating and status, plus a list
 * of stylist items. Accessors mostly rename snake_case fields to camelCase, and getHairCutters
 * hands out the stored list itself, so changes a caller makes to it show up in this object.
 * Coordinates and grade stay text and must be parsed before any map or rating math.
 */
package com.calvatro.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺
 */
public class HairShopItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String shop_name;
	private String contact;
	private String tel;
	private String mobile;
	/**
	 * Longitude and latitude as text; a null or malformed value fails only when a caller parses
	 * it.
	 */
	private String lng;
	private String lat;
	private String address;
	private String region_name;
	private String url;
	/** 距离说明文字 */
	private String mydistance_str;
	/** 评分，数字字符串 */
	private String grade;
	/** 店铺图片，取自 "shop_picture" 或 "shopAvatar" */
	private String shop_picture;
	private String discount;
	/** "1" 已认证，"0" 待审核，其他为审核不通过 */
	private String status;
	private String orderCount;
	/** 店内发型师 */
	private List<HairCutterItem> verifyList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShopName() {
		return shop_name;
	}

	public void setShopName(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegionName() {
		return region_name;
	}

	public void setRegionName(String region_name) {
		this.region_name = region_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMyDistance() {
		return mydistance_str;
	}

	public void setMyDistance(String mydistance_str) {
		this.mydistance_str = mydistance_str;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getShopPic() {
		return shop_picture;
	}

	public void setShopPic(String shop_picture) {
		this.shop_picture = shop_picture;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Returned raw; callers compare with "1" and "0" using equals, and any other value, null
	 * included, falls into the rejected case under the field's rule.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * Returns the same list held by verifyList, or null if never set; no copy is made.
	 */
	public List<HairCutterItem> getHairCutters() {
		return verifyList;
	}

	/**
	 * Stores the caller's list directly, so later edits to it change this shop.
	 */
	public void setHairCutters(List<HairCutterItem> verifyList) {
		this.verifyList = verifyList;
	}

}
