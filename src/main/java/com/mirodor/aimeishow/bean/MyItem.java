/*
 * Immutable service entry whose five text fields, name, shopPrice, xiuPrice, coin and remark, are
 * set only by the constructor.
 */
package com.mirodor.aimeishow.bean;

/**
 * 达人的服务项目:店面价、秀店价、金币抵用
 */
public class MyItem {
	private String name;
	/**
	 * Prices and coin are Strings, so comparing or summing them requires parsing.
	 */
	private String shopPrice;
	private String xiuPrice;
	private String coin;
	private String remark;

	public MyItem(String name, String shopPrice, String xiuPrice, String coin, String remark) {
		this.name = name;
		this.shopPrice = shopPrice;
		this.xiuPrice = xiuPrice;
		this.coin = coin;
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public String getXiuPrice() {
		return xiuPrice;
	}

	public String getCoin() {
		return coin;
	}

	public String getRemark() {
		return remark;
	}
}
