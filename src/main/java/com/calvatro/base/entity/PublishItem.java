/*
 * Serializable row of a user's published-item list: ids, name, timing, prices, picture, counts,
 * sale and discount flags, stock and status, all held as strings. Unlike PublishDetailItem, pic
 * here is one string, not a list. Accessors keep snake_case names, and classify stands in for
 * class, which is a Java keyword.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 我的发布列表项
 */
public class PublishItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String shop_id;
	private String name;
	private String spend_time;
	private String hold_time;
	/**
	 * shop_price and share_price are separate strings; this class neither compares them nor
	 * derives one from the other.
	 */
	private String shop_price;
	private String share_price;
	private String pic;
	/**
	 * Counts are text, so "12" sorts before "9" as strings; parse before sorting or adding.
	 */
	private String collect_count;
	private String view_count;
	private String sex;
	/**
	 * deadline is stored as text and is not checked against the current date here.
	 */
	private String deadline;
	private String sale_count;
	/** 分类 id，取自 "class" */
	private String classify;
	private String commission;
	/**
	 * coin and activity_coin are separate fields; nothing here combines them into a total.
	 */
	private String coin;
	private String activity_coin;
	/**
	 * Stock as text; a decrement means parsing, subtracting and setting the new string back
	 * through setStock.
	 */
	private String stock;
	/**
	 * status, is_sale and is_youhui are independent flags; no method checks that they agree.
	 */
	private String status;
	private String youhui_type;
	private String is_youhui;
	private String is_sale;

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

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpend_time() {
		return spend_time;
	}

	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}

	public String getHold_time() {
		return hold_time;
	}

	public void setHold_time(String hold_time) {
		this.hold_time = hold_time;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getShare_price() {
		return share_price;
	}

	public void setShare_price(String share_price) {
		this.share_price = share_price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getSale_count() {
		return sale_count;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	/**
	 * Returns activity_coin unparsed, null when unset.
	 */
	public String getActivity_coin() {
		return activity_coin;
	}

	public void setActivity_coin(String activity_coin) {
		this.activity_coin = activity_coin;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYouhui_type() {
		return youhui_type;
	}

	public void setYouhui_type(String youhui_type) {
		this.youhui_type = youhui_type;
	}

	public String getIs_youhui() {
		return is_youhui;
	}

	public void setIs_youhui(String is_youhui) {
		this.is_youhui = is_youhui;
	}

	/**
	 * Raw flag string; callers compare it with equals, never ==.
	 */
	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

}
