/*
 * Serializable details of one published item: mostly string fields for naming, category, timing,
 * pricing, stock and discount flags, plus two lists of picture addresses. Accessors keep the
 * snake_case field names, except classify. The picture list getters return the stored lists
 * themselves, so a caller that edits them edits this object. Prices, commission and stock stay
 * text and need parsing.
 */
package com.calvatro.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发布详情
 */
public class PublishDetailItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String name;
	/** 分类 id，取自 "class" */
	private String classify;
	/**
	 * class_name and classify are set independently; nothing keeps the name in step with the id.
	 */
	private String class_name;
	private String spend_time;
	private String hold_time;
	private String sex;
	/**
	 * shop_price, share_price and commission are separate strings; no rule here relates them, so
	 * any margin must be computed by callers after parsing.
	 */
	private String shop_price;
	private String share_price;
	private String commission;
	private String stock;
	private String deadline;
	private String youhui_type;
	private String is_youhui;
	private String coin;
	/**
	 * Both picture lists may be null when absent and are never copied on get or set.
	 */
	private List<String> pic;
	private List<String> detail_pic;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Named classify because class is a Java keyword and can't be a field name.
	 */
	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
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

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public List<String> getDetail_pic() {
		return detail_pic;
	}

	public void setDetail_pic(List<String> detail_pic) {
		this.detail_pic = detail_pic;
	}

}
