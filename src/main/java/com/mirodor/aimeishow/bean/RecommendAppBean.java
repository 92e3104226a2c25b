/*
 * Mutable holder for one app entry: four text fields, desc, img, soft_name and url, each with a
 * getter and setter and no logic.
 */
package com.mirodor.aimeishow.bean;

/**
 * 推荐应用
 */
public class RecommendAppBean {
	private String desc;
	private String img;
	private String soft_name;
	private String url;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSoft_name() {
		return soft_name;
	}

	public void setSoft_name(String soft_name) {
		this.soft_name = soft_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
