/*
 * Serializable listing for a zero-cost item. Price, coin, persist and waste are kept as strings,
 * so numeric use needs parsing. It holds two id values, a long id and a long uid, plus an int gid.
 * It also has two image fields, avatar and userImg, that are set independently.
 */
package com.mirodor.aimeishow.bean;

import java.io.Serializable;

/**
 * 0元购商品
 */
public class ZeroBuyBean implements Serializable {
	private String address;
	private String avatar;
	/**
	 * A String here, unlike UserInfoBean's double coin, so the two cannot be assigned to each
	 * other without converting.
	 */
	private String coin;
	private int gid;
	private long id;
	/**
	 * Plain text with no unit or format enforced here.
	 */
	private String persist;
	private String phone;
	/**
	 * Text, not a number; an empty or non-numeric value fails only when a caller parses it.
	 */
	private String price;
	private String summary;
	private String thumb;
	private String title;
	private long uid;
	private String userImg;
	private String username;
	/**
	 * Plain text, like persist, with no format enforced here.
	 */
	private String waste;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPersist() {
		return persist;
	}

	public void setPersist(String persist) {
		this.persist = persist;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWaste() {
		return waste;
	}

	public void setWaste(String waste) {
		this.waste = waste;
	}
}
