/*
 * Pairs a shop's coordinates with its list of pictures; the list stays null until setStorePics is
 * called.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 店内图片及店铺位置
 */
public class StorePicsAndLocBean {
	private double lat;
	private double lng;
	private List<StorePicBean> storePics;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public List<StorePicBean> getStorePics() {
		return storePics;
	}

	public void setStorePics(List<StorePicBean> storePics) {
		this.storePics = storePics;
	}
}
