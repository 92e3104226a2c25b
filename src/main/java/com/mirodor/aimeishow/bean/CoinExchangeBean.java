/*
 * Mutable holder for one coin-exchange item, filled through setters and read through getters, with
 * no logic of its own.
 */
package com.mirodor.aimeishow.bean;

/**
 * 积分兑换商品
 */
public class CoinExchangeBean {
	/**
	 * classid is a String, the same type as CoinExchangeClassBean.classId, so an item can be
	 * matched to its tab by string equality.
	 */
	private String classid;
	/**
	 * coin and price are kept as text, so any arithmetic on them needs parsing first; id alone is
	 * numeric.
	 */
	private String coin;
	private long id;
	private String price;
	private String summary;
	private String thumb;
	private String title;
	private String userImg;
	private String username;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
}
