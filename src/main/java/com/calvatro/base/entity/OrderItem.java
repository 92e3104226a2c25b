/*
 * Serializable order record: identifiers, shop, price figures, payment mode and status, three
 * payment URLs and the list of goods items. All scalars are strings, so amounts stay formatted as
 * stored and nothing here checks that total_price, pay_amount and goods_amount agree. getGoods and
 * setGoods pass the list by reference.
 */
package com.calvatro.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * order_no is separate from id; getOrderNo and getId read different fields.
	 */
	private String order_no;
	private String shop_id;
	private String shop_name;
	private String total_price;
	private String pay_amount;
	private String goods_amount;
	/**
	 * pay_mode and status are raw codes; this class attaches no meaning to their values.
	 */
	private String pay_mode;
	private String status;
	/**
	 * One URL per payment route; each may be null when unset, and none is chosen here.
	 */
	private String account_url;
	private String alipay_url;
	private String wxpay_url;
	/** 订单商品，取自 "list" */
	private List<GoodsItem> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return order_no;
	}

	public void setOrderNo(String order_no) {
		this.order_no = order_no;
	}

	public String getShopId() {
		return shop_id;
	}

	public void setShopId(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShopName() {
		return shop_name;
	}

	public void setShopName(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getTotalPrice() {
		return total_price;
	}

	public void setTotalPrice(String total_price) {
		this.total_price = total_price;
	}

	public String getPayAmount() {
		return pay_amount;
	}

	public void setPayAmount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getGoodsAmount() {
		return goods_amount;
	}

	public void setGoodsAmount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getPayMode() {
		return pay_mode;
	}

	public void setPayMode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccountUrl() {
		return account_url;
	}

	public void setAccountUrl(String account_url) {
		this.account_url = account_url;
	}

	public String getAlipayUrl() {
		return alipay_url;
	}

	public void setAlipayUrl(String alipay_url) {
		this.alipay_url = alipay_url;
	}

	public String getWxpayUrl() {
		return wxpay_url;
	}

	public void setWxpayUrl(String wxpay_url) {
		this.wxpay_url = wxpay_url;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<GoodsItem> getGoods() {
		return list;
	}

	public void setGoods(List<GoodsItem> list) {
		this.list = list;
	}

}
