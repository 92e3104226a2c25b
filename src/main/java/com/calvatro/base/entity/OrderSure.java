/*
 * Three strings, order id, order number and notify URL, with plain getters and setters; unset
 * values read as null.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 确认下单返回的订单信息
 */
public class OrderSure implements Serializable {
	private static final long serialVersionUID = 1L;

	private String order_id;
	private String order_no;
	private String notify_url;

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderNo() {
		return order_no;
	}

	public void setOrderNo(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * Returns notify_url as stored; nothing here validates it as a URL.
	 */
	public String getNotifyUrl() {
		return notify_url;
	}

	public void setNotifyUrl(String notify_url) {
		this.notify_url = notify_url;
	}

}
