/*
 * Holds one shop's listing data as strings: ids, name, address, display distance, grade, phone,
 * picture, URLs, order count, circle id and supervisor id. The fields have no modifier, so classes
 * in this package can read or write them directly, bypassing the setters.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * Serial warnings are suppressed and no serialVersionUID is declared, so the JVM computes one from
 * the class shape, and any field change stops older serialized copies from being read.
 */
@SuppressWarnings("serial")
public class Shop implements Serializable {
	String id;// 餐厅ID
	String uid;
	String shop_name;// 店铺名称
	String addres;// 详细地址
	String mydistance_str;// 格式化后用于展示的距离
	String grade;
	String tel;
	String shop_picture;// 店铺图片地址
	String url;
	/**
	 * Kept as a string, so comparing or adding counts needs parsing first.
	 */
	String orderCount;// 接单参数
	String didi_url;
	String aid;// 圈子id
	String sup_id; // 督导id

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getAddres() {
		return addres;
	}

	public String getMydistance_str() {
		return mydistance_str;
	}

	public String getGrade() {
		return grade;
	}

	public String getTel() {
		return tel;
	}

	public String getShop_picture() {
		return shop_picture;
	}

	public String getUrl() {
		return url;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public String getDidi_url() {
		return didi_url;
	}

	public String getAid() {
		return aid;
	}

	public String getSup_id() {
		return sup_id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public void setUid(String uid) {

		this.uid = uid;
	}

	public void setShop_name(String shop_name) {

		this.shop_name = shop_name;
	}

	public void setAddres(String addres) {

		this.addres = addres;
	}

	public void setMydistance_str(String mydistance_str) {

		this.mydistance_str = mydistance_str;
	}

	public void setGrade(String grade) {

		this.grade = grade;
	}

	public void setTel(String tel) {

		this.tel = tel;
	}

	public void setShop_picture(String shop_picture) {

		this.shop_picture = shop_picture;
	}

	public void setUrl(String url) {

		this.url = url;
	}

	public void setOrderCount(String orderCount) {

		this.orderCount = orderCount;
	}

	public void setDidi_url(String didi_url) {

		this.didi_url = didi_url;
	}

	public void setAid(String aid) {

		this.aid = aid;
	}

	public void setSup_id(String sup_id) {

		this.sup_id = sup_id;
	}
}
