package com.calvatro.base.utils;

/**
 * 当前定位的经纬度，未定位时为0
 */
public class LocationUtils {

	public static double lat;

	public static double lng;
}
