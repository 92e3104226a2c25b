package com.mirodor.aimeishow.bean;

import java.io.Serializable;

/**
 * 地图上的一个点(店铺):随 "list" 传给 ShowMap
 */
public class MapPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/** 纬度 */
	private double latitude;
	/** 经度 */
	private double longitude;
	private String title;
	private String subtitle;

	public MapPoint(String id, double latitude, double longitude, String title, String subtitle) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.subtitle = subtitle;
	}
}
