/*
 * Serializable row for a stylist or salon, holding its location, its distance and a follow flag.
 * getTitle and getSubtitle expose the name and address under map-marker names. The string fields
 * start as "" so they read as empty text until a setter stores null.
 */
package com.mirodor.aimeishow.bean;

import java.io.Serializable;

/**
 * 店铺(发型师或美发店):周边店与御用列表的一行
 */
public class Shop implements Serializable {
	/**
	 * A fixed version id, so serialized instances stay readable as long as the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	/** 8 发型师,9 美发店 */
	private int gid;
	/**
	 * The "" default keeps getTitle from returning null unless setName(null) is called.
	 */
	private String name = "";
	private String photo = "";
	private String address = "";
	private double latitude;
	private double longitude;
	/** 距离(公里) */
	private double distance;
	/**
	 * Defaults to false until set.
	 */
	private boolean attention;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	/** 地图上的标题:店名 */
	public String getTitle() {
		// Returns the same value as getName.
		return name;
	}

	/** 地图上的说明:地址 */
	public String getSubtitle() {
		// Returns the same value as getAddress.
		return address;
	}
}
