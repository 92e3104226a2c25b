/*
 * Gathers the fields submitted when opening or editing a shop: name, contact details, coordinates,
 * a picture path and region ids, all as strings with plain accessors. There is no validation, so
 * empty or null values pass through unchanged to whatever reads them.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 开店/修改店铺提交的参数
 */
public class ShopOpenVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The shop id is carried for both the open and the edit case, and this class does not tell the
	 * two apart.
	 */
	private String id;
	private String shop_name;
	private String address;
	private String tel;
	private String mobile;
	private String verify_code;
	private String contact;
	/**
	 * Latitude and longitude are kept as text, so no rounding or range check happens here.
	 */
	private String lat;
	private String lng;
	/** 本地图片路径 */
	private String shop_picture;
	/**
	 * Province, city and district ids are independent strings; nothing checks that the city lies
	 * in the province.
	 */
	private String province_id;
	private String city_id;
	private String district_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getShop_picture() {
		return shop_picture;
	}

	public void setShop_picture(String shop_picture) {
		this.shop_picture = shop_picture;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

}
