/*
 * Mutable order holder whose fields start as "" or fixed defaults rather than null, so views can
 * bind them before any setter runs. Most values, prices, counts and status included, are text that
 * callers must parse for arithmetic or comparison, while payType is the only int.
 */
package com.mirodor.aimeishow.bean;

/**
 * 订单:所订的服务分享(价格、可用金币、支付类型)与下单后的状态
 */
public class Order {
	private String id = "";
	private String orderNo = "";
	private String title = "";
	private String imageUri = "";
	private String price = "";
	/** 每份最多可用的金币 */
	private String coin = "";
	private String num = "";
	/** 1 金币兑换(每份 1 元 + 金币),2 不用金币,其他 可选用金币 */
	private int payType;
	/** 1 在线支付,2 到店支付 */
	private String payMode = "0";
	/**
	 * payCoin and sum start empty, and nothing here derives them from price, num or coin, so
	 * whoever changes num must update them too.
	 */
	private String payCoin = "";
	private String sum = "";
	/** 0 已取消,1 待付款,2 待验证,3 待确认,4 待评价,5 已评价 */
	private String status = "0";
	private String consumeCode = "";
	private String orderTime = "";
	/** 所订的分享(发型师与图片) */
	private ShareImageBean shareInfo = new ShareImageBean();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		// payType defaults to 0, which falls in the "other" case of its field comment, not 1 or 2.
		this.payType = payType;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getPayCoin() {
		return payCoin;
	}

	public void setPayCoin(String payCoin) {
		this.payCoin = payCoin;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// status defaults to "0", which its field comment lists as cancelled, so a new Order reads
		// as cancelled until setStatus runs.
		this.status = status;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public ShareImageBean getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareImageBean shareInfo) {
		// shareInfo starts as a new ShareImageBean, but this setter accepts null, after which
		// getShareInfo returns null.
		this.shareInfo = shareInfo;
	}
}
