/*
 * Serializable coupon record whose fields are all strings behind camelCase accessors, so amounts,
 * discounts, dates and flags arrive as text and must be parsed or compared with equals. The class
 * holds no logic: money and discount can both be set whatever youhui_type says, and nothing links
 * them.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupons implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String user_id;
	private String youhui_id;
	private String expire_time;
	private String confirm_time;
	private String name;
	private String icon;
	private String begin_time;
	private String end_time;
	private String expire_day;
	/** "1" 表示即将过期 */
	private String is_effect;
	private String status;
	private String deadline;
	/** "0" 按金额优惠，其他按折扣 */
	private String youhui_type;
	private String discount;
	private String money;
	private String qrcode;
	/** 卡片背景色，如 "#38ADB0" */
	private String color;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Reads youhui_id, a different field from id; the two are never kept in step.
	 */
	public String getCouponId() {
		return youhui_id;
	}

	public void setCouponId(String youhui_id) {
		this.youhui_id = youhui_id;
	}

	public String getExpireTime() {
		return expire_time;
	}

	public void setExpireTime(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getConfirmTime() {
		return confirm_time;
	}

	public void setConfirmTime(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBeginTime() {
		return begin_time;
	}

	public void setBeginTime(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEndTime() {
		return end_time;
	}

	public void setEndTime(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Returned as text; parse before any arithmetic.
	 */
	public String getExpireDay() {
		return expire_day;
	}

	public void setExpireDay(String expire_day) {
		this.expire_day = expire_day;
	}

	public String getIsEffect() {
		return is_effect;
	}

	public void setIsEffect(String is_effect) {
		this.is_effect = is_effect;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Reads deadline, separate from expire_time and end_time; nothing here reconciles the three.
	 */
	public String getDeadLine() {
		return deadline;
	}

	public void setDeadLine(String deadline) {
		this.deadline = deadline;
	}

	/**
	 * Returns the raw type flag; the money-or-discount choice described on the field is left to
	 * callers.
	 */
	public String getYouhuiType() {
		return youhui_type;
	}

	public void setYouhuiType(String youhui_type) {
		this.youhui_type = youhui_type;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Returns the QR code value as stored; nothing here renders or validates it.
	 */
	public String getQrCode() {
		return qrcode;
	}

	public void setQrCode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getColor() {
		return color;
	}

	/**
	 * No format check, so an invalid value surfaces only when a caller parses the color.
	 */
	public void setColor(String color) {
		this.color = color;
	}

}
