/*
 * Immutable, serializable point whose five fields are final and set only by the constructor.
 */
package com.mirodor.aimeishow.bean;

import java.io.Serializable;

/**
 * 地图上的一个点(店铺):id,纬度,经度,标题,说明
 */
public class MapPoint implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream identifier stable instead of letting Java compute
	 * it from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private final long id;
	private final double latitude;
	private final double longitude;
	private final String title;
	private final String subtitle;

	public MapPoint(long id, double latitude, double longitude, String title, String subtitle) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.subtitle = subtitle;
	}
}
