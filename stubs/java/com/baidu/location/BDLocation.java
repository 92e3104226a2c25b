/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix. LocationClient fills it
 * from a setting (see there); getLocType() tells a fix from a failure.
 */
package com.baidu.location;

public class BDLocation {

	// fix types (SDK-style codes)
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeCriteriaException = 62;

	private int locType = TypeCriteriaException;
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String addrStr;

	public BDLocation() {
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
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

	// null when unknown
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	// null when unknown
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	// null when unknown
	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	@Override
	public String toString() {
		return "BDLocation[" + locType + " " + latitude + "," + longitude + " " + city + "]";
	}
}
