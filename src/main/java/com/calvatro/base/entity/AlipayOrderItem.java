/*
 * Holds payment request settings as plain strings: the partner, signature type, input charset,
 * asynchronous notify address and goods type. Each is read and written through a camelCase
 * accessor pair over a snake_case field.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

public class AlipayOrderItem implements Serializable {
	/**
	 * A fixed serialVersionUID lets instances serialized earlier still be read after compatible
	 * changes such as adding fields.
	 */
	private static final long serialVersionUID = -5832339812900852529L;
	private String partner;//合作者ID
	private String sign_type;//签名方式
	private String input_charset;//参数编码字符集
	private String notify_url;//服务器异步通知页面路径
	private String goods_type;//商品种类
	
	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSignType() {
		return sign_type;
	}

	public void setSignType(String signType) {
		this.sign_type = signType;
	}

	public String getInputCharset() {
		return input_charset;
	}

	public void setInputCharset(String inputCharset) {
		this.input_charset = inputCharset;
	}

	public String getNotifyUrl() {
		return notify_url;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notify_url = notifyUrl;
	}

	public String getGoodsType() {
		return goods_type;
	}

	public void setGoodsType(String goodsType) {
		this.goods_type = goodsType;
	}
}
