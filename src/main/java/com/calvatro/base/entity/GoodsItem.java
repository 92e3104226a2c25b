/*
 * Serializable line item of an order: ids, names, prices and counts, all strings behind camelCase
 * accessors. Nothing here computes totals, so total_price is whatever was stored and need not
 * equal unit_price times number.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class GoodsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept apart from id; getGoodsId and getId read different fields.
	 */
	private String goods_id;
	private String name;
	private String sub_name;
	private String attr_str;
	private String unit_price;
	private String total_price;
	private String number;
	/**
	 * used_number and number are independent strings; no check keeps used_number at or below
	 * number.
	 */
	private String used_number;
	private String goods_icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goods_id;
	}

	public void setGoodsId(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubName() {
		return sub_name;
	}

	public void setSubName(String sub_name) {
		this.sub_name = sub_name;
	}

	/**
	 * Attribute text is returned whole; splitting it is up to callers.
	 */
	public String getAttrStr() {
		return attr_str;
	}

	public void setAttrStr(String attr_str) {
		this.attr_str = attr_str;
	}

	public String getUnitPrice() {
		return unit_price;
	}

	public void setUnitPrice(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getTotalPrice() {
		return total_price;
	}

	public void setTotalPrice(String total_price) {
		this.total_price = total_price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUsedNumber() {
		return used_number;
	}

	public void setUsedNumber(String used_number) {
		this.used_number = used_number;
	}

	/**
	 * Returns the icon reference as stored.
	 */
	public String getGoodsIcon() {
		return goods_icon;
	}

	public void setGoodsIcon(String goods_icon) {
		this.goods_icon = goods_icon;
	}

}
